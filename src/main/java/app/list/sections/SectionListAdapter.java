package app.list.sections;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.lang.Language;
import app.table.BaseListAdapter;
import app.table.RowHolder;
import app.quote.Quote2;
import app.quote.SectionData;
import app.settings2.AppConfig;
import app.values.ValueMap;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.HashMap;

/**
 * Each row joins the entries at the same index in up to three sections, so the row count follows
 * the longest section.
 */
public final class SectionListAdapter extends BaseListAdapter{
	
	//View types
	public static final int VIEW_TYPE_HEADER = 0;
	
	//Quotes cached by section key
	public final HashMap viewCache = new HashMap();
	
	public SectionData sectionOne = null;
	//Holding valid entries for section two, three
	public SectionData sectionTwo = null;
	public SectionData sectionThree = null;
	
	public SectionListAdapter(Activity context, CustListView list) {
		super(context, list);
	}
	
	@Override
	public final int getViewTypeCount(){ return 2; }
	@Override
	public final int getItemViewType(int position){
		// Position 0 is the header and every other position is type 1, matching getViewTypeCount
		// of 2.
		return position == 0 ? VIEW_TYPE_HEADER : 1;
	}
	@Override
	public final int getCount() {
		// Sections of 3, 5 and 0 keys give 5 rows plus 1 header, so 6.
		return getMaxSectionSize() + 1; // +1 For header content
	}

	@Override
	public final Object getItem(int position) { return null; }

	@Override
	public final int getChildCount(int groupPosition) { return getMaxSectionSize(); }

	@Override
	public final int getChildTypeCount() { return 1; } //QuotePanel

	@Override
	public final View getChildView(ViewGroup parent, View _convertView, int groupPosition, int childPosition) {
        //Use cached row panel (use specified layout only) 
        QuotePanel panel = (_convertView != null) ? (QuotePanel)_convertView.getTag() : null;
        
		// A null or non-panel-backed tag means a new panel, and convertView is replaced by the
		// panel's root.
		if (panel == null) {
			//Initialize new row panel with specified layout
            panel = new QuotePanel(activity, parent);
            panel.initStyle(styleType, styleSize); //Apply symbol style
            
            //Attach panel to convert view
            _convertView = panel.refs.root;
		}

        //Data change callback
        panel.onDataChanged(groupPosition, childPosition, listMode);
		
		//Apply styles
        panel.applyStyle(styleType, styleSize);
        panel.applyScale(textScale);
        AppConfig appConfig = config;
        panel.setRange(appConfig.language);
        panel.bindData(appConfig.theme);
		
		//Apply data
        Quote2 quote = null;
		Quote2 leftQuote = null;
		Quote2 rightQuote = null;
		ValueMap values = null;

		Object key = null;
		// A childPosition past a section's size leaves that section's quote null. A key missing
		// from viewCache also gives null.
		if (sectionOne != null && childPosition < sectionOne.keys.size()) {
            key = sectionOne.keys.get(childPosition);
			quote = (Quote2)viewCache.get(key);
            
		    values = sectionOne.getValues(childPosition);
        }
        if (sectionTwo != null && childPosition < sectionTwo.keys.size()) {
            key = sectionTwo.keys.get(childPosition);
			leftQuote = (Quote2)viewCache.get(key);
            // Values precedence is section one, then two, then three; the first non-null result
            // wins.
            values = (values != null) ? values : sectionTwo.getValues(childPosition);
        }
        if (sectionThree != null && childPosition < sectionThree.keys.size()) {
            key = sectionThree.keys.get(childPosition);
			rightQuote = (Quote2)viewCache.get(key);
            values = (values != null) ? values : sectionThree.getValues(childPosition);
        }

        //Bind data
        panel.rangeFormatter.setValues(values);
        // The section one quote goes in the centre, and sections two and three fill the left and
        // right slots.
        panel.setQuote(quote, true);
		panel.setLeftRightQuotes(leftQuote, rightQuote, true);

		return _convertView;
	}

	@Override
	public final View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
		//Use cached row panel (use specified layout only) 
		RowHolder holder = (convertView != null) ? (RowHolder)convertView.getTag() : null;
		if (holder == null) {
			//Initialize new row panel with specified layout
		    holder = new RowHolder(activity, parent);
		    holder.initStyle(styleType, styleSize); //Apply symbol style
		    
			convertView = holder.refs.root;
		}

		//Data changed
	    holder.onDataChanged(groupPosition, listMode);

		//Apply styles
	    holder.applyStyle(styleType, styleSize);
	    holder.applyScale(textScale);
		
		//Size augment
		Language resource = config.language;
	    holder.updateSize();
	    holder.updateLayout();
	    
	    //Header style
	    holder.applyHeaderStyle(headerStyle, headerSize);
		
		return convertView;
	}

	/** 
	 * Calculate max size of all section
	 */
	public final int getMaxSectionSize(){
		int sizeOne = (sectionOne != null) ? sectionOne.keys.size() : 0;
		int sizeTwo = (sectionTwo != null) ? sectionTwo.keys.size() : 0;
		int sizeThree = (sectionThree != null) ? sectionThree.keys.size() : 0;
		// Sizes 2, 7 and 4 give 7.
		int maxSize = Math.max(sizeOne, Math.max(sizeTwo, sizeThree));
		
		return maxSize;
	}

	/** 
	 * Remove panel view after scroll off
	 * @param view
	 */
	@Override
	public final void recycleView(Object view){
		// Only QuotePanel views are cleared, so a recycled panel holds no quote; other views are
		// left as they are.
		if (view instanceof QuotePanel) {
			QuotePanel panel = (QuotePanel)view;
			panel.setQuote(null, false);
			panel.setLeftRightQuotes(null, null, false);
		}
	}
}
