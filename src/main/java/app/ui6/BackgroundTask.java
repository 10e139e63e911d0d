/*
 * Carries one target object, one argument and an integer kind, and when run casts both to the
 * types that kind expects and applies a single screen update. The updates are an image load
 * result, a new order row, a cancel-order navigation, a child page swap, a price colour, a chart
 * download, a label text, a field focus, a server time text or an OTP event. Most kinds call view
 * methods directly, so they need the UI thread. Kind 5 instead reads from the network and posts
 * its view work through UiUtil.post. A kind that does not match the objects passed in makes a cast
 * in run throw ClassCastException.
 */
package app.ui6;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Date;

import app.ui3.ChartFragment;
import app.data2.ScreenId;
import app.fragment.FragmentTransactions;
import app.forgotpassword.ChangePasswordFragment;
import app.login.WorkspaceFragment;
import app.mapping.ListScreen;
import app.quote.Quote2;
import options.OptionsFragment;
import app.order.OrderRecord;
import app.order.ui2.PortfolioFragment;
import app.message.OtpRequest;
import app.quote3.QuoteFragment;
import app.quote.view3.DropdownPage;
import app.res.ViewIds;
import app.rightsub2.RightSubTicketFragment2;
import app.text.FormatType;
import app.text.PriceColorizer;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.time.TimeScreen;
import app.ui.click.VisibilityUpdater;
import app.ui.tasks.DispatchTask;

