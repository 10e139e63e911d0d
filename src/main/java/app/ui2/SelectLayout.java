package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import app.actionbar.ModeItemSource;
import app.data2.ColorTheme;
import app.dispatch.DispatchRunnable;
import app.mapping.SetModeTask;
import app.res.ColorIds;
import app.res.ViewUpdateTask2;
import app.settings2.AppConfig;
import app.text.UiUtil;

/**
 * Base layout for a one- or two-list selection panel with cancel and
 * confirm buttons. Subclasses supply the list sizes, labels and selection state.
 */
public abstract class SelectLayout extends RelativeLayout {
    //Data.
    public final AppConfig prefs=AppConfig.getInstance();
    public final ViewRefs views=new ViewRefs();
    public Activity activity=null;
    /**
     * Starts as None, so the first setMode with another mode builds the adapters. setMode(None) as
     * a first call does nothing.
     */
    public SelectMode mode=SelectMode.None;
    public SelectAdapter leftAdapter=null;
    public SelectAdapter rightAdapter=null;
    public boolean dirty=false;
    public boolean initialized=false;
    /** Shown full size (no margin, no footer) rather than as a framed panel. */
    public boolean expanded=false;

    /**
     * Static, so every panel shares the theme choice. lightTheme also adds a posted update on
     * attach.
     */
    public static boolean lightTheme;
    public static boolean debugMode;

    /** Create the view and cache the hosting activity. */
    public SelectLayout(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws.
        this.activity=(Activity)context;
    }

    /** Return the total number of items in the left list. */
    public abstract int getLeftSize();

    /** Return the left-to-right width ratio. */
    public abstract float getLeftWidthRatio();

    /** Return the total number of items in the right list. */
    public abstract int getRightSize();

    public abstract void refresh();

    /** Handle a confirmed selection. */
    public abstract void onSelectedView(View selectedView);

    /** Return the left list label. */
    public abstract String getLeftText(int idx);

    /** Return the right list label. */
    public abstract String getRightText(int idx);

    /** Check whether the left item is selected. */
    public abstract boolean isLeftSelected(int idx);

    /** Check whether the right item is selected. */
    public abstract boolean isRightSelected(int idx);

    /** Record the selected left item. */
    public abstract void selectLeft(int idx);

    /** Record the selected right item. */
    public abstract void selectRight(int idx);

    /** Set the width and height in dip; zero or less fills the parent. */
    public final void setSizes(int width, int height) {
        // For example, setSizes(0,200) fills the parent's width and gives a
        // height of 200dip in pixels.
        int w=LayoutParams.MATCH_PARENT;
        if(width>0) {
            w=UiUtil.toPixels(width);
        }
        int h=LayoutParams.MATCH_PARENT;
        if(height>0) {
            h=UiUtil.toPixels(height);
        }
        if(views.root!=null) {
            // Sizes apply only once root is set. Before that, the call has no effect.
            views.root.setLayoutParams(new LayoutParams(w,h));
        }
    }

    /** setSizes under the name the index screen uses: the panel's size in dip. */
    public final void setPreferredSize(int width, int height) {
        setSizes(width, height);
    }

    /** applyStyle under the name some screens use. */
    public void applyTheme(ColorTheme theme) {
        applyStyle(theme);
    }

    /** Set the selection mode and rebuild both adapters. */
    public void setMode(SelectMode mode) {
        // Passing the current mode keeps both adapters and their sources unchanged.
        if(this.mode!=mode) {
            this.mode=mode;
            // The left adapter is not flipped and the right one is, so under mx or tc the two
            // lists inflate their _l and _r row layouts.
            SelectAdapter adapter=leftAdapter=new SelectAdapter(activity);
            adapter.mode=mode;
            adapter.flipped=false;
            adapter.notifyDataSetChanged();
            leftAdapter.source=new ModeItemSource(6,this);
            adapter=rightAdapter=new SelectAdapter(activity);
            adapter.mode=mode;
            adapter.flipped=true;
            adapter.notifyDataSetChanged();
            rightAdapter.source=new android.support.v4.media.session.RootViewsCallback(16,this);
            // The rest of the mode switch is handed to the UI thread with the new mode.
            UiUtil.runOnUi(new SetModeTask(this
                ,mode,5) ,activity);
        }
    }

    /** Schedule an update of this layout on the UI thread. */
    public void reload() {
        // setItems, setSelectedItem and the click listeners call this after every change. The work
        // itself runs through runOnUi.
        UiUtil.runOnUi(new DispatchRunnable(27, this), activity);
    }

    /** Apply theme drawables and colors to the buttons, panels and rows. */
    public void applyStyle(ColorTheme theme) {
        ImageButton button=null;
        button=views.cancelButton;
        if(button!=null) {
            int n=UiUtil.getDrawable(ColorIds.IMG_BTN_CANCEL_TR_N);
            int h=UiUtil.getDrawable(ColorIds.IMG_BTN_CANCEL_TR_H);
            android.support.v4.media.session.h_2.setImageStatesOrScroll(button,n,h,0);
        }
        button=views.confirmButton;
        if(button!=null) {
            int n=UiUtil.getDrawable(ColorIds.IMG_BTN_CONFIRM_TR_N);
            int h=UiUtil.getDrawable(ColorIds.IMG_BTN_CONFIRM_TR_H);
            android.support.v4.media.session.h_2.setImageStatesOrScroll(button,n,h,0);
        }
        // The theme argument is not read. lightTheme only paints the container, leaving rows,
        // panel and separators as they are.
        if(lightTheme) {
            View v=views.container;
            if(v!=null) {
                v.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_PANEL));
            }
        }else {
            //MX
            View v=views.container;
            if(v!=null) {
                v.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_DROPDOWN_ITEM));
            }
            if((v=views.panel)!=null) {
                v.setBackgroundResource(UiUtil.getDrawable(ColorIds.DRAW_SHADOW_RIGHT_DOWN));
            }
            if((v=views.topSeparator)!=null) {
                v.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF));
            }
            if((v=views.bottomSeparator)!=null) {
                v.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF));
            }
            // Only rows currently attached to the list are restyled. Rows created later are styled
            // in getView.
            ViewGroup lv=views.leftList;
            if(lv!=null) {
                int count=lv.getChildCount();
                for(int i=0;i<count;i++) {
                    View row=lv.getChildAt(i);
                    Object tag=row.getTag();
                    // Blank rows from SelectMode.None carry no holder and are skipped.
                    if(tag!=null&&tag instanceof RowHolder) {
                        ((RowHolder)tag).applyStyle();
                    }
                }
            }
            lv=views.rightList;
            if(lv!=null) {
                int count=lv.getChildCount();
                for(int i=0;i<count;i++) {
                    View row=lv.getChildAt(i);
                    Object tag=row.getTag();
                    if(tag!=null&&tag instanceof RowHolder) {
                        ((RowHolder)tag).applyStyle();
                    }
                }
            }
        }
    }

        @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posting defers the update until after attachment completes.
        if(lightTheme) {
            post(new ViewUpdateTask2(25, this));
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
