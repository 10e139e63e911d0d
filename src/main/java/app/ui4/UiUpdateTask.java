/*
 * Carries one deferred UI change as a Runnable. taskType picks a switch case that casts target to
 * the class that case expects and updates it. Most cases make one change and end. Case 1 reposts
 * this same task with postOnAnimation on every frame until its scroller finishes or animation
 * stops, which makes it a frame loop. Both fields are fixed at construction, so one instance
 * always performs the same update on the same object.
 */
package app.ui4;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.NotationView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMthView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.WeakHashMap;

import app.quote.QuoteTLogFragment;
import app.quote.list.OrderTicketFragment;
import app.res.AnimRes;
import app.res.ColorIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.login.BottomAreaFragment;
import app.login.LoginFragment;
import app.velnotor.VelnoTorFragment;
import app.rightsub2.RightSubFragment;
import app.rightsub2.RightSubTicketFragment;
import app.forgotpassword.OtpFragment;
import app.milavan.MilaVanRowView;
import app.settings3.AccountSelectSettingFragment;
import app.settings3.OrderTypeSettingFragment;
import app.widgets.CalendarView;
import app.data2.ConnectionState;
import app.ui6.DataSetAdapter;
import autoscroll.AutoScroller;
import autoscroll.ScrollerState;
import app.fragment.FragmentTransactions;
import fundamental.FundamentalFragment;
import lists.ListUpdater;
import app.view.StyleLoader;
import viewcompat.ViewCompatHelper;
import viewcompat.ViewPoster;

public final class UiUpdateTask implements Runnable {
    /**
     * Values 0 to 19 have their own case, and any other value falls to the default branch, which
     * treats target as an OrderTicketFragment.
     */
    public final int taskType;
    /**
     * Must be an instance of the class the chosen case casts to; otherwise run throws
     * ClassCastException.
     */
    public final Object target;

