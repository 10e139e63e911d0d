/*
 * Shows a two-section profile table: section 0 holds one row per trade account kind the user has,
 * and section 1 holds the settings rows listed in rowTypes. onStart reads the account feature
 * flags, refreshes the rows and starts a one-second timer. onResume subscribes to the trade
 * session for the fields in watchedConfigs, and onStop unsubscribes and cancels the timer. The
 * table calls back into getSectionRowCount, bindRow, bindHeader and onRowSelected, which read
 * rowTypes and the three visibility flags, with toSectionIndex mapping visible account rows to
 * fixed account slots. Selecting a row toggles and saves a setting, opens an overlay or popup, or
 * builds an email carrying log file copies.
 */
package app.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.biometric.BiometricManager;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.quote3.ActionClickListener;
import app.quote3.PeriodicTask;

import base.BaseScreen;
import app.ui6.DataSource;

import app.browser.BrowserFragment;
import app.browser.TextAreaFragment;

import app.res.AppContext;
import app.res.ColorIds;
import core.DeferredAction;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask2;

import dialog.ConfirmDialog;

import app.order.ui2.ClickDispatcher;

import app.ui5.ViewClickHandler;

import info.SystemInfoSlot;

import app.lang.Language;

import logs.LogFiles;

import app.data2.ActionType;
import app.data2.ColorAware;
import app.data2.ColorTheme;
import app.data2.ConnectionState;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;

import navigation.NavigationData;

import provider.FileUriResolver;

import ui.quotemeter.QuoteMeterFragment;

import app.ui.click.RoutedClickListener;

import app.alert.AlertHelper;
import app.config.ServerConfig;

import app.settings2.AppConfig;
import app.settings2.TradeSessionState;

import app.ui.base.DispatchTask;
import app.ui.base.ListCellHolder;
import app.table.TableListener;

import app.table.TableParent;

import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import ui.ValueHelper;

import app.util.ByteUtils;

import app.login.MenuItem2;
import app.login.MenuListener;
import workspace.PopupScreen;
import app.login.ViewEventListener;
import app.login.WorkspaceFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

/**
 * Serves as its own table data source and selection listener (wired in setupViews), and as the
 * menuListener of the popups it opens, so their events come back through onEventReceived.
 */
public class UserProfileScreen extends WorkspaceFragment implements TableListener, MenuListener, ViewEventListener {

	public static final int INITIAL_VALUE = 0;

	/**
	 * Filled by inflateView; any entry stays null if the layout lacks that id, which is why each
	 * use checks for null.
	 */
	public final SettingsViewRefs views;
	/**
	 * Ordered settings-row kinds for section 1: a section 1 row index is an index into this list.
	 * rebuildRows rewrites it under its own lock.
	 */
	public final ArrayList<ColorAware> rowTypes;
	/**
	 * Handed to tradeSession.addListener in onResume and checked again in onSettingChanged, so
	 * only these fields coming from a TradeSessionState cause a refresh.
	 */
	public final ArrayList<QuoteField> watchedConfigs;

	/**
	 * Only created for the mx layout in setupViews and shared by all three account rows; with the
	 * plain layout it stays null and AlertHelper dialogs are used instead.
	 */
	public ConfirmDialog confirmDialog;
	/**
	 * Account-row visibility flags, set in onStart. They drive the section 0 count and
	 * toSectionIndex, and hasLinkedAccount also decides whether the ConfirmOrder row exists.
	 */
	public boolean hasLinkedAccount;
	public boolean showDerivativesRow;
	public boolean showStockOptionsRow;
	public Timer secondTimer;

	public UserProfileScreen() {
		views = new SettingsViewRefs();
		rowTypes = new ArrayList<>();
		watchedConfigs = new ArrayList<>();
		confirmDialog = null;
		hasLinkedAccount = false;
		showDerivativesRow = false;
		showStockOptionsRow = false;
		secondTimer = null;

		// The flags are still false at this point, so the ConfirmOrder row is left out until
		// onStart recomputes the flags and refreshes.
		rebuildRows();

		// ## watched application settings ##
		synchronized (watchedConfigs) {
			if (watchedConfigs.size() > 0) watchedConfigs.clear();
			// Nine fields in all: colour and confirm or biometric settings, plus the connection
			// states that decide which account rows show as online.
			watchedConfigs.add(QuoteField.IsUpDownColor);
			watchedConfigs.add(QuoteField.IsNeedConfirmOrder);
			watchedConfigs.add(QuoteField.IsNeedBiometric);
			watchedConfigs.add(QuoteField.TradeReqStatus);
			watchedConfigs.add(QuoteField.TradeConnStatus);
			watchedConfigs.add(QuoteField.G2FFConnStatus);
			watchedConfigs.add(QuoteField.G2SOFConnStatus);
			watchedConfigs.add(QuoteField.InfoConnStatus);
			watchedConfigs.add(QuoteField.FreeInfoConnStatus);
		}
	}

