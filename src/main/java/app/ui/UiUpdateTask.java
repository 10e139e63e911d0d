/*
 * Bundles many unrelated one-shot UI updates into a single Runnable, so a caller can post work by
 * passing a small integer kind and the object it acts on. The constructor stores both values.
 * run() switches on the kind, casts the target to the type that branch expects, and then changes
 * views, layouts, fragments or dialogs on it. No state is shared between branches, and each call
 * to run() repeats the chosen work. A kind and target that do not match fail with a
 * ClassCastException at the cast, and any kind outside 0 to 20 falls through to a plain View.
 */
package app.ui;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ActionBarOverlayLayout;
import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import app.dispatch.DispatchRunnable;
import app.drawer.access.DrawerLayoutParams;
import app.drawer.access.DrawerSlideState;
import app.fragment.FragmentTransactions;
import app.velnotor.VelnoTorFragment;
import app.lang.Language;
import app.trade.order.DialogScreen;
import app.login.TitleHolder;
import app.login.WorkspaceFragment;
import app.mapping.CellViewCtrl;
import app.quote.list.TicketConfirmFragment;
import app.quote.list.TicketConfirmRow;
import app.quote.list.TicketFragment;
import app.quote.view.DisplayMode;
import app.res.AnimRes;
import app.res.RootActivity;
import app.res.StringIds;
import app.res.ViewIds;
import app.rightsub2.RightSubFragment;
import app.rightsub2.RightSubTicketFragment;
import app.settings3.LanguageListFragment;
import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.albetia.ButtonBarScreen;
import app.albetia.AlbeTiaHkFragment;
import app.ui.binding.InputMode;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.NotationView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMTCView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;

import chart.axis.IAxis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Runs one of several small UI updates, selected by kind, on the given target.
 */
public final class UiUpdateTask implements Runnable {
    /**
     * Selects the branch of run(). Values 0 to 20 have their own case, and every other value,
     * negative ones included, reaches the default branch that treats the target as a View.
     */
    public final int kind;
    /**
     * The object the selected branch acts on. It is cast without a check, so its runtime type must
     * match the kind, and most branches dereference it without a null test.
     */
    public final Object target;

    /**
     * Only stores the pair; nothing is validated until run() performs the cast for the chosen
     * kind.
     */
    public UiUpdateTask(int k, Object t) {
        this.kind = k;
        this.target = t;
    }

