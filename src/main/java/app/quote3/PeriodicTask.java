/*
 * Timer task that runs one of four periodic jobs, picked by kind at construction, on the object it
 * was given. Because it runs on the Timer's thread, the quote-state and banner jobs hand their
 * view changes to UiUtil.runOnUi. The status-view and profile jobs call their targets straight
 * from the timer thread.
 */
package app.quote3;

import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

import app.quote.Quote2;
import app.profile.UserProfileScreen;
import app.text.UiUtil;
import app.ui.binding.AdBannerView;
import app.ui.pager.ViewPagerHolder;

import java.util.TimerTask;

public final class PeriodicTask extends TimerTask {
    public final int kind;
    public final Object target;

    public PeriodicTask(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // hasQuote and currentItem are defaults shared by all cases; hasQuote starts true and only
        // the quote case changes it.
        boolean hasQuote = true;
        int currentItem = 0;
        Object obj = this.target;
        switch (kind) {
            case 0:
                HeaderScreen screen = (HeaderScreen) obj;
                Quote2 quote = screen.quote;

                // A missing quote or a blank symbol counts as no quote.
                if (quote == null || UiUtil.isBlank(quote.symbol)) {
                    hasQuote = false;
                }
                // The UI update is posted only when the state flips, so repeated ticks with the
                // same state post nothing.
                if (screen.hasQuote != hasQuote) {
                    screen.hasQuote = hasQuote;
                    UiUtil.runOnUi(new androidx.emoji2.text.w_2(3, screen));
                    return;
                }
                return;
            case 1:
                AdBannerView adBannerView = (AdBannerView) obj;
                androidx.fragment.app.PanelViewRefs pagerViews = adBannerView.pagerViews;
                try {
                    // The banner does not advance while the pager is missing or not focusable.
                    if (pagerViews.a == null || !((ViewPagerHolder) pagerViews.a).isFocusable()) {
                        return;
                    }
                    // Wraps past the last item. Example: with 3 items and current item 2, the next
                    // index 3 is not below 3 and becomes 0.
                    currentItem = ((ViewPagerHolder) pagerViews.a).getCurrentItem() + 1;
                    if (currentItem >= adBannerView.items.size()) {
                        currentItem = 0;
                    }
                    final ViewPagerHolder pager = (ViewPagerHolder) pagerViews.a;
                    // Copied into final locals for the lambda, which runs later on the UI thread.
                    final int nextItem = currentItem;
                    UiUtil.runOnUi(() -> pager.setCurrentItem(nextItem));
                    return;
                } catch (Exception e) {
                    return;
                }
            case 2:
                UCStatusView statusView = (UCStatusView) obj;
                statusView.updateStatus();
                return;
            default:
                UserProfileScreen userProfileScreen = (UserProfileScreen) obj;
                userProfileScreen.updateVersionLabel();
                return;
        }
    }
}