    public UiUpdateTask(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    // Each task type runs one deferred UI update on its target.
    @Override // java.lang.Runnable
    public final void run() {
        // Shared loop index, starting at 0. It is used by case 7 for the digit keys and by case 15
        // for the account groups.
        int i = 0;
        switch (this.taskType) {
            case 0:
                AutoCompletePopup autoCompletePopup = (AutoCompletePopup) this.target;
                // A null dropDownList skips the update entirely.
                if (autoCompletePopup.dropDownList != null) {
                    WeakHashMap animatorMap = StyleLoader.animatorMap;
                    // The popup is shown again only while the list is attached, holds more items
                    // than it has child views, and has no more than maxExpandItems child views.
                    if (ViewCompatHelper.isAttachedToWindow(autoCompletePopup.dropDownList) && autoCompletePopup.dropDownList.getCount() > autoCompletePopup.dropDownList.getChildCount() && autoCompletePopup.dropDownList.getChildCount() <= autoCompletePopup.maxExpandItems) {
                        // Tells the PopupWindow it does not need to interact with the input method
                        // before show() displays it again.
                        autoCompletePopup.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                        autoCompletePopup.show();
                        break;
                    }
                }
                break;
            case 1:
                AutoScroller autoScroller = (AutoScroller) this.target;
                // When animating is false the task does nothing and does not repost itself, which
                // ends the loop.
                if (autoScroller.animating) {
                    // needsReset restarts the ramp. startTime and deltaTime become now, stopTime
                    // -1 means no stop is requested, and stopValue is set to 0.5.
                    if (autoScroller.needsReset) {
                        autoScroller.needsReset = false;
                        ScrollerState resetScroller = autoScroller.scroller;
                        // Throws NullPointerException if the scroller is null, before any of its
                        // fields are written.
                        resetScroller.getClass();
                        long startTime = AnimationUtils.currentAnimationTimeMillis();
                        resetScroller.startTime = startTime;
                        resetScroller.stopTime = -1L;
                        resetScroller.deltaTime = startTime;
                        resetScroller.stopValue = 0.5f;
                    }
                    ScrollerState activeScroller = autoScroller.scroller;
                    // Finished only when stopTime is positive and now is past stopTime plus
                    // rampDownDuration. For example, with stopTime 1000 and rampDownDuration 500,
                    // time 1400 is not finished but 1600 is.
                    boolean finished = !(activeScroller.stopTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= activeScroller.stopTime + activeScroller.rampDownDuration);
                    if (!finished && autoScroller.shouldAnimate()) {
                        // The flag is cleared before the cancel event is sent, so one request
                        // produces one ACTION_CANCEL.
                        if (autoScroller.needsCancel) {
                            autoScroller.needsCancel = false;
                            long uptime = SystemClock.uptimeMillis();
                            // It is sent once so the target
                            // view drops its current touch before the list scrolls, and the event
                            // is recycled right after.
                            MotionEvent cancelEvent = MotionEvent.obtain(uptime, uptime, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            autoScroller.targetView.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        // A deltaTime of 0 means no start time was ever recorded, and the reset
                        // branch above sets it to the start time.
                        if (activeScroller.deltaTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long now = AnimationUtils.currentAnimationTimeMillis();
                        // The multiplier 4v - 4v^2 peaks at 1 for v = 0.5 and falls to 0 at v = 0
                        // and v = 1. For example, v 0.5, 16 ms elapsed and targetVelocity 2 scroll
                        // by 16 × 1 × 2 = 32, and v 0.25 gives the factor 0.75.
                        float value = activeScroller.getValueAt(now);
                        long elapsed = now - activeScroller.deltaTime;
                        // deltaTime advances to now, so the next frame measures only its own
                        // elapsed time.
                        activeScroller.deltaTime = now;
                        // Scroll by elapsed time scaled by 4v - 4v^2 and the target velocity.
                        autoScroller.listView.scrollListBy((int) (((float) elapsed) * ((value * 4.0f) + ((-4.0f * value) * value)) * activeScroller.targetVelocity));
                        View targetView = autoScroller.targetView;
                        WeakHashMap animatorMap = StyleLoader.animatorMap;
                        // Posting this same task on the next animation frame keeps the loop
                        // running until the finished branch clears animating.
                        ViewPoster.postOnAnimation(targetView, this);
                        break;
                    } else {
                        autoScroller.animating = false;
                        break;
                    }
                }
                break;
            case 2:
                ((ListUpdater) this.target).update(0);
                break;
            case 3:
                ((DataSetAdapter) this.target).notifyDataSetChanged();
                break;
            case 4:
                ((RootTCViewCtrl) this.target).tradeSession.setConnectionState(ConnectionState.Disconnected);
                break;
            case 5:
                QuoteTLogFragment quoteTLogFragment = (QuoteTLogFragment) this.target;
                int pageIndex = QuoteTLogFragment.pageIndex;
                // Only raises the refreshPending flag on the fragment; nothing is redrawn here.
                quoteTLogFragment.refreshPending = true;
                break;
            case 6:
                // statusLabel is cast to RelativeLayout, and a null value skips the clearing.
                ViewGroup contentLayout = (RelativeLayout) ((CalendarView) this.target).headerViews.statusLabel;
                if (contentLayout != null) {
                    contentLayout.removeAllViews();
                }
                break;
            case 7:
                // The pad-key background is resolved once and reused for every key.
                int padKeyBackground = UiUtil.getDrawableRes(ColorIds.DRAW_BTN_PADKEY);
                while (true) {
                    NumPadView numPadView = (NumPadView) this.target;
                    // Digit keys come from the first nine entries of digitKeyIds looked up by id,
                    // and a key that is not found is skipped.
                    if (i < 9) {
                        View keyView = numPadView.findViewById(NumPadView.digitKeyIds[i]);
                        if (keyView != null) {
                            keyView.setBackgroundResource(padKeyBackground);
                        }
                        i++;
                    } else {
                        // After the nine digit keys, the bound zero, dot, delete, clear and enter
                        // keys get the same background, each one null-checked.
                        NumPadView padView = (NumPadView) this.target;
                        View zeroKey = padView.binding.zeroKey;
                        if (zeroKey != null) {
                            zeroKey.setBackgroundResource(padKeyBackground);
                        }
                        View dotKey = padView.binding.dotKey;
                        if (dotKey != null) {
                            dotKey.setBackgroundResource(padKeyBackground);
                        }
                        View deleteKey = padView.binding.deleteKey;
                        if (deleteKey != null) {
                            deleteKey.setBackgroundResource(padKeyBackground);
                        }
                        View clearKey = padView.binding.clearKey;
                        if (clearKey != null) {
                            clearKey.setBackgroundResource(padKeyBackground);
                        }
                        View enterKey = padView.binding.enterKey;
                        if (enterKey != null) {
                            enterKey.setBackgroundResource(padKeyBackground);
                        }
                        break;
                    }
                }
                break;
            case 8:
                ((UCChartMthView) this.target).invalidate();
                break;
            case 9:
                // Each of the five views is null-checked on its own, so a missing view is skipped
                // without stopping the others.
                BottomAreaFragment bottomAreaFragment = (BottomAreaFragment) this.target;
                View infoBar = bottomAreaFragment.bottomArea;
                if (infoBar != null) {
                    infoBar.setBackgroundResource(UiUtil.getDrawableRes(ColorIds.DRAW_INFOBAR));
                }
                ImageView orderBookButton = bottomAreaFragment.orderBookButton;
                if (orderBookButton != null) {
                    orderBookButton.setImageResource(UiUtil.getDrawableRes(ColorIds.DRAW_INFOBAR_BTN_ORDERBOOK));
                }
                ImageView stockHoldButton = bottomAreaFragment.stockHoldButton;
                if (stockHoldButton != null) {
                    stockHoldButton.setImageResource(UiUtil.getDrawableRes(ColorIds.DRAW_INFOBAR_BTN_STOCKHOLD));
                }
                ImageView layoutButton = bottomAreaFragment.layoutButton;
                if (layoutButton != null) {
                    layoutButton.setImageResource(UiUtil.getDrawableRes(ColorIds.DRAW_INFOBAR_BTN_LAYOUT));
                }
                ImageView settingButton = bottomAreaFragment.settingsButton;
                if (settingButton != null) {
                    settingButton.setImageResource(UiUtil.getDrawableRes(ColorIds.DRAW_INFOBAR_BTN_SETTING));
                }
                break;
            case 10:
                TableBaseView tableBaseView = (TableBaseView) this.target;
                // The load fields are set and the overlay hidden before refresh() runs, so refresh
                // sees loading already false. INVISIBLE keeps the overlay's layout space.
                tableBaseView.loadState = 3;
                tableBaseView.loading = false;
                ((ViewGroup) tableBaseView.binding.overlay).setVisibility(View.INVISIBLE);
                tableBaseView.refresh();
                break;
            case 11:
                ((FundamentalFragment) this.target).views.rowContainer.removeAllViews();
                break;
            case 12:
                ((VelnoTorFragment) this.target).binding.loadingView.setVisibility(View.INVISIBLE);
                break;
            case 13:
                LoginFragment loginFragment = (LoginFragment) this.target;
                TextView loginIdText = loginFragment.loginIdText;
                if (loginIdText != null) {
                    // Both the login id and the password field are emptied, and each one is
                    // null-checked separately.
                    loginIdText.setText("");
                }
                TextView passwordText = loginFragment.passwordText;
                if (passwordText != null) {
                    passwordText.setText("");
                }
                break;
            case 14:
                // Locking the items list keeps other code that locks the same list out while the
                // rows are walked.
                synchronized (((OrderTypeSettingFragment) this.target).items) {
                    for (int index = 0; index < ((OrderTypeSettingFragment) this.target).items.size(); index++) {
                        // A row is marked only when the f_2.isNullOrEmpty check on the current order type is
                        // false and that row's text equals it.
                        boolean selected = !android.support.v4.media.f_2.isNullOrEmpty(((OrderTypeSettingFragment) this.target).preferences.currOrderType) && ((OrderTypeSettingFragment) this.target).items.get(index).equals(((OrderTypeSettingFragment) this.target).preferences.currOrderType);
                        // Items beyond the number of notation views get no visibility change.
                        if (index < ((OrderTypeSettingFragment) this.target).notationViews.size()) {
                            ((OrderTypeSettingFragment) this.target).notationViews.get(index).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                }
                break;
            case 15:
                AccountSelectSettingFragment accountSelectSettingFragment = (AccountSelectSettingFragment) this.target;
                ViewGroup accountContainer = accountSelectSettingFragment.container;
                if (accountContainer != null) {
                    int childCount = accountContainer.getChildCount();
                    // The first four children are kept. For example, with 10 children,
                    // removeViews(4, 6) drops the six after them before the groups are appended
                    // again.
                    if (childCount > 4) {
                        accountSelectSettingFragment.container.removeViews(4, childCount - 4);
                    }
                    // Each group appends three views in order: content, notation, then separator.
                    // The three lists must each have at least groups.size() entries.
                    while (i < accountSelectSettingFragment.groups.size()) {
                        accountSelectSettingFragment.container.addView((View) accountSelectSettingFragment.contentViews.get(i));
                        accountSelectSettingFragment.container.addView((View) accountSelectSettingFragment.notationViews.get(i));
                        accountSelectSettingFragment.container.addView(accountSelectSettingFragment.separatorViews.get(i));
                        i++;
                    }
                    break;
                }
                break;
            case 16:
                OtpFragment otpFragment = (OtpFragment) this.target;
                View otpHintView = otpFragment.views.requestTimeCaption;
                if (otpHintView != null) {
                    // Both request-time views are hidden in soft token mode and shown otherwise,
                    // and isSoftTokenMode is called once for each view.
                    otpHintView.setVisibility(otpFragment.isSoftTokenMode() ? View.INVISIBLE : View.VISIBLE);
                }
                View otpInputView = otpFragment.views.requestTimeValue;
                if (otpInputView != null) {
                    otpInputView.setVisibility(otpFragment.isSoftTokenMode() ? View.INVISIBLE : View.VISIBLE);
                }
                break;
            case 17:
                MilaVanRowView milaVanRowView = (MilaVanRowView) this.target;
                ViewGroup headerLayout = (ViewGroup) milaVanRowView.model.viewA;
                if (headerLayout != null) {
                    // The header background and title text colours are read from the current
                    // UiUtil colour ids, so this case re-applies them.
                    headerLayout.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_HEADER_SUB));
                }
                TextView titleText = (TextView) milaVanRowView.model.viewB;
                if (titleText != null) {
                    titleText.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP));
                }
                break;
            case 18:
                RightSubTicketFragment rightSubTicketFragment = (RightSubTicketFragment) this.target;
                CustEditText quantityInput = rightSubTicketFragment.views.input;
                if (quantityInput != null) {
                    // Copies the stored quantityText into the input field when the field exists.
                    quantityInput.setText(rightSubTicketFragment.quantityText);
                }
                break;
            case 19:
                RightSubFragment rightSubFragment = (RightSubFragment) this.target;
                // Neither the overlay nor the progress bar is null-checked before it is shown.
                rightSubFragment.views.overlayView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_LOADING));
                rightSubFragment.views.progressBar.setVisibility(View.VISIBLE);
                break;
            default:
                OrderTicketFragment orderTicketFragment = (OrderTicketFragment) this.target;
                // With no depthFragment the default case does nothing.
                if (orderTicketFragment.depthFragment != null) {
                    androidx.fragment.app.FragmentManager fragmentManager = orderTicketFragment.getChildFragmentManager();
                    androidx.fragment.app.BackStackRecord transaction = FragmentTransactions.begin(fragmentManager, fragmentManager);
                    // Custom animations apply to operations added after this call, so it must come
                    // before replace.
                    transaction.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
                    transaction.replace(ViewIds.frame_trade, orderTicketFragment.depthFragment);
                    // Adding to the back stack lets a back press restore what frame_trade held
                    // before.
                    transaction.addToBackStack(null);
                    transaction.commit();
                    androidx.fragment.app.Fragment fragment = orderTicketFragment.hostFragment;
                    if (fragment != null && orderTicketFragment.layoutListener != null) {
                        View fragmentView = fragment.getView();
                        if (fragmentView != null) {
                            ViewTreeObserver viewTreeObserver = fragmentView.getViewTreeObserver();
                            // The listener is removed only from a live observer, because
                            // ViewTreeObserver throws IllegalStateException once it is no longer
                            // alive.
                            if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                                viewTreeObserver.removeOnGlobalLayoutListener(orderTicketFragment.layoutListener);
                                break;
                            }
                        }
                    }
                }
                break;
        }
    }
}
