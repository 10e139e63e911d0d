/*
 * Runs a tablet workspace: it builds a root view in code (a cell-layout area over a bottom bar,
 * with an overlay frame above both), adds the bottom bar and full-screen layout on a fresh start,
 * and loads the layout file on a background thread. One instance of each cell layout kind is kept
 * in a field; getLayoutForType picks one by kind, and getShownLayouts and getShownCells gather the
 * added ones for the refresh methods, which call onUpdated on each cell. The common popover, the
 * message popup, the layout-choice dialog, the bottom sheet and the login overlay are held in
 * fields and closed together by hideOverlays, where a cell with unsaved changes keeps its popup
 * open unless the call is forced. Settings and trade-session changes reach dispatchEvent only
 * between onStart, which registers for the two field lists, and onStop, which unregisters. A
 * session reset closes every overlay by force, stops and restarts the cells, then reloads the
 * password page.
 */
package app.res;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.taltelin.mobilecore.uicomponent.LoadingView;

import logging.LogCategory;
import app.albetia.AlbeTiaHkFragment;
import app.albetia.LoginRootFragment;
import app.alert.AlertHelper;
import popover.PopoverDialog;
import popover.PopoverOptions;
import popover.PopoverListener;
import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.data2.ColorTheme;
import app.data2.Market;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.login.BottomAreaFragment;
import app.login.LayoutChoiceDialog;
import app.login.LoginFragment;
import app.login.TitleHolder;
import app.login.ViewEventListener;
import app.login.WorkspaceFragment;
import app.ui6.DataListener;
import app.ui6.DataSource;
import app.ui6.DialogListener;
import events.SessionListener;
import drawer.DrawerStateListener;
import app.forgotpassword.ChangePasswordFragment;
import app.popup.PopupDialog;
import app.mapping.CellLayoutCtrl;
import mapping.ContentHost;
import app.mapping.LayoutType;
import app.choice.DualChoiceView;
import app.core.SessionManager;

