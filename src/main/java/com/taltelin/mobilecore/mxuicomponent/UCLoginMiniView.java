/*
 * Shows a single login button whose caption is built from a format string with an inserted phrase,
 * and highlights that phrase. The constructor inflates the layout and keeps the button in ref.
 * updateText rebuilds the caption and hands it, with this view, to a UiUpdateTask posted through
 * UiUtil. applyColorTheme, updateLabels and setLoading each end in updateText, so a theme change,
 * a language change or a loading change each re-render the caption.
 */
package com.taltelin.mobilecore.mxuicomponent;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.media.session.RootViewsCallback;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.LayoutRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.text.UiUtil;

import app.mapping.UiUpdateTask;

import ui.LoginListener;
import app.ui.click.RoutedClickListener;

import java.util.Locale;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.ui.binding.BaseAdView;

import app.data2.ColorTheme;

public class UCLoginMiniView extends BaseAdView
{

    @NonNull
    public final RootViewsCallback ref = new RootViewsCallback((Object) null);

    /**
     * While true, updateText leaves the caption unstyled. Change it through setLoading so the
     * caption is rebuilt at once.
     */
    public boolean loading = false;
    //------------------------------------------------------------------------
    // Constructor
    //------------------------------------------------------------------------

    public UCLoginMiniView(final Context context, @Nullable final AttributeSet attrs)
    {
        super(context, attrs);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @LayoutRes final int layout = LayoutIds.uc_login_mini_view;

        final View layoutView = inflater.inflate(layout, this, true);
        final Button newView = (Button) layoutView.findViewById(ViewIds.btnLogin);
        ref.c = newView;

        // findViewById gives null when the layout lacks the id, so the click listener is attached
        // only when the button exists.
        if (newView != null)
        {
            newView.setOnClickListener(new RoutedClickListener(0, this));
        }
    }

    public final void updateText()
    {
        String fmt = UiUtil.string(StringIds.LBL_SUBSCRIBE);
        String lnk = UiUtil.string(StringIds.LBL_SUBSCRIBE_S);

        // Formatting uses Locale.US, so the result does not vary with the device locale. Example:
        // with format "Tap %s to log in" and phrase "here", txt is "Tap here to log in", ux is 4
        // and lx is 8, so characters 4 to 7 get the color and bold spans.
        String txt = String.format(Locale.US, fmt, lnk);
        // indexOf gives -1 when the phrase is absent from the formatted caption, which the ux >= 0
        // check below catches.
        int ux = txt.indexOf(lnk);
        int lx = ux + lnk.length();
        
        ((Button)(ref.c)).setTextColor(UiUtil.color(ColorIds.FGCOLOR_TEXT_VAL_SUB));

        final SpannableString str = new SpannableString(txt);
        // Highlight only when the inserted text is found within the caption
        // and no load is in progress. Otherwise the caption is plain.
        if ((ux >= 0) && (lx <= txt.length()) && (!loading))
        {
            int fgcolor = UiUtil.color(ColorIds.FGCOLOR_MENU_D);

            str.setSpan(new ForegroundColorSpan(fgcolor), ux, lx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            str.setSpan(new StyleSpan(Typeface.BOLD), ux, lx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The styled text is not set on the button here. It travels in a UiUpdateTask built with
        // this view and 1, posted through UiUtil.
        UiUtil.post(new UiUpdateTask(this, str, 1));
    }

    //------------------------------------------------------------------------
    // Events
    //------------------------------------------------------------------------

    @MainThread
    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    @MainThread
    @Override
    public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    // ---------------------------------------------------------------------------
    // ------- Theme
    // ---------------------------------------------------------------------------

    @MainThread
    public final void applyColorTheme(@NonNull final ColorTheme theme)
    {
        // Colors are looked up by id through UiUtil.color, then the caption is rebuilt so its
        // highlight color follows the current palette.
        setBackgroundColor(UiUtil.color(ColorIds.BGCOLOR_VIEW_PORTFOLIO));
        updateText();

    }

    /** applyColorTheme under the name the futures info screen uses. */
    @MainThread
    public final void applyTheme(@NonNull final ColorTheme theme)
    {
        applyColorTheme(theme);
    }

    /** updateText under the name the futures info screen uses (the caption in the current language). */
    public final void updateLabels()
    {
        updateText();
    }

    @Nullable
    public LoginListener listener;

    public void setLoading(final boolean l)
    {
        // The flag is stored before updateText runs, so the rebuilt caption already reflects it.
        loading = l;
        updateText();
    }
}
