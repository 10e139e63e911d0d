/*
 * Shows a single clear-broker-list row inside the settings content area. onCreateView inflates the
 * layout, stores the label, icon and separator in a ClearBrokerViews holder, and attaches the
 * shared click handler to the label and icon. applyColors and applyLabels then style and caption
 * those same views, so they rely on onCreateView having filled the holder first.
 */
package app.settings3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.actionbar.ClickHandler;
import app.data2.ColorTheme;
import app.login.BaseFragment;
import app.res.ColorIds;
import app.res.StringIds;
import app.res.TouchHighlightListener;
import app.text.UiUtil;
import app.lang.Language;
import app.broker.TradeStore;

public class ClearCacheFragment extends BaseFragment
{
    /**
     * Set once in the static block below and never changed in this class.
     */
    public static final int initialFlag;

    static
    {
        initialFlag = 0;
    }

    /**
     * Holder built with variant 0, so its constructor skips its own field reset and every view
     * reference starts null until onCreateView fills it.
     */
    public final ClearBrokerViews views = new ClearBrokerViews(0);

    public final TradeStore brokerManager = TradeStore.getInstance();

    /**
     * The label and the icon share this one handler instance, so a tap on either reaches the same
     * code.
     */
    public final ClickHandler clickListener = new ClickHandler(21, this);
    public final TouchHighlightListener touchListener = new TouchHighlightListener(2, this);

    @Override
    public final View onCreateView(LayoutInflater mInflater, ViewGroup container)
    {
        View v = mInflater.inflate(app.res.LayoutIds.setting_clearcache_view_ctrl, container, false);

        views.clearBrokerLabel = (TextView) v.findViewById(app.res.ViewIds.lbl_ClearBrokerList);
        views.clearBrokerIcon = (ImageView) v.findViewById(app.res.ViewIds.img_ClearBrokerList);
        views.clearBrokerSeparator = v.findViewById(app.res.ViewIds.view_ClearBrokerListSeperator);
        // Must run after the lookups above; done earlier, both aliases would stay null for the
        // touch listener.
        views.clearIcon = views.clearBrokerIcon; views.clearButton = views.clearBrokerLabel;

        // Guards against a layout without this id; only the label gets the touch listener, so only
        // the label reacts to touch as well as click.
        if (views.clearBrokerLabel != null)
        {
            ((TextView)views.clearBrokerLabel).setOnClickListener(clickListener);
            ((TextView)views.clearBrokerLabel).setOnTouchListener(touchListener);
        }

        if (views.clearBrokerIcon != null)
            ((ImageView)views.clearBrokerIcon).setOnClickListener(clickListener);

        return v;
    }

    @Override
    public final void applyColors(ColorTheme colorTheme)
    {
        TextView label = (TextView)views.clearBrokerLabel;
        int colorId = ColorIds.FGCOLOR_SETTING_CONTENT;

        // The id is a fixed constant here; the check skips text colouring when it equals either
        // Integer.MIN_VALUE or zero.
        if (colorId != Integer.MIN_VALUE && colorId != 0)
            applyTextColor(label, UiUtil.getColor(colorId));

        setViewBackgroundFromTheme(views.clearBrokerSeparator, ColorIds.BDCOLOR_SETTING_SEPERATOR);
    }

    @Override
    public final void applyLabels(Language language)
    {
        setTextFromResource((TextView)views.clearBrokerLabel, StringIds.LBL_BROKER_LIST);
    }

    public ClearCacheFragment()
    {
        super();
    }

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);

        if (context instanceof Activity)
        {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * onStart, onStop, onDestroyView, onDestroy and onDetach here only set E to true, while
     * onPause and onResume pass straight to the base class.
     */
    @Override
    public final void onStart()
    {
        E = true;
    }

    @Override
    public final void onStop()
    {
        E = true;
    }

    @Override
    public final void onDestroyView()
    {
        E = true;
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
    }

    @Override
    public final void onDestroy()
    {
        E = true;
    }

    @Override
    public final void onDetach()
    {
        E = true;
    }
}
