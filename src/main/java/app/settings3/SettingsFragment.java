/*
 * Runs the settings screen: a menu list on one side and a content area that hosts one child page
 * at a time. onCreate builds two static menu lists from product and theme flags, onViewCreated
 * wires the list adapter to itemTitles, and onResume opens the first item and then picks the full
 * or reduced list by app mode. openItem swaps the child page through the child fragment manager
 * and keeps selectedItem, the checked row and the header title in step. Child pages report back
 * through onMenuSelected. Four connection-status icons follow the shared preferences object
 * through registered listeners.
 */
package app.settings3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import app.ui4.ItemClickListener;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewUpdateTask2;

import app.text.UiUtil;
import app.mapping.SelectAllLabelUpdate;
import app.mapping.ViewUpdateTask;
import app.tasks.ListSelectTask;
import app.ui.tasks.DispatchTask;
import app.settings2.TradeSessionState;
import app.login.BaseFragment;
import app.login.MenuItem2;
import app.login.MenuListener;
import app.login.RowTag;
import app.data2.ColorTheme;
import app.data2.ConnectionState;
import app.data2.QuoteField;
import app.ui6.DataSource;
import app.ui6.DialogListener;
import app.lang.Language;
import app.alert.AlertHelper;

public class SettingsFragment extends BaseFragment
        implements MenuListener
{
    /**
     * Static, so every instance shares both lists, and each onCreate clears and rebuilds them.
     * fullItems is used in app mode 3 and reducedItems in any other mode.
     */
    public static final ArrayList fullItems = new ArrayList<>();
    public static final ArrayList reducedItems = new ArrayList<>();

    public TextView ccogOnlineText = null;
    public TextView tradeOnlineText = null;
    public TextView g2ffOnlineText = null;
    public TextView infoOnlineText = null;

    public ImageView ccogOnlineIcon = null;
    public ImageView tradeOnlineIcon = null;
    public ImageView g2ffOnlineIcon = null;
    public ImageView infoOnlineIcon = null;

    public RelativeLayout ccogOnlineContainer = null;
    public RelativeLayout tradeOnlineContainer = null;
    public RelativeLayout g2ffOnlineContainer = null;
    public RelativeLayout infoOnlineContainer = null;
    public RelativeLayout settingDetailsContainer = null;
    public FrameLayout settingContentContainer = null;

    public RelativeLayout settingsContainer = null;
    public RelativeLayout settingMenuContainer = null;
    public RelativeLayout settingMenuHeaderContainer = null;
    public TextView settingMenuHeader = null;
    public TextView settingContentHeader = null;
    public ListView settingMenuContent = null;
    public View headingBar = null;
    public View endingBar = null;

    public SettingsOptionAdapter menuAdapter = null;
    public FragmentManager fragmentManager = null;

    /**
     * Rows currently in the menu, in display order. Positions here match positions in itemTitles,
     * which selectItem relies on when it turns a tag into a list row.
     */
    public final ArrayList visibleItems = new ArrayList<>();
    public final ArrayList itemTitles = new ArrayList<>();

    /**
     * Tag of the row whose page is shown; None until openItem commits a page.
     */
    public RowTag selectedItem = RowTag.None;
    /**
     * Child page now hosted in the content container, or null when none has been opened.
     */
    public DialogListener currentPage = null;

    public SettingsFragment()
    {
        super();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        boolean CCOGproductEnabled = appContext.productSettings.isCcogProductEnabled();
        boolean TradeproductEnabled = appContext.productSettings.isTradeProductEnabled();

        // Example: trade enabled, CCOG off, light theme, no client extras, cacheMode not 2 and
        // help off gives Languages, Theme, TradeUserInfo, SystemInfo, Logout.
        fullItems.clear();

        fullItems.add(RowTag.Languages);
        fullItems.add(RowTag.Theme);

        if (settings.cacheMode == 2 && appContext.productSettings.isClearCacheEnabled())
            fullItems.add(RowTag.ClearCache);

        if (CCOGproductEnabled)
            fullItems.add(RowTag.QuoteMeter);

        // Trade and non-trade setups get different user-info pages, so exactly one of
        // TradeUserInfo or UserInfo is added.
        if (TradeproductEnabled)
        {
            if (BaseFragment.isDarkTheme)
                fullItems.add(RowTag.OrderType);

            if (preferences.clientExtras.size() > 0)
                fullItems.add(RowTag.TradeFuncEx);

            fullItems.add(RowTag.TradeUserInfo);
        }
        else
            fullItems.add(RowTag.UserInfo);

        fullItems.add(RowTag.SystemInfo);

        if (BaseFragment.isDarkTheme)
            fullItems.add(RowTag.Disclaimer);

        if (BaseFragment.isHelpEnabled)
            fullItems.add(RowTag.Help);

        fullItems.add(RowTag.Logout);

        reducedItems.clear();
        reducedItems.add(RowTag.Languages);
        reducedItems.add(RowTag.Theme);

        // Unlike the full list, the reduced list gates ClearCache on the trade product flag rather
        // than on cacheMode.
        if (TradeproductEnabled && appContext.productSettings.isClearCacheEnabled())
            reducedItems.add(RowTag.ClearCache);

        reducedItems.add(RowTag.SystemInfo);

        if (BaseFragment.isHelpEnabled)
            reducedItems.add(RowTag.Help);
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // This uses visibleItems as onViewCreated left it, before updateVisibility below swaps in
        // the full or reduced list. With no items the tag is None, and openItem returns at once
        // because visibleItems is empty.
        selectedItem = this.visibleItems.size() > 0 ? (RowTag)this.visibleItems.get(0) : RowTag.None;
        openItem(selectedItem);

        updateVisibility();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Temporarily lists every RowTag except None, so the adapter is built with titles before
        // updateVisibility narrows the list in onResume.
        this.visibleItems.clear();

        for (RowTag tag : RowTag.values())
            if (!tag.equals(RowTag.None))
                visibleItems.add(tag);

        rebuildItemTitles();

        // The adapter receives the itemTitles list object, which rebuildItemTitles refills in
        // place rather than replacing.
        this.menuAdapter = new SettingsOptionAdapter(this, activity,
                app.res.LayoutIds.settings_row_ctrl,
                app.res.ViewIds.textView_SettingsOptions, itemTitles);

        if (settingMenuContent != null)
        {
            settingMenuContent.setAdapter(this.menuAdapter);

            settingMenuContent.setOnItemClickListener(new ItemClickListener(
                    1, this));
        }

        // openItem swaps pages only once this is set, so calls made before this point open
        // nothing.
        this.fragmentManager = getChildFragmentManager();
    }

    @Override
    public final void applyLabels(Language language)
    {
        if (ccogOnlineText != null)
            ccogOnlineText.setText(StringIds.LBL_ONLINE_CCOG);

        if (tradeOnlineText != null)
            tradeOnlineText.setText(StringIds.LBL_TRADE_ONLINE);

        if (g2ffOnlineText != null)
            g2ffOnlineText.setText(StringIds.LBL_ONLINE_FUTURE);

        if (infoOnlineText != null)
            infoOnlineText.setText(StringIds.LBL_INFO_ONLINE);

        if (settingMenuHeader != null)
            settingMenuHeader.setText(StringIds.TT_SETTINGS);

        // The content header takes the title of the currently selected row, or an empty string
        // while it is still None.
        if (settingContentHeader != null)
            settingContentHeader.setText(itemTitle(selectedItem));

        // Titles are resource strings, so they are rebuilt after a language change before the
        // posted task runs.
        rebuildItemTitles();

        UiUtil.runOnUi(
                new DispatchTask(this, 5), activity);
    }

    @Override
    public final void applyColors(ColorTheme theme)
    {
        if (ccogOnlineText != null)
        {
            ccogOnlineText.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_SETTING_LIST_ITEM));
            ccogOnlineText.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_SETTING_LIST_ITEM));
        }

        if (tradeOnlineText != null)
        {
            tradeOnlineText.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_SETTING_LIST_ITEM));
            tradeOnlineText.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_SETTING_LIST_ITEM));
        }

        if (g2ffOnlineText != null)
        {
            g2ffOnlineText.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_SETTING_LIST_ITEM));
            g2ffOnlineText.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_SETTING_LIST_ITEM));
        }

        if (infoOnlineText != null)
        {
            infoOnlineText.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_SETTING_LIST_ITEM));
            infoOnlineText.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_SETTING_LIST_ITEM));
        }

        // The header container is coloured under the header text's null check.
        if (settingMenuHeader != null)
        {
            settingMenuHeader.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_SETTING_TITLE));
            settingMenuHeaderContainer.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_SETTING_TITLE));
        }

        if (settingContentHeader != null)
        {
            settingContentHeader.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_SETTING_CONTENT));
            settingContentHeader.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_SETTING_CONTENT));
            settingContentHeader.invalidate();
        }

        if (settingsContainer != null)
            settingsContainer.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_SETTING));

        if (headingBar != null)
            headingBar.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_SETTING_HEAD_END_BAR));

        if (endingBar != null)
            endingBar.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_SETTING_HEAD_END_BAR));

        if (settingDetailsContainer != null)
            settingDetailsContainer.setBackgroundColor(
                    UiUtil.getColor(ColorIds.BGCOLOR_SETTING_LIST_ITEM_HIGHLIGHT));

        if (settingContentContainer != null)
            settingContentContainer.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_SETTING_CONTENT));

        // Colours are applied first, then the four status icons are refreshed from the shared
        // preferences object.
        UiUtil.runOnUi(new ViewUpdateTask2(
                26, this), activity);

        this.updateStatusIcon(QuoteField.CCOGInfoConnStatus, preferences);
        this.updateStatusIcon(QuoteField.TradeConnStatus, preferences);
        this.updateStatusIcon(QuoteField.G2FFConnStatus, preferences);
        this.updateStatusIcon(QuoteField.InfoConnStatus, preferences);
    }

    /**
     * Clears and refills itemTitles under a lock on that same list, so code that synchronises on
     * it sees either the old or the new full set. The titles are built in a temporary list and
     * added in one addAll, in the same order as visibleItems.
     */
    public final void rebuildItemTitles()
    {
        synchronized (itemTitles)
        {
            itemTitles.clear();

            ArrayList titles = new ArrayList<>();

            for (RowTag tag : (ArrayList<RowTag>) visibleItems)
                titles.add(itemTitle(tag));

            itemTitles.addAll(titles);
        }
    }

    /**
     * Static lookup from menu tag to a localised label. UserInfo and TradeUserInfo share one
     * label. Tags without a case, such as None, AccountID and PINPeriod, get the Integer.MIN_VALUE
     * marker and come back as an empty string.
     */
    public static String itemTitle(RowTag tag)
    {
        int resourceKey;

        switch (tag)
        {
            case Languages:
                resourceKey = StringIds.LBL_LANGUAGE;
                break;

            case Theme:
                resourceKey = StringIds.LBL_THEME;
                break;

            case OrderType:
                resourceKey = StringIds.LBL_ORDER_TYPE;
                break;

            case ClearCache:
                resourceKey = StringIds.LBL_CLEAR_CACHE;
                break;

            case UserInfo:
            case TradeUserInfo:
                resourceKey = StringIds.LBL_USER_INFO;
                break;

            case QuoteMeter:
                resourceKey = StringIds.LBL_QUOTE_METER;
                break;

            case SystemInfo:
                resourceKey = StringIds.LBL_SYSTEM_INFO;
                break;

            case Disclaimer:
                resourceKey = StringIds.LBL_DISCLAIMER;
                break;

            case SecurityMode:
                resourceKey = StringIds.LBL_DEMO_MODE;
                break;

            case Logout:
                resourceKey = StringIds.LBL_LOGOUT;
                break;

            case TradeFuncEx:
                resourceKey = StringIds.LBL_TRADE_FUNC_EX;
                break;

            case Help:
                resourceKey = StringIds.LBL_HELP;
                break;

            default:
                resourceKey = Integer.MIN_VALUE;
                break;
        }

        return resourceKey == Integer.MIN_VALUE ? "" : UiUtil.getString(resourceKey);
    }

    /**
     * Opens the page for a tag. Logout and Help never replace the current page. AccountID and
     * PINPeriod open their own pages but are recorded as TradeUserInfo, so that row stays checked
     * and its title is shown.
     */
    public final void openItem(RowTag tag)
    {
        // Nothing opens until both lists are filled, which also covers the None case from onResume
        // when no items exist.
        if (this.visibleItems.size() == 0 || this.itemTitles.size() == 0)
            return;

        // Logout and Help keep the shown page, so only other tags unhook the old page's listener
        // so it no longer reports to this fragment.
        if (currentPage != null && !tag.equals(RowTag.Logout) && !tag.equals(RowTag.Help))
        {
            if (currentPage instanceof BaseFragment)
            {
                ((BaseFragment)currentPage).menuListener = null;

                currentPage = null;
            }
        }

        switch (tag)
        {
            case Theme:

                currentPage = new ThemeSettingsFragment();
                break;

            case Languages:

                currentPage = new LanguageListFragment();
                break;

            case QuoteMeter:

                currentPage = new QuoteMeterFragment();
                break;

            case Logout:

                AlertHelper.showConfirm("", UiUtil.getString(
                        StringIds.MSG_LOGOUT_CONFIRM), confirmListener);
                // A menu tap has moved the check to the Logout row; checking the previously
                // selected row again keeps the highlight on the page still shown while the confirm
                // dialog is open.
                selectItem(selectedItem);
                return;

            case Help:

                // Help is handled by the parent: the highlight goes back to the shown row and the
                // choice is forwarded as MenuItem2.Help.
                selectItem(selectedItem);
                if (menuListener != null)
                    menuListener.onMenuSelected(MenuItem2.Help);
                return;

            case TradeFuncEx:

                currentPage = new GenericListFragment();
                break;

            case OrderType:

                currentPage = new OrderTypeSettingFragment();
                break;

            case SystemInfo:

                currentPage = new SystemInfoFragment();
                break;

            case UserInfo:

                currentPage = new UserInfoFragment();
                break;

            case TradeUserInfo:

                currentPage = new TradeUserInfoFragment();
                break;

            case SecurityMode:

                currentPage = new SecuritySettingsFragment();
                break;

            case ClearCache:

                currentPage = new ClearCacheFragment();
                break;

            case Disclaimer:

                currentPage = new DisclaimerFragment();
                break;

            // Example: onMenuSelected(Setting) lands here, opens AccountSelectSettingFragment and
            // changes tag to TradeUserInfo, so the header title below resolves to the user-info
            // label instead of the empty string itemTitle gives for AccountID.
            case AccountID:

                currentPage = new AccountSelectSettingFragment();
                tag = RowTag.TradeUserInfo;
                break;

            case PINPeriod:

                currentPage = new PinPeriodSettingFragment();
                tag = RowTag.TradeUserInfo;
                break;
        }

        if (fragmentManager != null && currentPage != null)
        {
            // Hooking the new page to this fragment routes its menu choices into onMenuSelected.
            if (currentPage instanceof BaseFragment)
            {
                ((BaseFragment)currentPage).menuListener = this;
            }
            // The page shows in the content container, in place of the one before.
            new androidx.fragment.app.BackStackRecord(fragmentManager).replace(app.res.ViewIds.view_SettingContentContainer,
                    (androidx.fragment.app.Fragment)currentPage).commit();

            // Checks the stored selectedItem, not the new tag; when it is not Logout, the new tag
            // becomes the selection and its row is checked.
            if (!selectedItem.equals(RowTag.Logout))
            {
                selectedItem = tag;

                selectItem(selectedItem);
            }

            // The title is worked out from the possibly remapped tag and handed to a task run
            // through UiUtil.runOnUi.
            final String title = itemTitle(tag);

            UiUtil.runOnUi(new SelectAllLabelUpdate(
                    this, title, 11), activity);
        }
    }

    /**
     * Checks the menu row for a tag. None is ignored, and a tag not in visibleItems gives index -1
     * and does nothing. A task is posted only when the row is not already checked, so repeated
     * calls add no work.
     */
    public final void selectItem(RowTag tag)
    {
        if (tag.equals(RowTag.None))
            return;

        int index = this.visibleItems.indexOf(tag);

        if (index > -1 && !this.settingMenuContent.isItemChecked(index))
            UiUtil.runOnUi(new ListSelectTask(this,
                    index, 4), activity);
    }

    /**
     * One listener per fragment, passed to the logout confirmation dialog in openItem.
     */
    public final LogoutClickListener confirmListener = new LogoutClickListener(this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
        // Fills every view field that applyColors, applyLabels, updateVisibility and the icon
        // updates check for null. onViewCreated also needs settingMenuContent from here to attach
        // the adapter.
        View view = inflater.inflate(LayoutIds.settings_view_ctrl, container, false);

        settingsContainer = (RelativeLayout)view.findViewById(app.res.ViewIds.view_SettingsContainer);

        headingBar = view.findViewById(app.res.ViewIds.view_HeadingBar);
        endingBar = view.findViewById(app.res.ViewIds.view_EndingBar);

        settingMenuContainer = (RelativeLayout)view.findViewById(app.res.ViewIds.view_SettingMenuContainer);

        // In layout mode 3 the menu column gets a fixed width of 185 passed through
        // UiUtil.toPixels, keeping the height the layout already set.
        if (settings.layoutMode == 3)
        {
            settingMenuContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                    UiUtil.toPixels(185),
                    settingMenuContainer.getLayoutParams().height));
        }

        settingMenuHeaderContainer = (RelativeLayout)view.findViewById(app.res.ViewIds.view_SettingMenuHeaderContainer);
        settingMenuHeader = (TextView)view.findViewById(app.res.ViewIds.textView_SettingMenuHeader);
        settingMenuContent = (ListView)view.findViewById(app.res.ViewIds.listView_SettingMenuContent);
        LinearLayout settingMenuBottom = (LinearLayout)view.findViewById(app.res.ViewIds.view_SettingMenuBottom);

        ccogOnlineContainer = (RelativeLayout)view.findViewById(app.res.ViewIds.container_CCOGOnline);
        tradeOnlineContainer = (RelativeLayout)view.findViewById(app.res.ViewIds.container_TradeOnline);
        g2ffOnlineContainer = (RelativeLayout)view.findViewById(app.res.ViewIds.container_G2FFOnline);
        infoOnlineContainer = (RelativeLayout)view.findViewById(app.res.ViewIds.container_InfoOnline);

        ccogOnlineText = (TextView)view.findViewById(app.res.ViewIds.textView_CCOGOnline);
        tradeOnlineText = (TextView)view.findViewById(app.res.ViewIds.textView_TradeOnline);
        g2ffOnlineText = (TextView)view.findViewById(app.res.ViewIds.textView_G2FFOnline);
        infoOnlineText = (TextView)view.findViewById(app.res.ViewIds.textView_InfoOnline);

        ccogOnlineIcon = (ImageView)view.findViewById(app.res.ViewIds.img_CCOGOnline);
        tradeOnlineIcon = (ImageView)view.findViewById(app.res.ViewIds.img_TradeOnline);
        g2ffOnlineIcon = (ImageView)view.findViewById(app.res.ViewIds.img_G2FFOnline);
        infoOnlineIcon = (ImageView)view.findViewById(app.res.ViewIds.img_InfoOnline);

        settingDetailsContainer = (RelativeLayout)view.findViewById(app.res.ViewIds.view_SettingDetailsContainer);
        settingContentHeader = (TextView)view.findViewById(app.res.ViewIds.textView_SettingContentHeader);
        settingContentContainer = (FrameLayout)view.findViewById(app.res.ViewIds.view_SettingContentContainer);

        return view;
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

    /**
     * Subscribes to the same four status fields that unregisterListeners removes, so the two must
     * be changed together to keep them in step.
     */
    @Override
    public final void registerListeners()
    {
        preferences.addListener(this, QuoteField.CCOGInfoConnStatus);
        preferences.addListener(this, QuoteField.TradeConnStatus);
        preferences.addListener(this, QuoteField.G2FFConnStatus);
        preferences.addListener(this, QuoteField.InfoConnStatus);
    }

    @Override
    public final void unregisterListeners()
    {
        preferences.removeListener(this, QuoteField.CCOGInfoConnStatus);
        preferences.removeListener(this, QuoteField.TradeConnStatus);
        preferences.removeListener(this, QuoteField.G2FFConnStatus);
        preferences.removeListener(this, QuoteField.InfoConnStatus);
    }

    @Override
    public final void onStatusChanged(DataSource source, QuoteField field)
    {
        super.onStatusChanged(source, field);

        // Only TradeSessionState sources carry the connection-state fields that updateStatusIcon
        // reads; other sources are passed to the base class only.
        if (source instanceof TradeSessionState)
            updateStatusIcon(field, (TradeSessionState)source);
    }

    public final void updateVisibility()
    {
        int ccogVisibility = View.GONE;
        int tradeVisibility = View.GONE;
        int g2ffVisibility = View.GONE;
        int infoVisibility = View.GONE;

        // Connection status rows are only shown in app mode 3
        if (settings.appMode == 3)
            ccogVisibility = appContext.productSettings.isCcogStatusEnabled() ? View.VISIBLE : View.GONE;

        if (settings.appMode == 3)
            tradeVisibility = appContext.productSettings.isTradeProductEnabled() ? View.VISIBLE : View.GONE;

        if (settings.appMode == 3)
            g2ffVisibility = appContext.productSettings.g2ffEnabled ? View.VISIBLE : View.GONE;

        // The info row depends on the mode alone, with no product flag.
        infoVisibility = settings.appMode == 3 ? View.VISIBLE : View.GONE;

        if (ccogOnlineContainer != null)
            ccogOnlineContainer.setVisibility(ccogVisibility);

        if (tradeOnlineContainer != null)
            tradeOnlineContainer.setVisibility(tradeVisibility);

        if (g2ffOnlineContainer != null)
            g2ffOnlineContainer.setVisibility(g2ffVisibility);

        if (infoOnlineContainer != null)
            infoOnlineContainer.setVisibility(infoVisibility);

        // Example: appMode 2 hides all four status rows and fills the menu from reducedItems;
        // appMode 3 uses fullItems.
        ArrayList items = settings.appMode == 3 ? fullItems : reducedItems;

        // visibleItems is cleared and refilled in place, then titles are rebuilt in the same
        // order, keeping row positions aligned.
        this.visibleItems.clear();

        if (items != null && items.size() > 0)
            for (RowTag tag : (ArrayList<RowTag>) items)
                this.visibleItems.add(tag);

        rebuildItemTitles();

        this.updateStatusIcon(QuoteField.CCOGInfoConnStatus, preferences);
        this.updateStatusIcon(QuoteField.TradeConnStatus, preferences);
        this.updateStatusIcon(QuoteField.G2FFConnStatus, preferences);
        this.updateStatusIcon(QuoteField.InfoConnStatus, preferences);
    }

    /**
     * The parameter shadows the preferences field, so callers can pass any TradeSessionState. A
     * null state, the None field or any field other than the four connection statuses leaves the
     * icons untouched.
     */
    public final void updateStatusIcon(QuoteField field, TradeSessionState preferences)
    {
        if (preferences == null || field == QuoteField.None)
            return;

        ConnectionState connState = null;
        ImageView imageView = null;

        switch (field)
        {
            case TradeConnStatus:

                connState = preferences.tradeConnStatus;
                imageView = tradeOnlineIcon;
                break;

            case G2FFConnStatus:

                connState = preferences.g2ffConnStatus;
                imageView = g2ffOnlineIcon;
                break;

            case InfoConnStatus:

                connState = preferences.infoConnStatus;
                imageView = infoOnlineIcon;
                break;

            case CCOGInfoConnStatus:

                connState = preferences.ccogInfoConnStatus;
                imageView = ccogOnlineIcon;
                break;

            default:

                return;
        }

        // The icon view may still be null if onCreateView has not found it; it is passed on as is.
        this.loadIcon(imageView, connState);
    }

    /**
     * Passes the image and state to a ViewUpdateTask run through UiUtil.runOnUi with the activity.
     */
    public final void loadIcon(final ImageView image, final ConnectionState connectionState)
    {
        UiUtil.runOnUi(new ViewUpdateTask(
                image, connectionState, 14), activity);
    }

    /**
     * Receives menu choices from child pages. Three are mapped to settings pages here: Preference
     * opens the PIN period page, ClientID the trade user info page, and Setting the account
     * selection page. Any other choice is passed up to this fragment's own menuListener when one
     * is set.
     */
    @Override
    public final void onMenuSelected(MenuItem2 item)
    {
        switch (item)
        {
            case Preference:

                openItem(RowTag.PINPeriod);
                break;

            case ClientID:

                openItem(RowTag.TradeUserInfo);
                break;

            case Setting:

                openItem(RowTag.AccountID);
                break;

            default:

                if (menuListener != null)
                    menuListener.onMenuSelected(item);
                break;
        }
    }

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);

        if (context instanceof Activity)
        {
        }
    }

    /**
     * onStart, onStop, onDestroyView, onDestroy and onDetach here only set E to true; onPause and
     * onResume pass to the base class.
     */
    @Override
    public final void onStart()
    {
        E = true;
    }

    @Override
    public final void onStop()
    {
        E = true;
    }

    @Override
    public final void onDestroyView()
    {
        E = true;
    }

    @Override
    public final void onDestroy()
    {
        E = true;
    }

    @Override
    public final void onDetach()
    {
        E = true;
    }
}