	@Override
	public final void onReady() {
	}

	@Override
	public final void onRefreshed2() {
	}

	@Override
	public final void onVisibilityChanged3(boolean isVisible) {
	}

	@Override
	public final void onStop() {
		super.onStop();
		// A cancelled java.util.Timer cannot schedule again, so the field is cleared and onStart
		// builds a fresh timer on the next start.
		if (secondTimer != null) {
			secondTimer.cancel();
			secondTimer = null;
		}
		// stop listening for the watched settings
		tradeSession.removeListener(this);
	} // onStop

	@Override
	public final void onResume() {
		super.onResume();
		// listen for the watched settings
		tradeSession.addListener(this, watchedConfigs);
		// Refreshing after re-subscribing picks up values that changed while the screen was
		// stopped and not listening.
		refreshRows();
	}

	@Override
	public final void onStart() {
		// Any account kind counts as linked equity if the user has either an equity account or an
		// equity login.
		super.onStart();

		// UI checking #1: has equity account ?
		this.hasLinkedAccount = appContext.features.hasEquityAccount() || appContext.features.hasEquityLogin();
		// UI checking #2: has Derivatives account ?
		this.showDerivativesRow = appContext.features.hasDerivativesAccount();
		// UI checking #3: has StockOpts account ?
		this.showStockOptionsRow = appContext.features.hasStockOptionsAccount();
		// super.onStart built the rows before these flags were known.
		refreshRows();

		// The null check keeps a single timer running. The PeriodicTask runs at once (delay 0) and
		// then every 1000 ms.
		if (secondTimer == null) {
			secondTimer = new Timer("TimerEvent_Second");
			secondTimer.schedule(new PeriodicTask(3, this), 0L, 1000L);
		}

		updateVersionLabel();
	} // onStart

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	// shows the app version
	public final void updateVersionLabel() {
		// Builds "label: version" with the US locale and sets it through setTextLater. The
		// trailing empty argument adds nothing, so a label "Version" and versionName "1.2" give
		// "Version: 1.2".
		TradeSessionState sessionData = tradeSession;

		SystemInfoSlot systemSlot = sessionData.getSystemInfoSlot("SI_InfoSCSFree");
		if (systemSlot != null) {
			ValueHelper.formatDate(FormatType.Time, systemSlot.time);
		}

		sessionData.infoConnStatus.equals(ConnectionState.Connected);

		String appTitle = UiUtil.getString(StringIds.LBL_APP_VERSION);
		String versionText = appSettings.versionName;
		String versionString = String.format(Locale.US, "%s: %s%s", appTitle, versionText, "");
		setTextLater(views.valueView, versionString);
	} // updateVersionLabel

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void setupViews(View inflatedView, Bundle savedInstanceState) {

		// super.setupViews runs first, so the view fields filled by inflateView are ready before
		// listeners are attached.
		super.setupViews(inflatedView, savedInstanceState);

		// setup: back button
		if (views.backButton != null) {
			// The back button uses SettingClickListener with code 0; onRowSelected uses the same
			// class with code 1 for the derivatives logout confirm.
			views.backButton.setOnClickListener(new SettingClickListener(this, 0));
		}

		// setup: table
		if (views.table != null) {
			// From here on the table asks this screen for section counts and cells, and reports
			// row selection back to it.
			views.table.listener = this;
		}

		// account dialog for the mx layout
		if (useMxLayout) {
			// The dialog is created once per screen instance and reused afterwards. Its language
			// and theme are updated in onSettingsChanged and onLanguageChanged.
			if (confirmDialog == null) {
				confirmDialog = new ConfirmDialog(activity);
			}
		}

	} // setupViews

	@Override
	public final void onSettingsChanged(Language settings) {
		// Row captions and values come from UiUtil.getString at bind time, so refreshRows at the
		// end is what re-translates the table.
		updateTitle();

		if (views.captionView != null) {
			views.captionView.setText(UiUtil.getString(StringIds.LBL_PROFILE));
		}

		if (confirmDialog != null) {
			confirmDialog.applyLanguage(settings);
		}

		refreshRows();
	} // onSettingsChanged

