/*
 * Applies precomputed values to views, and kind picks both the owner type and what first and
 * second hold. Kind 0 renders a RowHolder's code text from a String and a ListItem. Kind 1 sets an
 * OptionsFragment's header and subheader Strings. Every other kind colours an
 * OrderDetailsFragment's status text from an OrderStatus and OrderData. Values of the wrong type
 * for the kind throw ClassCastException when the task runs.
 */
package app.ui.click;

import android.support.v4.media.session.h_2;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import app.common.ObjectPair;
import app.data2.OrderStatus;
import app.login.BaseFragment;
import app.model.ListItem;
import app.order.instr.OrderDetailsFragment;
import app.model.OrderData;
import app.res.ColorIds;
import app.text.PriceColorizer;
import app.text.TextStyle;
import app.text.UiUtil;
import app.ui6.DataListener;

import options.OptionsFragment;
import options.OptionsHeaderViews;

public final class UiUpdateTask implements Runnable {
    public final int kind;
    public final DataListener owner;
    public final Object first;
    public final Object second;

    public UiUpdateTask(DataListener listener, Object obj1, Object obj2, int kind) {
        this.kind = kind;
        this.owner = listener;
        this.first = obj1;
        this.second = obj2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                RowHolder rowHolder = (RowHolder) owner;
                String text = (String) first;
                ListItem listItem = (ListItem) second;
                ObjectPair views = rowHolder.holder;
                if (views.second != null) {
                    SpannableString spannable = new SpannableString(text);
                    // The underline spans the whole text, from 0 to its length, and is added only
                    // for underlined items. listItem must be non-null, which RowHolder.refresh
                    // guarantees with its placeholder item.
                    if (listItem.underlined) {
                        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), 0);
                    }

                    ((TextView) views.second).setText(spannable);
                    PriceColorizer.colorizeView((TextView) views.second, TextStyle.WntCode, listItem.value, false);
                }

                // CBBC items pass the CBBC background colour and all others pass 0. views.first is
                // used here even when the code label is missing.
                h_2.setStateBackgroundColor(views.first, listItem.cbbc ? UiUtil.getColor(ColorIds.BGCOLOR_WNT_CBBC) : 0, 4);
                break;
            }
            case 1: {
                OptionsFragment fragment = (OptionsFragment) owner;
                String header = (String) first;
                String subHeader = (String) second;
                OptionsHeaderViews views = fragment.views;
                // Theme colours and down-arrow images are applied only while the static
                // applyThemeColors flag is set, and both labels get the same colour and the same
                // 35 dp sizes. The texts below are set either way.
                if (BaseFragment.applyThemeColors) {
                    int color = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_SECTION);
                    int width = UiUtil.dpToPx(35);
                    int height = UiUtil.dpToPx(35);
                    int arrow = UiUtil.getDrawableId(ColorIds.IMG_ARROW_DOWN_N);
                    TextView headerLabel = views.headerLabel;
                    if (headerLabel != null) {
                        headerLabel.setTextColor(color);
                        h_2.setCompoundImages(views.headerLabel, width, height, 0, arrow);
                    }
                    TextView subHeaderLabel = views.subHeaderLabel;
                    if (subHeaderLabel != null) {
                        subHeaderLabel.setTextColor(color);
                        h_2.setCompoundImages(views.subHeaderLabel, width, height, 0, arrow);
                    }
                }
                TextView headerLabel = views.headerLabel;
                if (headerLabel != null) {
                    headerLabel.setText(header);
                }
                TextView subHeaderLabel = views.subHeaderLabel;
                if (subHeaderLabel != null) {
                    subHeaderLabel.setText(subHeader);
                }
                break;
            }
            // Every kind other than 0 and 1 lands here.
            default: {
                OrderDetailsFragment fragment = (OrderDetailsFragment) owner;
                OrderStatus status = (OrderStatus) first;
                OrderData data = (OrderData) second;
                PriceColorizer.colorizeStatus(status, fragment.views.statusText, data.state, false);
                break;
            }
        }
    }
}
