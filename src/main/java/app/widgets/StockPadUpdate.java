/*
 * Runnable that lays out a stock pad's button bar from values fixed at construction: the bar's
 * weight sum, which buttons show, and the weights they take. The text button and the option
 * buttons are alternatives. secondVisible false shows the text button; true shows the first
 * option, and the second and third depending on the static flags on StockPadView. The icon button
 * follows firstVisible on its own.
 */
package app.widgets;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.StockPadView;

import options.StockPadLayout;

public final class StockPadUpdate implements Runnable
{

    @Override
    public void run() 
    {
        final StockPadLayout dict = pad.controls;

        if (dict == null)
            return;
        
        View vView;
        vView = dict.buttonBar;

        // Example: weightSum 3 with otherWeight 1 and all three options shown gives each option a
        // third of the bar's free space.
        if (vView != null)
            ((LinearLayout) vView).setWeightSum(weightSum);

        vView = dict.iconButton;

        if (vView != null)
            ((ImageButton) vView).setVisibility(firstVisible ? View.VISIBLE : View.GONE);

        vView = dict.textButton;

        if (vView != null)
        {
            ((TextView) vView).setVisibility(secondVisible ? View.GONE : View.VISIBLE);

            // The layout params are changed in place and then set again, because setLayoutParams
            // is what requests a new layout. The cast requires the button to sit in a
            // LinearLayout.
            final LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) ((TextView) dict.textButton).getLayoutParams();

            lParams.weight = firstWeight;
            ((TextView) dict.textButton).setLayoutParams(lParams);
        }

        vView = dict.firstOptionButton;

        if (vView != null)
        {
            ((TextView) vView).setVisibility(secondVisible ? View.VISIBLE : View.GONE);

            final LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) ((TextView) dict.firstOptionButton).getLayoutParams();

            lParams.weight = otherWeight;
            ((TextView) dict.firstOptionButton).setLayoutParams(lParams);
        }

        vView = dict.secondOptionButton;

        // Shown only when secondVisible and StockPadView.showHalfSize are both true; its weight is
        // set even while it is hidden.
        if (vView != null)
        {
            ((TextView) vView).setVisibility((secondVisible && StockPadView.showHalfSize) ? View.VISIBLE : View.GONE);

            final LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) ((TextView) dict.secondOptionButton).getLayoutParams();

            lParams.weight = otherWeight;
            ((TextView) dict.secondOptionButton).setLayoutParams(lParams);
        }

        vView = dict.thirdOptionButton;

        if (vView != null)
        {
            ((TextView) vView).setVisibility((secondVisible && StockPadView.showExtraRow) ? View.VISIBLE : View.GONE);

            final LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) ((TextView) dict.thirdOptionButton).getLayoutParams();

            lParams.weight = otherWeight;
            ((TextView) dict.thirdOptionButton).setLayoutParams(lParams);
        }
    }

    public StockPadUpdate (StockPadView view, float _weightSum, boolean visible1, boolean visible2, float weight1, float weight2)
    {
        this.pad = view;

        this.weightSum = _weightSum;
        this.firstVisible = visible1;
        this.secondVisible = visible2;
        this.firstWeight = weight1;
        this.otherWeight = weight2;
    }

    public final StockPadView pad;
    public final float weightSum;
    public final boolean firstVisible;
    public final boolean secondVisible;
    public final float firstWeight;
    public final float otherWeight;

}
