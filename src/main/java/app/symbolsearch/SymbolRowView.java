package app.symbolsearch;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.text.FormatType;
import app.text.TextRange;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.base.ListCellHolder;
import app.mapping.UiUpdateTask;
import app.options.PanelViews;
import app.data2.QuoteField;
import app.data2.ColorTheme;
import app.data2.DataSource;
import app.order.ui2.ViewActionRunnable;
import app.ui.click.ViewClickListener;
import app.res.ColorIds;
import app.res.ViewIds;
import app.lang.Language;
import app.account.AccountKey;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.util.ArrayList;

/**
 * Search result row that observes one AccountKey for the Symbol, LongName and Market fields.
 */
public final class SymbolRowView extends ListCellHolder
{
	/**
	 * View & Collection
	 */
	public static final int DEFAULT_TYPE = 0;
	public final PanelViews holder = new PanelViews(0);
	public boolean hidden = false;
	public final ArrayList<QuoteField> fields = new ArrayList<QuoteField>();

	/**
	 * Get value for quote
	 */
	public AccountKey quote = null;
	public String keyword = null;
	public Boolean loaded = false;

	/**
	 * Constructor + Views
	 */
	public SymbolRowView(View view)
	{
		// Call super
		super(view);

		// Get on row control
		holder.panelView = (CustImageButton)view.findViewById(ViewIds.btnAdd);
		holder.selectMenuLabel = (TextView)view.findViewById(ViewIds.lbl_Added);
		holder.boxView = (TextView)view.findViewById(ViewIds.lbl_Exchg);
		holder.compositeCtrl = (TextView)view.findViewById(ViewIds.lbl_Name);
		holder.loginView = (TextView)view.findViewById(ViewIds.lbl_Symbol);

		// Add button click
		if((CustImageButton)holder.panelView != null)
			((CustImageButton)holder.panelView).setOnClickListener(new ViewClickListener(13, this));

		// Init fields
		resetFields();
	}

	// Bind with quote
	public final void bindQuote(AccountKey value, String keyword, Boolean loaded)
	{
		// Init with changed or removed
		if(quote != null)
		{
			// Remove first
			quote.removeObserver(this);
			// The old quote's observer is removed first, so a reused row stops getting its
			// updates.
			quote = null;
		}

		// Set value
		this.keyword = keyword;
		this.loaded = loaded;

		// Change value here
		if(value != null)
		{
			// Reset fields set
			quote = value;
			// Fields are reset before addObserver, so the observer registers with all three.
			resetFields();

			// At last
			quote.addObserver(this, fields);
		}

		// Update values
		autoFit = false;
		// Without a quote, fields are drawn from an AccountKey built with null, so every field is
		// still drawn.
		AccountKey vData = (this.quote != null) ? this.quote : new AccountKey(null);
		// Same lock as resetFields, so the list is not rebuilt mid-loop.
		synchronized (fields)
		{
			for (QuoteField src : fields)
				updateField(src, vData);
		}

		// Draw current
		UiUtil.runOnUiThread(new ViewActionRunnable(this, this.loaded, 4));
	}

	// When an information is update only!
	public final void updateField(QuoteField id, AccountKey data)
	{
		// No data or data for none
		if(data == null || id.equals(QuoteField.None))
			return;

		// Fields by identifier
		switch(id)
		{
			// Symbol view
			case Symbol:
			{
				String sStr = ValueFormatter.format(FormatType.FormatSymbol, data.code);
				showText((TextView)holder.loginView, sStr);
				break;
			}
			// Long Name, with the keyword highlighted
			case LongName:
			{
				TextView vCtrl = (TextView)holder.compositeCtrl;
				showText(vCtrl, data.longName.get(ListCellHolder.cellState.language));
				TextRange rTxt = data.findNameMatch(ListCellHolder.cellState.language, keyword);
				SpannableString vObj = new SpannableString(data.longName.get(ListCellHolder.cellState.language));
				// Highlights only a found match, from start inclusive to end exclusive; the plain
				// name was already set above.
				if(rTxt.isFound())
					vObj.setSpan(new ForegroundColorSpan(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_HIGHTLIGHT)), rTxt.start, rTxt.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				UiUtil.runOnUiThread(new UiUpdateTask(this, vObj, 8));
				break;
			}
			// Exchange, shown as local when hidden
			case Market:
			{
				boolean isHidden = hidden;
				// While pendingFlag is set, the indent is left alone and a hidden row shows its
				// source as Local.
				if(!ListCellHolder.pendingFlag)
					UiUtil.runOnUiThread(new ViewUpdateTask(UiUtil.dpToPx(isHidden ? 24 : 0), 0, this));
				DataSource dtSr = data.source;
				if(ListCellHolder.pendingFlag && hidden)
					dtSr = DataSource.Local;
				showValueNoFlag((TextView)holder.boxView, ValueFormatter.formatSource(dtSr, false), TextStyle.Exchange, dtSr);
				break;
			}
			default:
				break;
		}
	}

	// Apply colors for the skin
	@Override
	public final void onState(ColorTheme skin)
	{
		// Update on sub controls
		int nRed = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL),
			nAqu = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL_SUB);

		// Update on name control colors
		if((TextView)holder.compositeCtrl != null)
			((TextView)holder.compositeCtrl).setTextColor(nRed);
		if((TextView)holder.loginView != null)
			((TextView)holder.loginView).setTextColor(nAqu);
		if((CustImageButton)holder.panelView != null)
			android.support.v4.media.session.h_2.setImageStatesOrScroll((CustImageButton)holder.panelView,
					UiUtil.getDrawable(ColorIds.IMG_BTN_SEARCH_ADD_N), UiUtil.getDrawable(ColorIds.IMG_BTN_SEARCH_ADD_H), 0);
	}

	// Reset available fields
	public final void resetFields()
	{
		// reset
		synchronized (fields) {
			// Always rebuilt as Symbol, LongName, Market; updates run in this order.
			if (fields.size() > 0)
				fields.clear();
			fields.add(QuoteField.Symbol);
			fields.add(QuoteField.LongName);
			fields.add(QuoteField.Market);
		}
	}

	@Override
	public final void onAction(Language id) {}

	// When field changed
	@Override
	public final void onFieldChanged(app.ui6.DataSource src, QuoteField fId)
	{
		// Do changed...
		if(src instanceof AccountKey)
			this.updateField(fId, (AccountKey)src);
	}

	/** A button of the row was tapped: the list is told which field (BtnCheck: the add button). */
	public final void onFieldClicked(QuoteField field)
	{
		notifyChanged(field);
	}
}
