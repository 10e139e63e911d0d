package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.text.UiUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import app.res.ColorIds;
import res.StyleableIds;

/**
 * Vertical stack of rowCount plain views that paint alternating row stripes behind a WS view. Each
 * row takes a share of the height by layout weight.
 */
public class UCBGColorAlter extends LinearLayout {

    /**
     *  Fraction weight for a normal row
     */
    public final float normalWeight = 1.0f;
    
    /**
     *  Fraction weight for a highlighted row
     */
    public final float highlightWeight = 1.5f;
    
    /**
     *  Highlight flag of each row
     */
    public final ArrayList highlights;

    /**
     *  Hashtable of row views keyed by the row number
     */
    public final Hashtable rowViews;
    
    /**
     *  Number of rows of WS View
     */
    public int rowCount = 14;
    
    /**
     *  Context of View
     */
    public Context context;

    public UCBGColorAlter(Context context, AttributeSet set) {
        super(context, set);
        
        rowViews = new Hashtable();
        highlights = new ArrayList();

        this.context = context;

        // Without attributes (a view created in code), rowCount keeps its default of 14.
        if (set != null) {
            TypedArray a = context.obtainStyledAttributes(set,
                    StyleableIds.UCBGColorAlter);
            // read the row count from the layout attributes
            rowCount = a.getInt(StyleableIds.UCBGColorAlter_rowCount, 14);
            
            a.recycle();
        }

        // Must run after rowCount is read, since it sizes highlights to exactly rowCount entries,
        // all false.
        resetHighlights();

        // free all previous row views
        removeAllViews();

        float rowWeight;
        float sumWeight = 0f;

        // iterate through highlights array to sum up the fraction values
        for (int i = 0; i < highlights.size(); i++) {
            // sumWeight is the sum of every row's weight. For example, 14 rows with none
            // highlighted give 14.0, and one highlighted row makes it 14.5.
            rowWeight = ((Boolean)highlights.get(i)).booleanValue() ?
                    highlightWeight : normalWeight;
            sumWeight += rowWeight;
        }

        // set linear layout parameters
        setWeightSum(sumWeight);
        setOrientation(LinearLayout.VERTICAL);

        // create row views based on Row count value set
        rowViews.clear();
        LayoutParams rowParams = null;
        View rowView = null;

        // Row numbers are 1-based, so the keys in rowViews run from 1 to rowCount.
        for (int row = 1; row <= rowCount; row++) {
            // get current fraction weight for row view
            rowWeight = normalWeight;
            // A row beyond the end of highlights falls back to the normal weight instead of
            // failing on the list lookup.
            if ((row >= 1) && (row <= highlights.size())) {
                if (((Boolean)highlights.get(row - 1)).booleanValue()) {
                    rowWeight = highlightWeight;
                }
            }

            // create layout params using fraction weight above
            rowParams = new LayoutParams(LayoutParams.FILL_PARENT, 0,
                    rowWeight);

            // create row view and assign parameters to row view
            rowView = new View(this.context);
            // Height is 0 in the params, so the row's height comes only from its weight against
            // the weight sum.
            rowView.setLayoutParams(rowParams);

            // take note of color of odd row and even rows
            int bgColor = 0;
            // Because rows are 1-based, row 2 takes the ODD color id and row 1 the EVEN one.
            // refreshRowColors must keep the same mapping, or stripes swap on refresh.
            if ((row % 2) == 0) {
                bgColor = ColorIds.BGCOLOR_ROW_NORMAL_ODD;
            } else {
                bgColor = ColorIds.BGCOLOR_ROW_NORMAL_EVEN;
            }

            // use the color only if its ID is valid
            if (bgColor > -1) {
                rowView.setBackgroundColor(UiUtil.getColor(bgColor));
            } else {
                // use transparent color as default
                rowView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            }

            // save row number and view to table
            rowViews.put(Integer.valueOf(row), rowView);

            addView(rowView);
        }
    }

    /**
     * Reapplies stripe colors to the existing rows only. Rows are not rebuilt, weights are
     * untouched, and keys missing from rowViews are skipped.
     */
    public final void refreshRowColors() {
        for (int i = 1; i <= rowCount; i++) {
            // get row view from table and update color
            // take note of color of odd row and even rows
            View rowView = (View)rowViews.get(Integer.valueOf(i));
            if (rowView == null)
                continue;

            int bgColor = 0;
            if ((i % 2) == 0) {
                bgColor = ColorIds.BGCOLOR_ROW_NORMAL_ODD;
            } else {
                bgColor = ColorIds.BGCOLOR_ROW_NORMAL_EVEN;
            }

            // use the color only if its ID is valid
            if (bgColor > -1) {
                rowView.setBackgroundColor(UiUtil.getColor(bgColor));
            } else {
                // use transparent color as default
                rowView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            }
        }
    }

    /** refreshRowColors under the name the index screen uses (after a theme change). */
    public final void applyColors() {
        refreshRowColors();
    }

    /**
     * Reset and clear all highlights
     */
    public void resetHighlights() {
        // Clearing first keeps the list exactly rowCount long, however many times this is called.
        highlights.clear();

        for (int i = 0; i < rowCount; i++) {
            highlights.add(Boolean.FALSE);
        }
    }
}
