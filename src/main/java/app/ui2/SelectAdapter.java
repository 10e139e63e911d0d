package app.ui2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.data2.ColorTheme;
import app.settings2.AppConfig;

/**
 * List adapter for select layouts. Delegates data to ItemSource and
 * recycles RowHolder views per mode and flip state.
 */
public final class SelectAdapter extends BaseAdapter {
    //Data.
    public final AppConfig helper=AppConfig.getInstance();
    public final Activity activity;
    public SelectMode mode=SelectMode.Single;
    public ItemSource source;
    public boolean flipped=false;

    /** Create an adapter for the given activity. */
    public SelectAdapter(Activity activity) {
        this.activity=activity;
    }

    /** Return item count. */
    @Override
    public final int getCount() {
        // The source must be assigned before the list first asks for the count, since it is read
        // here without a check.
        return source.size();
    }

    /** Return item at position. */
    @Override
    public final Object getItem(int pos) {
        return source.label(pos);
    }

    /** Return item id. */
    @Override
    public final long getItemId(int pos) {
        // The position doubles as the id, so an id names a row position, not an account, and
        // shifts when the data changes.
        return pos;
    }

    /** Inflate or recycle row view and bind data. */
    @Override
    public final View getView(int pos, View view, ViewGroup parent) {
        //Creates the view to display if it is the first call.
        RowHolder holder=view!=null ?
            (RowHolder)view.getTag()
            : null;
        if(holder==null) {
            // Mode and flip are captured when the holder is built, so a recycled row keeps the
            // layout it was inflated with.
            SelectMode rowMode=mode;
            boolean flip=flipped;
            Activity act=activity;
            holder=new RowHolder(act,parent,rowMode,flip);
            view=holder.root;
            // SelectMode.None inflates no layout, so a blank view is returned instead of null; its
            // holder has no label or notation.
            if(view==null) view=new View(act);
        }
        //Updates the label text.
        String label=source.label(pos);
        TextView labelView=holder.label;
        if(labelView!=null) {
            labelView.setText(label);
        }
        //Checks whether the item is selected.
        boolean selected=source.isSelected(pos);
        // Under the non-tc theme, single-mode rows stay enabled. Otherwise a selected row is shown
        // disabled.
        boolean enabled=(!RowHolder.tcTheme&&SelectMode.Single.equals(holder.rowMode))
            ?true
            :!selected;
        labelView=holder.label;
        if(labelView!=null) {
            labelView.setEnabled(enabled);
        }
        //Updates the notation visibility.
        View notation=holder.notation;
        if(notation!=null) {
            notation.setVisibility(selected?View.VISIBLE:View.GONE);
        }
        //Updates the style.
        ColorTheme theme=helper.colorTheme;
        // applyStyle returns at once for holders without a root.
        holder.applyStyle();
        //Returns the view.
        return view;
    }
}