	@Override
	public final void onLanguageChanged(ColorTheme resource) {
		// Reapplies theme colours and images to the root, the title bar, its labels and the
		// dialog, then refreshes the rows so the cells are rebound with the new resources.
		super.onLanguageChanged(resource);

		View container = viewHolder.root;
		if (container != null) {
			ViewGroup me = (ViewGroup) container;
			me.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
		}

		if (views.container != null) {
			// The mx layout paints the title container with a solid colour; the plain layout uses
			// a background image resource.
			if (useMxLayout)
				views.container.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_TOP));
			else
				views.container.setBackgroundResource(UiUtil.getResourceId(ColorIds.IMG_BG_TITLE));
		}

		if (views.iconView != null) {
			views.iconView.setImageResource(UiUtil.getResourceId(ColorIds.IMG_BG_TITLE_TOP));
		}

		if (views.backButton != null) {
			views.backButton.setImageResource(UiUtil.getResourceId(ColorIds.IMG_BTN_BACK));
		}

		if (views.captionView != null) {
			views.captionView.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_TOP));
		}

		if (views.valueView != null) {
			views.valueView.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_TOP));
		}

		if (confirmDialog != null) {
			confirmDialog.applyTheme(resource);
		}

		refreshRows();
	} // onLanguageChanged

	@Override
	public final View inflateView(LayoutInflater inflater, ViewGroup container) {
		// Picks the mx or the plain layout. The root goes into viewHolder.root, which
		// onLanguageChanged recolours.
		View inflatedView = inflater.inflate(
			useMxLayout ? LayoutIds.mx_user_profile_view_ctrl : LayoutIds.user_profile_view_ctrl, container, false
		);
		viewHolder.root = (ViewGroup) inflatedView;

		views.captionView = (TextView) inflatedView.findViewById(ViewIds.lbl_Title);
		views.valueView = (TextView) inflatedView.findViewById(ViewIds.lbl_Version);
		views.iconView = (ImageView) inflatedView.findViewById(ViewIds.imgTitleTop);
		views.container = (RelativeLayout) inflatedView.findViewById(ViewIds.viewTitle);

		views.backButton = (CustImageButton) inflatedView.findViewById(ViewIds.btn_Back);
		views.table = (UITableView) inflatedView.findViewById(ViewIds.viewTable);

		return inflatedView;
	}

	@Override
	public final int getSectionCount() {
		return 2;
	}

	// section 0 lists the visible accounts, section 1 the settings rows
	@Override
	public final int getSectionRowCount(int SectionID) {
		// Counts the visible account rows: with linked, derivatives and stock-option flags of
		// true, false and true, section 0 has 2 rows. Any non-zero section id gets the settings
		// count.
		int count = (hasLinkedAccount ? 1 : 0);
		if (showDerivativesRow) count++;
		if (showStockOptionsRow) count++;
		return (SectionID != 0 ? rowTypes.size() : count);
	}

	@Override
	public final ListCellHolder createHeaderHolder(UITableView tableView, ViewGroup dataSource) {
		Context context = dataSource.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with attachToRoot false, so the table attaches the header itself.
		View inflatedView = inflater.inflate(
			useMxLayout ? LayoutIds.mx_user_profile_header_ctrl : LayoutIds.user_profile_header_ctrl, dataSource, false
		);
		return new SeparatorHeaderCell(inflatedView);
	}

	@Override
	public final ListCellHolder createRowHolder(UITableView tableView, TableParent dataSource) {
		Context context = dataSource.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		// Same pattern as the header: the table attaches the row, and CaptionValueCell wraps its
		// labels.
		View inflatedView = inflater.inflate(
			useMxLayout ? LayoutIds.mx_user_profile_row_ctrl : LayoutIds.user_profile_row_ctrl, dataSource, false
		);
		return new CaptionValueCell(inflatedView);
	}

	@Override
	public final void bindRow(UITableView tableView, ListCellHolder cellHolder, int section, int row) {
		// Holders of any other type are ignored, so nothing is bound into them.
		CaptionValueCell listCell = (cellHolder instanceof CaptionValueCell) ? (CaptionValueCell) cellHolder : null;

		if (listCell != null) {
			ColorAware theme = ColorAware.None;
			int imageId = Integer.MIN_VALUE;
			String textMain = null;
			String textValue = null;
			String textArrow = null;

			TradeSessionState tradeData = tradeSession;

			// Account rows show a link caption until the account is online; then the caption
			// becomes the client id, and the value always names the account kind.
			if (section == 0) {
				theme = ColorAware.AccountEquity;
				textMain = UiUtil.getString(StringIds.LBL_LINK_ACCOUNT);
				boolean isOnline = false;
				// The visible row index is first turned into a fixed slot, so with only
				// derivatives and stock options visible, row 0 binds slot 1.
				int rowIndex = toSectionIndex(row);
				switch (rowIndex) {
					case 0:
						// Equity counts as online only with a trade token pair and a
						// cfgOrderStatus of Connected; onRowSelected repeats the same test.
						isOnline = tradeData.hasTradeTokenPair() && (tradeData.cfgOrderStatus == ConnectionState.Connected);
						if (isOnline) textMain = tradeData.lastClientId;
						textValue = UiUtil.getString(StringIds.LBL_ACCOUNT_EQUITY);
						break;
					case 1:
						isOnline = tradeData.hasSessionAuth() && (tradeData.g2ffConnStatus == ConnectionState.Connected);
						// The derivatives client id and "(F)" are passed to ByteUtils.concat; the
						// stock-option row below uses "(SO)".
						if (isOnline) textMain = ByteUtils.concat(tradeData.lastFuturesClientId, "(F)");
						textValue = UiUtil.getString(StringIds.LBL_ACCOUNT_DERIVATIVES);
						break;
					case 2:
						isOnline = tradeData.hasAltAuth() && (tradeData.g2sofConnStatus == ConnectionState.Connected);
						if (isOnline) textMain = ByteUtils.concat(tradeData.lastStockOptsClientId, "(SO)");
						textValue = UiUtil.getString(StringIds.LBL_ACCOUNT_STOCKOPTS);
						break;
				}
			} else {
				AppConfig langData = appSettings;
				// An out-of-range row falls back to ColorAware.None, which hits the default
				// branches and binds empty texts.
				theme = (row < rowTypes.size()) ? rowTypes.get(row) : ColorAware.None;
				textMain = ValueHelper.getRowTitle(theme);
				switch (theme) {
					case Language:
						textValue = ValueHelper.getLanguageName(langData.language);
						break;
					case Theme:
						textValue = ValueHelper.getThemeName(langData.theme);
						break;
					case UpDown:
						// The value names the up colour. The arrow text set below names the
						// opposite down colour, so upGreen true gives LBL_UP_GREEN with
						// LBL_DOWN_RED.
						int textId = langData.upGreen ? StringIds.LBL_UP_GREEN : StringIds.LBL_UP_RED;
						textValue = UiUtil.getString(textId);
						break;
					case ConfirmOrder:
						// show ON/OFF
						textValue = UiUtil.getString(tradeData.isEnabled ? StringIds.LBL_TURN_ON : StringIds.LBL_TURN_OFF);
						break;
					case Biometric:
						// show ON/OFF
						textValue = UiUtil.getString(tradeData.needsBiometric ? StringIds.LBL_TURN_ON : StringIds.LBL_TURN_OFF);
						break;
					default:
						// The row kind with ordinal 3 shows the current order type text for the
						// active language; onRowSelected opens OrderTypeSettingsFragment for the
						// same ordinal.
						if (theme.ordinal() == 3) {
							String currencyType = tradeData.currOrderType;
							textValue = tradeData.getStringValue(langData.language, currencyType);
						}
						break;
				}
				// Section 1 always passes non-null value and arrow strings to listCell.bindRow,
				// while section 0 leaves the arrow null.
				if (textValue == null) textValue = "";

				if (theme == ColorAware.UpDown) {
					textArrow = UiUtil.getString(langData.upGreen ? StringIds.LBL_DOWN_RED : StringIds.LBL_DOWN_GREEN);
				}
				if (textArrow == null) textArrow = "";

				// Holders are reused between rows, so the value style is reset on every bind, not
				// only on UpDown rows.
				listCell.valueStyle = theme.equals(ColorAware.UpDown) ? TextStyle.PctChg : TextStyle.None;
				if (!listCell.valueStyle.equals(TextStyle.StyleVal)) {
					listCell.showDoubleValue((TextView) listCell.labels.priceView, listCell.valueStyle, 1.0, false);
					listCell.showDoubleValue(listCell.labels.nameView, listCell.valueStyle, -1.0, false);
				} else {
					UiUtil.post(new DispatchTask(0, (TextView) listCell.labels.priceView, TextStyle.StyleVal, false));
					UiUtil.post(new DispatchTask(0, listCell.labels.nameView, TextStyle.StyleVal, false));
				}
			}

			// Picks the icon for either section: account rows always carry AccountEquity and so
			// get the link icon, while row kinds not listed, such as QuoteMeter, get
			// Integer.MIN_VALUE.
			switch (theme) {
				case UpDown:
					imageId = ColorIds.IMG_PROFILE_UDCOLOR;
					break;
				case Language:
					imageId = ColorIds.IMG_PROFILE_LANGUAGE;
					break;
				case Theme:
					imageId = ColorIds.IMG_PROFILE_THEME;
					break;
				case ConfirmOrder:
					imageId = ColorIds.IMG_PROFILE_CONFIRM;
					break;
				case Biometric:
					imageId = ColorIds.IMG_PROFILE_BIOMETRIC;
					break;
				case AccountEquity:
					imageId = ColorIds.IMG_PROFILE_LINK;
					break;
				case Disclaimer:
					imageId = ColorIds.IMG_PROFILE_DISCLAIMER;
					break;
				case SystemInfo:
					imageId = ColorIds.IMG_PROFILE_SYSTEMINFO;
					break;
				case Diagnostic:
					imageId = ColorIds.IMG_PROFILE_DIAGNOSTIC;
					break;
				case Report:
					imageId = ColorIds.IMG_PROFILE_REPORT;
					break;
				default:
					imageId = Integer.MIN_VALUE;
					break;
			}

			// The 30 dp icon size is converted to pixels here, and applying the image is posted
			// through UiUtil.post rather than done inline.
			int imgWidth = UiUtil.dpToPx(30);
			int imgHeight = UiUtil.dpToPx(30);
			UiUtil.post(new TextStyleRunnable(listCell, imageId, imgWidth, imgHeight));

			listCell.bindRow(textMain, textValue, textArrow);
		}
	} // bindRow

	@Override
	public final void clearRow(ListCellHolder cellHolder) {
		CaptionValueCell listCell = (cellHolder instanceof CaptionValueCell) ? (CaptionValueCell) cellHolder : null;
		// Binding nulls clears a holder before the table reuses it.
		if (listCell != null) listCell.bindRow(null, null, null);
	}

	@Override
	public final void onDataChanged() {
	}

	@Override
	public final void onPause9() {
		this.E = true;
	}

	@Override
	public final void onStop6() {
		this.E = true;
	}

	@Override
	public final void onHidden() {
	}

	@Override
	public final void onEventReceived(MenuItem2 targetView) {
		// Only the menu item with ordinal 10 closes the overlay and refreshes the rows; every
		// other item is ignored.
		if (targetView.ordinal() == 10) {
			// (0a) back to this screen
			closeOverlay();
			// (0b) update local content
			refreshRows();
		}
	}

	// menu selection
	@Override
	public final void onRowSelected(UITableView tableView, int sectionID, int rowID) {
		TradeSessionState tradeData = tradeSession;

		if (sectionID == 0) {
			// section 0: linked trade accounts
			int rowIndex = toSectionIndex(rowID);
			switch (rowIndex) {
				case 0: {
					boolean isCfgOnline = tradeData.hasTradeTokenPair() && (tradeData.cfgOrderStatus == ConnectionState.Connected);
					if (isCfgOnline) {
						String clientId = tradeData.lastClientId;
						if (useMxLayout) {
							if (confirmDialog != null) {
								// The dialog is shared by all account rows, so every action slot
								// is reassigned, extraAction included, or a previous row's action
								// would remain.
								confirmDialog.prepare(2, clientId, true);
								confirmDialog.extraAction = null;
								confirmDialog.primaryAction = new DeferredAction(15, this);
								confirmDialog.secondaryAction = new androidx.emoji2.text.w_2(21, this);
								AlertHelper.show(confirmDialog);
							}
						} else {
							AlertHelper.showAccount(
								UiUtil.getString(StringIds.LBL_ACCOUNT_EQUITY), clientId,
								new ViewClickHandler(18, this), new RoutedClickListener(15, this)
							);
						}
					} else {
						navigateTo(ScreenId.LoginEquity, null);
					}
					break;
				}
				case 1: {
					// In sandbox mode (AFEDEMO) the plain layout offers an account dialog with a
					// password action; otherwise it shows a logout confirmation. The flag is also
					// passed to prepare.
					boolean isSandbox = (tradeData.connMode == ActionType.AFEDEMO);
					boolean isFfOnline = tradeData.hasSessionAuth() && (tradeData.g2ffConnStatus == ConnectionState.Connected);
					if (isFfOnline) {
						String clientId = tradeData.lastFuturesClientId;
						if (useMxLayout) {
							if (confirmDialog != null) {
								confirmDialog.prepare(3, clientId, isSandbox);
								confirmDialog.extraAction = null;
								confirmDialog.primaryAction = new ChangePasswordRunnable(this, 1);
								confirmDialog.secondaryAction = new ViewUpdateTask2(20, this);
								AlertHelper.show(confirmDialog);
							}
						} else {
							if (isSandbox) {
								AlertHelper.showAccount(
									UiUtil.getString(StringIds.LBL_ACCOUNT_DERIVATIVES), clientId,
									new PasswordClickListener(this, 1), new ActionClickListener(20, this)
								);
							} else {
								SettingClickListener handler = new SettingClickListener(this, 1);
								AppConfig alertConfig = AlertHelper.appConfig;
								AlertHelper.showConfirm(
									UiUtil.getString(StringIds.LBL_ACCOUNT_DERIVATIVES), UiUtil.getString(StringIds.MSG_LOGOUT_CONFIRM), handler
								);
							}
						}
					} else {
						navigateTo(ScreenId.LoginDerivatives, null);
					}
					break;
				}
				case 2: {
					boolean isSoOnline = tradeData.hasAltAuth() && (tradeData.g2sofConnStatus == ConnectionState.Connected);
					if (isSoOnline) {
						String clientId = tradeData.lastStockOptsClientId;
						if (useMxLayout) {
							if (confirmDialog != null) {
								confirmDialog.prepare(4, clientId, true);
								confirmDialog.extraAction = null;
								confirmDialog.primaryAction = new ClearRunnable(this, 0);
								confirmDialog.secondaryAction = new ChangePasswordRunnable(this, 0);
								AlertHelper.show(confirmDialog);
							}
						} else {
							AlertHelper.showAccount(
								UiUtil.getString(StringIds.LBL_ACCOUNT_STOCKOPTS), clientId,
								new ClickDispatcher(21, this), new PasswordClickListener(this, 0)
							);
						}
					} else {
						navigateTo(ScreenId.LoginStockOpts, null);
					}
					break;
				}
				default:
					break;
			}
			return;
		} // section 0

		// menu item selected
		AppConfig langData = appSettings;
		ColorAware rowType = (rowID < rowTypes.size()) ? rowTypes.get(rowID) : ColorAware.None;
		BaseScreen overlayView = null;
		switch (rowType) {
			case UpDown: {
				// Flips upGreen and notifies with IsUpDownColor before saving. The store is saved
				// even when nothing is notified.
				boolean isRed = langData.upGreen;
				isRed = !isRed;
				if (isRed != langData.upGreen) {
					langData.upGreen = isRed;
					// notify listeners
					langData.notifyChanged(QuoteField.IsUpDownColor);
				}
				appContext.settingsStore.save();
				// The flag is an app setting, which onSettingChanged does not watch: the row shows it here.
				refreshRows();
				return;
			}
			case Language: {
				PopupScreen popup = new LanguageSettingsFragment();
				popup.menuListener = this;
				overlayView = popup;
				break;
			}
			case Theme: {
				PopupScreen popup = new ThemeSettingFragment();
				popup.menuListener = this;
				overlayView = popup;
				break;
			}
			case ConfirmOrder: {
				// IsNeedConfirmOrder is in watchedConfigs and tradeData is a TradeSessionState, so
				// the row refresh is left to onSettingChanged.
				boolean isEnabled = tradeData.isEnabled;
				isEnabled = !isEnabled;
				if (isEnabled != tradeData.isEnabled) {
					tradeData.isEnabled = isEnabled;
					// notify listeners
					tradeData.notifyChanged(QuoteField.IsNeedConfirmOrder);
				}
				appContext.settingsStore.save();
				return;
			}
			case Biometric: {
				boolean updatedFlag = tradeData.needsBiometric;
				updatedFlag = !updatedFlag;
				// Only switching on is checked: canAuthenticate must return 0 (BIOMETRIC_SUCCESS),
				// else a message is shown and the flag stays off. Switching off needs no check.
				if (updatedFlag) {
					Activity callbackActivity = activity;
					BiometricManager instance = new BiometricManager(new BiometricManager.DefaultInjector(callbackActivity, 0));
					updatedFlag = (instance.canAuthenticate() == 0);
					if (!updatedFlag) AlertHelper.showMessage(UiUtil.getString(StringIds.LBL_BIOMETRIC_NOT_REG));
				}

				// When enabled, fingerprintA, B and C copy tradeTokenA, sessionAuthA and altAuthA;
				// when disabled, all three are set to null before the flag update and save.
				String clientId = updatedFlag ? tradeData.tradeTokenA : null;
				tradeData.fingerprintA = clientId;
				clientId = updatedFlag ? tradeData.sessionAuthA : null;
				tradeData.fingerprintB = clientId;
				clientId = updatedFlag ? tradeData.altAuthA : null;
				tradeData.fingerprintC = clientId;
				tradeData.updateBiometricFlag(updatedFlag);

				appContext.settingsStore.save();
				return;
			}
			case Disclaimer: {
				// The disclaimer page is titled with the row title (or "" if none), and its body
				// is the localized text for the current language.
				TextAreaFragment textArea = (TextAreaFragment) appContext.screenFactory.create(ScreenType.TextArea, ViewMode.None, false);
				textArea.navigator = this;
				String title = "";
				String rowTitle = ValueHelper.getRowTitle(rowType);
				if (rowTitle != null) title = rowTitle;
				textArea.titleText = title;
				textArea.setTextLater(textArea.views.a, title);
				textArea.setTextLater((TextView) textArea.views.f, textArea.valueText);
				textArea.setBodyText(tradeData.localizedTexts.get(langData.language));
				overlayView = textArea;
				break;
			}
			case SystemInfo: {
				PopupScreen popup = new SystemInfoFragment();
				popup.menuListener = this;
				overlayView = popup;
				break;
			}
			case QuoteMeter: {
				QuoteMeterFragment quoteMeter = (QuoteMeterFragment) appContext.screenFactory.create(ScreenType.QuoteMeter, ViewMode.Detail, false);
				quoteMeter.navigator = this;
				overlayView = quoteMeter;
				break;
			}
			case Diagnostic: {
				// Opens the diagnostic URL from webConfig in a browser overlay titled with the row
				// title.
				BrowserFragment browser = (BrowserFragment) appContext.screenFactory.create(ScreenType.WebBrowser, ViewMode.None, false);
				browser.navigator = this;
				browser.setTitleOverride(ValueHelper.getRowTitle(rowType));
				browser.loadUrl(webConfig.getDiagnosticUrl(), false);
				overlayView = browser;
				break;
			}
			case Report: {
				// Without a log manager the Report row does nothing.
				if (appContext.logManager == null) return;

				String subject = null;
				SimpleDateFormat timeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZ", Locale.US);
				Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
				sendIntent.setType("vnd.android.cursor.dir/email");

				String mailTo = "";
				ServerConfig serverConfigB = appContext.serverConfig;
				mailTo = serverConfigB.supportEmail;
				// If f_2.isNullOrEmpty(mailTo) holds and includeAllLogs is on, mailTo becomes
				// null. A null is then sent as "", so EXTRA_EMAIL always holds exactly one entry.
				if (android.support.v4.media.f_2.isNullOrEmpty(mailTo) && ServerConfig.appContext.features.includeAllLogs)
					mailTo = null;
				String addressArray[] = {(mailTo != null) ? mailTo : ""};

				// The server name falls back to "-" when f_2.isNullOrEmpty reports it.
				String hostName = "-";
				if (!android.support.v4.media.f_2.isNullOrEmpty(appContext.loginInfo.serverName))
					hostName = appContext.loginInfo.serverName;
				AppConfig config = appContext.config;
				// The subject holds the app name, the build label with "-A", the user id, the
				// server name or "-", and a timestamp in yyyy-MM-dd HH:mm:ss ZZZ form.
				subject = String.format(Locale.US, "[%s][%s-A][%s] log:%s(%s)",
					config.appName, config.getBuildLabel(), appContext.loginInfo.userId, hostName,
					timeText.format(android.support.v4.media.g_2.now())
				);
				sendIntent.putExtra(Intent.EXTRA_EMAIL, addressArray);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				sendIntent.putExtra(Intent.EXTRA_TEXT, "");

				ArrayList<Uri> uris = new ArrayList<Uri>();
				// copy each log file and attach the copy
				File dstFile = null;
				ArrayList<File> fileList = LogFiles.getLogFiles();
				for (File file : fileList) {
					String fileName = file.getName();
					// Files whose names contain "G2FF" are attached only when includeAllLogs is
					// on.
					if (!appContext.features.includeAllLogs && fileName.contains("G2FF")) continue;

					try {
						byte[] fileBytes;
						fileBytes = ByteUtils.readFile(file.getPath());
						{ // modify fileName for AFE
							// Each log is copied beside itself under a suffixed name, so
							// "trade.log" becomes "trade.log_AFE", and the copy is what gets
							// attached.
							fileName = String.format(Locale.US, "%s_AFE", fileName);
							// A file that reads as null is skipped with no copy and no attachment.
							if (fileBytes == null) {
								continue;
							} else {
								String folder = file.getParent();
								dstFile = new File(folder, fileName);
								if (!dstFile.exists()) {
									try {
										dstFile.createNewFile();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}

						{
							FileOutputStream outputStream = null;
							try {
								// FileOutputStream truncates an existing copy, so each report
								// overwrites the previous copy's content.
								outputStream = new FileOutputStream(dstFile);
								outputStream.write(fileBytes);
							} catch (IOException e) {
								e.printStackTrace();
								// A failed write skips attaching this file; the finally block
								// still closes the stream.
								continue;
							} finally {
								if (outputStream != null) {
									try {
										outputStream.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}

						// The authority is the package name plus ".provider", and FileUriResolver
						// turns the copy into a content Uri under it for the mail app.
						String authority = String.format(Locale.US, "%s.provider", appContext.config.packageName);
						uris.add(FileUriResolver.forAuthority(AppContext.applicationContext, authority).getUriForFile(dstFile));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// The attachment list can be empty if every file was skipped; the chooser is shown
				// anyway.
				sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
				try {
					AppContext.currentActivity.startActivity(Intent.createChooser(sendIntent, "Send email..."));
				} catch (Exception ex) {
					// EMAIL cannot open => do nothing
				}
				return;
			}
			default: {
				if (rowType.ordinal() == 3) {
					PopupScreen popup = new OrderTypeSettingsFragment();
					popup.menuListener = this;
					overlayView = popup;
				}
				break;
			}
		}
		// Rows that toggle a setting return earlier, so only rows that built an overlay get here.
		if (overlayView != null) {
			showOverlay(overlayView);
		}
	} // onRowSelected

	@Override
	public final void onRowHighlighted(UITableView tableView, int rowID) {
	}

	@Override
	public final void bindHeader(UITableView tableView, ListCellHolder cellHolder, int rowID) {
		// The rowID here is the section index: 0 titles the accounts and 1 the settings; any other
		// value gives an empty header.
		SeparatorHeaderCell headerView = (cellHolder instanceof SeparatorHeaderCell) ? (SeparatorHeaderCell) cellHolder : null;

		if (headerView != null) {
			String headerText = null;
			switch (rowID) {
				case 0:
					headerText = UiUtil.getString(StringIds.LBL_TRADE_ACCOUNT);
					break;
				case 1:
					headerText = UiUtil.getString(StringIds.LBL_SETTINGS);
					break;
			}
			headerView.showPlainText((TextView) headerView.labels.nameLabel, headerText == null ? "" : headerText);
		}
	}

	@Override
	public final void onRowDetached(ListCellHolder cellHolder) {
	}

	@Override
	public final void onScreenRequested(ScreenId screenId, NavigationData data) {
	}

	@Override
	public final void onScreenEvent(ScreenType screenType, ViewMode viewMode, String value) {
	}

	@Override
	public final void onChildClosed(WorkspaceFragment childScreen) {
		// A child overlay closing is treated the same as returning to this screen: the overlay is
		// dismissed.
		closeOverlay();
	}

	@Override
	public final void onTimeTick(Date newTime, boolean isUpdating) {
	}

	@Override
	public final void onSettingChanged(DataSource source, QuoteField property) {
		super.onSettingChanged(source, property);

		// only trade session changes of the watched settings
		if ((source != null) && (source instanceof TradeSessionState) && watchedConfigs.contains(property)) {
			refreshRows();
		}
	}

	@Override
	public final void onEmptyState() {
	}

	@Override
	public final void onRangeChanged(int start, int count) {
	}

	public final void refreshRows() {
		// The row list is rebuilt at once; the table reload is posted through UiUtil.post as a
		// RefreshRunnable.
		rebuildRows();
		UiUtil.post(new RefreshRunnable(this, 0));
	}

	public final void rebuildRows() {
		// Builds 7 to 10 rows in fixed order: UpDown, optional ConfirmOrder, optional Biometric,
		// Language, Theme, optional QuoteMeter, Disclaimer, SystemInfo, Diagnostic, Report.
		synchronized (rowTypes) {
			if (rowTypes.size() > 0) rowTypes.clear();
			// profile #1: up/down color option
			rowTypes.add(ColorAware.UpDown);

			// profile #2: order confirm; not for FF servers
			if (hasLinkedAccount && tradeSession.connMode != ActionType.FF)
				rowTypes.add(ColorAware.ConfirmOrder);

			// biometric login; needs a connected account
			if (appSettings.biometricAvailable) {
				// The Biometric row needs the platform setting plus at least one of the three
				// account connections in the Connected state.
				ConnectionState connected = ConnectionState.Connected;
				if (tradeSession.cfgOrderStatus.equals(connected)
						|| tradeSession.g2ffConnStatus.equals(connected)
						|| tradeSession.g2sofConnStatus.equals(connected)) {
					rowTypes.add(ColorAware.Biometric);
				}
			}

			rowTypes.add(ColorAware.Language);
			rowTypes.add(ColorAware.Theme);

			// profile #3: show "QuoteMeter" row if required
			if (appContext != null) {
				if (appContext.features.hasQuoteMeter())
					rowTypes.add(ColorAware.QuoteMeter);
			}
			rowTypes.add(ColorAware.Disclaimer);
			rowTypes.add(ColorAware.SystemInfo);
			rowTypes.add(ColorAware.Diagnostic);
			rowTypes.add(ColorAware.Report);
		}
	} // rebuildRows

	// maps a visible account row to its account slot (0 equity, 1 derivatives, 2 stock options)
	public final int toSectionIndex(int rowId) {
		// Negative rows map to slot 0.
		if (rowId < 0) return 0;

		int indexItems = -1;
		int offset = 0; // for INVISIBLE items

		// Slots are checked in the fixed order equity, derivatives, stock options, matching the
		// switches in bindRow and onRowSelected.
		ArrayList<Boolean> visibilityFlags = new ArrayList<Boolean>();
		// ROW #1: for trade account
		visibilityFlags.add(Boolean.valueOf(hasLinkedAccount));
		// ROW #2: for Derivatives account
		visibilityFlags.add(Boolean.valueOf(showDerivativesRow));
		// ROW #3: for StockOpts account
		visibilityFlags.add(Boolean.valueOf(showStockOptionsRow));
		// Counts visible slots until the rowId-th one and hidden slots passed on the way. With
		// flags true, false, true and rowId 1, offset is 1 and the result is 2. A rowId past the
		// visible rows adds every hidden slot, so with all three visible rowId 5 gives 5, which
		// matches no account case.
		for (Boolean rowFlag : visibilityFlags) {
			if (rowFlag) indexItems++;
			else offset++;
			if (indexItems == rowId) break;
		} // for-loop
		return rowId + offset;
	} // toSectionIndex

}
