package app.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.actionbar.SwitchRunnable;
import app.callbacks.LoginStockOpts;
import app.callbacks.MultiClickListener;
import app.callbacks.RoutedClickListener;
import app.config.OrientationSettings;
import app.config.ServerConfig;
import app.data.NetworkChecker;
import app.data2.ColorTheme;
import app.data2.ConnectionState;
import app.data2.DeviceType;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.lang.Language;
import app.quote.Quote2;
import app.model.SymbolList;
import app.order.OrderBase;
import observer.ScrollObserver;
import app.order.OrderEvent;
import app.order.OrderRecord;
import app.order.ui2.VisibilityUpdater;
import app.popover.Popover;
import app.popover.PopoverCallback;
import app.popover.PopoverListener;
import app.push.PushMessage;
import app.request.QuoteBatch;
import app.res.AnimRes;
import app.res.AppContext;
import app.res.RootActivity;
import app.res.ViewIds;
import app.settings2.AlertStore;
import app.settings2.AppConfig;
import app.settings2.QuoteStore;
import app.settings2.TradeSessionState;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui4.ConfigRunnable;
import app.ui4.TaskRunnable;
import app.ui6.DataListener;
import app.ui6.DataSource;
import app.ui6.DialogListener;
import app.ui6.ViewAction;
import app.util.ByteUtils;
import fix.message.FixMessage;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.UCUpdatingView;

import java.util.ArrayList;
import java.util.Date;

/**
 * Base screen fragment: a shared selection list, title sizing, popover and overlay handling, and
 * settings and connection field registration.
 */
public class WorkspaceFragment extends DialogListener
implements PopoverListener, DataListener, ScrollObserver, androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
 
  public static boolean sIsLoading = false;
  public static boolean sAutoRefresh = true;
  /**
   * When true, showOverlay and closeOverlay go through navigateTo and navigateBack instead of
   * fragment transactions.
   */
  public static boolean sUsePopup    = false;
  
  /**
   * Shared by every instance. K1 registers them and L1 unregisters them, so both must see the same
   * contents.
   */
  public static final ArrayList sSettingsKeys = new ArrayList();
  public static final ArrayList sConnectionKeys = new ArrayList();
  
  /**
   * Shared across all instances. Holds the last CustEditText passed to setFocusedEditText.
   */
  public static CustEditText sFocusedEditText = null;

