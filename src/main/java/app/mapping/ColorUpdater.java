/*
 * Applies three captured colors to a CellViewCtrl's snapshot and account panels and their caption
 * and value labels, then asks each visible WorkspaceFragment to reapply its language. Background
 * goes to both panels, the primary text color to the captions and the secondary color to the
 * values. Every view is null-checked, so views that do not exist are skipped.
 */
package app.mapping;

import android.view.View;
import android.widget.TextView;

import app.login.WorkspaceFragment;

import app.res.ColorIds;

import app.text.UiUtil;

public final class ColorUpdater implements Runnable {
    public final CellViewCtrl screen;
    public final int backgroundColor;
    public final int textColor;
    public final int secondaryTextColor;

    public ColorUpdater(CellViewCtrl screen, int backgroundColor, int textColor, int secondaryTextColor) {
        this.screen = screen;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.secondaryTextColor = secondaryTextColor;
    }

    @Override
    public final void run() {
        CellViewCtrl host = this.screen;

        View snapPanel = host.snapPanel;
        if (snapPanel != null) {
            snapPanel.setBackgroundColor(this.backgroundColor);
        }
        TextView queryTimeCaption = host.queryTimeCaption;
        if (queryTimeCaption != null) {
            queryTimeCaption.setTextColor(this.textColor);
        }
        TextView queryTimeValue = host.queryTimeValue;
        if (queryTimeValue != null) {
            queryTimeValue.setTextColor(this.secondaryTextColor);
        }
        TextView delayLabel = host.delayLabel;
        if (delayLabel != null) {
            // The delay label ignores the constructor colors and always takes the resolved
            // FGCOLOR_TEXT_CAP color.
            delayLabel.setTextColor(UiUtil.resolveColor(ColorIds.FGCOLOR_TEXT_CAP));
        }

        View accountPanel = host.accountPanel;
        if (accountPanel != null) {
            accountPanel.setBackgroundColor(this.backgroundColor);
        }
        TextView accountIdCaption = host.accountIdCaption;
        if (accountIdCaption != null) {
            accountIdCaption.setTextColor(this.textColor);
        }
        TextView accountIdValue = host.accountIdValue;
        if (accountIdValue != null) {
            accountIdValue.setTextColor(this.secondaryTextColor);
        }

        // The size is re-read on each pass, and every element is cast to WorkspaceFragment, so any
        // other element type throws ClassCastException.
        for (int i = 0; i < host.visibleCells.size(); i++) {
            WorkspaceFragment frag = (WorkspaceFragment) host.visibleCells.get(i);
            if (frag != null) {
                // Each fragment gets its own current language back, so the language value itself
                // does not change.
                frag.onLanguageChanged(frag.langSettings.language);
            }
        }
    }
}
