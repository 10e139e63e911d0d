/*
 * Offers a black and a white color theme as two labeled rows, each with a NotationView indicator
 * and a separator. Both labels share one ClickRouter built with code 28 and this fragment.
 * onResume posts a TaskRunnable with the current settings.colorTheme and code 11 to the UI thread.
 * onSettingsBound sets the two label texts, and onSettingLoaded recolors the labels, the
 * separators and both indicators.
 */
package app.settings3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.NotationView;

import app.login.BaseFragment;
import app.data2.ColorTheme;
import app.lang.Language;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.ui4.TaskRunnable;
import app.ui6.ClickRouter;

public class ThemeSettingsFragment extends BaseFragment {

    public TextView blackLabel;
    public View blackSeparator;
    public NotationView blackIndicator;
    public TextView whiteLabel;
    public View whiteSeparator;
    public NotationView whiteIndicator;
    /**
     * Created with the fragment and attached to both labels, so one listener instance handles
     * either theme row.
     */
    public final ClickRouter themeClickListener = new ClickRouter(28, this);

    @Override
    public final void onResume() {
        super.onResume();
        ColorTheme current = this.settings.colorTheme;
        // Reads the theme at resume time, so a theme changed while the fragment was paused is
        // passed on when it returns.
        UiUtil.runOnUi(new TaskRunnable(this, current, 11), this.activity);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        boolean z = context instanceof Activity;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(LayoutIds.setting_theme_view_ctrl, viewGroup, false);
        // Listeners are attached without a null check, so the layout must contain both label ids;
        // the indicators, by contrast, are null-checked before use.
        this.blackLabel = (TextView) inflate.findViewById(ViewIds.textView_ThemeBlack);
        this.blackLabel.setOnClickListener(this.themeClickListener);
        this.blackIndicator = (NotationView) inflate.findViewById(ViewIds.notation_ThemeBlackIndicator);
        this.blackSeparator = inflate.findViewById(ViewIds.view_ThemeBlackSeperator);
        this.whiteLabel = (TextView) inflate.findViewById(ViewIds.textView_ThemeWhite);
        this.whiteLabel.setOnClickListener(this.themeClickListener);
        this.whiteIndicator = (NotationView) inflate.findViewById(ViewIds.notation_ThemeWhiteIndicator);
        this.whiteSeparator = inflate.findViewById(ViewIds.view_ThemeWhiteSeperator);
        return inflate;
    }

    @Override
    public final void onActivityCreated() {
        this.E = true;
    }

    @Override
    public final void onDestroyView() {
        this.E = true;
    }

    @Override
    public final void onDetach() {
        this.E = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStart() {
        this.E = true;
    }

    @Override
    public final void onStop() {
        this.E = true;
    }

    @Override
    public final void onSettingsBound(Language language) {
        setTextFromResource(this.blackLabel, StringIds.LBL_THEME_BLACK);
        setTextFromResource(this.whiteLabel, StringIds.LBL_THEME_WHITE);
    }

    @Override
    public final void onSettingLoaded(ColorTheme colorTheme) {
        int g = UiUtil.getColor(ColorIds.FGCOLOR_SETTING_CONTENT);
        setTextColorOnAny(this.blackLabel, g);
        setTextColorOnAny(this.whiteLabel, g);
        int g2 = UiUtil.getColor(ColorIds.BDCOLOR_SETTING_SEPERATOR);
        setViewBackground(this.blackSeparator, g2);
        setViewBackground(this.whiteSeparator, g2);
        // Both indicators share the notation background color, and a missing indicator is skipped.
        int g3 = UiUtil.getColor(ColorIds.BGCOLOR_SETTING_BTN_NOTATION);
        if (this.blackIndicator != null) {
            this.blackIndicator.setNotationColor(g3);
        }
        if (this.whiteIndicator != null) {
            this.whiteIndicator.setNotationColor(g3);
        }
    }
}
