/*
 * Pushes one value into a view or fragment held by a target, with the branch picked by a type code
 * fixed at construction. It uses the same target, value and type pattern as the other tasks here,
 * and a wrong class for either field throws ClassCastException. Most branches set text,
 * selections, layout params or a colorized style on one view and skip a null view. Two branches
 * make a web view visible and load a url. One swaps the child fragment inside an info screen and
 * enables the new page. Types 0 to 15 have branches of their own, and any other code colorizes an
 * order panel icon.
 */
package app.mapping;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView;

import app.login.WorkspaceFragment;

import app.text.TextStyle;
import app.text.UiUtil;
import app.text.PriceColorizer;

import app.quote.TradeViews;
import app.browser.BrowserFragment;
import app.browser.BrowserViews;
import app.webview2.EserviceFragment;
import app.login2.LoginViewRefs;
import app.login2.OtpFragment;
import app.welcome.WelcomeFragment;
import app.ui.click.WelcomeView;
import app.ui5.ChartSettingHolder;
import app.order.ui2.PortfolioFragment;
import app.options.InfoFragment;
import app.options.InfoViews;
import app.order.OrderRecord;
import app.data2.ConnectionState;
import app.news2.NewsHeadlineHolder;
import app.settings3.SettingsFragment;
import app.caldalio.HoldingRowHolder;
import app.quote.rows.GridCellHolder;
import app.trade.order.OrderPanel;
import quote.view.QuoteRowHolder;
import app.quote.Quote2;
import app.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public final class ViewUpdateTask implements Runnable {

    /**
     * Values 0 to 15 pick named branches, and any other value goes to the order panel icon branch.
     */
    public final int type;
    public final Object target;
    public final Object value;

    public ViewUpdateTask(Object target, Object value, int type) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                final ListScreen listScreen = (ListScreen) target;
                final OrderRecord order = (OrderRecord) value;
                // Forwards the record to the host listener, as type 0 of the single-value UI task
                // does.
                listScreen.host.listener.onRecord(order);
                break;
            }
            case 1: {
                final WelcomeView view = (WelcomeView) target;
                final String text = (String) value;
                final TextView botView = (TextView) view.holder.primaryText;
                if (botView != null) {
                    // A null value is shown as an empty string.
                    botView.setText(text != null ? text : "");
                }
                break;
            }
            case 2: {
                final ChartSettingHolder holder = (ChartSettingHolder) target;
                final String symbol = (String) value;
                // The symbol input is cast to EditText but only its TextView setText is used.
                final TextView ticketView = (EditText) holder.holder.symbolInput;
                if (ticketView != null) {
                    ticketView.setText(symbol);
                }
                break;
            }
            case 3: {
                final PortfolioFragment fragment = (PortfolioFragment) target;
                // Passes the list straight on to the portfolio's resubscribe.
                fragment.resubscribe((ArrayList) value);
                break;
            }
            case 4: {
                final InfoFragment fragment = (InfoFragment) target;
                final Fragment screen = (Fragment) value;
                // Nothing changes without an activity, without a nav container, or when the screen
                // is already current. That last check avoids replacing a page with itself.
                if (fragment.activity != null) {
                    final InfoViews views = fragment.views;
                    final View navContainer = views.navContainer;
                    if (navContainer != null && fragment.currentFragment != screen) {
                        final FragmentManager fm = fragment.getChildFragmentManager();
                        // All child fragments are removed in one transaction. Workspace fragments
                        // lose their navigator first, so removed pages no longer point at this
                        // fragment.
                        final List<Fragment> fragments = fm.getFragments();
                        final BackStackRecord tran = new BackStackRecord(fm);
                        final int size = fragments.size();
                        for (int i = 0; i < size; ++i) {
                            final Fragment f = fragments.get(i);
                            if (f instanceof WorkspaceFragment) {
                                ((WorkspaceFragment) f).navigator = null;
                            }
                            tran.remove(f);
                        }
                        // This is set even for a null screen, in which case only the removals are
                        // committed and the container is left empty.
                        fragment.currentFragment = screen;
                        if (screen != null) {
                            if (screen instanceof WorkspaceFragment) {
                                ((WorkspaceFragment) screen).navigator = fragment;
                            }
                            tran.replace(navContainer.getId(),
                                    fragment.currentFragment);
                        }
                        tran.commit();
                        // Once it is in place, the page now shown is enabled (asks for its data), as a
                        // tab pager enables its current tab.
                        if (screen instanceof WorkspaceFragment) {
                            UiUtil.post(((WorkspaceFragment) screen)::onEnabled);
                        }
                    }
                }
                break;
            }
            case 5: {
                final WelcomeFragment fragment = (WelcomeFragment) target;
                final String text = (String) value;
                final TextView button = (Button) fragment._views.nextButton;
                if (button != null) {
                    button.setText((CharSequence) text);
                }
                break;
            }
            case 6: {
                final UCChartMiniView miniView = (UCChartMiniView) target;
                final ArrayList list = (ArrayList) value;
                final UCTextSelectView intervalView = (UCTextSelectView) miniView.views.intervalSelect;
                if (intervalView != null) {
                    intervalView.setSelections(list);
                }
                break;
            }
            case 7: {
                final BrowserFragment fragment = (BrowserFragment) target;
                final String url = (String) value;
                final BrowserViews views = fragment.views;
                final android.view.View webView = views.webView;
                if (webView != null) {
                    // The web view is made visible before the url is loaded.
                    webView.setVisibility(View.VISIBLE);
                    views.webView.loadUrl(url);
                }
                break;
            }
            case 8: {
                final OtpFragment fragment = (OtpFragment) target;
                final String button = (String) value;
                final LoginViewRefs refs = fragment.views;
                final TextView cancelButton = refs.cancelButton;
                // With a soft token, cancel is disabled and INVISIBLE, so it still holds its
                // layout space, while submit is VISIBLE. Without one, the reverse applies. Each
                // button is updated only when its own view exists.
                if (cancelButton != null) {
                    cancelButton.setText((CharSequence) button);
                    ((TextView) refs.cancelButton).setEnabled(!fragment.isSoftToken());
                    ((TextView) refs.cancelButton).setVisibility(fragment.isSoftToken() ? View.INVISIBLE : View.VISIBLE);
                }
                final View submitButton = refs.submitButton;
                if (submitButton != null) {
                    // Submit's visibility is always the opposite of cancel's for the same soft
                    // token state.
                    submitButton.setVisibility(fragment.isSoftToken() ? View.VISIBLE : View.INVISIBLE);
                }
                break;
            }
            case 9: {
                final UCTicketEquityInputView equityInputView = (UCTicketEquityInputView) target;
                final ArrayList intervals = (ArrayList) value;
                final UCTextSelectView intervalView = equityInputView.views.selectView;
                if (intervalView != null) {
                    // Hands the interval list to the select view only when it exists.
                    intervalView.setSelections(intervals);
                }
                break;
            }
            case 10: {
                final EserviceFragment fragment2 = (EserviceFragment) target;
                final String url2 = (String) value;
                final TradeViews views2 = fragment2.views;
                final WebView webView2 = (WebView) views2.webView;
                if (webView2 != null) {
                    // As in type 7, the web view is made visible before the url is loaded.
                    webView2.setVisibility(View.VISIBLE);
                    ((WebView) views2.webView).loadUrl(url2);
                }
                break;
            }
            case 11: {
                final QuoteRowHolder holder2 = (QuoteRowHolder) target;
                final String text2 = (String) value;
                final TextView textView = (TextView) holder2.labels.priceLabel;
                if (textView != null) {
                    textView.setText((CharSequence) text2);
                }
                break;
            }
            case 12: {
                final GridCellHolder holder3 = (GridCellHolder) target;
                // These params are RelativeLayout params and go to the content layout, whereas
                // type 15 of the single-value UI task sets AbsListView params on the root layout.
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) value;
                final View mainLayout = holder3.views.contentLayout;
                if (mainLayout != null) {
                    mainLayout.setLayoutParams(params);
                }
                break;
            }
            case 13: {
                final NewsHeadlineHolder holder5 = (NewsHeadlineHolder) target;
                final String color = (String) value;
                final View divider = holder5.views.separator;
                if (divider != null) {
                    // The color string goes to ByteUtils.parseColor with Color.LTGRAY as its
                    // second argument.
                    divider.setBackgroundColor(ByteUtils.parseColor(color, Color.LTGRAY));
                }
                break;
            }
            case 14: {
                final ImageView imageView = (ImageView) target;
                final ConnectionState state = (ConnectionState) value;
                final ArrayList fullItems = SettingsFragment.fullItems;
                // A null image view is skipped, and the connection state is applied with the
                // network state style.
                if (imageView != null) {
                    PriceColorizer.colorizeView(imageView, TextStyle.NetState, state, false);
                }
                break;
            }
            case 15: {
                final HoldingRowHolder holder6 = (HoldingRowHolder) target;
                final Quote2 quote2 = (Quote2) value;
                // There is no null check on the quote or the icon; the icon is styled from the
                // quote's trade info.
                PriceColorizer.colorizeView(holder6.cellViews.titleIcon, TextStyle.IndexType, quote2.tradeInfo, false);
                break;
            }
            default: {
                final OrderPanel wrapper = (OrderPanel) target;
                final Quote2 quote3 = (Quote2) value;
                final ImageView tv = wrapper.viewHolder.iconView;
                // Same styling as type 15, applied to the order panel's icon view.
                PriceColorizer.colorizeView(tv, TextStyle.IndexType, quote3.tradeInfo, false);
                break;
            }
        }
    }
}
