/*
 * Drives a cash transfer screen for one selected trading account: it shows transfer limits in a
 * two-block table, hosts a bank account child fragment and a detail input screen, and sends limit
 * queries, bank account lookups, OTP requests and transfer orders for pendingKey. Account changes
 * arrive through onDataEvent, which calls selectAccount; that rebinds the RightInfo listeners,
 * clears the form with resetState and recomputes transferAllowed in updateAllowed. Server replies
 * come back through onEventDone, which acts only on replies for the key still selected. It sets
 * allowedByServer and hasLinkedAccount, chains a bank account request after an accepted limit
 * query, and hides the loading overlay. onDisabled registers the data listeners and onBack removes
 * the same ones, so the two must stay paired; whenever the rows change, buildRows, resizeTable and
 * updateAdapter run in that order.
 */
package app.cashtransfer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.support.v4.media.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import app.account.AccountData;
import app.account.CashAccount;
import app.account.RightInfo;
import app.actionbar.ClickHandler;
import app.alert.AlertHelper;
import app.callbacks.FlagTask;
import app.callbacks.RoutedClickListener;
import app.milavan.MilaVanListAdapter;
import app.milavan.CashItem;
import app.data.NetworkChecker;
import app.data2.ActionType;
import app.data2.ColorTheme;
import app.data2.DeviceType;
import app.data2.Market;
import app.data2.QuoteField;
import app.data2.ScreenType;
import app.datetime.DateUtil;
import app.ui6.ClickRouter;
import parsing.JsonUtil;
import app.lang.Language;
import app.login.UiUpdateTask;
import app.login.WorkspaceFragment;
import app.order.OrderBase;
import app.order.OrderRequest;
import app.push.PushMessage;
import app.event.ResultEvent;
import app.request.BatchType;
import app.request.QuoteBatch;
import app.res.ClickActionListener;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.settings2.AlertStore;
import app.settings2.TradeSessionState;
import app.settings3.ClickDispatcher;
import app.settings3.LayoutUpdater;
import app.text.TradeUtil;
import app.text.UiUtil;
import app.ui.click.VisibilityUpdater;
import app.ui6.DataSource;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.VScrollView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import protocol.FieldGroup;
import fix.message.FieldMap;
import fix.message.FieldTag;
import fix.message.FixMessage;
import fix.message.GroupType;
import fix.message.ItemType;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the form's state in fields: amount stays NaN until entered, cashAccount and refNo hold the
 * chosen or typed destination, and transMode picks the direction. resetState clears these, and
 * with true also the server-derived flags allowedByServer, hasLinkedAccount and initialized.
 * records is the same list object as rows, so clearing one clears the other.
 */
public class CashTransferFragment extends WorkspaceFragment {
	/** 畫面元件參照集 */
	public final HeaderHolder views = new HeaderHolder();
	/** 出入金銀行帳號 */
	public BankAccountFragment accountFragment = null;
	/** 出入金輸入 */
	public VisibilityScreen detailFragment = null;
	/** 表格元件 */
	public TableBaseView tableView = null;
	/** 表格Adapter */
	public MilaVanListAdapter adapter = null;
	/** 表格顯示之資料 */
	public final ArrayList rows = new ArrayList<>();
	/** The table's row blocks (the same list as rows); empty shows the empty view. */
	public final ArrayList records = rows;
	/** 目前選取之投資戶 */
	public AccountData selection = null;	
	public static final int DEFAULT_MODE = 0;	
	/** 交易帳號 */
	public RightInfo account = null;
	/** 出入金銀行帳號 */
	public CashAccount cashAccount = null;	
	/** 是否使用精簡版面 */
	public boolean compactLayout = false;	
	/** The account picker dialog while it is open; closed when an account is chosen. */
	public android.app.Dialog dialog = null;
	/** The detail panel beside the list, hidden before the list width changes. */
	public cash.DetailPanel detailPanel = null;
	/** 目前正在更新資料 */
	public boolean refreshing = false;
	/** 目前是否已初始化資料 */
	public boolean initialized = false;
	/** 是否允許現金轉帳 */
	public boolean transferAllowed = false;
	/** 是否允許現金轉帳, 主機回覆 */
	public boolean allowedByServer = false;	
	/** 是否有連結之銀行帳號 */
	public boolean hasLinkedAccount = false;
	/** 存匯備註 */
	public String remark = null;
	/** 參考帳號 */
	public String refCode = null;
	/** 轉入或轉出金額 */
	public double amount = Double.NaN;
	/** 參考帳號 */
	public String refNo = null;
	/** 出入金模式 */
	public int transMode = 1;
	/** 目前是否正在取得該帳號出入金額度 */
	public boolean loading = false;
	/** 選取之投資戶是否為銀行帳號 */
	public boolean isBankAccount = false;
	/**
	* Create an instance of CashTransferFragment
	*/
	public CashTransferFragment() {
		// The screen type is set at construction so checkTransferEnabled can pass it to
		// NetworkChecker.isAllowed.
		mainType = ScreenType.CashTransfer;
	}	
	/**
	* Listener of language changed
	*/
	@Override
	public final void onSettingsChanged(Language language) {
		updateTitle();
		//Label
		if (views.queryButton != null) {views.queryButton.setText(StringIds.LBL_QUERY);}
		if (views.backButton != null) {views.backButton.setText(StringIds.BTN_BACK);}
		if (views.noteLabel != null) {views.noteLabel.setText(StringIds.LBL_CASH_TRANS_NOTE);}
		//Table
		buildRows();
		resizeTable();
		updateAdapter();
	}
	/**
	* Listener of attach
	*/
	@Override
	public final void onAttach2(Context context) {
		// compactLayout is computed here because onCreateView runs later and reads it to pick the
		// layout; it is true for layoutMode 3 or a half-width page.
		super.onAttach2(context);
		//Check params
		compactLayout = (appSettings.layoutMode == 3) || (pageType == DeviceType.Half);
		//Fragment
		if (accountFragment == null) {
			// The child screens are created once and kept across re-attach; owner lets them call
			// back into this fragment.
			accountFragment = new BankAccountFragment();
			accountFragment.owner = this;
		}
		if (detailFragment == null) {
			detailFragment = new VisibilityScreen();
			detailFragment.owner = this;
		}
	}
	/**
	* Release resources
	*/
	@Override
	public final void onDetach() {
		if (tableView != null) {
			// Detaching the adapter drops the list's reference to it; setting mCalled satisfies
			// the framework's super-call check without running the superclass code.
			tableView.setAdapter(null);
		}
		mCalled = true;
	}
	
