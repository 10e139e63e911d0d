/*
 * Grid of buttons built in code. rebuildGrid lays out rowCount rows of colCount cells, sized from
 * the view's declared width and height less padding, and records each cell by its index. setValue
 * stores a list of Integers and, whenever the count changes, rebuilds the grid. It then formats
 * each value as a volume and hands it, with the matching cell, to a DispatchTask run on the UI
 * thread. buttonsByIndex and values are each guarded by their own lock while they are replaced.
 */
package com.taltelin.mobilecore.uicomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.callbacks.MultiClickListener;
import app.login.WorkspaceFragment;
import app.res.ColorIds;
import app.res.DimenIds;
import res.StyleableIds;
import app.ui.util.DispatchTask;
import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class UCFlexiblePadView extends LinearLayout {
	public WorkspaceFragment listener;
	
	public Context context;
	public final ArrayList values = new ArrayList();
	/**
	 * Keys are Integer cell indexes, row * colCount + col; with colCount 4, row 1 column 2 is
	 * index 6.
	 */
	public final Hashtable buttonsByIndex = new Hashtable();
	
	/**
	 * These defaults of 1 and 1 hold only without XML attributes; when attributes are present,
	 * missing counts default to 2 rows and 4 columns.
	 */
	public int rowCount = 1;
	public int colCount = 1;
	public int cellWidth = UiUtil.dpToPx(100);
	public int cellHeight = UiUtil.dpToPx(200);
	public int rowHeight = 0;
	
	public UCFlexiblePadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if(attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.UCFlexiblePadView);
			this.rowCount = a.getInt(StyleableIds.UCFlexiblePadView_rowCount, 2);
			this.colCount = a.getInt(StyleableIds.UCFlexiblePadView_colCount, 4);
			a.recycle();
			int[] layoutAttrs = new int[] {
				android.R.attr.layout_width, android.R.attr.layout_height
			};
			a = context.obtainStyledAttributes(attrs, layoutAttrs);
			if(a != null) {
				// Example: layout_height of 200 px with 10 px top and bottom padding gives
				// cellHeight 180. With 2 rows, rebuildGrid then sets rowHeight to 90.
				this.cellWidth = a.getLayoutDimension(0, this.cellWidth);
				this.cellHeight = a.getLayoutDimension(1, this.cellHeight);
				this.cellWidth -= this.getPaddingLeft() + this.getPaddingRight();
				this.cellHeight -= this.getPaddingTop() + this.getPaddingBottom();
				a.recycle();
			}
		}

		this.rebuildGrid();
	}
	
	public final void rebuildGrid() {
		synchronized(this.buttonsByIndex) {
			this.buttonsByIndex.clear();
			this.removeAllViews();
			this.setWeightSum((float)this.rowCount);
			this.setOrientation(LinearLayout.VERTICAL);
			// Integer division drops any remainder, so 181 px over 2 rows also gives 90 px rows.
			this.rowHeight = this.cellHeight / this.rowCount;
			// Example: cellWidth 400 and colCount 4 give each cell a width of 100.
			int cellW = this.cellWidth / this.colCount;
			
			for(int i = 0; i < this.rowCount; i++) {
				LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, this.rowHeight);
				LinearLayout row = new LinearLayout(this.context);
				row.setLayoutParams(rowParams);
				row.setWeightSum((float)this.colCount);
				row.setOrientation(LinearLayout.HORIZONTAL);
				
				for(int j = 0; j < this.colCount; j++) {
					int idx = i * this.colCount + j;
					Button cell = this.createCell(cellW, idx);
					if(cell != null) {
						this.buttonsByIndex.put(idx, cell);
					}

					row.addView(cell);
				}
				
				this.addView(row);
			}
		}
	}
	
	public void setValue(ArrayList data) {
		// The old count is taken before the lock, and the rebuild below runs only when the number
		// of values changes.
		int oldValueCount = this.values.size();
		synchronized(this.values) {
			this.values.clear();
			if(data != null && data.size() > 0 ) {
				this.values.addAll(data);
			}
		}
		
		// The old count is read before the list is replaced, so the comparison uses the size
		// before the update. Off the UI thread the rebuild, then the cell texts, are handed over to it.
		if(oldValueCount != this.values.size()) {
			if(Thread.currentThread() != this.context.getMainLooper().getThread()) {
				// The posted lambda rebuilds the grid and calls setValue again with the same data.
				// On that run the stored count already equals the data size, so it skips a second
				// rebuild and goes straight to the cell texts.
				this.post(() -> { this.rebuildGrid(); this.setValue(data); });
				return;
			}
			this.rebuildGrid();
		}
		
		for(int i = 0; i < this.values.size(); i++) {
			if(i != Integer.MIN_VALUE && i >= 0) {
				// Values past the last cell are skipped: ten values in a 2 by 4 grid fill only the
				// first eight cells.
				if(i < this.buttonsByIndex.size()) {
					if(i < this.values.size()) {
						Button cell = (Button)this.buttonsByIndex.get(i);
						// Every entry must be an Integer, or this cast throws.
						int cellValue = ((Integer)this.values.get(i)).intValue();
						String x = ValueFormatter.format(FormatType.Volume, (double)cellValue);
						DispatchTask task = new DispatchTask(this, cell, x, 4);
						if(this.context != null) {
							// Update directly on the UI thread, otherwise hand over to it.
							if(Thread.currentThread() == this.context.getMainLooper().getThread()) {
								task.run();
							} else {
								this.post(task);
							}
						}
					}
				}
			}
		} 
	}
	
	public final Button createCell(int width, int index) {
		if(this.context == null) {
			return null;
		} else {
			// Each cell has a 3 dp margin on all sides and weight 1, so cells in a row share the
			// row's width equally.
			int margin = UiUtil.dpToPx(3);
			ViewGroup.MarginLayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT, 1.0F);
			params.setMargins(margin, margin, margin, margin);
			Button cell = new Button(this.context);
			// The tag holds the cell's grid index.
			cell.setTag(Integer.valueOf(index));
			cell.setLayoutParams(params);
			cell.setGravity(Gravity.CENTER);
			cell.setWidth(width);
			cell.setHeight((int)this.getResources().getDimension(DimenIds.fontholder_medium));
			cell.setBackgroundResource(UiUtil.getDrawableResId(ColorIds.DRAW_BTN_QTYKEY));
			cell.setIncludeFontPadding(false);
			cell.setPadding(0, 0, 0, 0);
			// Two text lines are reserved per cell, with font padding and inner padding removed so
			// the text fits the fixed height.
			cell.setLines(2);
			cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(DimenIds.fontsize_medium));
			cell.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF_WHITE));
			cell.setOnClickListener(new MultiClickListener(10, this));
			return cell;
		}
	}
	
	public final void refreshBackgrounds() {
		// The drawable is resolved once and applied to every cell currently in the map.
		int drawableId = UiUtil.getDrawableResId(ColorIds.DRAW_BTN_QTYKEY);
		Iterator iterator = this.buttonsByIndex.values().iterator();

		while(iterator.hasNext()) {
			Button view = (Button)iterator.next();
			view.setBackgroundResource(drawableId);
		}

	}
}
