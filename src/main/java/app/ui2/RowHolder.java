package app.ui2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.text.UiUtil;

/**
 * View holder for select list rows. Inflates flip-aware item layouts,
 * caches row views, and applies theme styling.
 */
public final class RowHolder {
    //Theme.
    public static boolean tcTheme;
    /**
     * Both flags are shared by every row. mxTheme is checked before tcTheme when picking a layout,
     * so it wins if both are set.
     */
    public static boolean mxTheme;

    //Data.
    public final SelectMode rowMode;

    //View.
    public ViewGroup root;
    public TextView label;
    public View notation;

    /** Load the row layout for the given mode and list side. */
    public RowHolder(Activity activity,ViewGroup parent,SelectMode rowMode,boolean right) {
        //Initializes the mode.
        this.rowMode=rowMode;
        //Finds the resource id of the view.
        int resId=0;
        LayoutInflater inflater=activity.getLayoutInflater();
        final SelectMode single=SelectMode.Single;
        // Only the mx and tc double layouts differ by side. The right adapter passes right=true
        // and gets the _r layout. The default double layout serves both sides.
        if(rowMode==single) {
            if(mxTheme) {
                resId=LayoutIds.mx_select_base_single_row;
            }else if(tcTheme) {
                resId=LayoutIds.tc_select_base_single_row;
            }else {
                resId=LayoutIds.select_base_single_row;
            }
        }else if(rowMode==SelectMode.Double) {
            if(mxTheme) {
                resId=right
                    ?LayoutIds.mx_select_base_double_row_r
                    :LayoutIds.mx_select_base_double_row_l;
            }else if(tcTheme) {
                resId=right
                    ?LayoutIds.tc_select_base_double_row_r
                    :LayoutIds.tc_select_base_double_row_l;
            }else {
                resId=LayoutIds.select_base_double_row;
            }
        }
        //Creates the view.
        if(resId!=0) {
            // attachToRoot is false: the parent only supplies layout params, and the list adds the
            // row itself.
            root=(ViewGroup)inflater.inflate(resId,parent,false);
            label=(TextView)root.findViewById(ViewIds.lbl_selectOption);
            notation=root.findViewById(ViewIds.notation_selectOption);
            // The tag lets SelectAdapter reuse this holder and SelectLayout restyle visible rows.
            root.setTag(this);
        }
    }

    /** Apply the theme text colors and background to the row label. */
    public final void applyStyle() {
        if(root==null) return;
        //color for text, by click state
        int normalText=ColorIds.FGCOLOR_TEXT_VAL;
        int normalColor=UiUtil.getColor(normalText);
        // tc uses white for both clicked and hover. Otherwise clicked uses the sub text color and
        // hover matches normal.
        int clickedColor=UiUtil.getColor(tcTheme
            ?ColorIds.FGCOLOR_TEXT_WHITE
            :ColorIds.FGCOLOR_TEXT_VAL_SUB);
        int hoverColor=UiUtil.getColor(tcTheme
            ?ColorIds.FGCOLOR_TEXT_WHITE
            :normalText);
        // mx overrides both choices whatever tcTheme says: clicked equals normal, and hover uses
        // the menu color.
        if(mxTheme) {
            clickedColor=UiUtil.getColor(normalText);
            hoverColor=UiUtil.getColor(ColorIds.FGCOLOR_MENU_TOP_H2);
        }
        //Updates the label colors.
        TextView label=this.label;
        android.support.v4.media.session.h_2.setTextColors(label,normalColor
            ,clickedColor
            ,hoverColor);
        if(tcTheme) {
            //TC: bk for panel
            int bk=UiUtil.getColor(ColorIds.BGCOLOR_PANEL_H);
            // With both mx and tc set, the clicked background value is 0.
            int bkClick=mxTheme?0:UiUtil.getColor(ColorIds.BGCOLOR_PANEL_D);
            label.setBackgroundResource(DrawableIds.btn_dummy);
            android.support.v4.media.session.h_2.setStateBackgroundColor(label, bk, 2);
            android.support.v4.media.session.h_2.setStateBackgroundColor(label, bkClick, 3);
        }else {
            label.setBackgroundResource(UiUtil.getDrawable(ColorIds.DRAW_DROPDOWN_ITEM));
        }
    }
}
