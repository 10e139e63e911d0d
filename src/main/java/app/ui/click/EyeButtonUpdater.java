package app.ui.click;

import android.support.v4.media.session.h_2;
import android.widget.TextView;

import app.res.ColorIds;
import app.res.StringIds;
import app.text.UiUtil;

/**
 * Sets the eye-on icon, the value colour and the asset label on the owner's value label. posY and
 * posX are passed to h_2.setCompoundImages unchanged. Nothing happens when the label is null.
 */
public final class EyeButtonUpdater implements Runnable {
    public final PortfolioMiniView2 owner;
    public final int posY;
    public final int posX;

    public EyeButtonUpdater(PortfolioMiniView2 portfolio, int ypos, int hpos) {
        this.owner = portfolio;
        this.posY = ypos;
        this.posX = hpos;
    }

    @Override
    public final void run() {
        PortfolioMiniView2 portfolio = this.owner;
        ViewRefs holder = portfolio.views;
        TextView target = holder.valueText;
        if (target != null) {
            int icon = UiUtil.getDrawableId(ColorIds.IMG_BTN_EYE_ON_N);
            h_2.setCompoundImages(target, this.posY, this.posX, 0, icon);
            holder.valueText.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
            portfolio.setLabelText(holder.valueText, UiUtil.getString(StringIds.LBL_ASSET));
        }
    }
}