//-----------------------------------------------------------------------------
  public final RowHolder viewHolder = new RowHolder();
  /** What shows the screen's last update time (the screen itself: setLastUpdate). */
  public final WorkspaceFragment lastUpdateView = this;
  
  public         AppContext appContext = null;
  public         Activity activity = null;
  public         Popover popover = null;
  public Fragment overlayFragment = null;
  
  public final AppConfig   langSettings = AppConfig.getInstance();
  public final TradeSessionState connectionState = TradeSessionState.getInstance();
  public final QuoteStore   tradeData = QuoteStore.getInstance();
  public final AlertStore  quoteData = AlertStore.getInstance();
  public final ServerConfig themeSettings = ServerConfig.getInstance();
  /** The server settings under the name BaseFragment gives them (currentMode, lastPin...). */
  public final ServerConfig logger = themeSettings;
  /** The server settings under the name the profile screen uses (diagnostic page address). */
  public final ServerConfig webConfig = themeSettings;
  public final OrientationSettings orientationSettings = OrientationSettings.getInstance();

  public int  minTitleWidth     = 0;
  public int  maxTitleWidth     = 0;
  public int  titleWidthLimit   = 0;

  /**
   * Every method that changes this list locks on the list itself.
   */
  public final ArrayList<String> selectedItems  = new ArrayList<String>();
  public OrderEventListener  parentHost     = null;
  public ViewEventListener   navigator      = null;
  /** The screen that opened this one as its dialog; it hears of the close (onDialogDismissed) when it is a ViewEventListener. */
  public app.ui6.DialogListener host        = null;
  /** The menu item this screen was opened for (the shell sets it; e.g. the browser titles an open-account page by it). */
  public ScreenId            itemType       = ScreenId.None;
  /**
   * -1 until set. It is copied into each outgoing record's status or index.
   */
  public int                 currentIndex   = -1;
  public ScreenType          mainType       = ScreenType.None;
  public ViewMode            subType        = ViewMode.None;
  public String              pendingKey     = null;
  
  public String              pendingValue   = null;
  /** The order query mode a parent order list set on this detail screen (Today, Historical...). */
  public ViewMode            queryMode      = ViewMode.None;
  /** The trade account this screen works on (set by the screen or its parent). */
  public String              accountNo      = null;
  /** The symbol (or index code) this screen shows; a workspace cell keeps it across page changes. */
  public String              symbolCode     = null;
  /** The product this screen trades (Equity, Derivatives, StockOpts), set by whoever opens it. */
  public model.MarketType    marketType     = model.MarketType.Equity;
  /** When set, the screen observes a copy of the quote it is given, not the shared one. */
  public boolean             cloneData      = false;
  public String    pendingText    = "";
  public boolean             skipPopoverClose = false;
  public boolean             hasPendingUpdate = false;
  public DeviceType pageType        = DeviceType.None; 


  public boolean             isReady = true;
  /** True while the screen waits for a server answer; set through setLoading. */
  public boolean             loading = false;
  /** The screen wants the shell's status bar shown under it (the shell makes room for it). */
  public boolean             statusBarEnabled = false;
  public boolean   isRestored = false;
  public final float displayScale = 1.0f;
  /**
   * Final, so setLastUpdate changes it in place and every holder of this reference sees the new
   * time.
   */
  public final Date  lastUpdate = android.support.v4.media.g_2.newEmptyDate();

  public int  titleWidth        = 0;
  /** While set, a new layout pass keeps titleWidth and titleHeight as they are (ViewSizeListener). */
  public boolean sizeLocked      = false;
  public int  titleHeight       = 0;
  public int  titleBarHeight    = 0;
  public boolean  isFixedLayout   = false;
  public boolean  animationsEnabled = true;
  public boolean  overlayVisible    = false;
  public boolean  wasPaused         = false;
  public boolean             isDisabled         = false;
  /** The screen is a page (tab) inside another screen rather than a screen of its own. */
  public boolean             embedded           = false;
  /** The screen is a detail screen (opened from a list for one item). */
  public boolean             isDetailScreen     = false;
  /** The header of the screen has been filled for the current item. */
  public boolean             headerReady        = false;
  /** Data was asked for and has not come yet. */
  public boolean             dataPending        = false;
  /** The screen's current request has been answered. */
  public boolean             done               = false;
  /** A request of the screen is under way. */
  public boolean             pending            = false;
  /** The screen shows its tab bar. */
  public boolean             showTabs           = false;
  /** The data of the screen's item has come in. */
  public boolean             dataLoaded         = false;
  /** The symbol the screen shows or has asked for. */
  public String              currentSymbol      = null;
  /** The trading account the screen works for. */
  public String              accountId          = null;
  public boolean             dirty              = false;
  public boolean  isDetached        = false;
  public boolean  isStarted         = false;
  
  public final ArrayList tempItems = new ArrayList();
  public UCUpdatingView   updatingView       = null;
  public TouchInterceptLayout updatingBackground = null;
  public RootActivity     host2              = null;
  
  public WorkspaceFragment() {
    this.minTitleWidth = langSettings.dp(60);
    this.maxTitleWidth = langSettings.dp(122);
    this.titleWidthLimit = langSettings.dp(95);

    // Only the first instance fills these shared lists. The size check under the lock keeps later
    // constructors, even on other threads, from adding duplicate keys.
    synchronized (sSettingsKeys) {
      if (sSettingsKeys.size() == 0) {
        sSettingsKeys.add(QuoteField.CurrLang);
        sSettingsKeys.add(QuoteField.CurrTheme);
        sSettingsKeys.add(QuoteField.IsUpDownColor);
      }
    }
    synchronized (sConnectionKeys) {
      if (sConnectionKeys.size() == 0) {
        sConnectionKeys.add(QuoteField.InfoConnStatus);
        sConnectionKeys.add(QuoteField.FreeInfoConnStatus);
        sConnectionKeys.add(QuoteField.TradeConnStatus);
        sConnectionKeys.add(QuoteField.G2FFConnStatus);
        sConnectionKeys.add(QuoteField.G2SOFConnStatus);
      }
    }
  }

  public void onReady() {
  }

  public void onRetry(boolean connected) {
    onRefreshRequested(connected);
  }

  /** onRetry under the name some screens give it: the content is to be asked for again. */
  public void onRefreshRequested(Boolean connected) {
  }
  
  @Override
  public void D1(Context context) {
    super.D1(context);
    // activity, popover and appContext are set only for an Activity context. Later methods use
    // activity and appContext without a null check.
    if (context instanceof Activity) {
      this.activity = (Activity)context;
      // Forces the app-wide display metrics onto the activity's resources so dp conversion and
      // text measurement agree with AppConfig. N1 repeats this.
      this.activity.getResources().getDisplayMetrics().
        setTo(AppConfig.getInstance().displayMetrics);
      
      // Created once and kept across re-attaches, so its owner stays this fragment.
      if (this.popover == null) {
        this.popover = new Popover();
        this.popover.owner = this;
      }
      
      this.appContext = (AppContext)this.activity.getApplicationContext();
      RootActivity rootActivity = this.appContext.rootActivity;
      // On device type 2, host2 stays null. hideKeyboardFor takes the hideKeyboard path for that
      // type.
      if (this.langSettings.deviceType != 2) {
        this.host2 = rootActivity;
      }
    }
  }

  @Override
  public void E1(Bundle savedInState) {
    super.E1(savedInState);
    // Reads the names M1 writes. The "MainType" and "SubType" keys must stay in step with M1.
    if (savedInState != null) {
      this.mainType = ByteUtils.parseEnum(
          ScreenType.class, savedInState.getString("MainType"), null);
      this.subType = ByteUtils.parseEnum(
          ViewMode.class, savedInState.getString("SubType"), null);
    }

    if (this.updatingView == null) {
      this.updatingView = new UCUpdatingView(this.activity);
    }
    if (this.updatingBackground == null) {
      this.updatingBackground = new TouchInterceptLayout(this, this.activity);
    }
    this.onCreate();
  }
  
  @Override
  public final void M1(Bundle outState) {
    // Both types must be non-null here, because toString is called on them.
    outState.putString("MainType", this.mainType.toString());
    outState.putString("SubType", this.subType.toString());
  }

  @Override
  public void H1() {    
    // Drops the click listeners so the buttons no longer reference this fragment.
    if (this.viewHolder.valueView != null) {
      this.viewHolder.valueView.setOnClickListener(null);
    }
    if (this.viewHolder.extraView != null) {
      this.viewHolder.extraView.setOnClickListener(null);
    }
    this.E = true;
  }

  @Override
  public void P1(View view, Bundle savedInState) {
    RowHolder holder = this.viewHolder;
    holder.rootView = (ViewGroup) view;
    holder.workspaceView = (ViewGroup) view.findViewById(ViewIds.view_Workspace);
    holder.titleBar = view.findViewById(ViewIds.view_WSTitle);
    holder.titleCenter = view.findViewById(ViewIds.view_WSTitleCenter);
    holder.titleView = (TextView) view.findViewById(ViewIds.lblCap_WSTitle);
    holder.valueView = holder.backButton = (ImageButton) view.findViewById(ViewIds.btn_Zoom);
    holder.extraView = holder.menuButton = (ImageButton) view.findViewById(ViewIds.btn_WSMenu);
    holder.rootView.setFocusable(true);
    holder.rootView.setFocusableInTouchMode(true);
    // A view can have only one parent. The background is detached from any earlier root before
    // being added to this one, filling it with MATCH_PARENT on both axes.
    if (this.updatingBackground != null) {
      ViewGroup parent = (ViewGroup) this.updatingBackground.getParent();
      if (parent != null) {
        parent.removeView(this.updatingBackground);
      }
      holder.rootView.addView(this.updatingBackground, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    if (holder.valueView != null) {
      holder.valueView.setOnClickListener(new RoutedClickListener(13, this));
    }
    if (holder.extraView != null) {
      holder.extraView.setOnClickListener(new MultiClickListener(13, this));
    }
    float scale = this.displayScale;
    // Pivot at the top-left keeps scaled content anchored to the corner. Only values strictly
    // between 0 and 1 are applied.
    if (scale > 0.0f && scale < 1.0f) {
      view.setPivotX(0.0f);
      view.setPivotY(0.0f);
      view.setScaleX(scale);
      view.setScaleY(scale);
    }
    // Adds a new listener every time this runs.
    view.getViewTreeObserver().addOnGlobalLayoutListener(
        new WorkspaceLayoutListener(this, view));
    // Once the view has a real size, onReady runs (once) so screens can size their parts.
    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewSizeListener(this, view));
  }

  /**
   * Open popups are dismissed even when nothing new is shown. A null target or a non-positive size
   * shows nothing.
   */
  public final void showPopover(View targetView, View anchorView,
      int contentWidth, int contentHeight, PopoverCallback callback,
      boolean closeOnOutside) {
    dismissPopups();
    if (targetView != null && contentWidth > 0 && contentHeight > 0) {
      this.popover.closeOnOutside = closeOnOutside;
      this.popover.showAt(targetView, anchorView,
        contentWidth, contentHeight, callback, false);
      this.popover.e2(getChildFragmentManager(), "popover_ws");
    }
  }

  @Override
  public void L1() {
    this.E = true;
    if (this.isDetached) return; 

    // A restored fragment skips onRefreshed and the host callback but still registers for settings
    // and connection fields. K1 mirrors this in reverse order.
    if (!this.isRestored) {
      this.onRefreshed();
      LoginStockOpts lib = this.appContext.currentHost;
      if (lib != null) {
        lib.onFragmentResumed(this);
      }
    }
    
    if (sSettingsKeys.size() > 0) {
      this.langSettings.registerAll(this, sSettingsKeys);
    }
    if (sConnectionKeys.size() > 0) {
      this.connectionState.registerAll(this, sConnectionKeys);
    }
  }

  public final void closeOverlay() {
    if (WorkspaceFragment.sUsePopup) {
      navigateBack();
    } else if (this.overlayFragment != null) {
      // The workspace shell (no phone host) holds it in its own overlay frame, as in showOverlay.
      FragmentActivity parent = this.appContext.currentHost != null ? this.appContext.currentHost : this.appContext.rootActivity;
      if (parent == null) return;
      FragmentManager fm = parent.getSupportFragmentManager();
      BackStackRecord ft = new BackStackRecord(fm);
      ft.setCustomAnimations(
        AnimRes.slide_in_left, AnimRes.slide_out_right);
      // The overlay is replaced by an empty Fragment, not removed. The slide directions mirror
      // those in showOverlay.
      ft.replace(ViewIds.frame_Overlay, new Fragment());
      ft.addToBackStack(null);
      ft.commit();
      setOverlayVisible(false);
      this.overlayFragment = null;
      if (popoverWindow() != null) popoverWindow().show(); // the popover, hidden by showOverlay, comes back
    }
  }

  /** The window of the popover this screen shows in (a Bid/Ask row's ticket), or null. */
  private android.app.Dialog popoverWindow() {
    return getParentFragment() instanceof androidx.fragment.app.DialogFragment ? ((androidx.fragment.app.DialogFragment) getParentFragment()).getDialog() : null;
  }

  @Override
  public void K1() {
    this.E = true;
    if (this.isDetached) return;
    
    if (sSettingsKeys.size() > 0) {
      this.langSettings.unregisterAll(this, sSettingsKeys);
    }
    
    if (sConnectionKeys.size() > 0) {
      this.connectionState.unregisterAll(this, sConnectionKeys);
    }

    if (!this.isRestored) {
      LoginStockOpts lib = this.appContext.currentHost;
      if (lib != null) {
        lib.onFragmentPaused(this);
      }
      this.onUpdated();
    }
  }
  
  /**
   * Only one overlay at a time: a call is ignored while overlayFragment is set or when aOverlay is
   * null. In popup mode the fragment travels in the record's tag instead.
   */
  public final void showOverlay(Fragment aOverlay) {
    if (WorkspaceFragment.sUsePopup) {
      OrderRecord ar = new OrderRecord();
      ar.tag = aOverlay;
      navigateTo(ScreenId.Popup, ar);
    } else if (aOverlay != null && this.overlayFragment == null) {
      setOverlayVisible(false);
      // The workspace shell (no phone host) shows it over the workspace, in its overlay frame.
      FragmentActivity lib = this.appContext.currentHost != null ? this.appContext.currentHost : this.appContext.rootActivity;
      if (lib == null) return;
      // A screen in a popover yields to the panel: the frame lies under the popover's window, which takes every touch.
      if (popoverWindow() != null) popoverWindow().hide();
      FrameLayout l = (FrameLayout)
          lib.findViewById(ViewIds.frame_Overlay);
      // The container is made visible before the fragment is placed in it.
      if (l != null) {
        l.setVisibility(View.VISIBLE);
      }
      this.overlayFragment = aOverlay;
      FragmentManager fm = lib.getSupportFragmentManager();
      BackStackRecord ft = new BackStackRecord(fm);
      ft.setCustomAnimations(
          AnimRes.slide_in_right, AnimRes.slide_out_left);
      ft.replace(ViewIds.frame_Overlay, this.overlayFragment);
      ft.addToBackStack(null);
      ft.commit();
    }
  }

  @Override
  public void N1() {
    this.E = true;
    // Runs before the isDetached check, so the metrics are reset even when detached.
    this.requireContext().getResources().getDisplayMetrics().
      setTo(AppConfig.getInstance().displayMetrics);
    if (this.isDetached) return;
    
    // O1 must unregister exactly these three fields.
    this.langSettings.register(this, QuoteField.CurrLang);
    this.langSettings.register(this, QuoteField.CurrTheme);
    this.langSettings.register(this, QuoteField.CurrOrientation);
    
    // The current language goes to onSettingsChanged and the current theme to onLanguageChanged.
    this.onSettingsChanged(this.langSettings.language);
    this.onLanguageChanged(this.langSettings.theme);
    boolean showBorder = false;
    boolean showOptions = false;
    boolean showZoom = false;
    // Depends on DeviceType declaration order. Ordinals 0, 3 and 8 show only the menu button, and
    // 1, 2 and 7 show only the options button. Every other type shows all three, except that
    // options is hidden when isFixedLayout is set.
    switch (this.pageType.ordinal()) {
    case 0:
    case 3:
    case 8:
      showBorder = true;
      break;
    case 1:
    case 2:
    case 7:
      showOptions = true;
      break;
    default:
      showOptions = !this.isFixedLayout;
      showBorder = true;
      showZoom = true;
      break;
    }
    
    final boolean showZoomButton = showZoom;
    final boolean showOptionsButton = showOptions;
    final boolean showMenuButton = showBorder;
    UiUtil.runOnUi(new ZoomButtonUpdater(
      this, showZoomButton, showOptionsButton, showMenuButton, 0),
      this.activity);
    // Stays false when isDetached caused the early return.
    this.isStarted = true;
  }

  @Override
  public void O1() {
    this.E = true;
    // Cleared before the isDetached check so it is false on every path.
    this.isStarted = false;
    if (this.isDetached) return;
    
    this.langSettings.unregister(this, QuoteField.CurrLang);
    this.langSettings.unregister(this, QuoteField.CurrTheme);
    this.langSettings.unregister(this, QuoteField.CurrOrientation);
  }

  public void onRefreshed() {
    onRefreshed2();
  }

  /** onVisibilityChanged under the name the profile screen gives it. */
  public void onVisibilityChanged3(boolean isVisible) {
  }

  /** onRefreshed under the name the profile screen gives it. */
  public void onRefreshed2() {
  }
  
  public void onUpdated() {
    onUpdate();
  }

  /** The same hook under the name some screens give it. */
  public void onUpdate() {
  }
  
  public void onEventDone(PushMessage e) {
  }

  public void onEventReceived(PushMessage e) {
    onPushMessage(e);
    onData(e);
    handleAlertEvent(e);
  }

  /** onEventReceived under the name some screens give it. */
  public void handleAlertEvent(PushMessage e) {
  }

  /** onEventReceived under the name the chart screen gives it. */
  public void onData(PushMessage data) {
  }

  /** onEventReceived under the name some screens give it. */
  public void onPushMessage(PushMessage message) {
  }

  public void onEventDetail(PushMessage e, Quote2 d) {
    onEvent(e, d);
  }

  /** onEventDetail under the name some screens give it. */
  public void onEvent(PushMessage message, Quote2 quote) {
    onQuoteEvent(message, quote);
    onResponse(message, quote);
    onQuoteSelected(message, quote);
    // Screens that take replies as plain events (the quote is in the store) get it there.
    onEventReceived(message);
  }

  /** onEventDetail under the name the ticket gives it. */
  public void onQuoteSelected(PushMessage message, Quote2 quote) {
  }

  /** onEventDetail under the name some screens give it. */
  public void onResponse(PushMessage message, Quote2 quote) {
  }

  /** onEventDetail under the name the watchlist gives it. */
  public void onQuoteEvent(PushMessage message, Quote2 quote) {
  }

  /**
   * Adds an item to the active item collection.
   * @param id The item to add
   * @param pending If true, clears the collection first
   */
  public final void addItem(String id, boolean pending) {
    synchronized (this.selectedItems) {
      if (this.hasItems() && pending) {
        this.selectedItems.clear();
      }
      if (!android.support.v4.media.f_2.isNullOrEmpty(id) && !this.containsItem(id, false)) {
        this.selectedItems.add(id);
      }
    }
    
    if (id != null && id.length() > 0) {
      if (!this.selectedItems.contains(id)) {
        this.selectedItems.add(id);
      }
    }
  }

  /**
   * Duplicates are skipped by exact match, including repeats within ids itself: [A, A, B] adds A
   * and B. Non-String entries throw ClassCastException.
   */
  public final void addItems(ArrayList ids, boolean reset) {
    synchronized (this.selectedItems) {
      if (this.hasItems() && reset) {
        this.selectedItems.clear();
      }
      for (Object id : ids) {
        if (!this.containsItem((String) id, false)) {
          this.selectedItems.add((String)id);
        }
      }
    }
  }

  /**
   * Removes a specific item from the active collection.
   * @param des The item to remove
   */
  public final void removeItem(String des) {
    if (android.support.v4.media.f_2.isNullOrEmpty(des)) return;
    synchronized (this.selectedItems) {
      if (this.containsItem(des, false)) {
        this.selectedItems.remove(des);
      }
    }
  }

  /**
   * Removes the given items from the active collection.
   * @param ids Items to remove
   */
  public final void removeItems(ArrayList ids) {
    // removeItem takes the same lock again. Java monitors are reentrant, so the nested lock is
    // allowed.
    if (ids.size() == 0) return;
    synchronized (this.selectedItems) {
      for (Object id : ids) {
        if (this.containsItem((String) id, false)) {
          this.removeItem((String) id);
        }
      }
    }
  }

  public ArrayList buildItemList() {
    ArrayList ids = new ArrayList();
    ids.add(this.getView());
    return ids;
  }

  @Override
  public void onDataUpdated(DataSource src, QuoteField fieldType) {
    onDataReceived(src, fieldType);
    if (src instanceof AppConfig) {
      AppConfig srcSettings = (AppConfig)src;
      Runnable r;
      // Ordinal 14 is posted and returns early. Ordinals 4, 5 and 7 go through runOnUi. Any other
      // field is ignored.
      switch (fieldType.ordinal()) {
        case 4:
          r = new TaskRunnable(this, srcSettings, 9);
          break;
        case 5:
        case 7:
          r = new ConfigRunnable(this, srcSettings, 5);
          break;
        case 14:
          UiUtil.post(new androidx.biometric.k_2(
            this, srcSettings, 6));
          return;
        default:
          return;
      }
      UiUtil.runOnUi(r, this.activity);
    } else if (src instanceof TradeSessionState) {
      TradeSessionState ds = (TradeSessionState)src;
      switch (fieldType.ordinal()) {
      case 26:
        if (ds != null) switch (ds.tradeConnStatus) {
          default: break;
        }
        onConnectionChanged();
        break;
      case 27:
        // Status ordinals 1 and 6 call the Pressed hook, 4 calls the Action hook, and any other
        // status calls nothing. This mapping also depends on ConnectionState declaration order.
        if (ds != null) switch (ds.g2ffConnStatus.ordinal()) {
          case 1: case 6: onMainPressed(); break;
          case 4: onMainAction(); break;
          default: break;
        } break;
      case 28:
        if (ds != null) switch (ds.g2sofConnStatus.ordinal()) {
          case 1: case 6: onThirdPressed(); break;
          case 4: onThirdAction(); break;
          default: break;
        } break;
      case 29:
        // The info feed and the free info feed share the same pair of hooks, so an override cannot
        // tell which feed changed.
        if (ds != null) switch (ds.infoConnStatus.ordinal()) {
          case 1: case 6: onSubPressed(); break;
          case 4: onSubAction(); break;
          default: break;
        } break;
      case 30:
        if (ds != null) switch (ds.freeInfoConnStatus.ordinal()) {
          case 1: case 6: onSubPressed(); break;
          case 4: onSubAction(); break;
          default: break;
        } break;
      default:
        break;
      }
    }
  }

  /** Info feed status hook (also used for the free info feed). */
  public void onSubPressed() { }

  /** G2FF feed status hook. */
  public void onMainPressed() { }

  /** G2SOF feed status hook. */
  public void onThirdPressed() { }

  /** Info feed status hook (also used for the free info feed). */
  public void onSubAction() { }
  
  /** G2FF feed status hook. */
  public void onMainAction() { }
  
  /** G2SOF feed status hook. */
  public void onThirdAction() { } 

  /** Marks the screen as waiting (or no longer waiting) for a server answer; lockableViews are disabled meanwhile. */
  public void setLoading(boolean loading) {
    this.loading = loading;
    onLoadingChanged(loading);
    onStatusChanged(loading);
    if (!this.lockableViews.isEmpty()) {
      final boolean enabled = !loading;
      UiUtil.runOnUi(() -> {
        for (Object v : this.lockableViews) {
          if (v instanceof View) ((View) v).setEnabled(enabled);
        }
      }, this.activity);
    }
  }

  /** Views (buttons) that take no input while the screen is loading (setLoading). */
  public final ArrayList lockableViews = new ArrayList();
  /** The screen's page content was loaded once (web screens load on their first resume). */
  public boolean contentLoaded = false;

  /** True while the screen's store listeners are registered (between start and stop). */
  public boolean registered = false;
  /** Set once the screen was asked to close (onDismissRequested). */
  public boolean dismissRequested = false;

  /** Language change, for screens that name it bindStrings (onSettingsChanged calls it). */
  public void bindStrings(Language language) {
  }

  /** The labels every screen has (its title) in the current language. */
  public void refreshBaseLabels() {
    this.updateTitle();
  }

  /** refreshBaseLabels under the name the rights screen gives it. */
  public void refreshTexts() {
    refreshBaseLabels();
  }

  /** setLabel under the name the rights screen gives it. */
  public final void setViewTextRes(TextView view, int stringId) {
    setLabel(view, stringId);
  }

  /** While set, the screen keeps navigation off (it is not enabled again when the screen shows). */
  public boolean navigationLocked = false;

  /** The base captions (title) are read again before a screen sets its own (refreshBaseLabels). */
  public void prepareCaptions() {
    refreshBaseLabels();
  }

  /** refreshBaseLabels under the name some screens give it. */
  public void refreshLocalizedText() {
    refreshBaseLabels();
  }

  /** setLabel under the name some screens give it. */
  public final void setTextRes(TextView view, int stringId) {
    setLabel(view, stringId);
  }

  /** Sets a label to the string stringId, on the UI thread. */
  public final void setLabel(TextView view, int stringId) {
    if (view != null && stringId != Integer.MIN_VALUE) {
      this.setLabelText(view, UiUtil.getString(stringId));
    }
  }

  /** Theme change, for screens that name it applyButtonColors (onLanguageChanged calls it). */
  public void applyButtonColors(ColorTheme theme) {
  }

  /** Puts the screen back in its first state (input cleared, not loading). */
  public void onReset() {
    this.setLoading(false);
    this.onResetUI();
    this.onClearData();
    super.onReset();
  }

  /** The screen drops the data it loaded (part of onReset). */
  public void onClearData() {
  }

  /** The screen's own part of onReset (its inputs and saved values). */
  public void onResetUI() {
  }

  /** Runs when the screen is created, after its saved state was read (E1). */
  public void onCreate() {
  }

  /** Gives an edit field the input focus (null: none). */
  public static void focusField(com.taltelin.mobilecore.customctrl.CustEditText field) {
    if (field != null) {
      field.requestEditFocus();
    }
  }

  /** The terms dialog this screen opened was agreed to. */
  public void onTermsAccepted(dialogs.TermsDialog dialog) {
  }

  /** Whether the screen's lists may scroll (a composite page turns it off while it pages). */
  public boolean scrollEnabled = true;

  public void setScrollEnabled(boolean enabled) {
    this.scrollEnabled = enabled;
  }

  /** Scrolls the screen's content back to the top; screens with tables reset them too. */
  public void resetScroll(boolean animated) {
    View root = this.viewHolder.rootView;
    if (root != null) {
      root.scrollTo(0, 0);
    }
  }

  /** A dialog was dismissed; event.owner is the screen that owned it. */
  public void onDialogDismissed(app.dialog.DismissEvent event) {
  }

  /** The screen is asked to close (by its popover or parent). */
  public void onDismissRequested() {
    this.dismissRequested = true;
  }
    
  public void onSettingsChanged(Language code) {
    this.updateTitle();    
    this.applyLanguage(code);
    this.onLanguageChanged(code);
    this.bindStrings(code);
    this.refreshTables(code);
  }

  public void onLanguageChanged(ColorTheme style) {
    if (this.langSettings.deviceType != 2) {
      UiUtil.runOnUi(new SwitchRunnable(11, 
          this), this.activity);
    }
    this.applyTheme(style);
    this.onThemeChanged(style);
    this.applyButtonColors(style);
  }

  // ---- the same hooks under the names some screens give them ------------------------------
  /** The base texts (title) and applyLanguage in the current language, for screens that override onSettingsChanged. */
  public final void applyLanguage() {
    this.updateTitle();
    this.applyLanguage(this.langSettings.language);
  }

  /** Sets a value's text, coloured by style against value. */
  public final void setTextAsyncValue(TextView view, String text, TextStyle style, double value) {
    this.setTextAsyncFull(view, text, style, Double.valueOf(value), false);
  }

  /** Language change, for screens that name it applyLanguage (onSettingsChanged calls it). */
  public void applyLanguage(Language language) {
  }

  /** Theme change, for screens that name it applyTheme (onLanguageChanged calls it). */
  public void applyTheme(ColorTheme theme) {
  }

  public void onThemeChanged(ColorTheme theme) {
  }

  /** Language change, for screens that name it onLanguageChanged(Language). */
  public void onLanguageChanged(Language language) {
    onLocaleChanged(language);
  }

  /** onLanguageChanged(Language) under the name some screens give it. */
  public void onLocaleChanged(Language language) {
  }

  /** The title texts in the current language (the same as updateTitle). */
  public void updateTitleTexts() {
    updateTitle();
  }

  /** onCreateView under the names some screens give it (createView hands on to them). */
  public View createContentView(LayoutInflater inflater, ViewGroup container) {
    return inflateView(inflater, container);
  }

  public View inflateView(LayoutInflater inflater, ViewGroup container) {
    return onCreateContentView(inflater, container);
  }

  public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
    return null;
  }

  @Override
  public View createView(LayoutInflater inflater, ViewGroup container) {
    return createContentView(inflater, container);
  }

  /** An argument the opener passes (e.g. a symbol to filter by); see setArgument(arg, apply). */
  public void setArgument(Object arg) {
    setArgument(arg, false);
  }

  /** apply: use the argument now; else keep it until the screen shows. */
  public void setArgument(Object arg, boolean apply) {
    onReceiveParam(arg);
  }

  /** The parameter the opener passed to this screen. */
  public void onReceiveParam(Object param) {
  }

  /** The app is finishing (exitApp: the process goes too); screens let go of what they hold. */
  public void onFinish(boolean exitApp) {
  }

  /** A trade reply (balance, order result) a parent screen passes on to this one. */
  public void onTradeResult(PushMessage message) {
  }

  /** The screen's view got its size; screens lay out size-dependent parts here. */
  public void onViewMeasured() {
  }

  public void refreshTitle() {
    this.updateTitle();
  }

  /** updateTitle under the name the index screen uses. */
  public void refreshTitleBar() {
    this.updateTitle();
  }

  /** The panel size this screen is laid out for (Half: the compact layouts). */
  public app.data2.PanelSize panelSize = app.data2.PanelSize.None;
  /** The host told about this screen's events, when a host listens. */
  public Object hostListener = null;

  /** A ticket is open over this screen (its detail then stays put). */
  public boolean ticketActive = false;
  /** The screen's options (menu actions) can be used; set while the screen is active. */
  public boolean optionsEnabled = false;
  /** The screen's main page (not a sub page or popup) is on screen. */
  public boolean mainScreenVisible = false;
  /** Refreshes are held off (while a request the screen started is out). */
  public boolean refreshBlocked = false;

  /** The screen is shown as an overlay (popover) over another one. */
  public boolean overlayMode = false;
  /** The host keeps this screen's instance when its view goes (it is shown again later). */
  public boolean retained = false;

  /** On screen now: added, not hidden, and resumed. */
  public boolean isShowing() {
    return isAdded() && !isHidden() && this.resumedState;
  }

  /** The child fragment manager (p1), under the name some screens use. */
  public final androidx.fragment.app.FragmentManager getChildManager() {
    return this.getChildFragmentManager();
  }

  /** Makes sure the child fragment manager exists before child pages are added. */
  public void prepareSupport() {
    this.getChildFragmentManager();
  }

  /** True when the screen runs on its own, not inside a parent screen or panel. */
  public boolean isStandalone() {
    return this.getParentFragment() == null && !(this.parentHost instanceof WorkspaceFragment);
  }

  public final void setTextAsyncStyled(View view, String text, TextStyle style) {
    this.setTextAsyncFull(view, text, style, null, false);
  }

  /** Sets a value that flashes in its change direction (changeFlag) when animate is on. */
  public final void setTextAsyncFlash(View view, String text, TextStyle style, short changeFlag,
      boolean animate) {
    this.setTextAsyncFull(view, text, style, Short.valueOf(changeFlag), animate);
  }

  /** Sets the text at once (on the calling thread, which must be the UI thread). */
  public final void setTextDirect(View view, String text) {
    this.setViewText(view, text == null ? "" : text);
  }

  /**
   * Measures the title at 14 px text size and clamps it to [minTitleWidth, maxSize]. sizeChanged
   * is true only when the max clamp applies. For example, with min 120 px and max 244 px, a 300 px
   * title becomes 244 and titleBarHeight becomes 244 + 0 + toPx(5).
   */
  public final void updateTitle() {
    RowHolder holder = this.viewHolder;
    if (holder != null && holder.titleView != null) {
      TextView titleView = holder.titleView;
      boolean sizeChanged = false;
      final int leftMargin = UiUtil.toPx(0);
      final int rightMargin = UiUtil.toPx(5);
      
      String ss = ValueFormatter.format(this.mainType, this.subType); 
      ViewGroup.LayoutParams params = titleView.getLayoutParams();
      TextPaint paint = titleView.getPaint();
      if (params != null) {
        final int totalMargin = UiUtil.toPx(100);
        int newWidth;
        int maxSize = this.maxTitleWidth;
        // Screen mode 3 narrows the upper bound to titleWidthLimit (95 dp) instead of
        // maxTitleWidth (122 dp).
        if (AppConfig.getInstance().screenMode == 3) {
          maxSize = this.titleWidthLimit;
        }
        if (paint != null) {
          // Works on a copy, so changing the text size does not alter the TextView's own paint.
          Paint mp = new Paint(paint);
          mp.setTextSize(UiUtil.toPx(14));
          newWidth = (int)mp.measureText(ss);
          if (newWidth < this.minTitleWidth) {
            newWidth = this.minTitleWidth;
          }
          if (newWidth > maxSize) {
            sizeChanged = true;
            newWidth = maxSize;
          }
        } else {
          // Without a paint, no text is measured. VelnoTor and TLog take the upper bound,
          // News takes the minimum, and every other type takes toPx(100).
          boolean changed = (this.mainType == ScreenType.VelnoTor ||
              this.mainType == ScreenType.TLog);
          boolean newsChanged = this.mainType == ScreenType.News;
          int textWidth = totalMargin;
          if (changed) {
            textWidth = maxSize;
          } else if (newsChanged) {
            textWidth = this.minTitleWidth;
          }
          newWidth = textWidth;
        }
        // Updated only when the TextView has layout params, so an earlier value can remain
        // otherwise.
        this.titleBarHeight = newWidth + leftMargin + rightMargin;
      }
 
      UiUtil.runOnUi(new TextLayoutUpdater(this, titleView, params,
          leftMargin, rightMargin, sizeChanged, ss), this.activity);
    }
  }

  public final void clearItems() {
    synchronized (this.selectedItems) {
      if (this.hasItems()) {
        this.selectedItems.clear();
       
      }
    }
  } 
  
  /**
   * The fuzzy path scans under the lock with UiUtil.matches(selected, query). The exact path is a
   * plain contains.
   */
  public final boolean containsItem(String id, boolean aFuzzySearch) {
    if (android.support.v4.media.f_2.isNullOrEmpty(id)) return false;
    if (aFuzzySearch) {
      synchronized (this.selectedItems) {
        for (Object aSymbol : this.selectedItems) {
          if (UiUtil.matches((String) aSymbol, id)) {
            return true;
          }
        }
      }
      return false;
    }
    return this.selectedItems.contains(id);
  }
  
  /**
   * Takes the focus off any input inside the container: the focused child loses it, the container
   * takes it instead, and the keyboard closes.
   */
  public final void resetFocus(ViewGroup container) {
    if (container == null) return;
    View focused = container.findFocus();
    if (focused != null) {
      focused.clearFocus();
      hideKeyboard(focused);
    }
    container.setFocusableInTouchMode(true);
    container.requestFocus();
  }

  /**
   * A view without a window token has no window to close the keyboard for, so nothing happens.
   */
  public final void hideKeyboard(View v) {
    if (v == null) return;
    InputMethodManager imm = (InputMethodManager)
      this.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    IBinder binder = v.getWindowToken();
    if (binder != null) {
      imm.hideSoftInputFromWindow(binder, 0);
    }
  }

  /**
   * Keeps inputs that fuzzy-match nothing already selected. A null or empty input gives an empty
   * list, never null.
   */
  public final ArrayList filterNewItems(ArrayList texts) {
    ArrayList mixed = new ArrayList();
    if (texts != null && texts.size() > 0) {
      for (Object symbol : texts) {
        if (!this.containsItem((String) symbol, true)) {
          mixed.add(symbol);
        }
      }
    }
    return mixed;
  }

  /**
   * Every path that returns a value returns false.
   */
  public final boolean hideKeyboardFor(View v, boolean pending) {
    if (v == null) return false;
    if (this.langSettings.deviceType == 2) {
      this.hideKeyboard(v);
    } else if (v instanceof CustEditText) {
      CustEditText src = (CustEditText) v;
      if ((src.getEditText().getImeOptions() & 
          EditorInfo.IME_ACTION_DONE) == EditorInfo.IME_ACTION_DONE ||
        pending) {
        this.host2.getClass();
        // The workspace closes the keyboard and ends the editing of the field.
        this.hideKeyboard(v);
        src.clearFocus();
      }
    }
    return false;
  }
  
  /**
   * With no foci, returns a copy of the whole selection. Otherwise returns selected items that
   * match no focus, calling UiUtil.matches(focus, selected), which is the reverse argument order
   * of containsItem.
   */
  public final ArrayList filterItems(ArrayList foci) {
    ArrayList texts = new ArrayList();
    synchronized (this.selectedItems) {
      if (foci == null || foci.size() == 0) {
        texts.addAll(this.selectedItems);
      } else {
        for (Object symbol : this.selectedItems) {
          boolean lr = false;
          for (Object focu : foci) {
            if (UiUtil.matches((String) focu, (String) symbol)) {
              lr = true;
              break;
            }
          }
          if (!lr) {
            texts.add(symbol);
          }
        }
      }
    }
    return texts;
  }
  
  /**
   * An index at or past the end returns null. A negative index throws IndexOutOfBoundsException.
   */
  public final String getItemAt(int index) {
    synchronized (this.selectedItems) {
      return index < this.selectedItems.size() ?
        this.selectedItems.get(index) : null;
    }
  }
  
  /**
   * Snapshot taken under the lock so callers can iterate it without holding the lock.
   */
  public final ArrayList copyItems() {
    ArrayList ids = new ArrayList();
    synchronized (this.selectedItems) {
      ids.addAll(this.selectedItems);
    }
    return ids;
  }
  
  public final boolean hasItems() {
    return this.selectedItems.size() > 0;
  }
  
  public void setLastUpdate(Date lastUpdatedTime) {
    if (lastUpdatedTime == null) {
      android.support.v4.media.g_2.makeEmpty(this.lastUpdate);
    } else {
      // Copies the milliseconds into the existing Date rather than keeping the caller's object.
      this.lastUpdate.setTime(lastUpdatedTime.getTime());
    }
  }
  
  /** Whether quotes given to this screen are copied before it observes them (see cloneData). */
  public boolean shouldCloneData() {
    return cloneData;
  }

  @Override
  public void onPopoverDismissed(Popover p) {
    onStockPadHidden(new app.pad.PadHiddenEvent(sFocusedEditText));
    onSelectionCleared(new app.popup.SelectionEvent(p, -1));
  }

  /** A number or stock pad popover was hidden. */
  public void onStockPadHidden(app.pad.PadHiddenEvent event) {
  }

  /** A picker popover closed without a new selection. */
  public void onSelectionCleared(app.popup.SelectionEvent event) {
  }
  
  public void onItemChanged(Object obj, boolean changed) { }

  /** The item the screen shows changed (not by going back). */
  public void onItemChanged(Object obj) {
    onItemChanged(obj, false);
  }
  
  public void onPageSelected(int pageType) { }

  public void onDataChanged(Object obj) {
  }

  /**
   * skipPopoverClose keeps open popups. The fragment is re-enabled in either case.
   */
  public void onBack(boolean needUpdate) {
    if (!this.skipPopoverClose) {
      this.dismissPopups();
    }
    this.isDisabled = false;
    onBack();
  }

  /** onBack(boolean) under the names some screens give it. */
  public void onBack() {
    onBackPressed();
  }

  public void onBackPressed() {
  }
  
  public void onVisibilityChanged(boolean isVisible) {
    onVisibleChanged(isVisible);
    onVisibilityChanged3(isVisible);
    onActiveChanged(isVisible);
    if (isVisible) {
      onPanelShown();
      markVisible();
      onVisible();
    } else {
      onPanelHidden();
      markHidden();
      onHide();
      onHidden();
    }
  }

  /** The screen came on screen / went off screen (onVisibilityChanged hands on to these). */
  public void markVisible() {
  }

  public void markHidden() {
  }

  public void onDisabled() {
    this.isDisabled = true;
  }

  /** The cell becomes the active one: onActivated under the name the cell pages call. */
  public void onEnabled() {
    onActivated();
  }

  public final boolean hasPageType() {
    return UiUtil.countOf(this.pageType) > 0;
  }

  public void resetFlags() {
    this.X = false;
  }

  /** Drops what this screen shows when the session is reset (its selected items and flags) and draws it again. */
  public void resetData() {
    clearItems();
    resetFlags();
    refreshView();
  }
  
  /**
   * While true, closeScreen leaves the screen open: the screen handles the close itself (a web page
   * going back in its history, for example).
   */
  public boolean interceptClose = false;

  /** Closes this screen through its navigator, unless the screen intercepts closing. */
  public void closeScreen() {
    if (this.interceptClose) return;
    onClose(true);
    navigateBack();
  }

  /** Closes the screen (a dialog screen dismisses itself): the same as closeScreen. */
  public void close() {
    closeScreen();
  }

  /** Set once close(boolean) has closed the screen. */
  public boolean closed = false;

  /** Closes the screen once: it is put away and, with navigate, left through its navigator. */
  public void close(boolean navigate) {
    if (this.closed) return;
    this.closed = true;
    onClose(true);
    if (navigate) navigateBack();
  }

  /** The back button of a screen: the same as closeScreen. */
  public void goBack() {
    closeScreen();
  }

  public final void navigateBack() {
    if (this.navigator != null) {
      this.navigator.onLayoutSelected(this);
    }
    if (this.host instanceof ViewEventListener && this.host != this.navigator) {
      ((ViewEventListener) this.host).onDialogDismissed(this);
    }
  }
  
  /**
   * The flag changes at once. The view change follows on the UI thread.
   */
  public void setOverlayVisible(boolean visible) {
    this.overlayVisible = visible;
    UiUtil.runOnUi(new VisibilityUpdater(this, visible, 8),
      this.activity);
  }

  /**
   * Reports an event of this screen to the parent host.
   * 
   * @param targetView the view the event belongs to
   * @param mt the screen type
   * @param ot the item of the event
   * @param des the label of the event
   * @param value any relevant data
   */
  public final void reportEvent(View targetView, ScreenType mt,
      String ot, String des, Object value) {
    OrderEvent he = new OrderEvent(mt);
    he.setItem(ot);
    he.label = des;
    he.view = targetView;
    he.value = value;
    // Every request and report is dropped silently when no parent host is set.
    if (this.parentHost != null) {
      this.parentHost.onPositionChanged(he);
    }
  }
  
  /**
   * Reports only the G2SOF feed status.
   */
  public final boolean isFeedConnected() {
    return (this.connectionState.g2sofConnStatus ==
        ConnectionState.Connected);
  }

  /**
   * Overwrites index, types and mode on the caller's object, and sets mode to 1. dispatchRequest
   * stamps the same fields but leaves mode alone.
   */
  public final void dispatchFeedRequest(FixMessage ci, OrderBase base) {
    base.status = this.currentIndex;
    base.exchange = this.mainType;
    base.orderType = this.subType;
    base.mode = 1;
    if (this.parentHost != null) {
      this.parentHost.onOrderChanged(this, base, ci);
    }
  }
  
  /**
   * Reports only the G2FF feed status.
   */
  public final boolean isConnected() {
    return (this.connectionState.g2ffConnStatus ==
        ConnectionState.Connected);
  }
  
  /**
   * Checks only that appContext is set and the network is available.
   */
  public final boolean isLoggedIn() {
    return this.appContext != null && NetworkChecker.isAvailable();
  }
  /** isLoggedIn under the name some screens use. */
  public final boolean isLoggedIn2() {
    return isLoggedIn();
  }

  
  /**
   * True when either the info feed or the free info feed is connected.
   */
  public final boolean hasConnection() {
    return connectionState.infoConnStatus == ConnectionState.Connected ||
      connectionState.freeInfoConnStatus == ConnectionState.Connected;
  }
  
  public final void sendToNavigator(OrderRecord physicaRecord) {
    if (this.navigator != null) {
      this.navigator.onInfoMessage(physicaRecord.exchange,
        physicaRecord.orderType, physicaRecord.singleItem());
    }
  }
  
  public final void notifyStateChanged(boolean state) {
    if (this.navigator != null) {
      this.navigator.onStateChanged(state);
    }
  }
  
  /** The popup that showPopup opened last, or null. */
  public app.ui6.AnchoredDialog anchoredPopup = null;

  /**
   * Shows content in a popup of width x height (dp) next to the anchor: above it for Up, below it
   * otherwise. A popup opened earlier by this screen is closed first.
   */
  public void showPopup(int width, int height, View content, View anchor, app.popup.PopupDirection direction) {
    if (this.activity == null || content == null) return;
    if (this.anchoredPopup != null && this.anchoredPopup.isShowing()) {
      this.anchoredPopup.dismiss();
    }
    if (content.getParent() instanceof ViewGroup) {
      ((ViewGroup) content.getParent()).removeView(content);
    }
    app.ui6.AnchoredDialog popup = new app.ui6.AnchoredDialog(this.activity);
    popup.setContentView(content);
    popup.anchorView = anchor;
    popup.contentView = content;
    popup.anchorPosition = (direction == app.popup.PopupDirection.Up) ? 1 : 2;
    popup.setSize(width, height);
    this.anchoredPopup = popup;
    popup.show();
  }

  /** The same as dismissPopups. */
  public final void closePopup() {
    dismissPopups();
  }

  public void dismissPopups() {
    UiUtil.runOnUi(new androidx.activity.b_2(12,
        this), this.activity);
    onDismissPopup();
  }
  
  /**
   * Only a CustEditText replaces the stored view. Other views leave it unchanged.
   */
  /** Makes an edit the one taking input (focused for the pad) or releases it. */
  public final void setEditTextActive(CustEditText edit, boolean active) {
    if (edit == null) return;
    if (active) {
      setFocusedEditText(edit);
    } else if (WorkspaceFragment.sFocusedEditText == edit) {
      WorkspaceFragment.sFocusedEditText = null;
    }
    edit.setSelected(active);
  }

  /** A string resource into a text view (the same as setTextFromResource). */
  public final void setText(TextView tv, int resourceId) {
    this.setTextFromResource(tv, resourceId);
  }

  public static void setFocusedEditText(View targetView) {
    if (targetView == null) return;
    if (targetView instanceof CustEditText) {
      WorkspaceFragment.sFocusedEditText = (CustEditText)targetView;
    }
  }
  
  /** The source the screen's requests name (the screen itself). */
  public final Object requestSource = this;

  /** dispatchRequest under the name some screens use (a futures / options JSON request). */
  public final void sendBatch(QuoteBatch q, OrderBase request) {
    dispatchRequest(q, request);
  }

  /** Of the symbols, those not yet subscribed (to be streamed). */
  public final ArrayList<String> getStreamSymbols(ArrayList<String> symbols) {
    ArrayList<String> out = new ArrayList<String>();
    for (Object o : filterNewItems(symbols)) {
      out.add((String) o);
    }
    return out;
  }

  /** Of the subscribed symbols, those no longer among these (to be released). */
  public final ArrayList<String> getQuoteSymbols(ArrayList<String> symbols) {
    ArrayList<String> out = new ArrayList<String>();
    for (Object o : filterItems(symbols)) {
      out.add((String) o);
    }
    return out;
  }

  /** requestList under the name some screens use: subscribes the symbols to the quote stream. */
  public final void requestStream(ArrayList<String> symbols, int requestType) {
    requestList(symbols, requestType);
  }

  /** The symbols become the screen's subscribed items (reset: instead of the old ones). */
  public final void updateSubscriptions(ArrayList<String> symbols, boolean reset) {
    addItems(symbols, reset);
  }

  /** The info (quote) stream, the futures session and the stock options session are up. */
  public final boolean hasQuoteConnection() {
    return hasConnection();
  }

  public final boolean hasFuturesConnection() {
    return connectionState.g2ffConnStatus == ConnectionState.Connected;
  }

  public final boolean hasOptionsConnection() {
    return connectionState.g2sofConnStatus == ConnectionState.Connected;
  }

  public final void dispatchRequest(QuoteBatch q, OrderBase nativeRequest) {
    nativeRequest.status = this.currentIndex;
    nativeRequest.exchange = this.mainType;
    nativeRequest.orderType = this.subType;
    if (this.parentHost != null) {
      this.parentHost.onOrderRejected(nativeRequest, q);
    }
  }

  public void showScreen(ScreenId id, Object params) {
    // Opens another screen with a parameter object (a search's SearchParams, for example).
    OrderRecord record = new OrderRecord();
    record.tag = params;
    navigateTo(id, record);
  }

  /** Opens the screen of tab id with the params' data (e.g. the chosen product's bucket) as its tag. */
  public void navigateToByTabId(ScreenId id, app.navigation.NavigationParams params) {
    showScreen(id, params != null ? params.data : null);
  }

  /**
   * Fills in only unset fields: status below 0, exchange None, orderType None. Values set by the
   * caller win.
   */
  /** Opens the screen menuId with record (navigateTo under the name the click handlers use). */
  public void openScreen(ScreenId menuId, OrderRecord record) {
    navigateTo(menuId, record);
  }

  public final void navigateTo(ScreenId menuId, OrderRecord aRec) {
    OrderRecord ar = (aRec != null ? aRec :
      new OrderRecord());
    if (ar.status < 0) {
      ar.status = this.currentIndex;
    }
    if (ar.exchange == ScreenType.None) {
      ar.exchange = this.mainType;
    }
    if (ar.orderType == ViewMode.None) {
      ar.orderType = this.subType;
    }
    // Hands the record over to the navigator.
    if (this.navigator != null) {
      this.navigator.onQuoteUpdate(menuId, ar);
    }
  }
  
  /**
   * Passes the last update time to the navigator.
   * @param force forwarded to the navigator
   */
  public final void refreshData(final boolean force) {
    if (this.navigator != null) {
      this.navigator.onTimeTick(this.lastUpdate, force);
    }
  }

  /** refreshData for the item code shown: forced when it is an index (as the trade log passes it). */
  public final void refreshData(String code) {
    refreshData(UiUtil.isIndex(code));
  }

  public static void setViewBackground(View v, Drawable bg) {
    if (v == null) return;
    v.setBackground(bg);
  }

  public final void requestItem(String item) {
    this.requestItemWithType(item, 2);
  }

  
  /**
   * Always sends quantity 36 with the current types and index. A null list is dropped.
   */
  /** Saves a changed watchlist: the screens showing it hear of the change, the host sends it on (see requestDetail). */
  public void saveWatchlist(SymbolList list) {
    if (list != null) {
      list.setChanged(true);
    }
    requestDetail(list);
  }

  /** Same as saveWatchlist: the screens showing the changed list hear of it, and it goes to the host. */
  public void updateWatchlist(SymbolList list) {
    saveWatchlist(list);
  }

  /** updateWatchlist under the name the ticket screens use. */
  public void updateWatchList(SymbolList list) {
    updateWatchlist(list);
  }

  public final void requestDetail(SymbolList q) {
    if (q == null) return;
    OrderRecord ar = new OrderRecord(this.mainType, this.subType);
    ar.status = this.currentIndex;
    ar.quantity = 36;
    if (this.parentHost != null) {
      this.parentHost.onOrderUpdated(ar, q);
    }
  }
  
  public final void setTextFromResource(TextView tv,
      int resourceId) {
    this.setViewText(tv, UiUtil.getString(resourceId));
  }
 
  /**
   * Animation runs only when the caller asks for it and animationsEnabled is true.
   */
  /** setTextAsync under the name some screens use. */
  public final void setLaterStyled(TextView control, TextStyle style, double value, boolean animate) {
    setTextAsync(control, style, Double.valueOf(value), animate);
  }

  public final void setTextAsync(TextView control, TextStyle style,
      Double value, boolean animate) {
    boolean includeCurrency = animate && this.animationsEnabled;
    UiUtil.post(
        new StyledTextUpdater(
          this, control, style, value, includeCurrency));
  }
 
  public final void setViewBackgroundColor(View v, int bgColor) {
    if (v != null) {
      v.setBackgroundColor(bgColor);
    }
  }
  
  /**
   * Integer.MIN_VALUE means no resource and is skipped.
   */
  public final void setViewBackgroundColorRes(View v, int bgRes) {
    if (bgRes == Integer.MIN_VALUE || v == null) return;
    v.setBackgroundColor(UiUtil.getColor(bgRes));
  }
  
  // ---- the same view helpers under the names some screens use ----------------------------
  public final void setBackgroundColorRes(View v, int colorId) {
    setViewBackgroundColorRes(v, colorId);
  }

  public final void setBackgroundColorId(View v, int colorId) {
    setViewBackgroundColorRes(v, colorId);
  }

  public final void setBackgroundDrawableRes(View v, int drawableId) {
    setViewBackgroundRes(v, drawableId);
  }

  public final void setBackgroundColor(View v, int color) {
    setViewBackgroundColor(v, color);
  }

  /** A themed button image (drawable id), as the drawer arrows use. */
  public final void setButtonImage(View button, int drawableId) {
    setViewBackgroundRes(button, drawableId);
  }

  public final void applyTextColor(View v, int color) {
    setViewTextColor(v, color);
  }

  /** A themed background colour (colour attribute id). */
  public final void applyBackground(View v, int colorId) {
    setViewBackgroundColorRes(v, colorId);
  }

  /** A themed button image (drawable id), as setButtonImage. */
  public final void applyButtonImage(View button, int drawableId) {
    setButtonImage(button, drawableId);
  }

  /** The screen listens to its stores (set when it subscribes on becoming active). */
  public boolean subscribed = false;
  /** A symbol search opened by this screen may take typed text as it is, not only a listed symbol. */
  public boolean allowFreeInput = false;

  /** A value shown with its style; value picks the up/down colour. */
  public final void setValueText(View v, String text, TextStyle style, double value) {
    setTextAsyncFull(v, text, style, Double.valueOf(value), false);
  }

  /** A caption from a string resource. */
  public final void setCaption(View v, int resourceId) {
    setViewText(v, UiUtil.getString(resourceId));
  }

  /** A border drawable as the view's background (null views are skipped). */
  public static void setBorder(View v, android.graphics.drawable.Drawable border) {
    if (v != null) {
      v.setBackground(border);
    }
  }

  public final void setViewBackgroundRes(View v, int bgRes) {
    if (v != null && bgRes != Integer.MIN_VALUE) {
      // Setting a background resource resets the padding, so it is restored.
      int paddingLeft = v.getPaddingLeft();
      int paddingRight = v.getPaddingRight();
      int paddingTop = v.getPaddingTop();
      int paddingBottom = v.getPaddingBottom();
      v.setBackgroundResource(UiUtil.resolveRes(bgRes));
      v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
  }
  
  public final void setTextAsyncFull(View targetView, String content,
      TextStyle style, Object value, boolean useAnimation) {
    boolean showDecimal = useAnimation && this.animationsEnabled;
    String text = content == null ? "" : content;
    UiUtil.runOnUi(new TextViewUpdater(
      this, targetView, text, style, value, showDecimal), this.activity);
  }
  
  /**
   * Integer.MIN_VALUE is skipped. Views other than TextView, Button and CustEditText are left
   * unchanged.
   */
  public final void setViewTextColor(View v, int color) {
    if (color == Integer.MIN_VALUE) return;
    TextView tv = null;
    if (v instanceof TextView) {
      tv = (TextView)v;
    } else if (v instanceof CustEditText) {
      CustEditText ctf = (CustEditText)v;
      ctf.setTextColor(color);
      return;
    } else if (v instanceof Button) {
      tv = (Button)v;
    } else {
      return;
    }

    tv.setTextColor(color);
  }
  
  public final void setViewText(View v, String s) {
    TextView tv = null;
    if (v instanceof TextView) {
      tv = (TextView)v;
    } else if (v instanceof CustEditText) {
      CustEditText ctf = (CustEditText)v;
      ctf.setText(s);
      return;
    } else if (v instanceof Button) {
      tv = (Button)v;
    } else {
      return;
    }
    tv.setText(s);
  }
  
  public final void setViewTextColorRes(View v, int fgRes) {
    // A resource id of 0 is skipped as well as Integer.MIN_VALUE.
    if (fgRes == Integer.MIN_VALUE || fgRes == 0) return;
    this.setViewTextColor(v, UiUtil.getColor(fgRes));
  }
 
  public final void setImageRes(ImageView v, int srcRes) {
    if (v == null || srcRes == Integer.MIN_VALUE) return;
    int actualRes = UiUtil.resolveRes(srcRes);
    ImageButton ib = null;
    if (v instanceof ImageButton) {
      ib = (ImageButton)v;
      v = ib;
    }

    (ib != null ? ib : v).setImageResource(actualRes);
  }
  
  public final void setTextAsyncWithStyle(View baseView, String cs, TextStyle ts) {
    this.setTextAsyncFull(baseView, cs, ts, null, false);
  }
  
  public final void setTextAsyncSimple(View content, String displayText) {
    this.setTextAsyncFull(content, displayText, TextStyle.None, null, false);
  }
  
  public final void setTextAsyncFlag(View control, String text, TextStyle style, boolean flag) {
    this.setTextAsyncFull(control, text, style, null, flag);
  }
  
  public final void setViewLater(View content, TextStyle styleOpts, Object sourceData,
      boolean enableAnimation) {
    boolean useAnimator = enableAnimation && this.animationsEnabled;
    UiUtil.runOnUi(new TextObjUpdater(
      this, content, styleOpts, sourceData, useAnimator), this.activity);
  }
  
  public final void setTextLaterStyled(TextView control, String text, 
      TextStyle style, Object value) {
    UiUtil.post(new StyledTextObjUpdater(
      this, control, text, style, value, false));
  }
//-----------------------------------------------------------------------------
  public final void setTextAsyncObj(TextView obj, String text, 
      TextStyle style, Object animator) {
    this.setTextAsyncFull(obj, text, style, animator, false);
  }
  
  public final void setTextLater(TextView control, String text) {
    UiUtil.post(new PlainTextUpdater(
      this, control, text, false));
  }
  
  /**
   * Always opens with closeOnOutside false, then runs the show task on the UI thread.
   */
  public final void showPopoverFor(int btnID, int title, View anchorView, WorkspaceFragment host,
      PopoverCallback listener, boolean useCache) {
    this.dismissPopups();
    this.popover.closeOnOutside = false;
    this.popover.showFor(btnID, title, anchorView, host, listener, useCache);
    UiUtil.runOnUi(new PopoverShowTask(
      this, host, btnID, title), this.activity);
  }
  
  /**
   * gz is the content width and operation the height. The container is the target and contentView
   * the anchor.
   */
  public final void showGroupPopover(int gz, int operation, ViewGroup containerView, 
      View contentView, PopoverCallback ctr) {
    this.showPopover(containerView, contentView, gz, operation, ctr, false);
  }
  
  /**
   * Routes to onOrderRouted. A null list throws here, whereas requestList returns on null.
   */
  public final void requestListAlt(ArrayList texts, int alertFlag) {
    if (texts.size() == 0) return;
    OrderRecord ar = new OrderRecord(this.mainType, this.subType);
    ar.status = this.currentIndex;
    ar.quantity = alertFlag;
    ar.setItems(texts);
    if (this.parentHost != null) {
      this.parentHost.onOrderRouted(ar);
    }
  }

  /**
   * Routes to onOrderCancelled. A null or empty list sends nothing.
   */
  public final void requestList(ArrayList itemList, int requestType) {
    if (itemList == null || itemList.size() == 0) return;
    OrderRecord physicaRequest = new OrderRecord(this.mainType, this.subType);
    physicaRequest.status = this.currentIndex;
    physicaRequest.quantity = requestType;
    physicaRequest.setItems(itemList);   
    if (this.parentHost != null) {
      this.parentHost.onOrderCancelled(physicaRequest);
    }
  }

  public final void showPopoverAt(int btn, int title, View anchorView, WorkspaceFragment host,
      PopoverCallback onItemClickedListener) {
    this.showPopoverFor(btn, title, anchorView,
      host, onItemClickedListener, false);
  }

  /** showPopoverAt under the name some screens give it (a screen shown in the popover). */
  public final void showFragmentPopover(int width, int height, View anchorView, WorkspaceFragment host,
      PopoverCallback alignment) {
    showPopoverAt(width, height, anchorView, host, alignment);
  }
   
  /**
   * Stamps the current types, index and symbol onto the caller's record.
   */
  public final void requestNamed(String symbol, OrderRecord base) {
    if (android.support.v4.media.f_2.isNullOrEmpty(symbol)) return;
    base.exchange = this.mainType;
    base.orderType = this.subType;
    base.status = this.currentIndex;
    base.code = symbol;
    
    if (this.parentHost != null) {
      this.parentHost.onOrderExpired(base);
    }
  }

  /**
   * Single-item form of requestListAlt, going to onOrderRouted.
   */
  public final void requestItemAlt(String itemId, int orderQty) {
    if (android.support.v4.media.f_2.isNullOrEmpty(itemId)) return;
    OrderRecord physicaRecord = new OrderRecord(this.mainType, this.subType);
    physicaRecord.status = this.currentIndex;
    physicaRecord.quantity = orderQty;
    physicaRecord.setSingleItem(itemId);
    
    if (this.parentHost != null) {
      this.parentHost.onOrderRouted(physicaRecord);
    }
  }
  
  /**
   * Single-item form of requestList, going to onOrderCancelled. requestItem calls this with type
   * 2.
   */
  public final void requestItemWithType(String aID,
      int nOF) {
    if (android.support.v4.media.f_2.isNullOrEmpty(aID)) return;
    OrderRecord physicaRequest = new OrderRecord(this.mainType, this.subType);
    physicaRequest.status = this.currentIndex;
    physicaRequest.quantity = nOF;
    physicaRequest.setSingleItem(aID);

    if (this.parentHost != null) {
      this.parentHost.onOrderCancelled(physicaRequest);
    }
  }
    

  // ---- members the detail screens (quote, chart, search) use ------------------------------
  /** How this screen is shown (Full, Half, as an Overlay popover...); set by whoever opens it. */
  public DeviceType presentation = DeviceType.None;
  /** The screen that opened this one as a popover, if any. */
  public WorkspaceFragment owner = null;
  /** The type of screen this is; screens set it in their constructor. */
  public ScreenType screenType = ScreenType.None;
  /** True once the screen was activated (see onActivated) and until it closes. */
  public boolean started = false;
  /** True while the symbol on screen is an index (see setMarketFlag). */
  public boolean indexMarket = false;
  /** The screen factory and shell state. */
  public final ScreenHost screens = ScreenHost.getInstance();
  /** The watchlists; getSymbolList gives the user's own list. */
  public final app.manager.WatchlistManager dataHub = app.manager.WatchlistManager.getInstance();
  /** Builds the addresses of a quote's link pages. */
  public final ServerConfig newsHelper = ServerConfig.getInstance();

  /** onStart, then the screen is activated. */
  @Override
  public void onStarted() {
    super.onStarted();
    onActivated();
  }

  /** The screen is shown and should load its data. */
  public void onActivated() {
    this.started = true;
    this.isResumed = true;
    onPageResumed();
    onPageActivated();
  }

  /** onActivated under another name some screens give it. */
  public void onPageActivated() {
  }

  /** onActivated under the name some screens give it. */
  public void onPageResumed() {
  }

  /** Asked to load its data again (pull to refresh). */
  public void onReload() {
    refreshIfReady();
    reloadData();
  }

  /** Loads the data again; while loading is shown, the screen marks itself as waiting first. */
  public void reload(boolean showLoading) {
    if (showLoading) {
      setLoading(true);
    }
    onReload();
  }

  /** onReload under the name some screens give it. */
  public void refreshIfReady() {
  }

  /** Pull to refresh of a SwipeRefreshLayout whose listener is this screen. */
  @Override
  public void onRefresh() {
    onReload();
  }

  /** The screen closes (close) or is put away; popups go. */
  public void onClose(boolean close) {
    if (close) {
      this.started = false;
    }
    this.isResumed = false;
    onPageHidden(close);
    if (close) {
      onContentCleared();
    }
    dismissPopups();
  }

  /** onClose under the name some screens give it: hidden is true when the screen closes. */
  public void onPageHidden(boolean hidden) {
    onPageDeactivated(hidden);
    if (hidden) {
      onPageClosed();
    }
  }

  /** The screen is put away; reset is true when it closes for good. */
  public void onPageDeactivated(boolean reset) {
  }

  /** The screen closed for good. */
  public void onPageClosed() {
  }

  /** A broker list this screen showed was closed. */
  public void onBrokerListClosed() {
  }

  /** Lays out the screen's parts again for its current size (onLayoutDone calls it). */
  public void refreshViews() {
  }

  /** Run after a layout pass changed the screen's size. */
  public void onLayoutDone() {
    detachListeners();
    onLoaded();
    refreshViews();
  }

  /** onLayoutDone under the name some screens give it (they size their tables there). */
  public void detachListeners() {
  }

  /** Whether the screen shows its own title bar. */
  public boolean hasTopBar() {
    View bar = this.viewHolder.titleBar;
    return bar != null && bar.getVisibility() == View.VISIBLE;
  }

  /** Starts (editing) or ends editing of a text field: focus and keyboard follow. */
  public final void setEditMode(CustEditText text, boolean editing) {
    if (text == null) return;
    if (editing) {
      text.requestFocus();
      setFocusedEditText(text);
      InputMethodManager imm = this.activity == null ? null
          : (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT);
      }
    } else {
      text.clearFocus();
      if (sFocusedEditText == text) {
        sFocusedEditText = null;
      }
      hideKeyboard(text);
    }
  }

  /** Asks the host to open a screen of a type for a code; request carries what it needs. */
  public final void openScreen(View anchor, ScreenType type, String code, int requestId, Object request) {
    hideKeyboard(anchor);
    reportEvent(anchor, type, code, String.valueOf(requestId), request);
  }

  /** Text whose colour follows the sign of change (TextStyle.StyleUpDown). */
  public final void setTextAsyncFlag(View control, String text, TextStyle style, double change) {
    this.setTextAsyncFull(control, text, style, Double.valueOf(change), false);
  }

  /** Releases a code this screen no longer shows from the quote stream. */
  public final void setTextUnused(String code, int type) {
    requestItemAlt(code, type);
  }

  /** Opens a page address for a request of this screen. */
  public void openLink(String url, order.ScreenRequest request) {
    if (android.support.v4.media.f_2.isNullOrEmpty(url)) return;
    if (this.appContext != null) {
      this.appContext.openUrl(url);
    }
  }

  /** Notes whether the symbol on screen is an index; the title shows the update time for it. */
  public void setMarketFlag(boolean index) {
    if (this.indexMarket != index) {
      this.indexMarket = index;
      updateTitle();
    }
  }

  /** The trading session ended (logout or lost session). */
  public void onSessionEnd() {
  }

  /** A link of the related-warrant strip was tapped: link number index of code. */
  public void onWntLinkClick(String code, int index) {
    requestItemOfType(code, index);
  }

  /** onWntLinkClick under the name some screens give it. */
  public void requestItemOfType(String code, int index) {
  }

  /** The activity the screen is attached to (set by screens that keep it under this name). */
  public Activity hostActivity = null;

  /** Whether the screen can take data: its view exists and it is marked ready. */
  public boolean isReady() {
    return this.isReady && this.getView() != null;
  }

  /** Draws the screen again: the title and the layout of its view. */
  public void refreshView() {
    updateTitle();
    if (this.getView() != null) {
      this.getView().requestLayout();
    }
  }

  /** Opens a screen by its id (onSwitchTab). */
  public void navigate(ScreenId screenId) {
    onSwitchTab(screenId);
  }

  /** The screen's view changed size (its layout listener tells this). */
  public void onSizeChanged(int width, int height) {
  }

  /** onDataUpdated under the name some screens give it. */
  public void onDataReceived(DataSource sender, QuoteField change) {
  }

  /** The screen's root view, under the name some screens keep it by. */
  public final RootRef rootRef = new RootRef();

  // ---- the same helpers under the names the quote views (DralaTraView...) use ----------------
  /** The watchlists, under the name the quote views use. */
  public final app.manager.WatchlistManager watchlistProvider = dataHub;
  /** Set by screens that show one symbol (their symbol field is the title). */
  public boolean isSymbolView = false;
  /** True once the screen's view was shown. */
  public boolean viewShown = false;
  /** The screen's group (tab) bar, when it has one. */
  public View groupBar = null;

  /** Whether the group bar is there and shown. */
  public boolean isGroupBarVisible() {
    return this.groupBar != null && this.groupBar.getVisibility() == View.VISIBLE;
  }

  /** setViewTextColor under the name the quote views use. */
  public final void setViewColor(View v, int color) {
    setViewTextColor(v, color);
  }

  /** setTextAsyncSimple under the name the quote views use. */
  public final void setTextAsyncOpt(View v, String text) {
    setTextAsyncSimple(v, text);
  }

  /** setTextUnused under the name the quote views use: the code leaves the quote stream. */
  public final void releaseItem(String code, int type) {
    requestItemAlt(code, type);
  }

  /** requestItemWithType under the name the quote views use. */
  public final void requestItem(String code, int type) {
    requestItemWithType(code, type);
  }

  /** setEditMode under the name the quote views use. */
  public final void showKeypad(CustEditText text, boolean show) {
    setEditMode(text, show);
  }

  /** A styled value (an icon or text picked by the value) shown later on the UI thread. */
  public final void setTextAsyncWithStyle(View view, TextStyle style, Object value, boolean animate) {
    setViewLater(view, style, value, animate);
  }

  /** Puts a background drawable on a view on the UI thread. */
  public final void setViewLater(final View view, final Drawable background) {
    if (view == null) return;
    UiUtil.runOnUi(new Runnable() {
      @Override
      public void run() {
        view.setBackground(background);
      }
    }, this.activity);
  }

  /** The screen shows its own title bar. */
  public boolean showTitle = false;

  /** The context the screen's ticket input views are made in (the host activity). */
  public android.content.Context getTicketContext() {
    return this.activity;
  }

  /** The screen is shown in a half (simple) page, with the reduced layout. */
  public boolean isSimpleMode() {
    return this.pageType == DeviceType.Half;
  }

  /** Puts a background drawable (e.g. a two-colour ratio bar) on a view on the UI thread. */
  public final void setViewBackgroundDrawable(View view, Drawable background) {
    setViewLater(view, background);
  }

  /** Styled text, set on the UI thread. */
  public final void setStyledText(TextView view, String text, TextStyle style) {
    this.setTextAsyncFull(view, text, style, null, false);
  }

  /** Text coloured by style against value; flashes when flash is set and animations are on. */
  public final void setFlashText(TextView view, String text, TextStyle style, double value, boolean flash) {
    this.setTextAsyncFull(view, text, style, Double.valueOf(value), flash);
  }

  public final void setViewTextStyled(TextView view, String text, TextStyle style, boolean flash) {
    this.setTextAsyncFull(view, text, style, null, flash);
  }

  /** A currency unit caption (plain text). */
  public final void setCurrencyText(TextView view, String currency) {
    this.setTextAsyncSimple(view, currency);
  }

  /** Styled text without a value to colour by. */
  public final void setTextAsyncFlag(View control, String text, TextStyle style) {
    this.setTextAsyncFull(control, text, style, null, false);
  }

  /** Styled text that flashes when flash is set and animations are on. */
  public final void setTextAsyncStyled(View view, String text, TextStyle style, boolean flash) {
    this.setTextAsyncFull(view, text, style, null, flash);
  }

  /** requestNamed under the name the chart screen uses: a named lookup (key) for a request. */
  public final void sendRequest(String key, OrderRecord request) {
    requestNamed(key, request);
  }

  /** Styled text whose colour or icon follows value. */
  public final void setStyledLabelText(View view, String text, TextStyle style, Object value) {
    this.setTextAsyncFull(view, text, style, value, false);
  }

  /** The accounts (trade session), under the name the chart screen reads them by. */
  public final TradeSessionState accountStore = connectionState;

  /** True between onActivated and onClose. */
  public boolean isResumed = false;
  /** The watchlists, under the name some screens use. */
  public final app.manager.WatchlistManager watchlists = dataHub;
  /** The server addresses, under the name some screens use. */
  public final ServerConfig serviceUrls = newsHelper;

  /** onSettingsChanged under the name some screens give it. */
  public void refreshTables(Language language) {
  }

  /** Shows or hides the screen's waiting state. */
  public void showProgress(boolean wait) {
    setLoading(wait);
  }

  /** setLastUpdate under the name some screens give it. */
  public void onDateChanged(Date date) {
    setLastUpdate(date);
  }

  /** The data of a symbol was updated: the market flag follows whether it is an index. */
  public void markUpdated(String symbolKey) {
    setMarketFlag(UiUtil.isIndexSymbol(symbolKey));
  }

  /** Gives a text field the focus and makes it the focused field of the app. */
  public static void focusInput(CustEditText text) {
    if (text == null) return;
    text.requestFocus();
    setFocusedEditText(text);
  }

  // ---- screen-state callbacks of the list screens (app.format.Formatter names) ----------------
  /** setLoading tells this. */
  public void onLoadingChanged(Boolean loading) {
  }

  /** setLoading tells this too. */
  public void onStatusChanged(Boolean status) {
    onReceiveFlag(status);
    onBooleanChanged(status);
  }

  /** onStatusChanged under the names some screens give it. */
  public void onReceiveFlag(Boolean flag) {
  }

  public void onBooleanChanged(Boolean flag) {
  }

  /** onVisibilityChanged tells this. */
  public void onVisibleChanged(Boolean visible) {
    onAvailabilityChanged(visible);
  }

  /** onVisibleChanged under the name some screens give it. */
  public void onAvailabilityChanged(Boolean available) {
  }

  /** onVisibilityChanged tells this too. */
  public void onActiveChanged(Boolean active) {
  }

  /** Opens another screen through the navigator. */
  public void onSwitchTab(ScreenId screenId) {
    navigateTo(screenId, null);
  }

  /** The same as onSwitchTab. */
  public void onScreenRequested(ScreenId screenId) {
    onSwitchTab(screenId);
  }

  /** A child asks for a screen with data for it; the data-less form by default. */
  public void onScreenRequested(ScreenId screenId, navigation.NavigationData data) {
    onScreenRequested(screenId);
  }

  /** A child screen reports an event (its type, mode and a value); screens that care override. */
  public void onScreenEvent(ScreenType screenType, ViewMode viewMode, String value) {
  }

  /** onReload tells this. */
  public void reloadData() {
  }

  /** onLayoutDone tells this. */
  public void onLoaded() {
  }

  /** The trade connection state changed (onDataUpdated tells this). */
  public void onConnectionChanged() {
  }

  /** onClose(true) tells this. */
  public void onContentCleared() {
  }

  /** The page shown changed. */
  public void onPageChanged(int oldPage, int newPage) {
  }

  /** A screen this one holds changed. */
  public void onChildFragmentChanged(WorkspaceFragment fragment) {
  }

  /** onVisibilityChanged(true) tells this. */
  public void onPanelShown() {
  }

  /** onVisibilityChanged(false) tells this. */
  public void onPanelHidden() {
  }

  /** dismissPopups tells this, for popups the screen keeps itself. */
  public void onDismissPopup() {
  }

  /** A reply for this screen that carries no quote. */
  public void onEventDetail(PushMessage e) {
    onEventDetail(e, null);
  }

  public final void runOnView(View v, ViewAction action) {
    UiUtil.runOnUi(new androidx.fragment.app.ViewValueStep(this, v, action, 3), this.activity);
  }
}
