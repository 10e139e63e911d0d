/*
 * Shows a page of info tabs for HK, US and AH equities and the grey market, plus futures and
 * options tabs when those are enabled, with one child pane as the body below the tabs. createView
 * looks up the controls, and onViewCreated builds each child pane once through the fragment
 * factory and registers this fragment as the tab listener. onStart rebuilds the tab list in
 * display order, refreshes the titles and then selects a tab. A tap reaches onItemSelected, which
 * calls selectType; that posts a ViewUpdateTask for a new body and then refreshes the titles.
 * infoTypes must be filled before selectType runs, because its fallback reads the first entry.
 */
package app.options;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.data.NetworkChecker;

import app.login.ViewEventListener;
import app.login.WorkspaceFragment;

import app.mapping.ViewUpdateTask;

import app.order.OrderRecord;

import app.quote3.ActionClickListener;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.text.UiUtil;

import app.ui.binding.ViewListener;

import app.data2.ColorTheme;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;

import app.lang.Language;

import java.util.ArrayList;
import java.util.Date;

/**
 * Serves as the tab control's listener and also receives settings, theme, quote and session
 * callbacks, most of which it ignores.
 */
public class InfoFragment extends WorkspaceFragment
    implements ViewListener, ViewEventListener {

  public static final int INITIAL_INDEX = 0;

  /** Definition for UI Controls in the view **/
  public final InfoViews views = new InfoViews(0);

  /** Category list for child fragments **/
  public final ArrayList<ScreenId> infoTypes = new ArrayList<>();

  /**
   * Data holders of this page
   **/

  /** Currently visible body **/
  public Fragment currentFragment = null;

  /** Info fragments of various equity categories **/
  public WorkspaceFragment hkFragment = null;
  /**
   * Each pane is created in onViewCreated only while its field is null, so a recreated view reuses
   * the existing pane.
   */
  public WorkspaceFragment usFragment = null;
  public WorkspaceFragment ahFragment = null;
  public WorkspaceFragment greyMktFragment = null;

  /** Futures detail info pane **/
  public WorkspaceFragment futuresFragment = null;
  /** Options detail info pane **/
  public WorkspaceFragment optionsFragment = null;

  /** The screen id of selected category **/
  public ScreenId selectedType = ScreenId.None;

  /**
   * Implementation of base Fragment methods
   **/

  @Override
  public final void onStart() {
    super.onStart();

    synchronized (infoTypes) {
      // Clearing first keeps repeated starts from adding duplicate tabs; the order of the adds is
      // the tab order, so index 0 is always EquityInfoHK.
      if (infoTypes.size() > 0) {
        infoTypes.clear();
      }
      infoTypes.add(ScreenId.EquityInfoHK);
      infoTypes.add(ScreenId.EquityInfoUS);
      infoTypes.add(ScreenId.EquityInfoAH);
      infoTypes.add(ScreenId.GreyMkt);
      // With both flags off the list has four entries, and with both on it has six; the futures
      // tab comes before the options tab whenever both are shown.
      if (NetworkChecker.isFuturesEnabled()) {
        infoTypes.add(ScreenId.FuturesInfo);
      }
      if (NetworkChecker.isOptionsEnabled()) {
        infoTypes.add(ScreenId.OptionsInfo);
      }
    }

    // update tab titles
    updateTabTitles();

    // initialize displayed selection
    ScreenId selection =
        (selectedType != ScreenId.None) ? selectedType : ScreenId.EquityInfoHK;
    // Keeps the earlier choice across a stop and start; if that category is gone, for example
    // OptionsInfo after options were disabled, selectType falls back to the first tab.
    selectType(selection);
  }

  @Override
  public final View createView(LayoutInflater inflater, ViewGroup parent) {
    // view container
    View v = inflater.inflate(LayoutIds.mx_info_comp_ctrl, parent, false);
    // Kept in viewHolder so onLanguageChanged can recolor the whole page later.
    viewHolder.rootView = (ViewGroup) v;
    // sub-control objects
    views.titleLabel = (TextView) v.findViewById(ViewIds.lblTitle);
    views.searchButton = (ImageButton) v.findViewById(ViewIds.btnSearch);
    views.iconImage = (ImageView) v.findViewById(ViewIds.imgIcon);
    views.topView = (ViewGroup) v.findViewById(ViewIds.viewTop);
    views.topMenuView = (ViewGroup) v.findViewById(ViewIds.viewTopMenu);
    views.selectView = (UCTextSelectView) v.findViewById(ViewIds.viewSelect);
    views.navContainer = (FrameLayout) v.findViewById(ViewIds.navCtrl);
    // done
    return v;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // view event bindings
    if (views.searchButton != null) {
      ((ImageButton) views.searchButton).setOnClickListener(new ActionClickListener(3, this));
    }

    // create default info views
    ScreenType type = ScreenType.EquityInfo;
    // The null checks mean the factory runs only for panes that do not exist yet.
    if (hkFragment == null) {
      hkFragment = (WorkspaceFragment) appGlobals.fragmentFactory.createFragment(type, ViewMode.HK, true);
    }
    if (usFragment == null) {
      usFragment = (WorkspaceFragment) appGlobals.fragmentFactory.createFragment(type, ViewMode.US, true);
    }
    if (ahFragment == null) {
      ahFragment = (WorkspaceFragment) appGlobals.fragmentFactory.createFragment(type, ViewMode.AH, true);
    }
    if (greyMktFragment == null) {
      greyMktFragment = (WorkspaceFragment) appGlobals.fragmentFactory.createFragment(ScreenType.GreyMkt, ViewMode.None, true);
    }
    // Futures and options panes are built even when their tabs are hidden, so onStart can show
    // those tabs without creating panes.
    if (futuresFragment == null) {
      futuresFragment
          = (WorkspaceFragment) appGlobals.fragmentFactory.createFragment(ScreenType.FuturesInfo, ViewMode.None, true);
    }
    if (optionsFragment == null) {
      optionsFragment
          = (WorkspaceFragment) appGlobals.fragmentFactory.createFragment(ScreenType.OptionsInfo, ViewMode.None, true);
    }

    // select view callback
    UCTextSelectView selectView = (UCTextSelectView) views.selectView;
    if (selectView != null) {
      selectView.displayMode = 4;
      // Tab taps come back through onItemSelected with the tapped position.
      selectView.listener = this;
    }
  }

  @Override
  public final void onReady() {
    // Do nothing
  }

  @Override
  public final void onResume() {
    super.onResume();

    // Nothing is posted until a body pane has been set.
    if (currentFragment != null) {
      UiUtil.runOnUiThread(new ViewUpdateTask(this, null, 4));
    }
  }

  @Override
  public final void onPause() {
    super.onPause();
  }

  @Override
  public final void onStop() {
    super.onStop();
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
  }

  /**
   * Implementation of WorkspaceFragment abstract and user interaction
   **/

  /**
   * Select specified view.
   */
  public final void selectType(ScreenId type) {
    // indexOf returns -1 for None or for a category not in the list, and the check on the next
    // line turns that into the first tab; get(0) throws on an empty list, so onStart must fill the
    // list first.
    int index = infoTypes.indexOf(type);
    selectedType = (index >= 0 && index < infoTypes.size()) ? type : ScreenId.None;
    if (selectedType == ScreenId.None) {
      selectedType = infoTypes.get(0);
    }

    WorkspaceFragment fragment = null;
    // A pane that is still null leaves fragment null, and that null is what gets posted.
    switch (selectedType) {
      case EquityInfoHK:
        fragment = hkFragment;
        break;
      case EquityInfoUS:
        fragment = usFragment;
        break;
      case EquityInfoAH:
        fragment = ahFragment;
        break;
      case GreyMkt:
        fragment = greyMktFragment;
        break;
      case FuturesInfo:
        fragment = futuresFragment;
        break;
      case OptionsInfo:
        fragment = optionsFragment;
        break;
    }

    // switch target fragment
    if (currentFragment != fragment) {
      // Posting only when the pane differs means tapping the tab that is already shown does not
      // swap the body again.
      UiUtil.runOnUiThread(new ViewUpdateTask(this, fragment, 4));
    }
    // update labels
    updateTabTitles();
  }

  /**
   * Update tab titles.
   */
  public final void updateTabTitles() {
    // Builds one localized title per category in list order, so title positions match the
    // positions onItemSelected receives.
    int selectedIndex = 0;
    int reso = 0;
    ArrayList titles = new ArrayList();

    // On the first onStart selectedType is still None, so this gives -1 and no tab is highlighted
    // until the call from selectType.
    selectedIndex = infoTypes.indexOf(selectedType);
    for (ScreenId item : infoTypes) {
      switch (item) {
        case EquityInfoHK:
          reso = StringIds.TT_EQUITY_HK;
          break;
        case EquityInfoUS:
          reso = StringIds.TT_EQUITY_US;
          break;
        case EquityInfoAH:
          reso = StringIds.TT_EQUITY_AH;
          break;
        case GreyMkt:
          reso = StringIds.TT_GREYMKT;
          break;
        case FuturesInfo:
          reso = StringIds.TT_FUTURES;
          break;
        case OptionsInfo:
          reso = StringIds.TT_OPTIONS;
          break;
      }
      // A zero resource id is shown as "-".
      titles.add((reso != 0) ? UiUtil.getString(reso) : "-");
    }

    // Titles and the highlight index go to the UI thread together; for example, with futures on
    // and options off there are five titles, and FuturesInfo gets index 4.
    UiUtil.runOnUiThread(new TitleListTask(this, titles, selectedIndex, 0));
  }

  /**
   * Implementation in parent Fragment class.
   */

  @Override
  public final void onBecomeVisible() {
    // Do nothing
  }

  @Override
  public final void onVisibilityChanged(boolean isWorkspaceVisible) {}

  @Override
  public final void onLayoutSelected(WorkspaceFragment workspaceFragment) {
    // Do nothing
  }

  /**
   * Implementation of various listener interfaces.
   */

  @Override
  public final void onSettingsChanged(Language lang) {
    // update title
    updateTitle();

    // labels
    if (views.titleLabel != null) {
      ((TextView) views.titleLabel).setText(UiUtil.getString(StringIds.TT_MENU_INFO));
    }

    // tab text
    updateTabTitles();
  }

  @Override
  public final void onLanguageChanged(ColorTheme theme) {
    // The base class handles the change first, then each control that exists is recolored from the
    // current resources.
    super.onLanguageChanged(theme);

    // view color
    if (viewHolder.rootView != null) {
      viewHolder.rootView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
    }
    // label
    if (views.titleLabel != null) {
      ((TextView) views.titleLabel).setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
    }
    // containers
    if (views.topView != null) {
      views.topView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_TOP));
    }
    if (views.topMenuView != null) {
      views.topMenuView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_TOPMENU));
    }

    // search image
    if (WorkspaceFragment.sUsePopup) {
      // In popup mode the search button gets two drawable ids plus a zero argument; otherwise it
      // gets one image, and only if the button exists.
      android.support.v4.media.session.h_2.setImageStatesOrScroll((ImageButton) views.searchButton,
          UiUtil.getDrawableId(ColorIds.IMG_BTN_SEARCH_MAG_N),
          UiUtil.getDrawableId(ColorIds.IMG_BTN_SEARCH_MAG_H), 0);
    } else {
      if (views.searchButton != null) {
        ((ImageButton) views.searchButton)
            .setImageResource(UiUtil.getDrawableId(ColorIds.IMG_BTN_SEARCH_MAG));
      }
    }

    // tabs
    if (views.selectView != null) {
      ((UCTextSelectView) views.selectView).refreshTheme();
    }
  }

  @Override
  public final void onLoginComplete() {}

  @Override
  public final void onTimeTick(Date localTime, boolean isResumed) {}

  @Override
  public final void onSessionClosed() {}

  @Override
  public final void onQuoteUpdate(ScreenId inputViewId, OrderRecord inputQuote) {
    // Forwards the target screen and record to workspace navigation without changes.
    navigateTo(inputViewId, inputQuote);
  }

  @Override
  public final void onInfoMessage(ScreenType type, ViewMode mode, String code) {}

  /**
   * An index past the end becomes None, which selectType turns into the first tab.
   */
  @Override
  public final void onItemSelected(UCTextSelectView view, int index) {
    // select the category at the tapped position
    selectType((index < infoTypes.size()) ? infoTypes.get(index) : ScreenId.None);
  }
}