    /**
     * Each case returns right after its own work, so exactly one branch runs per call.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Marks the drawable as running and then invalidates it, so it is asked to draw
                // again in the running state.
                AnimatedDrawable anim = (AnimatedDrawable) this.target;
                anim.setRunning(true);
                anim.invalidateSelf();
                return;
            case 1:
                ActionBarOverlayLayout layout = (ActionBarOverlayLayout) this.target;
                // q() runs first. Then the layout's e_3 view is animated back to translationY 0,
                // and the resulting animator, with the layout's listener attached, is stored back
                // on the layout.
                layout.q();
                layout.x = layout.e_3.animate().translationY(0.0f).setListener(layout.y);
                return;
            case 2:
                ((SearchView) this.target).r();
                return;
            case 3:
                // Peek the drawer in from its edge, close the opposite drawer and cancel touches on all children.
                DrawerSlideState slide = (DrawerSlideState) this.target;
                // Edge size of the drag helper in pixels; it sets how far the drawer peeks into
                // the layout.
                int mSlideThreshold = slide.dragHelper.edgeSize;
                int expand;
                // Expand is 1 only for a left drawer. The
                // opposite drawer is looked up with the other constant.
                if (slide.gravity == Gravity.LEFT) {
                    expand = 1;
                } else {
                    expand = 0;
                }
                // The view returned by d for this side is the one that peeks; a null result ends
                // the branch with no change.
                View childAt = slide.drawerLayout.d(expand != 0 ? Gravity.LEFT : Gravity.RIGHT);
                // Target left edge of the peeking drawer. A left drawer 300 wide with edge 20
                // gives -300 + 20 = -280, so 20 pixels show. A right drawer in a 1080-wide layout
                // gives 1080 - 20 = 1060.
                int topChildRight = expand != 0 ? (childAt != null ? -childAt.getWidth() : 0) + mSlideThreshold : slide.drawerLayout.getWidth() - mSlideThreshold;
                if (childAt != null) {
                    boolean slideIn;
                    // slideIn is true only when the drawer is still farther out than the peek
                    // position: left of -280 for a left drawer, or right of 1060 for a right one.
                    // A drawer already at or past that position is left where it is.
                    if (expand == 0 ? childAt.getLeft() <= topChildRight : childAt.getLeft() >= topChildRight) {
                        slideIn = false;
                    } else {
                        slideIn = true;
                    }
                    // The peek also requires g(childAt) to return 0; otherwise the branch ends
                    // without moving anything.
                    if (slideIn && slide.drawerLayout.g(childAt) == 0) {
                        DrawerLayoutParams drawerParams = (DrawerLayoutParams) childAt.getLayoutParams();
                        slide.dragHelper.slideViewTo(childAt, topChildRight, childAt.getTop());
                        // peeking is set on the drawer's params right after the slide starts, and
                        // the layout is invalidated so the move is redrawn.
                        drawerParams.peeking = true;
                        slide.drawerLayout.invalidate();
                        // Gravity.LEFT is 3 and Gravity.RIGHT is 5, so this picks the side
                        // opposite slide.gravity; the view found there, if any, is passed to b.
                        int i4 = slide.gravity == 3 ? 5 : 3;
                        DrawerLayout dl = slide.drawerLayout;
                        View syncAnchorContainer = dl.d(i4);
                        if (syncAnchorContainer != null) {
                            dl.b(syncAnchorContainer);
                        }
                        // r_3 guards the cancel dispatch and is set true right after it, so while
                        // it stays set, later peeks skip sending the cancel.
                        if (!slide.drawerLayout.r_3) {
                            long now = SystemClock.uptimeMillis();
                            // The cancel is at (0,0). It is sent to every child so
                            // touch sequences already under way end before the peek, and it is
                            // recycled once all children have seen it.
                            MotionEvent obtain = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            int childCount = slide.drawerLayout.getChildCount();
                            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                                slide.drawerLayout.getChildAt(childIndex).dispatchTouchEvent(obtain);
                            }
                            obtain.recycle();
                            slide.drawerLayout.r_3 = true;
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 4:
                ((RootActivity) this.target).getClass();
                throw null;
            case 5:
                CellViewCtrl cellViewCtrl = (CellViewCtrl) this.target;
                // The caption and the delay label may each be null and are then skipped. The
                // caption gets the update label before updateQueryTime runs.
                if (cellViewCtrl.queryTimeCaption != null) {
                    String show_try_refresh_label = UiUtil.getString(StringIds.LBL_UPD);
                    cellViewCtrl.queryTimeCaption.setText(show_try_refresh_label);
                    cellViewCtrl.updateQueryTime();
                }
                if (cellViewCtrl.delayLabel != null) {
                    cellViewCtrl.delayLabel.setText(StringIds.LBL_UPDATE_DELAY_REMARK);
                }
                // Each cell is cast to WorkspaceFragment, so the list must hold only that type or
                // nulls. Null entries are skipped, and each fragment is told of a settings change
                // with its own current language.
                int fragmentIndex = 0;
                while (fragmentIndex < cellViewCtrl.cells.size()) {
                    WorkspaceFragment fragment = (WorkspaceFragment) cellViewCtrl.cells.get(fragmentIndex);
                    if (fragment != null) {
                        fragment.onSettingsChanged(fragment.langSettings.language);
                    }
                    fragmentIndex++;
                }
                return;
            case 6:
                UCChartMiniView uCChartMiniView = (UCChartMiniView) this.target;
                // Attaches the chart's x axis, y axis and series to its surface, each wrapped in a
                // one-element array or added directly.
                Collections.addAll(uCChartMiniView.surface.getXAxes(), new IAxis[]{uCChartMiniView.xAxis});
                Collections.addAll(uCChartMiniView.surface.getYAxes(), new IAxis[]{uCChartMiniView.yAxis});
                uCChartMiniView.surface.getRenderableSeries().add(uCChartMiniView.series);
                return;
            case 7:
                UCBrokerQueueView uCBrokerQueueView = (UCBrokerQueueView) this.target;
                // Both maps are cleared first, so each run rebuilds every cell from scratch
                // instead of adding to the previous set.
                uCBrokerQueueView.idViews.clear();
                uCBrokerQueueView.nameViews.clear();
                // One id cell and one name cell per slot: rowCount 5 and columnCount 2 give 10
                // slots with keys 0 to 9. createCell receives index * 1000 and index * 1001, for
                // example 1000 and 1001 for the first slot and 2000 and 2002 for the second.
                Integer num = uCBrokerQueueView.rowCount * uCBrokerQueueView.columnCount;
                for (int index = 1; index <= num.intValue(); index++) {
                    TextView c = uCBrokerQueueView.createCell((index * 1000) + 0);
                    TextView c2 = uCBrokerQueueView.createCell((index * 1001) + 0);
                    uCBrokerQueueView.idViews.put(Integer.valueOf(index - 1), c);
                    uCBrokerQueueView.nameViews.put(Integer.valueOf(index - 1), c2);
                }
                if (uCBrokerQueueView.mode == DisplayMode.IDAndName) {
                    // One column of id cells, each with its name cell stretched to the right.
                    ((RelativeLayout) uCBrokerQueueView.binding.c).removeAllViews();
                    // Cell size is the area split evenly with integer division, for example 300 /
                    // 2 = 150. A rowCount or columnCount of zero makes this throw
                    // ArithmeticException.
                    int drawableWidth = uCBrokerQueueView.areaWidth / uCBrokerQueueView.columnCount;
                    int drawableHeight = uCBrokerQueueView.areaHeight / uCBrokerQueueView.rowCount;
                    ArrayList<Integer> arrayList = new ArrayList<>(uCBrokerQueueView.idViews.keySet());
                    // Keys are sorted because every cell is placed relative to the one placed
                    // before it, so cells must be added in key order.
                    Collections.sort(arrayList);
                    View view = null;
                    for (Integer key : arrayList) {
                        TextView textView = (TextView) uCBrokerQueueView.idViews.get(key);
                        if (textView != null) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(drawableWidth, drawableHeight);
                            if (view != null) {
                                int id = view.getId();
                                layoutParams.addRule(RelativeLayout.BELOW, id);
                                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, id);
                            } else {
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            }
                            textView.setLayoutParams(layoutParams);
                            ((RelativeLayout) uCBrokerQueueView.binding.c).addView(textView);
                            View view2 = (TextView) uCBrokerQueueView.nameViews.get(key);
                            if (view2 != null) {
                                int id2 = textView.getId();
                                // Height 0 with ALIGN_TOP and ALIGN_BOTTOM makes the name cell
                                // exactly as tall as its id cell, and MATCH_PARENT with RIGHT_OF
                                // fills the rest of the row.
                                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
                                layoutParams2.addRule(RelativeLayout.ALIGN_TOP, id2);
                                layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, id2);
                                layoutParams2.addRule(RelativeLayout.RIGHT_OF, id2);
                                view2.setLayoutParams(layoutParams2);
                                ((RelativeLayout) uCBrokerQueueView.binding.c).addView(view2);
                            }
                            // Only id cells become the anchor for the next row; name cells are
                            // never anchors. A null id cell leaves the anchor unchanged.
                            view = textView;
                        }
                    }
                } else {
                    // Grid filled top to bottom; a new column starts after every rowCount cells.
                    ((RelativeLayout) uCBrokerQueueView.binding.c).removeAllViews();
                    int drawableWidth_u = uCBrokerQueueView.areaWidth / uCBrokerQueueView.columnCount;
                    int drawableHeight_u = uCBrokerQueueView.areaHeight / uCBrokerQueueView.rowCount;
                    ArrayList<Integer> arrayList2 = new ArrayList<>(uCBrokerQueueView.idViews.keySet());
                    Collections.sort(arrayList2);
                    View view3 = null;
                    for (Integer key : arrayList2) {
                        TextView textView2 = (TextView) uCBrokerQueueView.idViews.get(key);
                        if (textView2 != null) {
                            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(drawableWidth_u, drawableHeight_u);
                            if (view3 != null) {
                                int id3 = view3.getId();
                                int rule;
                                // RelativeLayout rule 1 is RIGHT_OF and rule 5 is ALIGN_LEFT. With
                                // rowCount 5, key 5 gives 5 % 5 == 0, so it goes to the top, right
                                // of key 4, and starts the second column. Keys 6 to 9 go below the
                                // previous cell, aligned to its left edge.
                                if (key.intValue() % uCBrokerQueueView.rowCount == 0) {
                                    layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                    rule = 1;
                                } else {
                                    layoutParams3.addRule(RelativeLayout.BELOW, id3);
                                    rule = 5;
                                }
                                layoutParams3.addRule(rule, id3);
                            } else {
                                layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            }
                            textView2.setLayoutParams(layoutParams3);
                            ((RelativeLayout) uCBrokerQueueView.binding.c).addView(textView2);
                            view3 = textView2;
                        }
                    }
                }
                // Rows are refreshed only after all cells are back in the layout, and the view is
                // enabled only in the IDAndName mode.
                uCBrokerQueueView.refreshRows(uCBrokerQueueView.dataContext);
                boolean enabled;
                if (uCBrokerQueueView.mode.equals(DisplayMode.IDAndName)) {
                    enabled = true;
                } else {
                    enabled = false;
                }
                uCBrokerQueueView.setEnabled(enabled);
                return;
            case 8:
                ((UCChartMTCView) this.target).invalidate();
                return;
            case 9:
                UCChartTLogView uCChartTLogView = (UCChartTLogView) this.target;
                // Data is applied first, and only then is the DispatchRunnable with kind 25 and
                // the same view handed to UiUtil.post.
                uCChartTLogView.applyData(uCChartTLogView.data);
                UiUtil.post(new DispatchRunnable(25, uCChartTLogView));
                return;
            case 10:
                TitleHolder frame_Workspace = (TitleHolder) this.target;
                // The title view may be null, in which case nothing changes.
                if (frame_Workspace.titleView != null) {
                    frame_Workspace.titleView.setText(StringIds.TT_WORKSPACE);
                    return;
                }
                return;
            case 11:
                VelnoTorFragment velnoTorFragment = (VelnoTorFragment) this.target;
                // Only switches to VISIBLE when the view is not already visible.
                if (velnoTorFragment.views.priceChgView.getVisibility() != View.VISIBLE) {
                    velnoTorFragment.views.priceChgView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 12:
                ButtonBarScreen buttonBarScreen = (ButtonBarScreen) this.target;
                // All five button bar changes depend on buttons being non-null; when it is null,
                // the branch does nothing.
                if (buttonBarScreen.buttons != null) {
                    ((CustButton) buttonBarScreen.buttons.cancelButton).setVisibility(View.GONE);
                    ((CustButton) buttonBarScreen.buttons.okButton).setText(StringIds.BTN_OK);
                    ((ImageView) buttonBarScreen.buttons.iconView).setVisibility(View.VISIBLE);
                    buttonBarScreen.buttons.dontRemindView.setText(StringIds.BTN_DONT_REMIND);
                    buttonBarScreen.buttons.dontRemindView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 13:
                AlbeTiaHkFragment albeTiaHkFragment = (AlbeTiaHkFragment) this.target;
                // Each container is shown and its placeholder set to GONE. Any of them may be
                // null and is then skipped.
                if (albeTiaHkFragment.views.leftContainer != null) {
                    albeTiaHkFragment.views.leftContainer.setVisibility(View.VISIBLE);
                }
                if (albeTiaHkFragment.views.leftPlaceholder != null) {
                    albeTiaHkFragment.views.leftPlaceholder.setVisibility(View.GONE);
                }
                if (albeTiaHkFragment.views.rightContainer != null) {
                    albeTiaHkFragment.views.rightContainer.setVisibility(View.VISIBLE);
                }
                if (albeTiaHkFragment.views.rightPlaceholder != null) {
                    albeTiaHkFragment.views.rightPlaceholder.setVisibility(View.GONE);
                }
                // The child fragment manager is used, so the transaction replaces frame_Left
                // inside this fragment rather than in the activity. The containers are made
                // visible beforehand so the incoming fragment lands in a shown frame.
                FragmentManager nm = albeTiaHkFragment.getChildFragmentManager();
                androidx.fragment.app.BackStackRecord fragmentTransactionCompat = FragmentTransactions.begin(nm, nm);
                fragmentTransactionCompat.setCustomAnimations(AnimRes.slide_in_left, AnimRes.slide_out_right);
                // Adding to the back stack lets Back undo this replace, and commit schedules the
                // transaction rather than running it at once.
                fragmentTransactionCompat.addToBackStack(null);
                fragmentTransactionCompat.replace(ViewIds.frame_Left, albeTiaHkFragment.leftFragment);
                fragmentTransactionCompat.commit();
                return;
            case 14:
                LanguageListFragment languageListFragment = (LanguageListFragment) this.target;
                // The loop holds the list's monitor, so other code that also synchronizes on
                // languages cannot change it while the marks are set.
                synchronized (languageListFragment.languages) {
                    for (int position = 0; position < languageListFragment.languages.size(); position++) {
                        Language language = (Language) languageListFragment.languages.get(position);
                        boolean selected = language.equals(languageListFragment.settings.language);
                        // Languages past the end of notationViews get no mark change, and neither
                        // do null views. Each language equal to the settings language is shown as
                        // VISIBLE.
                        if (position < languageListFragment.notationViews.size()) {
                            View view4 = (NotationView) languageListFragment.notationViews.get(position);
                            if (view4 != null) {
                                int visibility;
                                if (selected) {
                                    visibility = View.VISIBLE;
                                } else {
                                    // INVISIBLE, so an unselected check still takes its
                                    // space.
                                    visibility = View.INVISIBLE;
                                }
                                view4.setVisibility(visibility);
                            }
                        }
                    }
                    return;
                }
            case 15:
                RightSubTicketFragment rightSubTicketFragment = (RightSubTicketFragment) this.target;
                rightSubTicketFragment.refreshTicket();
                return;
            case 16:
                RightSubFragment rightSubFragment = (RightSubFragment) this.target;
                // Quantities of zero or below show as empty text. For 1500, formattedQty comes
                // from the FormatQty formatter for display, while rawQty is "1500" in ASCII digits
                // from Locale.US for the keypad.
                String formattedQty = rightSubFragment.quantity > 0 ? ValueFormatter.format(FormatType.FormatQty, Long.valueOf(rightSubFragment.quantity)) : "";
                String rawQty = rightSubFragment.quantity > 0 ? String.format(Locale.US, "%d", new Object[]{Long.valueOf(rightSubFragment.quantity)}) : "";
                if (rightSubFragment.views.quantityInput != null) {
                    // The input is highlighted and filled even when the keypad is missing. The
                    // keypad is set up only when both its container and its pad exist.
                    rightSubFragment.views.quantityInput.setHighlight(true);
                    rightSubFragment.views.quantityInput.setText(formattedQty);
                }
                if (rightSubFragment.views.numPadContainer != null && rightSubFragment.views.numPad != null) {
                    rightSubFragment.views.numPad.setMode(InputMode.Qty);
                    rightSubFragment.views.numPad.setInput(rawQty, rawQty);
                    rightSubFragment.views.numPadContainer.setVisibility(View.VISIBLE);
                    // bringToFront moves the container above its sibling views so the keypad is
                    // drawn over them.
                    rightSubFragment.views.numPadContainer.bringToFront();
                    return;
                }
                return;
            case 17:
                TicketConfirmRow ticketConfirmRow = (TicketConfirmRow) this.target;
                TextView label = (TextView) ticketConfirmRow.rowHolder.b;
                // The label may be null; then the value text is not shown.
                if (label != null) {
                    label.setText(ticketConfirmRow.valueText);
                    return;
                }
                return;
            case 18:
                TicketConfirmFragment ticketConfirmFragment = (TicketConfirmFragment) this.target;
                ticketConfirmFragment.refreshValues();
                ticketConfirmFragment.refreshLayout();
                return;
            case 19:
                TicketFragment ticketFragment = (TicketFragment) this.target;
                // Clears the highlight background and hides the flash view; either may be null and
                // is then skipped.
                if (ticketFragment.views.highlightView != null) {
                    ticketFragment.views.highlightView.setBackgroundColor(Color.TRANSPARENT);
                }
                if (ticketFragment.views.flashView != null) {
                    ticketFragment.views.flashView.setVisibility(View.GONE);
                    return;
                }
                return;
            case 20:
                DialogScreen dialogScreen = (DialogScreen) this.target;
                // Dismisses only a dialog that exists and is showing, so a repeat run or an
                // already closed dialog does nothing.
                if (dialogScreen.dialog != null && dialogScreen.dialog.isShowing()) {
                    dialogScreen.dialog.dismiss();
                    return;
                }
                return;
            default:
                // Any kind without its own case lands here, so the target must be a View. It is
                // made visible and a new layout pass is requested.
                View view5 = (View) this.target;
                view5.setVisibility(View.VISIBLE);
                view5.requestLayout();
                return;
        }
    }
}