import portfolio.AudioController;
import app.widgets.WebPageView;
import app.settings3.SettingsFragment;
import app.trading.view.CashTradingFragment;
import app.order.OrderRecord;
import app.quote.MessageQueue;
import app.quote.list.TicketConfirmFragment;
import layout.FullLayout;
import layout.LeftRightLayout;
import layout.ThreeLayout;
import layout.CellTableLayout;
import layout.FourLayout;
import layout.PrimaryLayout;
import layout.PhoneLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public final class RootActivity extends androidx.fragment.app.FragmentActivity implements DataListener, SessionListener, DrawerStateListener, ViewEventListener, PopoverListener, app.login.MenuListener, app.login.FragmentListener {
   public static boolean initialized;
   public LoginFragment navigator;
   public app.login2.LoginFragment derivLogin;
   public static Typeface typeface;
   public TitleHolder bottomSheet;
   /**
    * The popover that holds primaryLayout for showMessagePopup; it is set back to null when that
    * popup is closed.
    */
   public PopoverDialog overlayPopover;
   /**
    * The popover showPopover fills with one content at a time; it is null whenever nothing is
    * shown there.
    */
   public PopoverDialog commonPopover;
   /**
    * The time updateTimeLabel shows; a null or zero time shows " - ".
    */
   public Date lastUpdated;
   /**
    * The bottom bar; handleEvent sets keep-screen-on on its view.
    */
   public BottomAreaFragment currentFragment;
   public Dialog progressDialog;
   public boolean resumed;
   public androidx.fragment.app.Fragment pendingFragment;
   public int pendingCode;
   public boolean isBusy;
   public int pendingCount;
   public int pendingSelection = Integer.MIN_VALUE;
   public PrimaryLayout primaryLayout;
   public FullLayout fullLayout;
   public LeftRightLayout leftRightLayout;
   public ThreeLayout threeLayout;
   public CellTableLayout cellTableLayout;
   public FourLayout fourLayout;
   public PhoneLayout phoneLayout;
   public LoadingView loadingView;
   /**
    * The layout-choice dialog; hideOverlays drops it, so resetDrawerPanel makes a new one on each
    * call.
    */
   public LayoutChoiceDialog sidebarPanel;
   public CashTradingFragment dataLoader;
   public DualChoiceView accountSelector;
   /**
    * The change-password page placed in the settings panel by onMenuSelected; refreshSummary
    * reloads it.
    */
   public ChangePasswordFragment summaryView;
   public SettingsFragment settingsPanel;
   public WebPageView dialogHelper;
   public SessionManager sessionManager;
   public PopupDialog contentView;
   public ContentHost contentHost;
   public AudioController audioController;
   /** The dialog shown while the start-up layout loads; LayoutLoadTask releases it. */
   public androidx.fragment.app.DialogFragment startupDialog;
   /** The container that holds the layout panel of the workspace. */
   public app.container.MainContainerFragment mainContainer;

   static {
      new ArrayList<>();
   }

   /**
    * Does nothing for the None field or a null config; otherwise it branches on the field's
    * ordinal, and any ordinal other than the three handled is ignored.
    */
   public final void handleEvent(QuoteField field, AppConfig config) {
      if (field != QuoteField.None && config != null) {
         switch(field.ordinal()) {
         case 4:
            // The posted task runs later on the UI thread, while the session reset and screen
            // refresh that follow run on the calling thread.
            this.runOnUiThread(new NullThrowTask(this, 2));
            this.resetSession();
            this.refreshScreen();
            break;
         case 5:
            ColorTheme colorTheme = config.colorTheme;
            // The picked look is the activity's own: views inflated from now on and the cells' ground take it.
            UiUtil.applyLook(this, colorTheme);
            break;
         case 92:
            androidx.fragment.app.Fragment fragment = this.currentFragment;
            if (fragment != null) {
               // The flag is set on the bottom bar's view, and Android keeps the screen on for as
               // long as a view with this flag is shown in the window.
               fragment.getView().setKeepScreenOn(config.keepScreenOn);
            }
            break;
         default:
            break;
         }
      }

   }

   /**
    * resetSession passes true, so the page is reloaded even when it has not been started.
    */
   public final void refreshSummary(boolean force) {
      ChangePasswordFragment summary = this.summaryView;
      // No password page yet: nothing to refresh (the workspace login comes here, its client groups resetting the session).
      if (summary == null && summary == null) {
         return;
      }

      // A forced refresh reloads even a summary that is not on screen.
      if (force || summary.isStarted) {
         summary.onUpdated();
      }
   }

   /**
    * The overlays are closed unforced first, so a popup holding a cell with unsaved changes stays
    * open under the new dialog.
    */
   public final void resetDrawerPanel() {
      this.hideOverlays(false, false);
      if (this.sidebarPanel == null) {
         this.sidebarPanel = new LayoutChoiceDialog();
      }

      this.sidebarPanel.show(this.getSupportFragmentManager(), "layoutChoice");
   }

   /**
    * Any popover already shown is closed first, so at most one common popover exists; the new one
    * has this activity as its listener, which lets onPopoverDismissed clear the field when the
    * user closes it.
    */
   public final void showPopover(int x, int y, View anchor, DialogListener listener, PopoverOptions options, boolean animated) {
      this.dismissCommonPopover();
      PopoverDialog popover = this.commonPopover;
      if (popover != null) {
         return;
      }

      if (popover == null) {
         this.commonPopover = new PopoverDialog();
         this.commonPopover.listener = this;
      }

      // The DialogListener argument is the popover's content; openSetting passes the settings
      // panel here with 0, 0 and the tapped view as anchor.
      this.commonPopover.configure(x, y, anchor, listener, options, animated);
      FragmentManager manager = this.getSupportFragmentManager();
      this.commonPopover.e2(manager, "popoverCommon");
   }

   /**
    * Returns at once while a message popup's layout exists, so a second call before that popup
    * closes does nothing.
    */
   public final void showMessagePopup(ScreenType screenType, String title) {
      if (this.primaryLayout != null) {
         return;
      }

      // Any earlier layout's cells are told they are hidden, and any earlier overlay dialog is
      // closed, before new ones are made.
      this.dismissMainLayout();
      PopoverDialog popover = this.overlayPopover;
      if (popover != null) {
         if (popover.isAdded()) {
            popover.dismiss();
         }

         this.overlayPopover = null;
      }

      if (this.primaryLayout == null) {
         this.primaryLayout = new PrimaryLayout();
         this.primaryLayout.scale = 0.9F;
      }

      if (this.overlayPopover == null) {
         this.overlayPopover = new PopoverDialog();
         Color.rgb(255, 165, 0);
         this.overlayPopover.listener = this;
      }

      PrimaryLayout layout = this.primaryLayout;
      layout.screenType = screenType;
      ViewMode noneMode = ViewMode.None;
      int ordinal = screenType.ordinal();
      ViewMode fullMode = ViewMode.Full;
      // Screen types with ordinal 1, 8 or 11 open in Full mode and every other one in None; a type
      // of ordinal 6 or 2, for example, gives None.
      layout.viewMode = ordinal == 1 || ordinal != 6 && (ordinal == 8 || ordinal == 11) ? fullMode : noneMode;
      this.primaryLayout.title = title;
      // The popup takes 90% of the screen in each direction.
      AppConfig settings = AppConfig.getInstance();
      // On a 1280 by 800 screen the scale of 0.9 gives a popup of 1152 by 720; the casts drop any
      // fraction.
      int width = (int) (settings.screenWidth * layout.scale);
      int height = (int) (settings.screenHeight * layout.scale);
      // The first call hands the dialog its scaled size and the layout; the second adds it under
      // the tag popoverMain.
      this.overlayPopover.show(width, height, null, this.primaryLayout, null, true);
      this.overlayPopover.show(this.getSupportFragmentManager(), "popoverMain");
   }

   /**
    * A set time is formatted as hours and minutes; the label is posted to the current activity's
    * UI thread, and nothing is shown while no activity is current, as after onDestroy clears it.
    */
   public final void updateTimeLabel() {
      String label;
      Date date;
      if ((date = this.lastUpdated) != null && date.getTime() > 0L) {
         label = ValueFormatter.format(FormatType.HrMin, this.lastUpdated);
      } else {
         label = " - ";
      }

      Activity activity = AppContext.currentActivity;
      if (activity != null) {
         activity.runOnUiThread(new androidx.fragment.app.i_2(this, label, 1));
      }

   }

   @Override
   public final void onBackPressed() {
      // A login shown over the workspace closes, and an order's confirm panel closes as its ticket drops
      // the order (the ticket's input kept); else, super not called, a back press never closes the
      // activity directly: it only shows the exit confirmation.
      if (this.loginShown()) {
         this.hideLogin();
         return;
      }
      Object overlay = this.getSupportFragmentManager().findFragmentById(ViewIds.frame_Overlay);
      if (overlay instanceof TicketConfirmFragment && ((TicketConfirmFragment)overlay).presenter != null) {
         ((TicketConfirmFragment)overlay).presenter.resetOrderState(false);
         return;
      }
      DialogClickListener listener = new DialogClickListener(this);
      AppConfig config = AlertHelper.appConfig;
      AlertHelper.showConfirm("", UiUtil.getString(MessageKey.MSG_EXIT_CONFIRM), listener);
   }

   @Override
   public final void attachBaseContext(Context context) {
      context.getResources().getDisplayMetrics();
      super.attachBaseContext(context);
      // attachBaseContext runs before onCreate, so code that reads AppBase.appContext finds it set
      // even before this activity is created.
      AppBase.appContext = context.getApplicationContext();
   }

   @Override
   public final void clearAll() {
      this.onResetState();
      this.clearSelection();
   }

   public final void clearSelection() {
   }

   /**
    * A WorkspaceFragment held in the popover is told it is no longer visible, and the field is
    * cleared so the next showPopover builds a fresh dialog.
    */
   public final void dismissCommonPopover() {
      PopoverDialog popover = this.commonPopover;
      if (popover != null) {
         popover.a2();
         if (this.commonPopover.content instanceof WorkspaceFragment) {
            ((WorkspaceFragment)this.commonPopover.content).onVisibilityChanged(false);
         }

         this.commonPopover = null;
      }

   }

   /**
    * Tells each cell of the message popup's layout that it is hidden, then drops the layout;
    * closing the overlay dialog itself is left to the callers, and onPopoverDismissed calls this
    * when that dialog is closed some other way.
    */
   public final void dismissMainLayout() {
      CellLayoutCtrl layout = this.primaryLayout;
      if (layout != null) {
         ArrayList cells = layout.getCurrentCells();
         if (cells.size() > 0) {
            Iterator iterator = cells.iterator();
            while (iterator.hasNext()) {
               WorkspaceFragment cell = (WorkspaceFragment)iterator.next();
               cell.onVisibilityChanged(false);
            }
         }
      }

      this.primaryLayout = null;
   }

   /**
    * Routes by the source's type: settings go to handleEvent, any message-queue change refreshes
    * every shown cell, and the four trade-session ordinals post a task to the UI thread, with 1
    * for ordinals 8, 146 and 147 and 0 for ordinal 111.
    */
   @Override
   public final void dispatchEvent(DataSource source, QuoteField field) {
      if (source instanceof AppConfig) {
         this.handleEvent(field, (AppConfig)source);
      } else if (source instanceof MessageQueue) {
         MessageQueue queue = (MessageQueue)source;
         this.refreshScreen();
      } else if (source instanceof TradeSessionState) {
         TradeSessionState state = (TradeSessionState)source;
         switch(field.ordinal()) {
         case 8:
         case 146:
         case 147:
            this.runOnUiThread(new NullFailTask(this, 1));
            break;
         case 111:
            this.runOnUiThread(new NullFailTask(this, 0));
            break;
         default:
            break;
         }
      }

   }

   /**
    * keepMain keeps the message popup open, and force closes popups even over unsaved cells; for
    * example, with force false and an unsaved cell in the common popover, that popover stays while
    * the layout-choice dialog and bottom sheet still close.
    */
   public final void hideOverlays(boolean keepMain, boolean force) {
      // The main layout stays open while one of its cells has unsaved changes, unless forced.
      boolean mainLayoutBusy = false;
      CellLayoutCtrl layout = this.primaryLayout;
      if (layout != null) {
         ArrayList cells = layout.getCurrentCells();
         if (cells.size() > 0) {
            boolean hasDirtyCell = false;
            Iterator iterator = cells.iterator();
            while(iterator.hasNext()) {
               WorkspaceFragment cell = (WorkspaceFragment)iterator.next();
               if (cell != null && cell.dirty) {
                  hasDirtyCell = true;
                  break;
               }
            }

            if (!force && hasDirtyCell) {
               mainLayoutBusy = true;
            }
         }
      }

      boolean popoverBusy = false;
      PopoverDialog popover = this.commonPopover;
      if (popover != null) {
         androidx.fragment.app.Fragment content = popover.content;
         if (content instanceof WorkspaceFragment) {
            WorkspaceFragment cell = (WorkspaceFragment)content;
            // Only a WorkspaceFragment content is checked; any other content never holds the
            // popover open.
            popoverBusy = !force && cell != null && cell.dirty;
         }
      }

      if (!popoverBusy) {
         this.dismissCommonPopover();
      }

      if (!keepMain && !mainLayoutBusy) {
         this.dismissMainLayout();
         PopoverDialog overlay = this.overlayPopover;
         if (overlay != null) {
            if (overlay.isAdded()) {
               overlay.dismiss();
            }

            this.overlayPopover = null;
         }
      }

      // The layout-choice dialog and bottom sheet close on every call, whatever keepMain and force
      // say.
      androidx.fragment.app.DialogFragment sidebar = this.sidebarPanel;
      if (sidebar != null) {
         sidebar.dismiss();
         this.sidebarPanel = null;
      }

      androidx.fragment.app.DialogFragment sheet = this.bottomSheet;
      if (sheet != null) {
         sheet.dismiss();
         this.bottomSheet = null;
      }

      this.runOnUiThread(new MultiUpdateRunnable(this, false, 1));
   }

   @Override
   public final void onCreate(Bundle bundle) {
      String str = "RootActivity";
      android.support.v4.media.f_2.logWithLevel(LogCategory.Lifecycle, 1, str, "onCreate()", new Object[0]);
      // The saved look is the activity's theme before its content is inflated.
      this.setTheme(UiUtil.themeStyle(UiUtil.currentTheme()));
      // setTheme comes before super.onCreate so that the window and the views inflated after it
      // take the saved theme.
      super.onCreate(bundle);
      // This activity is made current and registered on the application before its content is
      // built, so code run while the views and fragments are created can find it.
      AppContext.currentActivity = this;
      this.resumed = true;
      AppContext app = (AppContext) this.getApplicationContext();
      app.rootActivity = this;
      app.activity = this;
      // The running shell sets the screen mode (phone MX/TC or workspace) the factory follows.
      AppConfig.getInstance().setShell(AppConfig.SHELL_WS);
      WorkspaceFragment.sUsePopup = false;
      DialogListener.setPopupMode(false);
      DialogListener.isTablet = true;
      AppBase.appContext = app;
      // The root view is built in code, so its frame ids exist before any fragment transaction
      // targets them.
      this.setContentView(this.buildRootView());
      this.loadingView = new LoadingView(this);
      this.sessionManager = new SessionManager(app.network);
      this.lastUpdated = android.support.v4.media.g_2.newEmptyDate();
      // On a recreation the fragment manager restores the fragments it held, so they are not added
      // again.
      if (bundle == null) {
         // The bottom bar and the full-screen cell layout start empty; the cells are filled from
         // the layout file.
         this.currentFragment = new BottomAreaFragment();
         this.currentFragment.mainPage = this;
         this.fullLayout = new FullLayout();
         // Both fragments go into their frames in one transaction.
         new androidx.fragment.app.BackStackRecord(this.getSupportFragmentManager())
            .replace(BOTTOM_AREA_ID, this.currentFragment)
            .replace(ViewIds.frame_Main, this.fullLayout)
            .commit();
      }
      // The settings panel the bottom bar's Settings opens; its menu items come back here.
      this.settingsPanel = new SettingsFragment();
      this.settingsPanel.menuListener = this;
      // The workspace's login: the broker list and its login form, or the one form of the simple
      // (and VN) login; its login requests come here.
      AppConfig settings = AppConfig.getInstance();
      this.navigator = settings.simpleLogin || settings.market == Market.VN
            ? new LoginRootFragment() : new AlbeTiaHkFragment();
      this.navigator.listener = this;
      // The derivatives login a cell's Subscribe asks for (LoginDerivatives, as on the phones).
      this.derivLogin = new app.login2.LoginFragment();
      this.derivLogin.listener = this;
      // The splash handed off after the config downloads: the layout file is what is waiting now.
      if (app.config.state < 2) {
         app.config.state = 2;
      }
      // The layout file loads on a named background thread so that onCreate does not wait for it.
      new Thread(new LayoutLoadTask(app, 0), "LayoutLoad").start();
   }

   /**
    * Gives the cells of each shown layout what the layout file sets for a layout of its kind: the
    * screen each cell opens on, its view mode and symbol.
    */
   public final void applyLayouts(java.util.List<app.model.LayoutInfo> layouts) {
      for (app.model.LayoutInfo info : layouts) {
         // The layout kind is matched to a LayoutType by its name; a kind with no LayoutType of
         // that name makes valueOf throw IllegalArgumentException, and a kind with no layout
         // instance is skipped.
         CellLayoutCtrl layout = this.getLayoutForType(LayoutType.valueOf(info.kind.name()));
         if (layout == null) {
            continue;
         }
         for (app.model.CellInfo cell : info.cells.values()) {
            app.mapping.CellViewCtrl page = layout.getPage(cell.id);
            // A cell with no screen type keeps the page's own defaults.
            if (page == null || cell.screenType == ScreenType.None) {
               continue;
            }
            page.defaultKind = cell.screenType;
            page.defaultSubKind = cell.viewMode;
            if (cell.cellIndex != null) {
               page.cellIndex = cell.cellIndex;
            }
            // The cell's symbol comes first, and its cell symbol is used only when that is null.
            String symbol = cell.symbol != null ? cell.symbol : cell.cellSymbol;
            if (symbol != null) {
               page.cellSymbol = symbol;
            }
            // Only a page whose view pager already exists switches its screen now; the others keep
            // just the stored defaults.
            if (page.viewPager != null) {
               page.setCellSymbol(cell.screenType, cell.viewMode, cell.cellIndex, symbol, symbol, false);
            }
         }
      }
   }

   /** Closes every cell layout and shows the full-screen layout again (before a new layout file). */
   public final void resetLayout() {
      // A single transaction removes every other layout and puts the full layout back, so they
      // commit together.
      androidx.fragment.app.BackStackRecord transaction = new androidx.fragment.app.BackStackRecord(this.getSupportFragmentManager());
      CellLayoutCtrl[] others = {this.leftRightLayout, this.threeLayout, this.cellTableLayout, this.fourLayout,
         this.phoneLayout};
      for (CellLayoutCtrl layout : others) {
         if (layout != null && layout.isAdded()) {
            transaction.remove(layout);
         }
      }
      if (this.fullLayout == null) {
         this.fullLayout = new FullLayout();
      }
      // A full layout that is already added stays as it is and keeps its cells.
      if (!this.fullLayout.isAdded()) {
         transaction.replace(ViewIds.frame_Main, this.fullLayout);
      }
      transaction.commit();
   }

   /** Id of the container of the bottom bar. */
   public static final int BOTTOM_AREA_ID = View.generateViewId();

   /**
    * The workspace frame: the cell layout area (frame_Main) over the bottom bar, with the overlay
    * frame (frame_Overlay) above both.
    */
   public final View buildRootView() {
      android.widget.FrameLayout root = new android.widget.FrameLayout(this);
      android.widget.LinearLayout column = new android.widget.LinearLayout(this);
      column.setOrientation(android.widget.LinearLayout.VERTICAL);
      android.widget.FrameLayout main = new android.widget.FrameLayout(this);
      main.setId(ViewIds.frame_Main);
      // With a height of 0 and weight 1, the main frame takes all the height the bottom bar's
      // wrapped height leaves.
      column.addView(main, new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
      android.widget.FrameLayout bottom = new android.widget.FrameLayout(this);
      bottom.setId(BOTTOM_AREA_ID);
      column.addView(bottom, new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
      root.addView(column, new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
      // The overlay frame is added last so it draws over both, and it stays GONE until showLogin
      // makes it visible.
      android.widget.FrameLayout overlay = new android.widget.FrameLayout(this);
      overlay.setId(ViewIds.frame_Overlay);
      overlay.setVisibility(View.GONE);
      root.addView(overlay, new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
      return root;
   }

   /** The cell layouts that are on screen. */
   public final ArrayList<CellLayoutCtrl> getShownLayouts() {
      ArrayList<CellLayoutCtrl> result = new ArrayList<>();
      // The message popup's layout comes first, and getCurrentLayout relies on this order; only
      // layouts added to the fragment manager count.
      CellLayoutCtrl[] all = {this.primaryLayout, this.fullLayout, this.leftRightLayout, this.threeLayout,
         this.cellTableLayout, this.fourLayout, this.phoneLayout};
      for (CellLayoutCtrl layout : all) {
         if (layout != null && layout.isAdded()) {
            result.add(layout);
         }
      }
      return result;
   }

   /** Screens shown in the cells of every shown layout. */
   public final ArrayList<WorkspaceFragment> getShownCells() {
      ArrayList<WorkspaceFragment> result = new ArrayList<>();
      for (CellLayoutCtrl layout : this.getShownLayouts()) {
         // Entries that are not WorkspaceFragments are left out.
         for (Object cell : layout.getCurrentCells()) {
            if (cell instanceof WorkspaceFragment) {
               result.add((WorkspaceFragment)cell);
            }
         }
      }
      return result;
   }

   public void onbtn_SelectAccount(View view) {
      // The selector is made once with this activity as its controller, and later taps only set it
      // visible.
      if (this.accountSelector == null) {
         this.accountSelector = new DualChoiceView(AppContext.currentActivity);
         this.accountSelector.controller = this;
      }

      if (this.accountSelector != null) {
         this.accountSelector.setVisibility(View.VISIBLE);
      }
   }

   public final void refreshLayouts(boolean force) {
      ArrayList<WorkspaceFragment> cells = this.getShownCells();
      for (WorkspaceFragment cell : cells) {
         // A forced refresh (a session reset: a login, another client) stops the cells, closing their popups; those on
         // screen start again for the current client, as the cell pager starts the page it moves to.
         if (force) {
            cell.onBack(true);
         }
         cell.onUpdated();
         // getGlobalVisibleRect returns true when any part of the view is on screen, so only cells
         // that can be seen are restarted.
         if (force && cell.getView() != null && cell.getView().getGlobalVisibleRect(new android.graphics.Rect())) {
            cell.onDisabled();
            cell.onEnabled();
         }
      }
   }

   /** The cell layout on screen (not the popup one), or null. */
   public final CellLayoutCtrl getCurrentLayout() {
      // Returns the first added layout after the message popup's one; with both fullLayout and
      // fourLayout added, for example, fullLayout is returned.
      for (CellLayoutCtrl layout : this.getShownLayouts()) {
         if (layout != this.primaryLayout) {
            return layout;
         }
      }
      return null;
   }

   /**
    * Looks up the fragment whose id or container id equals the view's id, so a drawer view that
    * holds a fragment resolves to that fragment; a null view gives null.
    */
   public final androidx.fragment.app.Fragment findFragmentForView(View view) {
      androidx.fragment.app.Fragment fragment = null;
      if (view == null) {
         return null;
      }

      FragmentManager manager = this.getSupportFragmentManager();
      int id = view.getId();
      return manager != null ? manager.findFragmentById(id) : fragment;
   }

   /**
    * Ordinal 0 and any ordinal above 7 give null, which applyLayouts skips.
    */
   public final CellLayoutCtrl getLayoutForType(LayoutType type) {
      CellLayoutCtrl layout;
      switch(type.ordinal()) {
      case 1:
         layout = this.primaryLayout;
         break;
      case 2:
         layout = this.fullLayout;
         break;
      case 3:
         layout = this.leftRightLayout;
         break;
      case 4:
         layout = this.threeLayout;
         break;
      case 5:
         layout = this.cellTableLayout;
         break;
      case 6:
         layout = this.fourLayout;
         break;
      case 7:
         layout = this.phoneLayout;
         break;
      default:
         layout = null;
         break;
      }

      return layout;
   }

   /**
    * Overlays are closed by force first, so no popup with an unsaved cell survives; then every
    * shown cell is stopped and restarted, and the password page reloads last.
    */
   public final void resetSession() {
      this.hideOverlays(false, true);
      this.refreshLayouts(true);
      this.refreshSummary(true);
   }

   public final void refreshHeader() {
   }

   /** The workspace cell menu now showing (CellViewCtrl.showWsMenu), or null. */
   public app.login.WsMenuDialog wsMenu;
   /** The data time the current cell reported; refreshQueryTime shows it. */
   public Date queryTime;
   /** The screen kind and title the title bar shows. */
   public ScreenType titleType = ScreenType.None;
   public String titleText = null;

   /** Closes the workspace cell menu if it is open. */
   public final void closeMenus() {
      app.login.WsMenuDialog menu = this.wsMenu;
      if (menu != null) {
         // dismiss is called only on a dialog that is still added; the field is cleared either
         // way.
         if (menu.isAdded()) {
            menu.dismiss();
         }
         this.wsMenu = null;
      }
   }

   /** Shows queryTime as the last-update time. */
   public final void refreshQueryTime() {
      // A null query time shows " - ".
      this.lastUpdated = this.queryTime;
      this.updateTimeLabel();
   }

   /** Titles the window after the current cell: its symbol, else its screen kind. */
   public final void updateTitle(ScreenType screenType, String title) {
      this.titleType = screenType == null ? ScreenType.None : screenType;
      this.titleText = title;
      // An empty title falls back to the screen type's constant name, and to empty text when the
      // type is None; setTitle is posted to the UI thread, so this can be called from any thread.
      final String text = !android.support.v4.media.f_2.isNullOrEmpty(title) ? title
            : (this.titleType == ScreenType.None ? "" : this.titleType.name());
      this.runOnUiThread(() -> this.setTitle(text));
   }

   @Override
   public final void onSessionStarted() {
   }

   @Override
   public final void onSessionClosed() {
   }

   @Override
   public final void onRefresh() {
   }

   @Override
   public final void onLayoutChanged() {
   }

   @Override
   public final void onConfigurationChanged(Configuration configuration) {
      // The new display metrics are copied into AppConfig, and the cells are updated without
      // force, so none of them is stopped or restarted.
      super.onConfigurationChanged(configuration);
      AppConfig.getInstance().displayMetrics.setTo(this.getResources().getDisplayMetrics());
      this.refreshLayouts(false);
   }

   @Override
   public final void onDateSelected(Date date, boolean refresh) {
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Every overlay is closed by force; the static and application references are cleared only
      // while they still point to this activity, so a newer activity that already took them keeps
      // them.
      this.hideOverlays(false, true);
      AppContext app = AppContext.INSTANCE;
      if (app != null && app.rootActivity == this) {
         app.rootActivity = null;
         app.activity = null;
      }
      if (AppContext.currentActivity == this) {
         AppContext.currentActivity = null;
      }
   }

   @Override
   public void onDrawerClosed(View view) {
      // A closed drawer's fragment is sent back without force, and an opened one is disabled; a
      // view with no WorkspaceFragment is ignored.
      if (view == null) {
         return;
      }

      androidx.fragment.app.Fragment fragment = this.findFragmentForView(view);
      if (fragment instanceof WorkspaceFragment) {
         ((WorkspaceFragment)fragment).onBack(false);
      }

   }

   @Override
   public void onDrawerOpened(View view) {
      if (view == null) {
         return;
      }

      androidx.fragment.app.Fragment fragment = this.findFragmentForView(view);
      if (fragment instanceof WorkspaceFragment) {
         ((WorkspaceFragment)fragment).onDisabled();
      }

   }

   @Override
   public final void onFragmentAttached(WorkspaceFragment fragment) {
   }

   /** A screen shown in the common popover asks to leave (navigateBack): the popover closes. */
   @Override
   public final void onLayoutSelected(WorkspaceFragment fragment) {
      if (this.commonPopover != null && this.commonPopover.content == fragment) {
         this.dismissCommonPopover();
      }
   }

   @Override
   public final void onItemSelected(ScreenId screenId, OrderRecord record) {
   }

   @Override
   public final void onNetworkLost() {
   }

   @Override
   public final void onViewReady() {
   }

   @Override
   public final void onPause() {
      super.onPause();
      // While paused, resumed stays false until onResume or a new onCreate sets it again.
      this.resumed = false;
      // Side panels and the common popover do not stay open behind another activity.
      this.hideOverlays(true, false);
   }

   @Override
   public final void onPopoverDismissed(PopoverDialog dismissed) {
      PopoverDialog popover = this.overlayPopover;
      if (popover != null && dismissed == popover) {
         this.dismissMainLayout();
      } else {
         popover = this.commonPopover;
         if (popover != null && dismissed == popover) {
            if (popover.content instanceof WorkspaceFragment) {
               ((WorkspaceFragment)popover.content).onVisibilityChanged(false);
            }
            this.commonPopover = null;
         }
      }

   }

   @Override
   public final void onResetRequested() {
      this.resetDrawerPanel();
   }

   @Override
   public final void onResume() {
      // Another activity may have become current while this one was in the background, so this one
      // takes the reference back, then refreshes the cells and the time label.
      super.onResume();
      AppContext.currentActivity = this;
      this.resumed = true;
      this.refreshScreen();
   }

   @Override
   public final void onRestart() {
      super.onRestart();
   }

   @Override
   public final void onSaveInstanceState(Bundle bundle) {
      // Each added layout is saved under its own key; putFragment throws IllegalStateException for
      // a fragment that is not in this manager, hence the isAdded checks.
      super.onSaveInstanceState(bundle);
      androidx.fragment.app.Fragment layout = this.fullLayout;
      if (layout != null && layout.isAdded()) {
         this.getSupportFragmentManager().putFragment(bundle, "layoutFull", this.fullLayout);
      }

      layout = this.leftRightLayout;
      if (layout != null && layout.isAdded()) {
         this.getSupportFragmentManager().putFragment(bundle, "layoutLeftRight", this.leftRightLayout);
      }

      layout = this.threeLayout;
      if (layout != null && layout.isAdded()) {
         this.getSupportFragmentManager().putFragment(bundle, "layoutThree", this.threeLayout);
      }

      layout = this.cellTableLayout;
      if (layout != null && layout.isAdded()) {
         this.getSupportFragmentManager().putFragment(bundle, "layoutCellAndTable", this.cellTableLayout);
      }

      layout = this.fourLayout;
      if (layout != null && layout.isAdded()) {
         this.getSupportFragmentManager().putFragment(bundle, "layoutFour", this.fourLayout);
      }

      layout = this.phoneLayout;
      if (layout != null && layout.isAdded()) {
         this.getSupportFragmentManager().putFragment(bundle, "layoutPhone", this.phoneLayout);
      }

   }

   @Override
   public final void onScrolled(int row, int column) {
      // A row of 0 or more refreshes the cells only; otherwise, with row -1 and column 3 for
      // example, the header is refreshed and then the screen.
      if (row > -1) {
         this.refreshLayouts(false);
      } else {
         if (column > -1) {
            this.refreshHeader();
         }

         this.refreshScreen();
      }
   }

   @Override
   public final void onSelectionChanged(ScreenType screenType, ViewMode viewMode, String title) {
   }

   @Override
   public final void onStart() {
      super.onStart();
      this.handleEvent(QuoteField.IsScreenOn, (AppConfig)null);
      this.handleEvent(QuoteField.CurrLang, (AppConfig)null);
      // This copies AppConfig's metrics into the resources, the reverse of what
      // onConfigurationChanged does.
      this.getResources().getDisplayMetrics().setTo(AppConfig.getInstance().displayMetrics);
      // onStop unregisters with the same two lists, so these events arrive only while the activity
      // is started.
      AppConfig.getInstance().registerAll(this, SETTING_FIELDS);
      TradeSessionState.getInstance().registerAll(this, SESSION_FIELDS);
      this.refreshScreen();
   }

   /** Settings this activity follows while started (language, theme, keep screen on). */
   public static final ArrayList<QuoteField> SETTING_FIELDS = new ArrayList<>(java.util.Arrays.asList(
      QuoteField.CurrLang, QuoteField.CurrTheme, QuoteField.IsScreenOn));
   /** Session fields dispatchEvent handles (ordinals 8, 111, 146, 147). */
   public static final ArrayList<QuoteField> SESSION_FIELDS = new ArrayList<>(java.util.Arrays.asList(
      QuoteField.values()[8], QuoteField.values()[111], QuoteField.values()[146], QuoteField.values()[147]));

   @Override
   public final void onStop() {
      // The cells get the language setting before the activity stops and before its listeners are
      // unregistered.
      this.updateLanguage();
      super.onStop();
      AppConfig.getInstance().unregisterAll(this, SETTING_FIELDS);
      TradeSessionState.getInstance().unregisterAll(this, SESSION_FIELDS);
   }

   @Override
   public final void onVisibilityChanged(boolean visible) {
   }

   public void openSetting(View view) {
      if (this.settingsPanel != null) {
         this.showPopover(0, 0, view, this.settingsPanel, null, true);
      }
   }

   /**
    * Each shown cell updates, and then the time label is posted.
    */
   public final void refreshScreen() {
      for (WorkspaceFragment cell : this.getShownCells()) {
         cell.onUpdated();
      }
      this.updateTimeLabel();
   }

   /**
    * Each shown cell gets the language field as though AppConfig had just reported it.
    */
   public final void updateLanguage() {
      QuoteField field = QuoteField.CurrLang;
      AppConfig settings = AppConfig.getInstance();
      for (WorkspaceFragment cell : this.getShownCells()) {
         cell.onDataUpdated(settings, field);
      }
   }

   public final void onResetState() {
   }

   /** Shows the workspace's login (navigator) over the workspace, in the overlay frame. */
   public final void showLogin() {
      this.showLogin(this.navigator);
   }

   /** Shows a login (the workspace's, or the derivatives one) over the workspace, in the overlay frame. */
   public final void showLogin(LoginFragment login) {
      View overlay = this.findViewById(ViewIds.frame_Overlay);
      if (login == null || login.isAdded() || overlay == null) {
         return;
      }
      this.hideOverlays(false, false);
      overlay.setVisibility(View.VISIBLE);
      new androidx.fragment.app.BackStackRecord(this.getSupportFragmentManager()).replace(ViewIds.frame_Overlay, login).commit();
   }

   /** Whether a login (or the derivatives login's code step) is shown over the workspace. */
   public final boolean loginShown() {
      // The derivatives login counts as shown while its popupFragment is set, even when the login
      // itself is not added.
      return this.navigator != null && this.navigator.isAdded() || this.derivLogin != null && (this.derivLogin.isAdded() || this.derivLogin.popupFragment != null);
   }

   /** Takes the login away again. */
   public final void hideLogin() {
      View overlay = this.findViewById(ViewIds.frame_Overlay);
      // Each added login is removed in its own transaction, the derivatives login's popup is
      // dismissed, and then the frame is hidden.
      for (LoginFragment login : new LoginFragment[] {this.navigator, this.derivLogin}) {
         if (login != null && login.isAdded()) {
            new androidx.fragment.app.BackStackRecord(this.getSupportFragmentManager()).remove(login).commit();
         }
      }
      if (this.derivLogin != null && this.derivLogin.popupFragment != null) {
         this.derivLogin.dismissPopup();
      }
      if (overlay != null) {
         overlay.setVisibility(View.GONE);
      }
   }

   /** The trade login went through: the login closes and the cells load again for the account. */
   @Override
   public final void onLoginUpdate(workspace.BaseLoginFragment fragment, app.account.LoginInfo info) {
      this.hideLogin();
      // The forced refresh restarts the cells on screen so that they load for the account that
      // logged in.
      this.refreshLayouts(true);
      androidx.emoji2.text.x_2.currentClientLater();
   }

   @Override
   public final void onLoginClosed(workspace.BaseLoginFragment fragment) {
      this.hideLogin();
   }

   /**
    * The settings panel's items: Logout ends the session and puts the workspace back as it starts;
    * ChangePW shows the login password's change page in the panel's content.
    */
   @Override
   public final void onMenuSelected(app.login.MenuItem2 item) {
      // The page can be placed only while the settings panel has a fragment manager, which is when
      // the panel is shown; summaryView then points at it for refreshSummary.
      if (item == app.login.MenuItem2.ChangePW && this.settingsPanel != null && this.settingsPanel.fragmentManager != null) {
         this.summaryView = (ChangePasswordFragment) app.core.ScreenFactory.createScreen(
               app.data2.ScreenType.ChangePassword, app.data2.ViewMode.ChangePW, true);
         new androidx.fragment.app.BackStackRecord(this.settingsPanel.fragmentManager)
               .replace(ViewIds.view_SettingContentContainer, this.summaryView).commit();
      }
      if (item == app.login.MenuItem2.Logout) {
         // The session ends, all three connections are marked disconnected, both client groups and
         // the three client ids are cleared, and only then is the task posted that puts the
         // workspace back.
         SessionManager.logout();
         TradeSessionState.getInstance().setTradeConnStatus(app.data2.ConnectionState.Disconnected);
         // The derivatives and stock-options logins end too (their sockets' close reports nothing after a disconnect).
         TradeSessionState.getInstance().setG2ffConnStatus(app.data2.ConnectionState.Disconnected);
         TradeSessionState.getInstance().setG2sofConnStatus(app.data2.ConnectionState.Disconnected);
         // No client is current any more: the cells bound to one let it go, as the phones' logout does.
         TradeSessionState.getInstance().clearClientGroups(false);
         TradeSessionState.getInstance().clearClientGroups(true);
         TradeSessionState.getInstance().setCurrentClientId("");
         TradeSessionState.getInstance().setLastFuturesClientId("");
         TradeSessionState.getInstance().setLastStockOptsClientId("");
         this.runOnUiThread(new LayoutLoadTask(this, 2));
      }
   }

  /** The activity's own fragment manager, through which its dialogs are shown. */
  public final FragmentManager getHostFragmentManager() {
    // Returns the same manager as getSupportFragmentManager.
    return getSupportFragmentManager();
  }
}