	/**
	* Reload account list
	* @param selectDefault 是否選取預設之投資戶
	*/
	public final void reloadData(boolean selectDefault) {
		// Both flags are cleared first; the two tasks are then posted to the UI thread through
		// activity, the second carrying selectDefault.
		refreshing = false;
		initialized = false;
		UiUtil.runOnUi(new CashTransferTask(0, this), activity);
		UiUtil.runOnUi(new VisibilityUpdater(this, selectDefault, 7), activity);
	}
	/**
	* Select an account
	* @param accountNo 選取之投資戶
	*/
	public final void selectAccount(String accountNo) {
		// The previous RightInfo is unbound first so it stops reporting to this fragment after the
		// switch; an empty accountNo leaves account null.
		if (account != null) {
			account.unbind(this);
			account = null;
		}
		//Load new data
		if (!f_2.isNullOrEmpty(accountNo)) {
			//Load current
			account = quoteData.getRightInfo(accountNo, false); 
			if (account != null) {
				// Watching these fields makes changes on this RightInfo reach onDataEvent, which
				// recomputes transferAllowed.
				account.addListener(this, QuoteField.IsAllowOCT);
				account.addListener(this, QuoteField.IsAllowOCW);
			}
		}
		//Pending
		reloadData(true);
		resetState(false);
		pendingKey = accountNo;
		// isBankAccount must be set before updateAllowed and buildRows, because both branch on it.
		isBankAccount = UiUtil.isBankAccount(accountNo);
		if (!f_2.isNullOrEmpty(accountNo)) {
			updateAllowed();
		}
		buildRows();
		resizeTable();
		updateAdapter();
		// Bank accounts hide the refresh button but keep its space, since INVISIBLE still takes
		// part in layout and resizeTable adds its measured height.
		views.refreshButton.setVisibility(isBankAccount ? View.INVISIBLE : View.VISIBLE);
		//Force refresh
		refreshView();
	}
	/**
	* Bind listeners
	*/
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		//Query
		if (views.queryButton != null) {
			views.queryButton.setOnClickListener(new ClickActionListener(29, this));
		}
		if (views.queryIconButton != null) {
			views.queryIconButton.setOnClickListener(new RoutedClickListener(27, this));
		}
		//Back
		if (views.backButton != null) {
			views.backButton.setOnClickListener(new ClickDispatcher(this, 6));
		}
		//Loading panel
		if (views.loadingPanel != null) {
			views.loadingPanel.setOnClickListener(new ClickRouter(this, 3));
		}
		//Drawer
		if (views.drawerButton != null) {
			// The tag holds the drawer state as a Boolean; onLanguageChanged unboxes it to pick
			// the expand icon, so it must be set before the theme is applied.
			views.drawerButton.setTag(true);
			views.drawerButton.setOnClickListener(new ClickHandler(27, this));
		}
		//Table
		if (tableView != null) {
			// The adapter wraps the table's own list view; updateAdapter and resizeTable do
			// nothing while it is null.
			adapter = new MilaVanListAdapter(activity, (CustListView)tableView.viewHolder.listView);
			tableView.setAdapter(adapter);
		}
		//Account list
		if ((views.frameContainer != null) && (accountFragment != null)) {
			FragmentManager fragManager = getChildFragmentManager();
			// The bank account list goes into frameContainer through the child fragment manager
			// and is recorded on the back stack.
			BackStackRecord transaction = new BackStackRecord(fragManager);
			transaction.addToBackStack(null);
			transaction.replace(views.frameContainer.getId(), accountFragment);
			transaction.commit();
		}
	}
	/**
	* Reset order status
	* @param flag 是否重置全部資料
	*/
	public final void resetState(boolean flag) {
		// With flag false only the form input is cleared and the server-derived flags survive;
		// with flag true the page also counts as not initialized.
		if (flag) {
			initialized = false;
			allowedByServer = false;
			hasLinkedAccount = false;
		}
		//Reset
		refNo = null;
		remark = null;
		refCode = null;
		amount = Double.NaN;
		cashAccount = null;
		// setSelection(null) pushes a placeholder AccountData to the adapter, so the detail rows
		// no longer show the previous account.
		setSelection(null);
		if (accountFragment != null) {
			accountFragment.onDataChanged(null);
			accountFragment.refresh();
		}
		if (detailFragment != null) {
			// Both the stored text and the amount field are cleared so they stay in step.
			detailFragment.inputText = "";
			detailFragment.setInputText(detailFragment.views.amountInput, "");
		}
		updateAdapter();
	}
	/**
	* Request transfer OTP
	* @return 是否成功
	*/
	public final boolean requestTransferOtp() {
		// A request needs a selected key, a chosen destination, and either a linked bank or a
		// typed refNo; an unlinked cashAccount with refNo null returns false without sending
		// anything.
		boolean retVal = (!f_2.isNullOrEmpty(pendingKey) && (cashAccount != null)
				&& (cashAccount.isLinked() || !f_2.isNullOrEmpty(refNo)));
		if (retVal) {
			//Build request
			TradeSessionState state = connectionState;
			Date businessDate = state.getServiceInfo("SI_G2FF").businessDate;
			int dateOffset = state.dateOffset;
			int mode = transMode;
			String accNo = g_2.accountNumber(pendingKey);
			QuoteBatch qBatch = null;
			// Only a transMode other than 1 builds a batch, so with the default transMode 1 the
			// method returns false. Mode 2 sends transMode 2 with transType OCW, mode 3 sends
			// transMode 1 with OCT, and any other mode sends 0 with an empty transType.
			if (!f_2.isNullOrEmpty(accNo) && mode != 1) {
				JSONObject object = new JSONObject();
				JsonUtil.putString(object, "accNo", accNo);
				int modeValue;
				if (mode == 2) {
					modeValue = 2;
				} else if (mode == 3) {
					modeValue = 1;
				} else {
					modeValue = 0;
				}
				JsonUtil.putInt(object, "transMode", modeValue);
				String transType = null;
				if (mode == 2) {
					transType = "OCW";
				} else if (mode == 3) {
					transType = "OCT";
				}
				JsonUtil.putString(object, "transType", transType == null ? "" : transType);
				// businessDate is added only when the service info has one, formatted as yyyyMMdd
				// with the session's dateOffset; a JSONException only drops that field.
				if (businessDate != null) {
					String dateText = DateUtil.format(dateOffset, "yyyyMMdd", businessDate);
					try {
						object.put("businessDate", dateText);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				qBatch = new QuoteBatch(BatchType.CashTranOTP);
				qBatch.params = object;
			}
			if (qBatch != null) {
				OrderRequest request = new OrderRequest(pendingKey);
				// A linked account sends its bank details; otherwise the typed refNo travels in
				// bankName.
				if (cashAccount.isLinked()) {
					request.bankId = cashAccount.bankId;
					request.bankBranch = cashAccount.bankBranch;
					request.bankNo = cashAccount.bankNo;
					request.bankName = cashAccount.bankName;
				} else {
					request.bankName = refNo;
				}
				request.amount = amount;
				request.remark = remark;
				dispatchRequest(qBatch, request);
			} else {
				retVal = false;
			}
		}
		return retVal;
	}
	
		/**
		 * Request 出入金額度查詢
		 */
		public final boolean queryCashTransfer(String key, boolean isEstCIA){
			
			boolean retVal = false;

			// A null key falls back to pendingKey; an empty key, or a missing exchange alias,
			// sends nothing and returns false.
			if (null == key){
				key = pendingKey;
			}
			if (f_2.isNullOrEmpty(key)) return false;
			
			Market market = appSettings.market;
			String exchangeAlias = connectionState.getExchangeCodeAlias();
			double value = amount;
			FixMessage fixMsg;
			if (!f_2.isNullOrEmpty(key) && !f_2.isNullOrEmpty(exchangeAlias)) {
				FieldMap fields = new FieldMap();
				fields.setField(FieldTag.CLIENT_ID, key);
				fields.setField(FieldTag.RECORD_ACTION, "0");
				fields.setField(FieldTag.COUNTRY, TradeUtil.getCountryCode(market));
				fields.setField(FieldTag.CHANNEL_ID, TradeUtil.channel.getId());
				// An amount not yet entered is NaN and is sent as 0.0.
				fields.setAmount(Double.isNaN(value) ? 0.0 : value);
				FieldGroup group = new FieldGroup(GroupType.DEFAULT);
				group.add(fields, false);
				fixMsg = new FixMessage(ItemType.QueryCashTransfer);
				fixMsg.addGroup(group);
			} else {
				fixMsg = null;
			}

			if (fixMsg != null) {
				OrderBase order = new OrderBase(key);
				// The EST_CIA tag lets onEventDone tell this query apart from the untagged one
				// onEnabled sends, so its reply only clears loading instead of deciding
				// allowedByServer.
				if (isEstCIA){
					order.tag = "EST_CIA";
				}
				dispatchFeedRequest(fixMsg, order);
				retVal = true;
			}
			return retVal;
		}
	
		/**
		* Load transfer limit data
		*/
		public final void loadTransferLimits() {
			// loading stops a second query while one is outstanding; it is cleared below when
			// dispatch fails, or in onEventDone when the tagged reply arrives. Bank accounts send
			// no query.
			if (loading) {return;}
			if (accountFragment != null) {accountFragment.refreshView();}
			//Check account type
			if(!isBankAccount){		
				loading = true;				
				// FlagTask posts the current loading value to the UI thread, so the indicator
				// follows the flag.
				UiUtil.runOnUi(new FlagTask(this, loading, 4), activity);
				boolean success = queryCashTransfer(pendingKey, true);
				if (!success) {
					loading = false;
					UiUtil.runOnUi(new FlagTask(this, loading, 4), activity);
				}
			}
		}
		
	/**
	* Build rows
	*/
	public final void buildRows() {
		// rows is rebuilt from scratch; when cashInfoEnabled is off, both blocks stay empty and
		// rows ends empty.
		rows.clear();
		ArrayList block1 = new ArrayList();
		ArrayList block2 = new ArrayList();
		boolean isGetFutureAmt = appGlobals.listenerRegistry.hasFuture;
		
		if (WorkspaceFragment.cashInfoEnabled){
			if(isBankAccount){		
				// Each block starts with an empty None item, which resizeTable does not count as a
				// data line.
				block1.add(new CashItem(QuoteField.None, ""));
				// For bank accounts an HSC connection changes only the caption; the field is
				// always MaxWithdrawBalance.
				Boolean isNaverLose = (connectionState.connMode == ActionType.HSC);
				String wAmtName = isNaverLose ? UiUtil.getString(StringIds.LBL_MAX_WITHDRAWABLE_AMT_CT) : UiUtil.getString(StringIds.LBL_MAX_WITHDRAWABLE_BAL);
				block1.add(new CashItem(QuoteField.MaxWithdrawBalance, wAmtName));	
				block2.add(new CashItem(QuoteField.None, ""));
				block2.add(new CashItem(QuoteField.MinDailyTranAmt, UiUtil.getString(StringIds.LBL_MIN_TRAN_AMT)));
				block2.add(new CashItem(QuoteField.UsedDailyTranAmt, UiUtil.getString(StringIds.LBL_USED_DAILY_TRAN_AMT)));
				block2.add(new CashItem(QuoteField.MaxDailyTranAmt, UiUtil.getString(StringIds.LBL_MAX_DAILY_TRAN_AMT)));
			}else{
				// For other accounts, an HSC connection or futures data switches both the field
				// and the captions, and futures data also adds the two estimate lines; without
				// either, block1 holds three items: None, MaxWithdrawBalance and WithdrawBalance.
				Boolean isNaverLose = (connectionState.connMode == ActionType.HSC) || isGetFutureAmt;
				block1.add(new CashItem(QuoteField.None, ""));
				String wAmtName = isNaverLose ? UiUtil.getString(StringIds.LBL_MAX_WITHDRAWABLE_AMT_CT) : UiUtil.getString(StringIds.LBL_MAX_WITHDRAWABLE_BAL);
				QuoteField field = isNaverLose ? QuoteField.MaxWithdrawableAmt : QuoteField.MaxWithdrawBalance;
				block1.add(new CashItem(field, wAmtName));
				String bAmtName = isNaverLose ? UiUtil.getString(StringIds.LBL_CASH_BALANCE_CT) : UiUtil.getString(StringIds.LBL_WITHDRAWABLE_BAL);
				block1.add(new CashItem(QuoteField.WithdrawBalance, bAmtName));
				if(isGetFutureAmt){
					block1.add(new CashItem(QuoteField.EstCIAAmt, UiUtil.getString(StringIds.LBL_EST_CIA_AMT)));
					block1.add(new CashItem(QuoteField.EstCIAFee, UiUtil.getString(StringIds.LBL_EST_CIA_FEE)));
				}
				block2.add(new CashItem(QuoteField.None, ""));
				block2.add(new CashItem(QuoteField.MinDailyTranAmt, UiUtil.getString(StringIds.LBL_MIN_TRAN_AMT)));
				block2.add(new CashItem(QuoteField.UsedDailyTranAmt, UiUtil.getString(StringIds.LBL_USED_DAILY_TRAN_AMT)));
				block2.add(new CashItem(QuoteField.MaxDailyTranAmt, UiUtil.getString(StringIds.LBL_MAX_DAILY_TRAN_AMT)));
			}
		}
		// Empty blocks are left out, so rows.size() counts only shown blocks.
		if (block1.size() > 0) {rows.add(block1);}
		if (block2.size() > 0) {rows.add(block2);}
	}
	/**
	* Update selection
	* @param data 選取之資料
	*/
	public final void setSelection(AccountData data) {
		//Reset
		if (selection != null) {
			selection = null;
		}
		if (data != null) {
			selection = data;
		}
		//Update detail
		AccountData current = selection;
		// A null selection is replaced by a new AccountData(null, 1), so the adapter always
		// receives an object.
		if (current == null) {current = new AccountData(null, 1);}
		if (adapter != null) {
			// The update is posted through the adapter's handler rather than run inline.
			UiUtil.runOnUi(new UiUpdateTask(adapter, current, 6), adapter.handler);
		}
	}
	/**
	* Update allow flag
	*/
	public final void updateAllowed() {
		boolean enabled = false;
		if (!f_2.isNullOrEmpty(pendingKey)) {
			RightInfo hasRight = quoteData.getRightInfo(pendingKey, false);
			enabled = ((hasRight != null) && hasRight.enabled);
		}
		// Transfers are allowed only when the account's RightInfo is enabled, the server accepted
		// the account, and either the registry flag for the account type (allowOCW for bank
		// accounts, allowOCT otherwise) is set or a linked bank account exists. For example, an
		// enabled right with allowedByServer true, allowOCT false and hasLinkedAccount true gives
		// allowed for a non-bank account.
		NetworkChecker registry = appGlobals.listenerRegistry;
		//Server response and linked account
		boolean allowed = enabled && allowedByServer
				&& ((isBankAccount ? registry.allowOCW : registry.allowOCT) || hasLinkedAccount);
		//Enable
		if (transferAllowed != allowed) {
			transferAllowed = allowed;
			if (accountFragment != null) {
				accountFragment.allowed = allowed;
				accountFragment.refresh(); 
				accountFragment.bindAccounts(accountFragment.quoteData);
			}
			reloadData(false);
		}
	}
	/**
	* Activate page
	*/
	@Override
	public final void onDisabled() {
		// Shows the page: lays out the table, registers the listeners that onBack removes, and
		// while not initialized selects the session's current client.
		mainScreenVisible = true;
		updateHeader();
		buildRows();
		resizeTable();
		updateAdapter();
		// Each listener added here has a matching removeListener in onBack; adding one without the
		// other leaves this fragment registered after the page is left.
		connectionState.addListener(this, QuoteField.CurrClientID);
		connectionState.addListener(this, QuoteField.ClientGroups);
		connectionState.addListener(this, QuoteField.ClientFuturesGroups);
		quoteData.addListener(this, QuoteField.BankAccounts);
		appGlobals.listenerRegistry.addListener(this, QuoteField.NeedOTPList);
		if (!initialized) {
			reloadData(true);
			selectAccount(connectionState.currentClientId);
			if (accountFragment != null) {accountFragment.onDisabled();}
			if (detailFragment != null) {detailFragment.onDisabled();}
		}
	}
	/**
	* Reload page data
	*/
	@Override
	public final void onEnabled() {
		// All state, server flags included, is cleared and the overlay shown before requests go
		// out; the overlay is hidden at the end only when no request was sent, otherwise
		// onEventDone hides it.
		resetState(true);
		setOverlayVisible(true);
		boolean pending = false;
		if (isBankAccount) {
			// Bank accounts skip the limit query: allowedByServer is set directly and the bank
			// account list is requested by JSON batch for the account number of pendingKey.
			allowedByServer = true;
			if (!f_2.isNullOrEmpty(pendingKey)) {
				String accNo = g_2.accountNumber(pendingKey);
				QuoteBatch qBatch;
				if (f_2.isNullOrEmpty(accNo)) {
					qBatch = null;
				} else {
					JSONObject object = new JSONObject();
					JsonUtil.putString(object, "accNo", accNo);
					qBatch = new QuoteBatch(BatchType.BankAccount);
					qBatch.params = object;
				}
				if (qBatch != null) {
					dispatchRequest(qBatch, new OrderBase(pendingKey));
					pending = true;
				}
			}
		} else {
			// Other accounts send an untagged limit query.
			pending = queryCashTransfer(pendingKey, false);
		}
		if (!pending) {setOverlayVisible(false);}
	}
	/**
	* Deactivate page
	*/
	@Override
	public final void onBack(boolean flag) {
		super.onBack(flag);
		connectionState.removeListener(this, QuoteField.CurrClientID);
		connectionState.removeListener(this, QuoteField.ClientGroups);
		connectionState.removeListener(this, QuoteField.ClientFuturesGroups);
		quoteData.removeListener(this, QuoteField.BankAccounts);
		appGlobals.listenerRegistry.removeListener(this, QuoteField.NeedOTPList);
		
		// Data is cleared when the page never initialized or when flag asks for a full reset; flag
		// also forgets the selected key and lastUpdate, so the next showing starts without an
		// account.
		if ((!initialized) || flag) {
			if (flag) {
				pendingKey = "";
				g_2.makeEmpty(lastUpdate);
			}
			resetState(true);
			if (tableView != null) {tableView.clearData();}
			if (accountFragment != null) {accountFragment.onBack(flag);}
			if (detailFragment != null) {detailFragment.onBack(flag);}
		}
		// The overlay is hidden on every exit path.
		setOverlayVisible(false);
	}
	/**
	 * Handle server responses of the selected account
	 */
	@Override
	public final void onEventDone(PushMessage event) {
		ResultEvent push = (ResultEvent)event;
		// Replies with no key or for any other key are ignored, so a reply that arrives after
		// switching accounts changes nothing.
		if (!f_2.isNullOrEmpty(push.key) && push.key.equals(pendingKey)) {
			//Define id
			ItemType id;
			// Three notify types map to fixed item types; any other uses the event's own
			// defaultType.
			switch (push.notifyType.ordinal()) {
				case 24:
					id = ItemType.BankAccount;
					break;
				case 25:
					id = ItemType.CashTransfer;
					break;
				case 26:
					id = ItemType.QueryOTP;
					break;
				default:
					id = push.defaultType;
					break;
			}
			int ordinal = id.ordinal();
			boolean reset = true;
			// Ordinal 20 skips the switch: success is handed to detailFragment, failure shows the
			// server message, and both then hide the overlay.
			if (ordinal != 20) {
				switch (ordinal) {
					case 56: {
						// A tagged reply only ends the limit loading: failure shows the server's
						// message, and the early return leaves the overlay and allowedByServer
						// untouched.
						if (!f_2.isNullOrEmpty(push.tag) && push.tag.equals("EST_CIA")) {
							if (!push.success) {
								String title = UiUtil.getString(StringIds.TT_CASH_TRANSFER);
								AlertHelper.show(title, push.title, push.message, true);
							}
							loading = false;
							UiUtil.runOnUi(new FlagTask(this, loading, 4), activity);
							return;
						}
						// An untagged reply decides allowedByServer; when accepted, a BankAccount
						// request follows and reset stays false, so the form and overlay are kept
						// until that reply.
						allowedByServer = push.success;
						updateAllowed();
						if (allowedByServer) {
							setOverlayVisible(true);
							boolean pending = false;
							if (!f_2.isNullOrEmpty(pendingKey)) {
								FieldMap fields = new FieldMap();
								fields.setField(FieldTag.CLIENT_ID, pendingKey);
								FieldGroup group = new FieldGroup(GroupType.DEFAULT);
								group.add(fields, false);
								FixMessage fixMsg = new FixMessage(ItemType.BankAccount);
								fixMsg.addGroup(group);
								dispatchFeedRequest(fixMsg, new OrderBase(pendingKey));
								pending = true;
							}
							if (pending) {
								reset = false;
							} else {
								setOverlayVisible(false);
							}
						} else {
							String title = UiUtil.getString(StringIds.TT_CASH_TRANSFER);
							String message = UiUtil.getString(StringIds.MSG_NOT_ALLOW_TRANSFER);
							AlertHelper.show(title, push.title, message, true);
							setOverlayVisible(false);
						}
						if (reset) {
							resetState(false);
						}
						return;
					}
					case 57: {
						//Load account
						boolean linked = false;
						if (push.success) {
							AlertStore store = quoteData;
							String key = pendingKey;
							if (!f_2.isNullOrEmpty(key)) {
								int count = 0;
								// The shared cashAccounts list is read under its own lock; only
								// open entries whose clientId equals the key count, so a key with
								// only closed accounts gives linked false.
								synchronized (store.cashAccounts) {
									for (CashAccount item : (ArrayList<CashAccount>) store.cashAccounts) {
										if (key.equals(item.clientId) && !item.closed) {
											count++;
										}
									}
								}
								linked = count > 0;
							}
						}
						hasLinkedAccount = linked;
						//Need check
						updateAllowed();
						// When allowed, the bank account view is pointed at the key and the
						// selection loaded; otherwise an alert is shown and the form reset.
						if (transferAllowed) {
							//Update account
							if (accountFragment != null) {
								accountFragment.onDataChanged(pendingKey);
							}
							//Load selection
							setSelection(quoteData.findAccountData(1, push.key, false));
							reset = false;
						} else {
							String title = UiUtil.getString(StringIds.TT_CASH_TRANSFER);
							String message = UiUtil.getString(StringIds.MSG_NOT_ALLOW_TRANSFER);
							AlertHelper.show(title, push.title, message, true);
						}
						if (reset) {
							resetState(false);
						}
						break;
					}
					case 58: {
						if (push.success) {
							// A successful reply reloads the list and selects the default account.
							reloadData(true);
						}
						break;
					}
					default:
						// Unlisted ordinals return before the overlay is hidden.
						return;
				}
			} else if (push.success) {
				if (detailFragment != null) {
					detailFragment.onEventDone(event);
				}
			} else {
				String title = UiUtil.getString(StringIds.TT_CASH_TRANSFER);
				AlertHelper.show(title, push.title, push.message, true);
			}
			//OFF 遮罩
			setOverlayVisible(false);
		}
	}
	
	/**
	 * Resize panels after layout
	 */
	@Override
	public final void onReady() {
		if (views.frameContainer != null) {
			// The container's width is fixed to its measured width once layout has run.
			int width = views.frameContainer.getMeasuredWidth();
			//Update width
			ViewGroup.LayoutParams layout = views.frameContainer.getLayoutParams();
			if (layout != null) {
				layout.width = width;				
			}
		}
		// resizeTable reads the table's measured width, which is known only after layout.
		resizeTable();
	}
	@Override
	public final void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
	}
	/**
	 * Apply color theme
	 */
	@Override
	public final void onLanguageChanged(ColorTheme space) {
		super.onLanguageChanged(space);
		//Background page
		if (views.rootView != null) {views.rootView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_WS));}
		//Button
		if (views.queryButton != null) {views.queryButton.setBackgroundResource(UiUtil.getDrawable(ColorIds.DRAW_BTN_UDRLY));}
		if (views.queryIconButton != null) {views.queryIconButton.setBackgroundResource(UiUtil.getDrawable(ColorIds.DRAW_BTN_UDRLY));}
		if (views.backButton != null) {views.backButton.setBackgroundResource(UiUtil.getDrawable(ColorIds.DRAW_BTN_UDRLY));}
		//Float
		int color = UiUtil.getColor(ColorIds.BGCOLOR_PANEL);
		if (views.floatView != null) {views.floatView.setBackgroundColor(color);}
		if (views.floatSeparator != null) {views.floatSeparator.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_PANEL_SEP));}
		//Title color
		color = UiUtil.getColor(ColorIds.BGCOLOR_PANEL_BAR);
		color = UiUtil.getColor(ColorIds.BGCOLOR_PANEL_SEP);
		//Button
		color = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP);
		if (views.noteLabel != null) {views.noteLabel.setTextColor(color);}
		//Number color
		color = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
		//Expanded button
		int back;
		if (views.drawerButton != null) {
			// The tag is the Boolean set in onViewCreated; true picks the expand-right icon, false
			// expand-left.
			if ((boolean)views.drawerButton.getTag()) {
				back = UiUtil.getDrawable(ColorIds.DRAW_BTN_EXPAND_RIGHT);
			} else {
				back = UiUtil.getDrawable(ColorIds.DRAW_BTN_EXPAND_LEFT);
			}
			views.drawerButton.setBackgroundResource(back);
		}
		updateAdapter();
		// The table applies the same theme to its own cells.
		if (tableView != null) {tableView.updateSpace(space);}
	}
	/**
	* Create content view
	*/
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// The same view ids are looked up in both layouts; findViewById gives null for any a
		// layout lacks, which is why the other methods check each view for null.
		int layoutId = compactLayout ? LayoutIds.cashtransfer_root_compact_view_ctrl : LayoutIds.cashtransfer_root_view_ctrl;
		View view = inflater.inflate(layoutId, container, false);
		//Update panel
		views.rootView = view;
		views.scrollView = (VScrollView)view.findViewById(ViewIds.scrollView_V);
		views.queryButton = (Button)view.findViewById(ViewIds.btn_Query);
		views.queryIconButton = (ImageButton)view.findViewById(ViewIds.btn_Query_Icon);
		views.backButton = (Button)view.findViewById(ViewIds.btn_Back);
		views.floatView = (RelativeLayout)view.findViewById(ViewIds.view_Float);
		views.floatSeparator = view.findViewById(ViewIds.view_Float_sep);
		views.noteLabel = (TextView)view.findViewById(ViewIds.lblVal_Note1);
		views.refreshButton = (ImageView)view.findViewById(ViewIds.btn_Refresh);
		views.loadingPanel = (RelativeLayout)view.findViewById(ViewIds.view_Loading_Panel);
		views.loadingBar = (ProgressBar)view.findViewById(ViewIds.pBar_Loading_Panel);
		views.frameContainer = (FrameLayout)view.findViewById(ViewIds.frame_container);
		views.container = view.findViewById(ViewIds.frame_Detail);
		views.drawerButton = (CustImageButton)view.findViewById(ViewIds.btn_Drawer);
		// The adapter is attached to this table later, in onViewCreated.
		tableView = (TableBaseView)view.findViewById(ViewIds.view_TableContent);
		//Margin
		views.footerView = view.findViewById(ViewIds.view_Footer);
		return view;
	}
	@Override
	public final void onDestroy() {
		mCalled = true;
	}
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public final void onResume() {
		super.onResume();
	}
	@Override
	public final void onPause() {
		super.onPause();
	}
	@Override
	public final void onStart() {
		super.onStart();
		// updateHeader reruns on every start to reapply the page margin.
		updateHeader();
	}
	@Override
	public final void onStop() {
		super.onStop();
	}
	/**
	* Submit transfer request
	* @return 是否已送出
	*/
	public final boolean submitTransfer() {
		// Same precondition as requestTransferOtp; TradeUtil.buildRequest may still return null,
		// in which case nothing is sent and false is returned.
		boolean retVal = (!f_2.isNullOrEmpty(pendingKey) && (cashAccount != null)
				&& (cashAccount.isLinked() || !f_2.isNullOrEmpty(refNo)));
		if (retVal) {
			//Build request
			FixMessage fixMsg = TradeUtil.buildRequest(pendingKey, transMode, 1);
			retVal = (fixMsg != null);
			if (retVal) {
				OrderRequest request = new OrderRequest(pendingKey);
				if (cashAccount.isLinked()) {
					request.bankId = cashAccount.bankId;
					request.bankBranch = cashAccount.bankBranch;
					request.bankNo = cashAccount.bankNo;
					request.bankName = cashAccount.bankName;
				} else {
					request.bankName = refNo;
				}
				request.amount = amount;
				request.remark = remark;
				dispatchFeedRequest(fixMsg, request);
			}
		}
		return retVal;
	}
	/**
	* Check enable
	* @return 是否開啟
	*/
	public final boolean checkTransferEnabled() {
		// onDataEvent passes this result to detailFragment.
		return NetworkChecker.isAllowed(mainType, subType);
	}
	/**
	* Query button: the detail panel is shown beside the list and the data is loaded again; the
	* account's pending transfers open over the workspace, where one can be cancelled
	*/
	public final void activateSplitViewMode() {
		// The detail panel is shown and data reloaded first; the pending-transfer popover opens
		// only with a selected key and a root activity.
		if (detailPanel != null) {detailPanel.show();}
		refreshView();
		if (!f_2.isNullOrEmpty(pendingKey) && appContext.rootActivity != null) {
			app.order.view.OrderScreen pending = new app.order.view.OrderScreen();
			pending.clientId = pendingKey;
			// A derivatives account (its key has its suffix) asks the JSON API, others the trade stream.
			pending.useJsonApi = !g_2.accountNumber(pendingKey).equals(pendingKey);
			appContext.rootActivity.showPopover(0, 0, null, pending, null, true);
		}
	}
	/**
	* Load data
	*/
	public final void refreshView() {
		// While refreshBlocked is set nothing reloads; otherwise the account fragment refreshes
		// and navigation is enabled.
		if (refreshBlocked) {return;}
		if (accountFragment != null) {accountFragment.refreshView();}
		setNavigationEnabled(true);
	}
	/**
	* Update adapter
	*/
	public final void updateAdapter() {
		// The adapter receives the rows list itself, with each block as one group.
		if (adapter != null) {adapter.setItems(null, rows, false);}
	}
	/**
	* Resize table
	*/
	public final void resizeTable() {
		// The lock on rows keeps the count steady while the height is summed; the first item of
		// each block is not counted.
		synchronized (rows) {
			if ((tableView == null) || (adapter == null)) {return;}
			int lines = 0;
			for (ArrayList items : (ArrayList<ArrayList>)rows) {
				if (items.size() > 0) {
					lines += (items.size() - 1);	
				}
			}
			// Each data line is 35 dp and each gap between blocks 10 dp. With the default non-bank
			// blocks of 3 and 4 items, lines = 2 + 3 = 5 and gaps = 10, giving 185 dp; a bank
			// account's blocks of 2 and 4 give 4 lines and 150 dp.
			int lineHeight = 35;
			int headerHeight = (rows.size() > 1) ? ((rows.size() - 1) * 10) : 0;
			int tableHeight = UiUtil.dpToPx(lineHeight * lines + headerHeight);
			int width = tableView.getMeasuredWidth();
			//Update height
			ViewGroup.LayoutParams layout = tableView.getLayoutParams();
			if (layout != null) {
				layout.height = tableHeight;				
			}
			adapter.setSize(width, tableHeight);
			//Resize error message
			tableHeight += (views.refreshButton != null) ? views.refreshButton.getMeasuredHeight() : 0;
			if (views.loadingPanel != null) {
				ViewGroup.LayoutParams params = views.loadingPanel.getLayoutParams();
				if (params != null) {
					params.height = tableHeight;
				}
			}
		}
	}
	/**
	* Update header space
	*/
	public final void updateHeader() {
		// Pages without a page type get no margin.
		int margin = hasPageType() ? UiUtil.getMargin(pageType) : 0;
		UiUtil.runOnUi(new LayoutUpdater(this, margin, 2), activity);
	}
	/**
	 * Receive event when quote field change
	 */
	@Override
	public final void onDataEvent(DataSource source, QuoteField field) {
		// Events are routed by the source's type; each branch acts on specific field ordinals and
		// ignores the rest.
		super.onDataEvent(source, field);
		if (source instanceof TradeSessionState) {
			TradeSessionState data = (TradeSessionState)source;
			int ordinal = field.ordinal();
			if (ordinal == 8) {
				// A new current client on the session switches the screen to that account.
				selectAccount(data.currentClientId);
			} else if (ordinal == 146 || ordinal == 147) {
				updateHeader();
			}
		} else if (source instanceof AlertStore) {
			if (field.ordinal() == 170) {
				updateAllowed();
				// When transfers become disallowed, the typed amount and chosen account are
				// cleared.
				if (!transferAllowed) {resetState(false);}
			}
		} else if (source instanceof NetworkChecker) {
			boolean enabled = checkTransferEnabled();
			int ordinal = field.ordinal();
			if (ordinal == 173) {
				if (detailFragment != null) {
					// The result of checkTransferEnabled is passed only to detailFragment.
					detailFragment.setAllowed(enabled);
				}
			} else if (ordinal == 90) {
				// The table is rebuilt here because buildRows reads listenerRegistry.hasFuture.
				buildRows();
				resizeTable();
				updateAdapter();
			}
		} else if (source instanceof RightInfo) {
			int ordinal = field.ordinal();
			if (ordinal == 812 || ordinal == 814) {
				updateAllowed();
				if (!transferAllowed) {resetState(false);}
			}
		}
	}

	/** The transfer input form shown above the detail, when the screen has one. */
	public TransferFormFragment form = null;
}