public final class BackgroundTask implements Runnable
{
    @Override
    public final void run()
    {
        switch (kind)
        {
            case 0:
            {
                // Whether or not a bitmap arrived, the image is shown, the loading view is hidden
                // and loadState goes back to 0. A null bitmap falls back to defaultImageRes, so a
                // failed load still shows a picture.
                final CustImageView customImageView = (CustImageView)target;
                final Bitmap bitmap = (Bitmap)argument;
                if (customImageView.imageView != null)
                {
                    if (bitmap != null)
                        customImageView.imageView.setImageBitmap(bitmap);
                    else
                        customImageView.imageView.setImageResource(customImageView.defaultImageRes);
                }
                if (customImageView.imageView != null)
                    customImageView.imageView.setVisibility(View.VISIBLE);
                if (customImageView.loadingView != null)
                    customImageView.loadingView.setVisibility(View.GONE);
                customImageView.loadState = 0;
                break;
            }
            case 1:
            {
                final ListScreen listScreen = (ListScreen)target;
                listScreen.owner.adapter.addRecord((OrderRecord)argument);
                break;
            }
            case 2:
            {
                final PortfolioFragment portfolioFragment = (PortfolioFragment)target;
                final int zero = PortfolioFragment.DEFAULT_INDEX;
                // Stock options and futures portfolios both go to DerivativesCancelOrder, and any
                // other portfolio goes to EquityCancelOrder; the OrderRecord argument is passed
                // along either way.
                portfolioFragment.navigateTo((portfolioFragment.isStockOptions() || portfolioFragment.isFutures()) ? ScreenId.DerivativesCancelOrder : ScreenId.EquityCancelOrder, (OrderRecord)argument);
                break;
            }
            case 3:
            {
                final QuoteFragment quoteFragment = (QuoteFragment)target;
                final Fragment page = (Fragment)argument;
                final int defaultCode = QuoteFragment.DEFAULT_CODE;
                // The swap runs only while the fragment has both an activity and a root view;
                // otherwise the current page is left as it is.
                if ((quoteFragment.activity != null) && (quoteFragment.widgets.root != null))
                {
                    final FragmentManager fragmentManager = quoteFragment.getChildFragmentManager();
                    if (quoteFragment.currentPage != null)
                    {
                        // The old page's navigator link is cleared and the page is removed in its
                        // own committed transaction before currentPage is reset, so a null
                        // argument simply empties the container.
                        if (quoteFragment.currentPage instanceof WorkspaceFragment)
                            ((WorkspaceFragment)quoteFragment.currentPage).navigator = null;
                        final BackStackRecord transaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
                        transaction.remove(quoteFragment.currentPage);
                        transaction.commit();
                        quoteFragment.currentPage = null;
                    }
                    if (page != null)
                    {
                        quoteFragment.currentPage = page;
                        // A WorkspaceFragment page gets this QuoteFragment as its navigator,
                        // matching the unlink done for the old page, and then replaces whatever
                        // sits in the navCtrl container.
                        if (page instanceof WorkspaceFragment)
                            ((WorkspaceFragment)page).navigator = quoteFragment;
                        final BackStackRecord transaction2 = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
                        transaction2.replace(ViewIds.navCtrl, quoteFragment.currentPage);
                        transaction2.commit();
                    }
                    break;
                }
                break;
            }
            case 4:
            {
                final OptionsFragment optionsFragment = (OptionsFragment)target;
                final Quote2 quote2 = (Quote2)argument;
                PriceColorizer.colorizeView(optionsFragment.views.changeView, TextStyle.PctChg, quote2.pctChange, false);
                break;
            }
            case 5:
            {
                final ChartFragment chartFragment = (ChartFragment)target;
                final String chartUrl = (String)argument;
                final int noFlags = ChartFragment.NO_FLAGS;
                InputStream openStream = null;
                Bitmap chartImage = null;
                try
                {
                    // The download and decode run synchronously on the calling thread; any failure
                    // is printed and leaves chartImage null.
                    openStream = new URL(chartUrl).openStream();
                    chartImage = BitmapFactory.decodeStream(openStream);
                }
                catch (Exception ex2)
                {
                    ex2.printStackTrace();
                }
                finally
                {
                    // The stream is closed in finally even after a failure, and an error from
                    // close is ignored so it cannot mask the result.
                    if (openStream != null)
                    {
                        try
                        {
                            openStream.close();
                        }
                        catch (Exception ex3)
                        {
                            // ignored
                        }
                    }
                }
                // The previous bitmap is always recycled and cleared first, so hasBitmap is true
                // only when this download succeeded; for example a bad URL leaves chartBitmap null
                // and hasBitmap false.
                if (chartFragment.chartBitmap != null)
                {
                    chartFragment.chartBitmap.recycle();
                    chartFragment.chartBitmap = null;
                }
                if (chartImage != null)
                    chartFragment.chartBitmap = chartImage;
                final boolean hasBitmap = chartFragment.chartBitmap != null;
                // Both view updates are posted rather than run here: first the visibility change
                // carrying hasBitmap, then the kind 3 dispatch to the chart fragment.
                UiUtil.post(new VisibilityUpdater(chartFragment, hasBitmap, 6));
                UiUtil.post(new DispatchTask(chartFragment, 3));
                break;
            }
            case 7:
            {
                final DropdownPage dropdownPage = (DropdownPage)target;
                final TextView label = dropdownPage.views.label;
                // When the label is absent, the text in argument is dropped.
                if (label != null)
                    label.setText((String)argument);
                break;
            }
            case 8:
            {
                final ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment)target;
                final CustEditText focusedField = (CustEditText)argument;
                // A non-null field becomes the fragment's focused field and is highlighted and
                // activated; a null argument leaves the previous focused field untouched.
                if (focusedField != null)
                {
                    changePasswordFragment.focusedField = focusedField;
                    focusedField.setHighlight(true);
                    changePasswordFragment.focusedField.activate();
                    break;
                }
                final int initial = ChangePasswordFragment.DEFAULT_STATE;
                break;
            }
            case 9:
            {
                final TimeScreen timeScreen = (TimeScreen)target;
                // argument must be a Date, which ValueFormatter turns into text using the
                // InfoServerTime format.
                timeScreen.timeLabel.setText(ValueFormatter.format(FormatType.InfoServerTime, (Date)argument));
                break;
            }
            default:
            {
                // Every kind without its own case, such as 6 or 10, lands here and expects a
                // RightSubTicketFragment2 target with an OtpRequest argument; the event is handed
                // over before the overlay is hidden.
                final RightSubTicketFragment2 rightSubTicketFragment2 = (RightSubTicketFragment2)target;
                final OtpRequest otpRequest = (OtpRequest)argument;
                final int noValue = RightSubTicketFragment2.NO_VALUE;
                rightSubTicketFragment2.onEventDone(otpRequest);
                rightSubTicketFragment2.setOverlayVisible(false);
            }
        }
    }

    public final Object target;
    public final Object argument;
    public final int kind;

    /**
     * All fields are final, so one instance always performs the same update; kinds 0, 3 and 8
     * accept a null argument.
     */
    public BackgroundTask(final Object target, final Object argument, final int kind)
    {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
