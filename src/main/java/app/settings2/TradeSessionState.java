package app.settings2;

import app.nav.Navigator;
import android.support.v4.media.f_2;
import android.support.v4.media.g_2;

import app.text.UiUtil;

import app.ui6.DataSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import app.model2.ConfigItem;
import app.model2.DerivativeCode;
import app.model2.FuturesBucket;
import app.model2.FuturesInfo;
import app.model2.Holding;
import app.model2.IndexInfo;
import app.model2.ItemState;
import app.model2.OptionBucket;
import app.model2.QuoteRow;
import app.model2.Security;

import app.account.AccountKey;
import app.exchange.ExchangeInfo;

import app.quote.MessageQueue;
import ric.RicMapping;

import app.order.OrderRecord;

import app.lang.Language;

import app.data2.ActionType;
import app.data2.ConnectionState;
import app.data2.ExchangeType;
import app.data2.MarketCode;
import app.data2.QuoteField;
import app.data2.RicType;

import app.values.ValueMap;

import schedule.TradePeriod;

/**
 * Shared session state. Setters fire notifyChanged from DataSource only when a value really
 * changes, and each list or map is locked on itself while it is changed.
 */
public final class TradeSessionState extends DataSource {
	/** The quote meter's remark texts by key (AppConfig.remarkTexts). */
	public final Labels labels = new Labels();

	public static final class Labels {
		public String textFor(String key) {
			String text = AppConfig.getInstance().remarkTexts.get(key);
			return text == null ? "" : text;
		}
	}

	public static boolean      isTestMode = false;
	public static boolean      isDemoMode = false;

	public static boolean      aliasEnabled = true;

	public  static TradeSessionState instance = null;

	public final Date tradeTime = g_2.newEmptyDate();
	public int pendingCount = Integer.MIN_VALUE;
	public String otpToken = null;
	public String otpRequestId = null;
	public String otpSeed = null;
	/** The OTP reply as the OTP screens read it (MessageHandler sets each with its twin above): how the code was sent, the one-letter method, the support number, the seconds to wait. */
	public String smsNumber = null;
	public String otpMethod = null;
	public String supportNumber = null;
	public int waitSeconds = Integer.MIN_VALUE;

	public final Date serverTime = g_2.newEmptyDate();
	/** The OTP screens' names: when the last OTP was sent (the server's time) and the local time it arrived, from which the wait before the next request counts (setTradeTime sets both in place). */
	public final Date requestTime = tradeTime;
	public final Date nextRequestTime = serverTime;
	/** The OTP terms of use, per language (empty: the screen shows no terms link). */
	public final ValueMap loginData = new ValueMap();
	/** True when changing the login password needs an OTP step first (ChangeLoginPWVerify). */
	public boolean needOtpChgPwd = false;
	public final Date syncOBTime = g_2.newEmptyDate();
	/** When the order book was last synced, under the name the system info page reads (the same Date, set in place). */
	public final Date syncRequestTime = syncOBTime;
	public final Date lastQueryTime = g_2.newEmptyDate();
	/** The menu pages the config gave (the same list as AppConfig.menuItems). */
	public final java.util.ArrayList menuItems = app.settings2.AppConfig.getInstance().menuItems;

	public final ValueMap          sessionMap  = new ValueMap();
	/** The disclaimer text per language (sessionMap), as the profile screen's disclaimer page reads it. */
	public final ValueMap localizedTexts = sessionMap;
	public final ValueMap          clientMap   = new ValueMap();
	public final ValueMap          accountMap  = new ValueMap();
	public final MessageQueue      requestQueue = new MessageQueue();
	{
		// The meter screens read this session's meter through AppConfig.
		app.settings2.AppConfig.getInstance().quoteMeterSource = requestQueue;
	}
	/** The screen's metrics (AppConfig's object, set in place when the app starts), for dp sizes of popups. */
	public final android.util.DisplayMetrics displayMetrics = app.settings2.AppConfig.getInstance().displayMetrics;
	/** The quote meter's queue under the name the meter screens use. */
	public final MessageQueue      messageQueue = requestQueue;
	/** Whether the quote meter page shows its free-quota part. */
	public boolean quoteMeterEnabled = true;

	public final ArrayList         tradePeriods      = new ArrayList();
	public final ArrayList         dayBeginFlags     = new ArrayList();
	public final ArrayList         dayCloseFlags     = new ArrayList();
	public final ArrayList         tradePeriodsCas  = new ArrayList();
	public final ArrayList         dayBeginFlagsCas = new ArrayList();
	public final ArrayList         dayCloseFlagsCas = new ArrayList();
	public final ArrayList         marketGroups  = new ArrayList();
	public final ArrayList         pendingOrderTypes   = new ArrayList();
	public final ArrayList         clientGroups = new ArrayList();
	public final ArrayList         clientFuturesGroups
			= new ArrayList();
	public final ArrayList         clientStockOptsGroups
			= new ArrayList();
	public final ArrayList         supportOrderTypes = new ArrayList();
	public final ArrayList         fundamentalCfgs = new ArrayList();
	public final ArrayList         sofInfos    = new ArrayList();
	public final ArrayList         pMetricsRankCfgs          = new ArrayList();
	public final ArrayList         futuresCfgs   = new ArrayList();
	public final ArrayList         stockCfgs   = new ArrayList();
	public final ArrayList         ricMappings  = new ArrayList();
	public final ArrayList         clientExtras = new ArrayList();
	public final ArrayList         fundInfos = new ArrayList();
	public final ArrayList<AccountKey> pendingRequests  = new ArrayList<>();
	public final ArrayList         tradeAccounts  = new ArrayList();
	public final ArrayList         accountsByKey  = new ArrayList();
	public final ArrayList         recentClientIds = new ArrayList();
	public final ArrayList         recentAccountIds = new ArrayList();
	public final ArrayList         clientMarkers = new ArrayList();
	public final ArrayList         extraInfos = new ArrayList();
	public final ConcurrentHashMap rankConfigMap  = new ConcurrentHashMap();

	public final HashMap indexFeeds      = new HashMap();
	public final HashMap spreadValues      = new HashMap();
	public final HashMap reqValues      = new HashMap();
	public final HashMap stockInfoByMarket      = new HashMap();
	public final HashMap lotInfoByMarket      = AppConfig.getInstance().lotInfoByMarket;
	public final HashMap nameOverrides      = new HashMap();
	public final HashMap subGroupsByCode      = new HashMap();
	public final HashMap cfgsByNumber      = new HashMap();
	public final HashMap symbolValues      = new HashMap();

	public final ArrayList sessionParts = new ArrayList();
	public final ArrayList stockOptions = new ArrayList();
	public final ArrayList futuresKeys = new ArrayList();
	public final ArrayList optionsKeys = new ArrayList();
	public final HashMap regionalValues = new HashMap();
	public final HashMap regionalMaps = new HashMap();

	public final HashMap marketMap = new HashMap();
	public final HashMap marketMapAlt = new HashMap();
	public final ArrayList  stopOrders         = new ArrayList();

	/**
	 * These start values come from isTestMode when the instance is built. Set isTestMode before
	 * the first getInstance call for it to have any effect.
	 */
	public ConnectionState cfgOrderStatus  = isTestMode
			? ConnectionState.End : ConnectionState.Disconnected;
	public ConnectionState tradeConnStatus       = isTestMode
			? ConnectionState.End : ConnectionState.Disconnected;
	public ConnectionState infoConnStatus    = isTestMode
			? ConnectionState.End : ConnectionState.Disconnected;
	public ConnectionState freeInfoConnStatus = ConnectionState.End;
	public ConnectionState g2ffConnStatus   = isTestMode
			? ConnectionState.End : ConnectionState.Disconnected;
	public ConnectionState g2sofConnStatus = ConnectionState.End;
	public ConnectionState ccogInfoConnStatus = isTestMode
			? ConnectionState.End : ConnectionState.Disconnected;
	/** The shells' names for the equity (trade), derivatives (G2FF) and stock options (G2SOF) states; the setters keep them equal (the trade login's also cfgOrderStatus and cfgTradeStatus). */
	public ConnectionState equityConnStatus = tradeConnStatus, albeTiaState = tradeConnStatus;
	public ConnectionState derivativesConnStatus = g2ffConnStatus, loginState = g2ffConnStatus, derivLoginState = g2ffConnStatus;
	public ConnectionState stockOptsConnStatus = g2sofConnStatus, stockOptsLoginState = g2sofConnStatus;
	/** The stock picked for the next ticket or search, and whether the first screen was shown. */
	public Object pendingStock = null;
	public boolean viewStarted = false;

	public int openHour          = 1;
	public int closeHour         = 1;
	public int openMinute        = 1;
	public int closeMinute       = 1;
	public int cutoffHour  = 1;
	public int cutoffMinute      = 1;
	public int retryCount = 0;

	public double minPrice   = 0;
	public double maxPrice        = 0;
	public double tickSize       = 0;

	public ConnectionState cfgInfoStatus = ConnectionState.Disconnected;
	public ConnectionState cfgTradeStatus   = ConnectionState.Disconnected;
	public ConnectionState cfgG2ffStatus    = ConnectionState.End;
	public ConnectionState cfgG2sofStatus  = ConnectionState.End;
	public ConnectionState cfgGeneralStatus      = ConnectionState.Disconnected;
	public ConnectionState cfgInfoTrStatus    = ConnectionState.Disconnected;
	public ConnectionState cfgRicMappingStatus     = ConnectionState.Disconnected;
	public ConnectionState cfgInfoSpreadStatus = ConnectionState.Disconnected;
	public ConnectionState cfgBrokerStatus       = ConnectionState.Disconnected;
	public ConnectionState cfgBackupStatus      = ConnectionState.Disconnected;
	public ConnectionState cfgTradeClientStatus     = ConnectionState.Disconnected;
	public ConnectionState cfgCcogStatus        = ConnectionState.Disconnected;
	public ConnectionState cfgFundStatus       = ConnectionState.Disconnected;
	public ConnectionState cfgBrokerNameStatus  = ConnectionState.Disconnected;
	public ConnectionState cfgNewsStatus   = ConnectionState.Disconnected;
	public ConnectionState cfgSpreadStatus      = ConnectionState.Disconnected;
	public ConnectionState cfgFundamentalStatus  = ConnectionState.Disconnected;
	public ConnectionState cfgFuturesStatus    = ConnectionState.Disconnected;
	public ConnectionState cfgPrevStatus = ConnectionState.End;
	public ConnectionState cfgNextStatus = ConnectionState.End;
	public ConnectionState cfgStockStatus     = ConnectionState.End;
	public ConnectionState cfgLegacyStatus = ConnectionState.Disconnected;
	public ConnectionState cfgExtraStatus      = ConnectionState.Disconnected;
	public ConnectionState cfgOptionStatus  = ConnectionState.Disconnected;
	public ConnectionState cfgMarginStatus	= ConnectionState.Disconnected;
	public ConnectionState cfgAlgoStatus	= ConnectionState.Disconnected;

	public String    currentClientId         = "";
	public String    lastClientId           = "";
	public String    lastFuturesClientId    = "";
	public String    lastStockOptsClientId  = "";
	public String    currBrokerId        = null;
	public String    pendingBrokerId = null;
	public int       requestCount      = 0;
	public String    currOrderType          = "04";
	public int       rangeMinA   = Integer.MIN_VALUE;
	public int       rangeMinB   = Integer.MIN_VALUE;
	public boolean   useCache  = true;

	public boolean isLoggedIn    = true;
	public boolean isSyncing     = false;
	public boolean hasInfoDb      = false;
	public boolean isPendingRefresh = false;
	public boolean isUpdated     = false;
	public boolean isEnabled    = true;
	public boolean isBackupMode = false;
	public boolean isFirstRun     = false;
	public boolean isCustomCfg = false;
	public boolean isVerified    = false;
	public boolean isClientSession    = false;
	public boolean hasBiometricA = false;
	public boolean hasBiometricB = false;
	public boolean isActive = true;
	public long    lastSyncMillis      = Long.MIN_VALUE;
	/** How long (seconds) an entered trading PIN stays valid; 0 asks every time. */
	public long    tradePinPeriod      = 0;
	/** The name of the config set in use: downloaded config files are kept under Config/<configName>/. */
	public String  configName          = "main";
	/** The new password just set (change password), offered again when its screen is shown once more. */
	public String  savedPassword       = "";
	public int     syncIntervalSec   = 60;
	public boolean isOfflineMode   = false;
	public boolean isRefreshingCfg    = false;
	public String  statusText = "";
	public boolean needsBiometric = false;

	public String    cfgDomain      = null;
	public String    exchangeCode           = null;
	public String paramFlag          = "";
	public String strategyTag        = null;
	public String tradeSymbol        = null;
	public int       localSeq       = Integer.MIN_VALUE;
	public String    clientNo     	= null;
	public int       queueSize            = 0;
	public String    branchCode     = null;
	public String    accountCode    = null;
	public int       maxOrderCount    = 0;

	public String    apiKey            = null;
	public int       defaultLen    = 8;
	public String    sessionKey     = null;
	public ActionType connMode        = ActionType.None;
	public String    userName     = null;
	public String    passwordHash            = null;
	public String    deviceId     = null;
	public String    pinCode  = null;
	public String    newsSource = null;
	public String    channelId    = null;
	public String    serverHost  = null;
	public String    serverPort  = null;
	public String    authUrl  = null;
	public String    regionCode = null;
	public int pageSize		= 8;
	public String biometricKey = null;
	public String biometricSecret = null;

	public String tradeTokenA = null;
	public String tradeTokenB = null;

	public String sessionAuthA = null;
	public String sessionAuthB = null;

	public String altAuthA = null;
	public String altAuthB = null;

	public String fingerprintA = null;
	public String fingerprintB = null;
	public String fingerprintC = null;

	public String defaultRoute   = null;
	public String routeB   = null;
	/** Info (quote) stream login: user id, session key and extra login parameter; HK login id and key. */
	/** The data usage bar is shown (the watchlist's toggle). */
	public boolean showDataUsage = false;
	public String infoLoginId = null;
	public String infoSessionKey = null;
	public String infoLoginParam = null;
	public String hkLoginId = null;
	public String hkLoginKey = null;
	public String routeC   = null;
	public String routeD  = null;
	public String routeE   = null;
	public String routeF   = null;
	public String routeG    = null;
	public String routeH    = null;
	public String routeI = null;
	public String routeJ   = null;
	public String routeK  = null;
	public String routeL   = null;
	public String equityAltRoute, equityBackupRoute, derivativesRoute, derivativesAltRoute, derivativesBackupRoute, stockOptsRoute, stockOptsAltRoute, stockOptsBackupRoute;
	public final ArrayList dataContext = new ArrayList(); // the home screen's banner ads (AdItem)

	public Date      expiryTime     = null;
	public boolean   isLocked    = false;
	public final int maxRows = 8;

	public String profileA  = null;
	public String profileB   = null;
	public String profileC   = null;
	public String profileD   = null;

	public boolean isAutoLogin   = false;
	public boolean isGuest    = false;
	public boolean hasPin = false;
	public boolean isPaperTrading    = false;
	public boolean allowShort   = true;
	public boolean allowMargin   = true;
	public boolean allowAlgo   = true;

	// ---- trading PIN and ticket defaults: set at login and in the settings, read by the tickets
	/** The trading PIN entered this session ("" until entered). */
	public String    tradePin            = "";
	/** The entered PIN is kept for the session, so the tickets do not ask again. */
	public boolean   pinCached           = false;
	/** Equity and futures orders need the trading PIN. */
	public boolean   needTradePin        = true;
	public boolean   needFuturesTradePin = true;
	/** The broker set-up the trade session runs with (HSC has its own layouts and rules). */
	public app.data2.Market broker       = app.data2.Market.None;
	// ---- order entry: the trader and margin set-up of the logged-in client, set at login
	public String    traderId            = null;
	/** Where orders come from, as the order messages carry it (channel code of this app). */
	public String    orderSource         = "";
	/** The margin account orders go to when the client trades on margin (stocks / futures). */
	public String    marginAccount       = null;
	public boolean   stockMargin         = false;
	public boolean   futuresMargin       = false;
	/** The client's futures account numbers (first one used for futures queries). */
	public final ArrayList futuresAccounts = new ArrayList();
	/** The exchange time zone offset in hours, and the days business dates run ahead. */
	public int       timeZoneId          = 8;
	public int       dateOffset          = 0;
	/** Futures (G2FF) and stock options (G2SOF) product rows by product id. */
	public final HashMap derivativesInfo = this.regionalValues;
	public final HashMap stockOptionsInfo = this.regionalMaps;
	/** The same rows as the equity ticket names them: futures (foreign exchange) and SOF rows. */
	public final HashMap foreignRows = this.regionalValues;
	public final HashMap sofRows = this.regionalMaps;
	public String    defaultAccount      = null;
	/** The logged-in trade user and session key as the web pages take them (set by setLoginAccount). */
	public String    userId              = null;
	public String    sessionId           = null;
	/** The derivatives (G2FF) and stock-options (G2SOF) accounts of the client, and its account type. */
	public String    derivativesAccount  = null;
	public String    optionsAccount      = null;
	public String    accountType         = null;
	/** The login was made by an outside service (its password is changed there, not here). */
	public boolean   externalLogin       = false;
	/** Orders are entered for T+1 (the after-hours session); toggled from the ticket. */
	public boolean   orderT1             = false;
	/** The row (holding, order...) picked on the current screen, or null. */
	public Object    activeItem          = null;
	/** The order number a ticket opened from a quote starts from (null: a new order). */
	public String    orderContext        = null;
	/** The account the index screen's tickets are for, and the index it opens on when none was picked. */
	public String    tradingAccount      = null;
	public String    defaultIndex        = "^HSI";
	/** What the logged-in account may trade (securities, futures). */
	public final account.AccountRights accountRights = new account.AccountRights();
	/**
	 * Integer.MIN_VALUE marks these ints as unset. setTradeRanges fills min, max, window and
	 * offset, and the constructor fills start, end and seq.
	 */
	public int       tradeRangeMin   = Integer.MIN_VALUE;
	public int       tradeRangeMax   = Integer.MIN_VALUE;
	public int       tradeRangeStart     = Integer.MIN_VALUE;
	public int       tradeRangeEnd     = Integer.MIN_VALUE;
	public int       tradeWindowLow     = Integer.MIN_VALUE;
	public int       tradeWindowHigh    = Integer.MIN_VALUE;
	public int       tradeSeqLow    = Integer.MIN_VALUE;
	public int       tradeSeqHigh   = Integer.MIN_VALUE;
	public int       tradeOffset = Integer.MIN_VALUE;
	public String    lastOrderNo          = "";
	public int       pageIndex  = 0;

	/**
	 * Builds the shared instance on the first call. The method is synchronized, so two first calls
	 * at once still create only one. The constructor is public too, but building an object with
	 * new does not set instance.
	 */
	public static synchronized TradeSessionState getInstance(){
		if(instance == null)
			instance = new TradeSessionState();
		return instance;
	}

	public TradeSessionState(){
		this.ensureIndexFeed("SI_G2Trade", false);
		this.ensureIndexFeed("SI_G2FF", false);
		this.ensureIndexFeed("SI_InfoSCS", false);
		this.ensureIndexFeed("SI_Local", true);
		// marketId is written directly, so no QuoteField.Exchange change is marked for it.
		ExchangeInfo g2ffExchange = this.getExchangeInfo("SI_G2FF");
		if(g2ffExchange != null){
			g2ffExchange.marketId = (short)MarketCode.FUTURES.code;
		}
		// isDemoMode is read only here. Changing it after the instance exists neither adds nor
		// removes feeds.
		if(isDemoMode){
			this.ensureIndexFeed("VNIDX", false);
			this.ensureIndexFeed("HNXIDX", false);
			this.ensureIndexFeed("UPCOMIDX", false);
		}else{
			this.ensureIndexFeed("SI_InfoSCSFree", false);
			this.ensureIndexFeed("SI_G2SOF", false);
		}

		this.setTradeRanges(600000,
				699999,
				1000000
		);
		tradeRangeStart = 510000;
		tradeRangeEnd = 519999;
		// tradeOffset is set only inside setTradeRanges, so that call must come first. With the
		// arguments above it is 1000000, which gives tradeSeqLow 1510000 and tradeSeqHigh 1519999.
		tradeSeqLow = 510000 + tradeOffset;
		tradeSeqHigh = 519999 + tradeOffset;
	}

	/**
	 * The result is never null. A missing key, a missing language value or a value f_2.isNullOrEmpty rejects
	 * all give "".
	 */
	public final String getStringValue(Language lang, String key) {
		String res = null;
		if(!f_2.isNullOrEmpty(key)) {
			synchronized (reqValues) {
				if(reqValues.containsKey(key)) {
					ValueMap tmp = (ValueMap) reqValues.get(key);
					res = tmp.get(lang, Language.None);
				}
			}
		}
		return f_2.isNullOrEmpty(res) ? "" : res;
	}

	/**
	 * code must be "first^second" with exactly one "^". "ABC^XYZ" gives "ABC", while "ABC", "^XYZ"
	 * and "A^B^C" give no key. "ABC^" gives none either, because split drops trailing empty
	 * strings. Pattern.quote is needed because ^ is a regex anchor.
	 */
	public final IndexInfo findStockIndexInfo(String code, boolean createNewIfNotExists) {
		String part1 = null;
		if(!f_2.isNullOrEmpty(code)) {
			String[] fdArray = code.split(Pattern.quote("^"));
			if (fdArray != null && fdArray.length == 2 && fdArray[0].length() > 0)
				part1 = fdArray[0];
		}

		IndexInfo twi = null;
		if(!f_2.isNullOrEmpty(part1)){
			IndexInfo tmp = new IndexInfo(part1);
			synchronized (this.sofInfos){
				int lastIndex = this.sofInfos.indexOf(tmp);
				if(lastIndex > -1 && lastIndex < this.sofInfos.size())
					twi = (IndexInfo)this.sofInfos.get(lastIndex);
			}
		}
		// The flag does not add anything. On a miss it returns the first entry of sofInfos
		// instead, or null when the list is empty.
		if(twi == null && createNewIfNotExists){
			synchronized (this.sofInfos){
				if(this.sofInfos.size() > 0)
					twi = (IndexInfo)this.sofInfos.get(0);
			}
		}
		return twi;
	}

	/**
	 * Same format as findStockIndexInfo, but the second part is the key: "ABC^XYZ" gives "XYZ",
	 * and "ABC^" gives none.
	 */
	public final IndexInfo findIndexInfoByPart2(String code, boolean createNewIfNotExists) {
		String part2 = null;
		if(!f_2.isNullOrEmpty(code)) {
			String[] fdArray = code.split(Pattern.quote("^"));
			if (fdArray != null && fdArray.length == 2 && fdArray[1].length() > 0)
				part2 = fdArray[1];
		}

		IndexInfo twi = null;
		if(!f_2.isNullOrEmpty(part2)){
			IndexInfo tmp = new IndexInfo(part2);
			synchronized (this.pMetricsRankCfgs){
				int lastIndex = this.pMetricsRankCfgs.indexOf(tmp);
				if(lastIndex > -1 && lastIndex < this.pMetricsRankCfgs.size())
					twi = (IndexInfo)this.pMetricsRankCfgs.get(lastIndex);
			}
		}
		// On a miss the flag falls back to the first entry of pMetricsRankCfgs, or null when the
		// list is empty. Nothing is added.
		if(twi == null && createNewIfNotExists){
			synchronized (this.pMetricsRankCfgs){
				if(this.pMetricsRankCfgs.size() > 0)
					twi = (IndexInfo)this.pMetricsRankCfgs.get(0);
			}
		}
		return twi;
	}

	/**
	 * Only adds a feed. A feed already present keeps its date and market id. The market codes
	 * given to the known index names here are the ones getExchangeInfoByCode maps back.
	 */
	public final void ensureIndexFeed(String feedId, Boolean createNewIfNotExists) {
		if(f_2.isNullOrEmpty(feedId))
			return;
		synchronized (this.indexFeeds) {
			if(!this.indexFeeds.containsKey(feedId)) {
				ExchangeInfo exchg = new ExchangeInfo(feedId);
				short marketCode = Short.MIN_VALUE;
				switch (feedId) {
					case "VN30IDX":
					case "VNIDX":
						marketCode = 1;
						break;
					case "HNX30IDX":
					case "HNXIDX":
						marketCode = 2;
						break;
					case "UPCOMIDX":
						marketCode = 3;
						break;
				}
				if(marketCode != Short.MIN_VALUE){
					Short tmp = Short.valueOf(marketCode);
					if(exchg.marketId != tmp.shortValue()){
						exchg.marketId = tmp;
						exchg.markChanged(QuoteField.Exchange);
					}
				}
				// The date is set only on a newly created feed and only with the flag. In the
				// constructor only SI_Local gets one.
				if (createNewIfNotExists)
					exchg.setDate(g_2.now());
				this.indexFeeds.put(feedId, exchg);
			}
		}
	}

	public final ExchangeInfo getExchangeFeed(ExchangeType exchange, boolean createNewIfNotExists) {
		ExchangeInfo fs = null;
		String feedId = null;
		// feed id chosen by the exchange's position in its enum
		switch (exchange.ordinal()){
			// The mapping follows the declaration order of ExchangeType, so reordering its
			// constants changes the feed chosen. Ordinal 0 or anything above 9 leaves feedId null
			// and returns null. Ordinals 4 to 8 all share "SEUS".
			case 1:
				feedId = "SEHK";
				break;
			case 2:
				feedId = "MAMK";
				break;
			case 3:
				feedId = "SZMK";
				break;
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				feedId = "SEUS";
				break;
			case 9:
				feedId = "SEJP";
				break;
		}
		if(!f_2.isNullOrEmpty(feedId)) {
			// With the flag set, a missing feed is created first (with no date), so the lookup
			// below then finds it.
			if(createNewIfNotExists)
				this.ensureIndexFeed(feedId, false);
			synchronized (this.indexFeeds) {
				if(this.indexFeeds.containsKey(feedId))
					fs = (ExchangeInfo) this.indexFeeds.get(feedId);
			}
		}
		return fs;
	}

	/**
	 * Trade periods are not deduplicated. The notification runs outside the lock, and only after
	 * an add.
	 */
	public final void addTradePeriod(int spFrom, int spTo) {
		boolean added = false;
		synchronized (this.tradePeriods) {
			TradePeriod sp = new TradePeriod(spFrom, spTo);

			if(sp.start != Integer.MIN_VALUE && sp.end != Integer.MIN_VALUE) {
				this.tradePeriods.add(sp);
				added = true;
			}
		}
		if(added){
			this.notifyChanged(QuoteField.TradePeriods);
		}
	}

	public final void addTradePeriodCas(int spFrom, int spTo) {
		boolean added = false;
		synchronized (this.tradePeriodsCas) {
			TradePeriod sp = new TradePeriod(spFrom, spTo);

			if(sp.start != Integer.MIN_VALUE && sp.end != Integer.MIN_VALUE) {
				this.tradePeriodsCas.add(sp);
				added = true;
			}
		}
		if(added){
			this.notifyChanged(QuoteField.TradePeriodsCAS);
		}
	}

	public final Date getTradeDate() {
		return this.getMarketDate((short)MarketCode.HOSE.code);
	}

	/**
	 * Returns null both for an unknown mnemonic and for an empty market list, so callers need only
	 * a null check.
	 */
	public final ArrayList getFuturesMarketInfo(String mnemoCode) {
		ArrayList hcs = null;
		ExchangeInfo exchg = this.getExchangeInfo("SI_G2FF");
		short m = exchg != null
				? exchg.lookupCode(mnemoCode)
				: Short.MIN_VALUE;
		if(m != Short.MIN_VALUE && m != Short.MIN_VALUE){
			Short market = Short.valueOf(m);
			hcs = (ArrayList)this.marketMap.get(market);
			if(hcs != null && hcs.size() <= 0)
				hcs = null;
		}
		return hcs;
	}

	/** getFuturesMarketInfo under the name the derivatives screen uses. */
	public final ArrayList findMarketInfoList(String mnemoCode) {
		return this.getFuturesMarketInfo(mnemoCode);
	}

	/** Picks the current screen's row (null: none). */
	public final void setActiveItem(Object item) {
		this.activeItem = item;
	}

	/** notifyChanged under the name the ticket's T+1 switch uses. */
	public final void notifyFieldChanged(QuoteField field) {
		this.notifyChanged(field);
	}

	public final ArrayList getSofMarketInfo(String mnemoCode) {
		ArrayList hcs = null;
		ExchangeInfo exchg = this.getExchangeInfo("SI_G2SOF");
		short m = exchg != null
				? exchg.lookupCode(mnemoCode)
				: Short.MIN_VALUE;
		if(m != Short.MIN_VALUE && m != Short.MIN_VALUE){
			Short market = Short.valueOf(m);
			hcs = (ArrayList)this.marketMapAlt.get(market);
			if(hcs != null && hcs.size() <= 0)
				hcs = null;
		}
		return hcs;
	}

	/**
	 * tradeTime must not be null. The dates are updated in place with setTime, so holders of
	 * this.tradeTime see the new value. serverTime is refreshed from g_2.now() only when tradeTime
	 * changes, and one OTPReqTime notification covers both.
	 */
	public final void setTradeTime(Date tradeTime) {
		if(!this.tradeTime.equals(tradeTime)){
			this.tradeTime.setTime(tradeTime.getTime());
			Date svDate = g_2.now();
			if(!this.serverTime.equals(svDate))
				this.serverTime.setTime(svDate.getTime());

			this.notifyChanged(QuoteField.OTPReqTime);
		}
	}

	/**
	 * Replaces the content and drops entries equal to one already added. Unlike the other list
	 * setters, it sends no notification. A null or empty value just clears the list.
	 */
	public final void setStockCfgs(ArrayList value) {
		synchronized (stockCfgs) {
			if(stockCfgs.size() > 0)
				stockCfgs.clear();
			if(value != null && value.size() > 0) {
				ItemState prop;
				for(Iterator i = value.iterator(); i.hasNext(); ) {
					prop = (ItemState)i.next();
					if(!stockCfgs.contains(prop))
						stockCfgs.add(prop);
				}
			}
		}
	}

	/**
	 * syncOfTime must not be null. The field is updated in place and notifies only on a change.
	 */
	public final void setSyncOBTime(Date syncOfTime) {
		if(!this.syncOBTime.equals(syncOfTime)){
			this.syncOBTime.setTime(syncOfTime.getTime());
			this.notifyChanged(QuoteField.SyncOBReqTime);
		}
	}

	/**
	 * Returns null for a symbol f_2.isNullOrEmpty rejects. Otherwise it returns the override, or the symbol
	 * itself when there is none.
	 */
	public final String getNameOverride(String symbol) {
		String name = symbol;
		if(f_2.isNullOrEmpty(symbol))
			return null;
		synchronized (this.nameOverrides) {
			if(this.nameOverrides.size() > 0
					&& this.nameOverrides.containsKey(name))
				name = (String)this.nameOverrides.get(name);
		}
		return name;
	}

	/** The name a row shows for a symbol (getNameOverride, under the quote rows' name). */
	public final String getCustomName(String symbol) {
		return getNameOverride(symbol);
	}

	/** The trade connection's state, under the name the shells use (setTradeConnStatus). */
	public final void setConnectionState(ConnectionState state) {
		setTradeConnStatus(state);
	}

	public final void setTradeConnStatus(ConnectionState tradeConnStatus) {
		if(this.tradeConnStatus != tradeConnStatus){
			this.tradeConnStatus = tradeConnStatus;
			this.equityConnStatus = this.albeTiaState = this.cfgOrderStatus = this.cfgTradeStatus = tradeConnStatus;
			this.notifyChanged(QuoteField.TradeConnStatus);
			this.notifyChanged(QuoteField.TradeReqStatus);
			this.notifyChanged(QuoteField.CfgTradeStatus);
		}
	}

	/**
	 * The exchange gets a list, possibly empty, even when no groups are passed. Groups f_2.isNullOrEmpty
	 * rejects and duplicates are skipped. The lock order is the map first, then the inner list.
	 */
	public final void addSubGroups(short exchange, ArrayList subGroups) {
		if(exchange == Short.MIN_VALUE)
			return;

		Short exchg = Short.valueOf(exchange);
		ArrayList gr = subGroups != null && subGroups.size() > 0 ? subGroups : null;

		synchronized (this.subGroupsByCode) {
			if(!this.subGroupsByCode.containsKey(exchg))
				this.subGroupsByCode.put(exchg, new ArrayList());

			if(gr != null) {
				ArrayList tmp = (ArrayList)this.subGroupsByCode.get(exchg);
				synchronized (tmp) {
					String gp;
					for(Iterator i = gr.iterator(); i.hasNext(); ) {
						gp = (String)i.next();
						if(!f_2.isNullOrEmpty(gp) && !tmp.contains(gp))
							tmp.add(gp);
					}
				}
			}
		}
	}

	/** FreeInfo stream: socket timeout (seconds) and the route its login names. */
	public int freeInfoTimeout = 15;
	public String freeInfoRoute = null;

	/** G2SOF exchanges grouped by exchange code (Short -> list of app.model2.Holding). */
	public final HashMap exchangesByCode = new HashMap();
	/** Whether futures orders need the trading PIN (G2FF isNeedTradePin). */
	public boolean isPrimary = false;
	/** Device tokens of the G2SOF (A) and G2FF (B) sessions: token, device id, creation time. */
	public String tokenA = null;
	public String deviceIdA = null;
	public int tokenTimeA = 0;
	public String tokenB = null;
	public String deviceIdB = null;
	public int tokenTimeB = 0;

	/** G2FF/G2SOF requests in flight by sender id (the request record each was sent with). */
	private final java.util.LinkedHashMap<Integer, Object> requestsBySender = new java.util.LinkedHashMap<Integer, Object>() {
		@Override
		protected boolean removeEldestEntry(java.util.Map.Entry<Integer, Object> eldest) {
			// Requests that never got a reply are forgotten once 256 newer ones were sent.
			return size() > 256;
		}
	};

	/** Remembers the record a G2FF/G2SOF request was sent with, under its sender id. */
	public final void putRequest(int senderId, Object request) {
		if (request == null)
			return;
		synchronized (this.requestsBySender) {
			this.requestsBySender.put(Integer.valueOf(senderId), request);
		}
	}

	/** The record a G2FF/G2SOF request was sent with, by the sender id its reply carries; or null. */
	public final Object findRicMapping(int senderId) {
		synchronized (this.requestsBySender) {
			return this.requestsBySender.get(Integer.valueOf(senderId));
		}
	}

	public final RicMapping findRicMapping(RicType type) {
		RicMapping ric = null;
		if(type == RicType.None)
			return ric;

		RicMapping tmp = new RicMapping(type, null);
		synchronized (this.ricMappings) {
			int lastIndex = this.ricMappings.indexOf(tmp);
			if(lastIndex > -1 && lastIndex < this.ricMappings.size())
				ric = (RicMapping)this.ricMappings.get(lastIndex);
		}
		return ric;
	}

	public final void setTradeReqStatus(ConnectionState cfgOrderStatus) {
		setTradeConnStatus(cfgOrderStatus);
	}

	/**
	 * A null map leaves the current values untouched, while an empty map clears them. Inner keys
	 * are language strings converted with UiUtil.toLanguage. Inner maps must not be null.
	 */
	public final void setSymbolValues(HashMap value) {
		if(value == null)
			return;
		synchronized (this.symbolValues) {
			if(this.symbolValues.size() > 0)
				this.symbolValues.clear();
			if(value.size() > 0) {
				Iterator iter = value.keySet().iterator();
				String key;
				HashMap values;
				while (iter.hasNext()) {
					key = (String) iter.next();
					values = (HashMap) value.get(key);
					ValueMap tmp = new ValueMap();

					Iterator kiter = values.keySet().iterator();
					String k;
					String val;
					while (kiter.hasNext()) {
						k = (String) kiter.next();
						val = (String) values.get(k);
						tmp.put(UiUtil.toLanguage(k), val);
					}
					this.symbolValues.put(key, tmp);
				}
			}
		}
	}

	public final ValueMap getSymbolValues(String securityId) {
		ValueMap res = null;
		if(securityId == null)
			return res;
		synchronized (this.symbolValues) {
			if(this.symbolValues.containsKey(securityId))
				res = (ValueMap)this.symbolValues.get(securityId);
		}
		return res;
	}

	/**
	 * Skips a key or value that f_2.isNullOrEmpty rejects, and Language.None. Otherwise it merges this one
	 * language into the key's ValueMap and keeps the others.
	 */
	public final void putStringValue(String key, String value, Language lang) {
		if(f_2.isNullOrEmpty(key) || f_2.isNullOrEmpty(value) || lang == Language.None)
			return;
		synchronized (reqValues) {
			if(reqValues.containsKey(key)) {
				ValueMap tmp = (ValueMap)reqValues.get(key);
				tmp.put(lang, value);
			} else{
				ValueMap tmp = new ValueMap();
				tmp.put(lang, value);
				reqValues.put(key, tmp);
			}
		}
	}

	/**
	 * Unlike the index-info lookups, the flag here adds the probe bucket on a miss and returns it.
	 * A null or invalid code returns null and adds nothing.
	 */
	public final FuturesBucket findFuturesBucket(DerivativeCode bucket,
														  boolean createNewIfNotExists) {
		FuturesBucket twi = null;
		if(bucket == null || !bucket.isValid())
			return twi;
		FuturesBucket tmp = new FuturesBucket(bucket);
		synchronized (this.futuresKeys) {
			int lastIndex = this.futuresKeys.indexOf(tmp);
			if(lastIndex > -1 && lastIndex < this.futuresKeys.size())
				twi = (FuturesBucket)this.futuresKeys.get(lastIndex);
			else if(createNewIfNotExists){
				this.futuresKeys.add(tmp);
				twi = tmp;
			}
		}
		return twi;
	}

	/**
	 * Same merge rule as putStringValue.
	 */
	public final void putSpreadValue(String key, String value, Language lang) {
		if(f_2.isNullOrEmpty(key) || f_2.isNullOrEmpty(value) || lang == Language.None)
			return;
		synchronized (spreadValues) {
			if(spreadValues.containsKey(key)) {
				ValueMap tmp = (ValueMap)spreadValues.get(key);
				tmp.put(lang, value);
			} else{
				ValueMap tmp = new ValueMap();
				tmp.put(lang, value);
				spreadValues.put(key, tmp);
			}
		}
	}

	/**
	 * Any previous content counts as a change, so reloading identical configs still notifies once.
	 * Entries equal to one already added are kept once.
	 */
	public final void setPMetricsRankCfgs(ArrayList value) {
		boolean changed = false;
		synchronized (this.pMetricsRankCfgs) {
			if(this.pMetricsRankCfgs.size() > 0) {
				this.pMetricsRankCfgs.clear();
				changed = true;
			}
			if(value != null && value.size() > 0) {
				IndexInfo ifn = null;
				for(Iterator i = value.iterator(); i.hasNext(); ) {
					ifn = (IndexInfo)i.next();
					if(!this.pMetricsRankCfgs.contains(ifn)) {
						this.pMetricsRankCfgs.add(ifn);
						changed = true;
					}
				}
			}
		}
		if(changed){
			this.notifyChanged(QuoteField.PMetricsRankCfgs);
		}
	}

	/**
	 * alt picks the SOF market map. exchange is a mnemonic that the feed's lookupCode resolves,
	 * and a holding matches on an exact code.
	 */
	public final Holding findMarketInfo(String exchange, String mnemoCode, boolean alt) {
		Holding hc = null;
		if(f_2.isNullOrEmpty(exchange) || f_2.isNullOrEmpty(mnemoCode))
			return hc;
		ArrayList hcs = alt
				? this.getSofMarketInfo(exchange) : this.getFuturesMarketInfo(exchange);
		if(hcs != null && hcs.size() > 0){
			Holding tmp;
			for(Iterator i = hcs.iterator(); i.hasNext(); ) {
				tmp = (Holding)i.next();
				if(tmp.code.equals(mnemoCode)) {
					hc = tmp;
					break;
				}
			}
		}
		return hc;
	}

	public final void putNameOverride(String symbol, String name) {
		synchronized (this.nameOverrides) {
			if(!f_2.isNullOrEmpty(symbol) && !f_2.isNullOrEmpty(name))
				this.nameOverrides.put(symbol, name);
		}
	}

	/**
	 * The lookup uses the formatted code from UiUtil.formatCode, not the raw input.
	 */
	public final AccountKey getAccountInfo(String inputPart) {
		AccountKey res = null;
		if(f_2.isNullOrEmpty(inputPart))
			return res;
		String code = UiUtil.formatCode(inputPart, ExchangeType.None, 4);
		AccountKey tmp = new AccountKey(code);
		synchronized (this.tradeAccounts) {
			int lastIndex = this.tradeAccounts.indexOf(tmp);
			if(lastIndex > -1 && lastIndex < this.tradeAccounts.size())
				res = (AccountKey)this.tradeAccounts.get(lastIndex);
		}
		return res;
	}

	public final void setCcogInfoConnStatus(ConnectionState ccogInfoConnStatus) {
		if(this.ccogInfoConnStatus != ccogInfoConnStatus){
			this.ccogInfoConnStatus = ccogInfoConnStatus;
			this.notifyChanged(QuoteField.CCOGInfoConnStatus);
		}
	}

	public final void setCfgBrokerNameStatus(ConnectionState cfgBrokerNameStatus) {
		if(this.cfgBrokerNameStatus != cfgBrokerNameStatus){
			this.cfgBrokerNameStatus = cfgBrokerNameStatus;
			this.notifyChanged(QuoteField.CfgBrokerNameStatus);
		}
	}

	public final void addAccount(AccountKey val) {
		synchronized (this.accountsByKey){
			if(!this.accountsByKey.contains(val))
				this.accountsByKey.add(val);
		}
	}

	/**
	 * value must not be null. Entries equal to one already held are skipped.
	 */
	public final void addAccounts(ArrayList value) {
		synchronized (this.accountsByKey){
			AccountKey tmp;
			if(value.size() > 0){
				for(Iterator i = value.iterator(); i.hasNext(); ) {
					tmp = (AccountKey)i.next();
					if(!this.accountsByKey.contains(tmp))
						this.accountsByKey.add(tmp);
				}
			}
		}
	}

	public final void setCfgG2ffStatus(ConnectionState cfgG2ffStatus) {
		if(this.cfgG2ffStatus != cfgG2ffStatus){
			this.cfgG2ffStatus = cfgG2ffStatus;
			this.notifyChanged(QuoteField.CfgG2FFStatus);
		}
	}

	public final void setCfgG2sofStatus(ConnectionState cfgG2sofStatus) {
		if(this.cfgG2sofStatus != cfgG2sofStatus){
			this.cfgG2sofStatus = cfgG2sofStatus;
			this.notifyChanged(QuoteField.CfgG2SOFStatus);
		}
	}

	public final void setCfgInfoSpreadStatus(ConnectionState cfgInfoSpreadStatus) {
		if(this.cfgInfoSpreadStatus != cfgInfoSpreadStatus){
			this.cfgInfoSpreadStatus = cfgInfoSpreadStatus;
			this.notifyChanged(QuoteField.CfgInfoSpreadTableStatus);
		}
	}

	public final void setCfgInfoStatus(ConnectionState cfgInfoStatus) {
		if(this.cfgInfoStatus != cfgInfoStatus){
			this.cfgInfoStatus = cfgInfoStatus;
			this.notifyChanged(QuoteField.CfgInfoStatus);
		}
	}

	/**
	 * With setReadingDetail, a key starting with "/" or "M#/" gets a "*" prefix unless the value
	 * already has one: "Foo" becomes "*Foo", and "*Foo" stays as it is. Never returns null.
	 */
	public final String getFormattedValue(String securityId, Language lang, boolean setReadingDetail) {
		String res = "";
		if(f_2.isNullOrEmpty(securityId))
			return res;
		String key = securityId;

		AccountKey magg = this.getAccountInfo(key);
		String val = null;

		if(magg != null)
			val = magg.values.getValue(lang);

		String treadChar = "";
		if(setReadingDetail
				&& !f_2.isNullOrEmpty(val)
				&& (key.startsWith("/") || key.startsWith("M#/"))) {
			treadChar = val.startsWith("*") ? "" : "*";
		}

		if(!f_2.isNullOrEmpty(val))
			val = String.format(Locale.US, "%s%s", treadChar, val);
		res = !f_2.isNullOrEmpty(val) ? val : "";
		return res;
	}

	/** The account entry of a code (findAccountByKey). */
	public final AccountKey findAccount(String key) {
		return findAccountByKey(key);
	}

	public final AccountKey findAccountByKey(String key) {
		AccountKey tmp = null;
		if(f_2.isNullOrEmpty(key))
			return tmp;
		AccountKey tempkey = new AccountKey(key);
		synchronized (this.accountsByKey) {
			int lastIndex = this.accountsByKey.indexOf(tempkey);
			if(lastIndex > -1 && lastIndex < this.accountsByKey.size())
				tmp = (AccountKey)this.accountsByKey.get(lastIndex);
		}
		return tmp;
	}

	public final void setCfgInfoTrStatus(ConnectionState cfgInfoTrStatus) {
		if(this.cfgInfoTrStatus != cfgInfoTrStatus){
			this.cfgInfoTrStatus = cfgInfoTrStatus;
			this.notifyChanged(QuoteField.CfgInfoTRStatus);
		}
	}

	public final void addSupportOrderType(String value) {
		boolean added = false;
		synchronized (this.supportOrderTypes){
			if(!f_2.isNullOrEmpty(value) && !supportOrderTypes.contains(value)){
				this.supportOrderTypes.add(value);
				added = true;
			}
		}
		if(added){
			this.notifyChanged(QuoteField.SupportOrderTypes);
		}
	}

	/** The key web services (fundamental pages...) take: the trade session's key. */
	public final String getSecurityKey() {
		return this.sessionKey;
	}

	/** getSecurityKey under the name the chart screen uses. */
	public final String getSecKey() {
		return getSecurityKey();
	}

	public final ExchangeInfo getExchangeInfo(String exchange) {
		ExchangeInfo lock = null;
		if(f_2.isNullOrEmpty(exchange))
			return lock;
		synchronized (this.indexFeeds) {
			if(this.indexFeeds.containsKey(exchange))
				lock = (ExchangeInfo)this.indexFeeds.get(exchange);
		}
		return lock;
	}

	/**
	 * Grouped by val.openPrice, and negative values are skipped. Each inner list is locked inside
	 * the map lock while it changes.
	 */
	public final void addLotInfo(Security val) {
		if(val != null && val.openPrice >= 0){
			Short key = Short.valueOf(val.openPrice);
			synchronized (this.lotInfoByMarket){
				if(!this.lotInfoByMarket.containsKey(key))
					this.lotInfoByMarket.put(key, new ArrayList());

				ArrayList lst = (ArrayList)this.lotInfoByMarket.get(key);
				synchronized (lst){
					if(!lst.contains(val))
						lst.add(val);
				}
			}
		}
	}

	/**
	 * The reverse of the codes set in ensureIndexFeed, plus 4 for SI_G2FF. The three index feeds
	 * exist only when the constructor ran in demo mode, so otherwise codes 1 to 3 return null.
	 */
	public final ExchangeInfo getExchangeInfoByCode(short code) {
		String iden = null;
		switch (code){
			case 1:
				iden = "VNIDX";
				break;
			case 2:
				iden = "HNXIDX";
				break;
			case 3:
				iden = "UPCOMIDX";
				break;
			case 4:
				iden = "SI_G2FF";
				break;
		}
		return !f_2.isNullOrEmpty(iden)
				? this.getExchangeInfo(iden) : null;
	}

	/** A futures or stock-options contract's price decimals (its product row's), or -1 (the format's own) when unknown. */
	public final int priceDecimals(String code) {
		Object row = this.regionalValues.containsKey(code) ? this.regionalValues.get(code) : this.regionalMaps.get(code);
		return row != null ? ((QuoteRow) row).decimals : -1;
	}

	public final String getRegionalValue(Language lang, String mnemo) {
		String res = "";
		if(f_2.isNullOrEmpty(mnemo))
			return res;
		QuoteRow row = this.regionalMaps.containsKey(mnemo)
				? (QuoteRow)this.regionalMaps.get(mnemo) : null;
		String tmp = row != null
				? row.values.getValue(lang) : null;
		res = !f_2.isNullOrEmpty(tmp) ? tmp : "";
		return res;
	}

	public final void setCfgTradeStatus(ConnectionState cfgTradeStatus) {
		setTradeConnStatus(cfgTradeStatus);
	}

	/**
	 * Same find-or-add rule as findFuturesBucket, on optionsKeys.
	 */
	public final FuturesBucket findOptionBucket(DerivativeCode bucket,
														 boolean createNewIfNotExists) {
		FuturesBucket twi = null;
		if(bucket == null || !bucket.isValid())
			return twi;

		FuturesBucket tmp = new FuturesBucket(bucket);
		synchronized (this.optionsKeys) {
			int lastIndex = this.optionsKeys.indexOf(tmp);
			if(lastIndex > -1 && lastIndex < this.optionsKeys.size())
				twi = (FuturesBucket)this.optionsKeys.get(lastIndex);
			else if(createNewIfNotExists){
				this.optionsKeys.add(tmp);
				twi = tmp;
			}
		}
		return twi;
	}

	/**
	 * Notifies only when something was removed.
	 */
	public final void clearDayBeginFlags() {
		boolean changed = false;
		synchronized (this.dayBeginFlags) {
			if(this.dayBeginFlags.size() > 0){
				this.dayBeginFlags.clear();
				changed = true;
			}

		}
		if(changed){
			this.notifyChanged(QuoteField.DayBeginFlags);
		}
	}

	/**
	 * Searches every group. HashMap order is unspecified, so when equal entries sit under several
	 * keys, any one of them may come back.
	 */
	/** The market codes (Short keys of lotInfoByMarket, DataSource ordinals) of the source that have lot tables. */
	public final ArrayList getCodes(app.data2.DataSource source) {
		ArrayList codes = new ArrayList();
		synchronized (this.lotInfoByMarket) {
			if (this.lotInfoByMarket.containsKey(Short.valueOf((short) source.ordinal())))
				codes.add(Short.valueOf((short) source.ordinal()));
		}
		java.util.Collections.sort(codes);
		return codes;
	}

	public final Security findLotInfo(String symbol, boolean createNewIfNotExists) {
		Security twi = null;
		if(!f_2.isNullOrEmpty(symbol)){
			Security tmp = new Security(symbol);
			synchronized (this.lotInfoByMarket){
				Iterator iter = this.lotInfoByMarket.values().iterator();
				ArrayList ilst;
				while(iter.hasNext()){
					ilst = (ArrayList)iter.next();
					synchronized (ilst) {
						int lastIndex = ilst.indexOf(tmp);
						if(lastIndex > -1 && lastIndex < ilst.size()) {
							twi = (Security)ilst.get(lastIndex);
							break;
						}
					}
				}
			}
		}
		// On a miss the flag falls back to the first entry under key 1, and no new Security is
		// made. It returns null if that group is missing or empty.
		if(twi == null && createNewIfNotExists){
			Short hose = Short.valueOf((short)1);
			synchronized (this.lotInfoByMarket){
				if(this.lotInfoByMarket.containsKey(hose)) {
					ArrayList ilst = (ArrayList) this.lotInfoByMarket.get(hose);
					synchronized (ilst) {
						if (ilst.size() > 0)
							twi = (Security) ilst.get(0);
					}
				}
			}
		}
		return twi;
	}

	public final void clearDayBeginFlagsCas() {
		boolean changed = false;
		synchronized (this.dayBeginFlagsCas) {
			if(this.dayBeginFlagsCas.size() > 0){
				this.dayBeginFlagsCas.clear();
				changed = true;
			}

		}
		if(changed){
			this.notifyChanged(QuoteField.DayBeginFlagsCAS);
		}
	}

	/**
	 * Returns the stored list itself, so iterate it while holding its lock, as addLotInfo does. A
	 * negative exchange returns null.
	 */
	public final ArrayList getLotsByMarket(short exchange) {
		ArrayList lst = null;
		if(exchange > -1){
			Short key = exchange;
			synchronized (this.lotInfoByMarket){
				if(this.lotInfoByMarket.containsKey(key))
					lst = (ArrayList)this.lotInfoByMarket.get(key);
			}
		}
		return lst;
	}

	public final void clearDayCloseFlags() {
		boolean changed = false;
		synchronized (this.dayCloseFlags) {
			if(this.dayCloseFlags.size() > 0){
				this.dayCloseFlags.clear();
				changed = true;
			}

		}
		if(changed){
			this.notifyChanged(QuoteField.DayCloseFlags);
		}
	}

	/**
	 * The first stored date wins. g_2.todayInZone(defaultLen) is used when the code has no feed or the feed
	 * has no dates.
	 */
	public final Date getMarketDate(short exchangeCode) {
		Date res = g_2.todayInZone(this.defaultLen);
		ExchangeInfo fs = this.getExchangeInfoByCode(exchangeCode);
		if(fs != null){
			ArrayList dates = fs.dates;
			if(dates.size() > 0)
				res = (Date)dates.get(0);
		}
		return res;
	}

	public final void clearDayCloseFlagsCas() {
		boolean changed = false;
		synchronized (this.dayCloseFlagsCas) {
			if(this.dayCloseFlagsCas.size() > 0){
				this.dayCloseFlagsCas.clear();
				changed = true;
			}

		}
		if(changed){
			this.notifyChanged(QuoteField.DayCloseFlagsCAS);
		}
	}

	public final boolean hasNameOverride(String symbol) {
		boolean res = false;
		if(f_2.isNullOrEmpty(symbol))
			return res;
		synchronized (this.nameOverrides) {
			if(this.nameOverrides.size() > 0)
				res = this.nameOverrides.containsKey(symbol);
		}
		return res;
	}

	public final void clearFutureBuckets() {
		synchronized (this.futuresKeys) {
			if(this.futuresKeys.size() > 0)
				this.futuresKeys.clear();
		}
	}

	/**
	 * Adds servOffset milliseconds to each feed's date; for example, -3600000 moves it one hour
	 * back. Feeds whose date g_2.isNullOrEmpty flags are skipped. Every call shifts the dates again, so apply
	 * an offset once only.
	 */
	public final void shiftExchangeDates(long servOffset) {
		synchronized (this.indexFeeds) {
			Iterator iter = this.indexFeeds.keySet().iterator();
			ExchangeInfo fs;
			Date update;
			String key;
			while (iter.hasNext()) {
				key = (String) iter.next();
				fs = (ExchangeInfo) this.indexFeeds.get(key);
				if(fs != null && !g_2.isNullOrEmpty(fs.date)){
					update = new Date(fs.date.getTime() + servOffset);
					fs.setDate(update);
				}
			}
		}
	}

	/**
	 * Each release takes one from retryCount, and the entry is dropped once the count falls below
	 * 1. putRankConfig sets the count to the item count, so a record with 3 items stays until its
	 * third release. The lock makes the decrement and the removal one step for other blocks that
	 * lock the map.
	 */
	public final void releaseRankConfig(int requestId) {
		synchronized (this.rankConfigMap) {
			OrderRecord ms = (OrderRecord)this.rankConfigMap.get(requestId);
			if(ms != null){
				ms.retryCount--;
				if(ms.retryCount < 1)
					this.rankConfigMap.remove(Integer.valueOf(requestId));
			}
		}
	}

	public final void clearSymbolMap() {
		synchronized (reqValues) {
			if(reqValues.size() > 0)
				reqValues.clear();
		}
	}

	public final void setCcogInfoConnStatusIfChanged(ConnectionState unused) {
	}

	public final void clearSpreadValues() {
		synchronized (spreadValues) {
			if(spreadValues.size() > 0)
				spreadValues.clear();
		}
	}

	public final void clearSupportOrderTypes() {
		boolean changed = false;
		synchronized (this.supportOrderTypes) {
			if(this.supportOrderTypes.size() > 0){
				this.supportOrderTypes.clear();
				changed = true;
			}
		}
		if(changed){
			this.notifyChanged(QuoteField.SupportOrderTypes);
		}
	}

	public final void clearTradePeriodsCas() {
		boolean changed = false;
		synchronized (this.tradePeriodsCas) {
			if(this.tradePeriodsCas.size() > 0){
				this.tradePeriodsCas.clear();
				changed = true;
			}
		}
		if(changed){
			this.notifyChanged(QuoteField.TradePeriodsCAS);
		}
	}

	public final void clearCfgsByNumber() {
		synchronized (this.cfgsByNumber) {
			if(this.cfgsByNumber.size() > 0)
				this.cfgsByNumber.clear();
		}
	}

	/**
	 * Skips values f_2.isNullOrEmpty rejects and duplicates. Notifies only when a value is added.
	 */
	public final void addDayBeginFlag(String value) {
		boolean added = false;
		synchronized (this.dayBeginFlags) {
			if(!f_2.isNullOrEmpty(value) && !dayBeginFlags.contains(value)){
				this.dayBeginFlags.add(value);
				added = true;
			}

		}
		if(added){
			this.notifyChanged(QuoteField.DayBeginFlags);
		}
	}

	/**
	 * The display name of an order type code in a language: the name the configuration sent for
	 * the code (string values), else "" (the callers then show the limit-order caption).
	 */
	public final String getOrderTypeName(Language lang, String orderType) {
		if(f_2.isNullOrEmpty(orderType))
			return "";
		return getStringValue(lang, orderType);
	}

	/** The display name of a price type code; price types share the order types' names. */
	public final String getPriceTypeName(Language lang, String priceType) {
		return getOrderTypeName(lang, priceType);
	}

	// ---- names of securities under the names the screens use
	/** A stock's name in a language (the security table), starred like getFormattedValue. */
	public final String getStockName(String code, Language lang, boolean starred) {
		return getFormattedValue(code, lang, starred);
	}

	public final String lookupName(String code, Language lang, boolean starred) {
		return getFormattedValue(code, lang, starred);
	}

	/** The name of a futures code (the sheet's isBuySide). */
	public final String lookupBuyName(Language lang, String code) {
		return getDerivativeName(lang, code);
	}

	/** The name of a stock options code (the sheet's isSellSide). */
	public final String lookupSellName(Language lang, String code) {
		return getStockOptionName(lang, code);
	}

	/** A futures product's name (G2FF rows), else the security name. */
	public final String getDerivativeName(Language lang, String code) {
		String name = getValueByKey(lang, code);
		return !f_2.isNullOrEmpty(name) ? name : getFormattedValue(code, lang, false);
	}

	public final String getFuturesName(Language lang, String code) {
		return getDerivativeName(lang, code);
	}

	/** A stock option's name (G2SOF rows), else the security name. */
	public final String getStockOptionName(Language lang, String code) {
		String name = getRegionalValue(lang, code);
		return !f_2.isNullOrEmpty(name) ? name : getFormattedValue(code, lang, false);
	}

	/** A covered position's name (stock option cover rows): the stock option's name. */
	public final String getCoverName(Language lang, String code) {
		return getStockOptionName(lang, code);
	}

	public final String getStockOptsName(Language lang, String code) {
		return getStockOptionName(lang, code);
	}

	public final String getOrderTypeText(Language lang, String orderType) {
		return getOrderTypeName(lang, orderType);
	}

	/** The account entry of a code (see getAccountInfo). */
	public final AccountKey findAccountInfo(String code) {
		return getAccountInfo(code);
	}

	/** The feed (service) of an id, e.g. "SI_G2FF", added with today's date when missing. */
	public final ExchangeInfo getServiceInfo(String feedId) {
		ensureIndexFeed(feedId, Boolean.TRUE);
		ExchangeInfo info = getExchangeInfo(feedId);
		return info != null ? info : new ExchangeInfo(feedId);
	}

	/** The exchange of a market code (see getExchangeInfoByCode). */
	public final ExchangeInfo getExchangeInfo(short exchangeCode) {
		return getExchangeInfoByCode(exchangeCode);
	}

	/** getExchangeInfo(short) under the name the quote screens use. */
	public final ExchangeInfo getMarket(short exchangeCode) {
		return getExchangeInfoByCode(exchangeCode);
	}

	/** A system (service) feed by id, e.g. "SI_G2Trade", or null while the server sent none. */
	public final ExchangeInfo getSystemInfo(String feedId) {
		return getExchangeInfo(feedId);
	}

	/** A system feed as a named entry (its label as value, its server time), or null while the server sent none. */
	public final info.SystemInfoSlot getSystemInfoSlot(String feedId) {
		ExchangeInfo feed = getSystemInfo(feedId);
		if (feed == null) {
			return null;
		}
		info.SystemInfoSlot slot = new info.SystemInfoSlot(feedId);
		slot.value = feed.label != null ? feed.label : "";
		slot.time = feed.serverTime != null ? feed.serverTime : feed.date;
		return slot;
	}

	/** The feed of a data source ("SI_" and the source's name, e.g. SI_Local); create adds it. */
	public final ExchangeInfo getExchangeInfo(app.data2.DataSource source, boolean create) {
		if (source == null) {
			return null;
		}
		String feedId = "SI_" + source.name();
		if (create) {
			ensureIndexFeed(feedId, Boolean.TRUE);
		}
		return getExchangeInfo(feedId);
	}

	/** An order type's name for a market: in the app's current language. */
	public final String getOrderTypeName(app.data2.Market market, String orderType) {
		return getOrderTypeName(AppConfig.getInstance().language, orderType);
	}

	/** getServerTime under the name the index screen uses. */
	public final Date serverTime() {
		return getServerTime();
	}

	/**
	 * The info feed is the exchange's OMD feed: trade logs use its layout and trade-type marks
	 * (MarketType.HKOMD) instead of the plain HK one.
	 */
	public boolean showOmdSymbol = false;

	/**
	 * The web chart's data address (the config's webChartData) as a script string literal, which
	 * the chart page is handed through setChartURL.
	 */
	public final String getChartUrl() {
		final String url = app.config.ServerConfig.getInstance().webChartData;
		return org.json.JSONObject.quote(url == null ? "" : url);
	}

	/** The server's time: the time the last trade reply carried (see setTradeTime). */
	public final Date getServerTime() {
		synchronized (this.serverTime) {
			return new Date(this.serverTime.getTime());
		}
	}

	/** The server's date, at midnight. */
	public final Date getServerDate() {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTime(getServerTime());
		c.set(java.util.Calendar.HOUR_OF_DAY, 0);
		c.set(java.util.Calendar.MINUTE, 0);
		c.set(java.util.Calendar.SECOND, 0);
		c.set(java.util.Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	public final String getValueByKey(Language lang, String key) {
		String res = "";
		if(f_2.isNullOrEmpty(key))
			return res;
		QuoteRow row = this.regionalValues.containsKey(key)
				? (QuoteRow)this.regionalValues.get(key) : null;
		String tmp = row != null
				? row.values.getValue(lang) : null;
		res = !f_2.isNullOrEmpty(tmp) ? tmp : "";
		return res;
	}

	public final void setFreeInfoConnStatus(ConnectionState freeInfoConnStatus) {
		if(this.freeInfoConnStatus != freeInfoConnStatus){
			this.freeInfoConnStatus = freeInfoConnStatus;
			this.notifyChanged(QuoteField.FreeInfoConnStatus);
		}
	}

	public final void addDayBeginFlagCas(String value) {
		boolean added = false;
		synchronized (this.dayBeginFlagsCas) {
			if(!f_2.isNullOrEmpty(value) && !dayBeginFlagsCas.contains(value)){
				this.dayBeginFlagsCas.add(value);
				added = true;
			}

		}
		if(added){
			this.notifyChanged(QuoteField.DayBeginFlagsCAS);
		}
	}

	/**
	 * Ids that are not positive return null without touching the map. This read takes no lock.
	 */
	public final OrderRecord getRankConfig(int reqId) {
		return reqId != Integer.MIN_VALUE && reqId > 0
				? (OrderRecord)this.rankConfigMap.get(Integer.valueOf(reqId))
				: null;
	}

	/**
	 * True only when both halves pass f_2.isNullOrEmpty.
	 */
	public final boolean hasSessionAuth() {
		return !f_2.isNullOrEmpty(this.sessionAuthA)
				&& !f_2.isNullOrEmpty(this.sessionAuthB);
	}

	/**
	 * Only clientGroups or clientFuturesGroups can be cleared here. clientStockOptsGroups is left
	 * untouched.
	 */
	public final void clearClientGroups(boolean futures) {
		ArrayList groups = this.clientGroups;
		if(futures)
			groups = this.clientFuturesGroups;
		boolean changed = false;
		synchronized (groups) {
			if(groups.size() > 0){
				groups.clear();
				changed = true;
			}
		}
		if(changed){
			this.notifyChanged(futures ? QuoteField.ClientFuturesGroups : QuoteField.ClientGroups);
		}
	}

	public final void setCfgNewsStatus(ConnectionState cfgNewsStatus) {
		if(this.cfgNewsStatus != cfgNewsStatus){
			this.cfgNewsStatus = cfgNewsStatus;
			this.notifyChanged(QuoteField.CfgNewsStatus);
		}
	}

	public final void setG2ffConnStatus(ConnectionState g2ffConnStatus) {
		if(this.g2ffConnStatus != g2ffConnStatus){
			this.g2ffConnStatus = g2ffConnStatus;
			this.derivativesConnStatus = this.loginState = this.derivLoginState = g2ffConnStatus;
			this.notifyChanged(QuoteField.G2FFConnStatus);
		}
	}

	public final boolean hasAltAuth() {
		return !f_2.isNullOrEmpty(this.altAuthA)
				&& !f_2.isNullOrEmpty(this.altAuthB);
	}

	public final void setCfgRicMappingStatus(ConnectionState cfgRicMappingStatus) {
		if(this.cfgRicMappingStatus != cfgRicMappingStatus){
			this.cfgRicMappingStatus = cfgRicMappingStatus;
			this.notifyChanged(QuoteField.CfgRicMappingtStatus);
		}
	}

	/** The eService page of the logged-in client (the server gives it), and the page used without it. */
	public String serviceUrl = null;
	public String fallbackServiceUrl = null;
	/** The web-service switches, the logged-in trade account as the web pages need it, and the app settings. */
	public static final SessionConfig config = new SessionConfig();
	public static final app.account.LoginAccount account = new app.account.LoginAccount();
	public static final AppConfig preferences = AppConfig.getInstance();

	/** Records the logged-in trade account (login id and session key) for the web pages. */
	public final void setLoginAccount(String loginId, String sessionKey) {
		this.sessionKey = sessionKey;
		this.userId = loginId;
		this.sessionId = sessionKey;
		account.loginId = loginId;
		account.sessionKey = sessionKey;
		account.channel = this.channelId != null ? this.channelId : "";
	}

	/** The product code of this app that the web pages are told (the order channel code). */
	public static String getProductId() {
		String source = getInstance().orderSource;
		return source != null ? source : "";
	}

	/** The broker (exchange participant) with number id, from the broker store; null for 0 or an unknown one. */
	public final app.broker.BrokerInfo getBroker(int id) {
		if(id == 0 || id == Integer.MIN_VALUE)
			return null;
		return app.broker.TradeStore.getInstance().findBroker(String.valueOf(Math.abs(id)), false);
	}

	/** True when both halves of the trade token are set (the profile and login screens' name). */
	public final boolean hasTradeTokenPair() {
		return hasTradeToken();
	}

	public final boolean hasTradeToken() {
		return !f_2.isNullOrEmpty(this.tradeTokenA)
				&& !f_2.isNullOrEmpty(this.tradeTokenB);
	}

	public final void clearRankConfigs() {
		synchronized (this.rankConfigMap) {
			if(this.rankConfigMap.size() > 0)
				this.rankConfigMap.clear();
		}
	}

	/**
	 * Invalid holdings are skipped. The rest are grouped by market, without duplicates.
	 */
	public final void addMarketInfo(Holding val) {
		if(!val.isValid())
			return;
		Short key = val.market;
		synchronized (this.marketMap){
			ArrayList lst = (ArrayList)this.marketMap.get(key);
			if(lst == null){
				lst = new ArrayList();
				this.marketMap.put(key, lst);
			}
			synchronized (lst){
				if(!lst.contains(val))
					lst.add(val);
			}
		}
	}

	/**
	 * A null on either side always counts as a change, so setting null twice notifies twice.
	 * Otherwise only a different string notifies.
	 */
	public final void setCurrBrokerId(String currBrokerId) {
		if(this.currBrokerId == null || currBrokerId == null || !this.currBrokerId.equals(currBrokerId)){
			this.currBrokerId = currBrokerId;
			this.notifyChanged(QuoteField.CurrBrokerID);
		}
	}

	public final void putCfgByNumber(Integer number, ValueMap value) {
		synchronized (this.cfgsByNumber) {
			this.cfgsByNumber.put(number, value);
		}
	}

	/**
	 * Same change rule as setCurrBrokerId.
	 */
	public final void setCurrentClientId(String currentClientId) {
		if(this.currentClientId == null || currentClientId == null || !this.currentClientId.equals(currentClientId)){
			this.currentClientId = currentClientId;
			this.notifyChanged(QuoteField.CurrClientID);
		}
	}

	/**
	 * futures wins over stockOpts when both are true, and the notified field follows the same
	 * choice. value must not be null. Clearing a non-empty list counts as a change, even when the
	 * same groups come back.
	 */
	public final void setClientGroups(ArrayList value, boolean futures, boolean stockOpts) {
		ArrayList groups = this.clientGroups;
		if(futures)
			groups = this.clientFuturesGroups;
		else if(stockOpts)
			groups = this.clientStockOptsGroups;
		boolean changed = false;
		synchronized (groups) {
			if(groups.size() > 0){
				groups.clear();
				changed = true;
			}
			if(value.size() > 0){
				String gp;
				for(Iterator i = value.iterator(); i.hasNext(); ) {
					gp = (String)i.next();
					if(!f_2.isNullOrEmpty(gp) && !groups.contains(gp)){
						groups.add(gp);
						changed = true;
					}
				}
			}
		}
		if(changed){
			QuoteField field = QuoteField.ClientGroups;
			if(futures)
				field = QuoteField.ClientFuturesGroups;
			else if(stockOpts)
				field = QuoteField.ClientStockOptsGroups;
			this.notifyChanged(field);
		}
	}

	/**
	 * number must not be null. 0 always returns null.
	 */
	public final ValueMap getCfgByNumber(Integer number) {
		ValueMap res = null;
		if(number.intValue() == 0)
			return res;
		synchronized (this.cfgsByNumber) {
			if(this.cfgsByNumber.containsKey(number))
				res = (ValueMap)this.cfgsByNumber.get(number);
		}
		return res;
	}

	/**
	 * Same change rule as setCurrBrokerId.
	 */
	public final void setCurrOrderType(String currOrderType) {
		if(this.currOrderType == null || currOrderType == null || !this.currOrderType.equals(currOrderType)){
			this.currOrderType = currOrderType;
			this.notifyChanged(QuoteField.CurrOrderType);
		}
	}

	public final void addDayCloseFlag(String value) {
		boolean added = false;
		synchronized (this.dayCloseFlags) {
			if(!f_2.isNullOrEmpty(value) && !dayCloseFlags.contains(value)){
				this.dayCloseFlags.add(value);
				added = true;
			}

		}
		if(added){
			this.notifyChanged(QuoteField.DayCloseFlags);
		}
	}

	public final void setPendingStock(Object stock) {
		this.pendingStock = stock;
	}

	public final void setG2sofConnStatus(ConnectionState g2sofConnStatus) {
		if(this.g2sofConnStatus != g2sofConnStatus){
			this.g2sofConnStatus = g2sofConnStatus;
			this.stockOptsConnStatus = this.stockOptsLoginState = g2sofConnStatus;
			this.notifyChanged(QuoteField.G2SOFConnStatus);
		}
	}

	public final void addDayCloseFlagCas(String value) {
		boolean added = false;
		synchronized (this.dayCloseFlagsCas) {
			if(!f_2.isNullOrEmpty(value) && !dayCloseFlagsCas.contains(value)){
				this.dayCloseFlagsCas.add(value);
				added = true;
			}

		}
		if(added){
			this.notifyChanged(QuoteField.DayCloseFlagsCAS);
		}
	}

	/**
	 * The index screen's categories (the stock configs, see setStockCfgs) and its instruments by
	 * group: the stock infos as addStockInfo files them, under their code, which for an
	 * instrument is its group's. Lock either while iterating.
	 */
	@SuppressWarnings("unchecked")
	public final ArrayList<ItemState> categories = stockCfgs;
	public final HashMap instrumentGroups = stockInfoByMarket;

	/** The instruments of a group (the stored list, or null), as getStockOptionsByMarket. */
	@SuppressWarnings("unchecked")
	public final ArrayList<ItemState> instrumentsOf(short groupId) {
		return (ArrayList<ItemState>) getStockOptionsByMarket(groupId);
	}

	/**
	 * Returns the stored list itself; lock it while iterating. A negative exchange returns null.
	 */
	public final ArrayList getStockOptionsByMarket(short exchange) {
		ArrayList lst = null;
		if(exchange > -1){
			Short key = exchange;
			synchronized (this.stockInfoByMarket){
				if(this.stockInfoByMarket.containsKey(key))
					lst = (ArrayList)this.stockInfoByMarket.get(key);
			}
		}
		return lst;
	}

	/** The product entry (title, codes, series) of a stock-options product: it is kept with the option buckets (G2SOF). */
	public final FuturesBucket findStockOptionsProduct(DerivativeCode product, boolean createNewIfNotExists) {
		return findOptionBucket(product, createNewIfNotExists);
	}

	/** The product entry of an index-options product: the G2FF session files it with the futures buckets. */
	public final FuturesBucket findOptionsProduct(DerivativeCode product, boolean createNewIfNotExists) {
		return findFuturesBucket(product, createNewIfNotExists);
	}

	/**
	 * Same find-or-add rule as findFuturesBucket, on stockOptions.
	 */
	public final OptionBucket findStockOptionBucket(DerivativeCode bucket,
														   boolean createNewIfNotExists) {
		OptionBucket twi = null;
		if(bucket == null || !bucket.isValid())
			return twi;

		OptionBucket tmp = new OptionBucket(bucket);
		synchronized (this.stockOptions) {
			int lastIndex = this.stockOptions.indexOf(tmp);
			if(lastIndex > -1 && lastIndex < this.stockOptions.size())
				twi = (OptionBucket)this.stockOptions.get(lastIndex);
			else if(createNewIfNotExists){
				this.stockOptions.add(tmp);
				twi = tmp;
			}
		}
		return twi;
	}

	/**
	 * "IA" is reported as "IH" only while aliasEnabled is set.
	 */
	public final String getExchangeCodeAlias() {
		String res = this.exchangeCode;
		if(aliasEnabled && !f_2.isNullOrEmpty(res) && res.equals("IA"))
			res = "IH";
		return res;
	}

	public final void setInfoConnStatus(ConnectionState infoConnStatus) {
		if(this.infoConnStatus != infoConnStatus){
			this.infoConnStatus = infoConnStatus;
			this.notifyChanged(QuoteField.InfoConnStatus);
		}
	}

	public final void addRecentAccount(String accountId, boolean clearExisting) {
		synchronized (this.recentAccountIds){
			if(clearExisting && recentAccountIds.size() > 0)
				recentAccountIds.clear();

			if(!f_2.isNullOrEmpty(accountId)){
				if(this.recentAccountIds.contains(accountId))
					this.recentAccountIds.remove(accountId);
				// Re-adding an id moves it to the front instead of duplicating it.
				this.recentAccountIds.add(0, accountId);
			}
			// keep at most 10 entries, dropping the oldest
			if(recentAccountIds.size() > 10)
				recentAccountIds.remove(recentAccountIds.size() - 1);
		}
	}

	/**
	 * True only when enabled and at least one fingerprint is not rejected by f_2.isNullOrEmpty. Notifies only
	 * when the result flips.
	 */
	public final void updateBiometricFlag(boolean enabled) {
		boolean hasFp = !f_2.isNullOrEmpty(this.fingerprintA)
				|| !f_2.isNullOrEmpty(this.fingerprintB)
				|| !f_2.isNullOrEmpty(this.fingerprintC);
		boolean val = enabled && hasFp;
		// The same switch as AppConfig.biometricEnabled, which the login screens' prompt reads.
		AppConfig.getInstance().setBiometricEnabled(val);
		if(this.needsBiometric != val){
			this.needsBiometric = val;
			this.notifyChanged(QuoteField.IsNeedBiometric);
		}
	}

	/**
	 * Only positive ids are stored. A record with no items still gets a count of 1, so a single
	 * release removes it. createTime is overwritten on every put.
	 */
	public final void putRankConfig(int reqId, OrderRecord state) {
		if(reqId != Integer.MIN_VALUE && reqId > 0 && state != null){
			synchronized (this.rankConfigMap) {
				int count = state.items.size();
				state.createTime = g_2.now();
				state.retryCount = count > 0 ? count : 1;
				this.rankConfigMap.put(reqId, state);
			}
		}
	}

	/**
	 * Index 2 is the third part. With fewer than three parts this returns null.
	 */
	public final String getSecondRoutingToken() {
		return sessionParts.size() > 2
				? (String)sessionParts.get(2) : null;
	}

	/**
	 * Same change rule as setCurrBrokerId.
	 */
	public final void setLastClientId(String lastClientId) {
		if(this.lastClientId == null || lastClientId == null || !this.lastClientId.equals(lastClientId)){
			this.lastClientId = lastClientId;
			this.notifyChanged(QuoteField.LastClientID);
		}
	}

	/**
	 * Falls back to g_2.newEmptyDate() when there is no SI_InfoSCS feed.
	 */
	public final Date getInfoSCSDate() {
		ExchangeInfo fs = this.getExchangeInfo("SI_InfoSCS");
		this.getExchangeInfo("SI_Local");
		Date svDate = g_2.newEmptyDate();
		if(fs != null)
			svDate = fs.date;
		return svDate;
	}

	public final void setLastFuturesClientId(String lastFuturesClientId) {
		if(this.lastFuturesClientId == null || lastFuturesClientId == null || !this.lastFuturesClientId.equals(lastFuturesClientId)){
			this.lastFuturesClientId = lastFuturesClientId;
			this.notifyChanged(QuoteField.LastFuturesClientID);
		}
	}

	/** addRecentAccount under the name the symbol search uses (recent derivatives). */
	public final void addRecentAccountId(String accountId, boolean clearExisting) {
		addRecentAccount(accountId, clearExisting);
	}

	/** addRecentClient under the name the symbol search uses (recent stocks). */
	public final void addRecentClientId(String accountId, boolean clearExisting) {
		addRecentClient(accountId, clearExisting);
	}

	/**
	 * Takes a new list of the derivatives the symbol search lists (accountsByKey): with
	 * clearExisting it replaces the held ones, else it is added to them (skipping ones already
	 * held). A null list keeps what is held.
	 */
	public final void refreshDerivatives(ArrayList items, boolean clearExisting) {
		if (items == null) {
			return;
		}
		synchronized (this.accountsByKey) {
			if (clearExisting) {
				this.accountsByKey.clear();
			}
		}
		addAccounts(items);
	}

	/**
	 * Takes a new list of the stocks the symbol search lists (tradeAccounts), as
	 * refreshDerivatives does for the derivatives. A null list keeps what is held.
	 */
	public final void refreshEquities(ArrayList items, boolean clearExisting) {
		if (items == null) {
			return;
		}
		synchronized (this.tradeAccounts) {
			if (clearExisting) {
				this.tradeAccounts.clear();
			}
			for (Object item : items) {
				if (item != null && !this.tradeAccounts.contains(item)) {
					this.tradeAccounts.add(item);
				}
			}
		}
	}

	public final void addRecentClient(String accountId, boolean clearExisting) {
		synchronized (this.recentClientIds){
			if(clearExisting && recentClientIds.size() > 0)
				recentClientIds.clear();

			if(!f_2.isNullOrEmpty(accountId)){
				if(this.recentClientIds.contains(accountId))
					this.recentClientIds.remove(accountId);
				// Re-adding an id moves it to the front instead of duplicating it.
				this.recentClientIds.add(0, accountId);
			}
			// keep at most 10 entries, dropping the oldest
			if(recentClientIds.size() > 10)
				recentClientIds.remove(recentClientIds.size() - 1);
		}
	}

	/**
	 * A null argument means g_2.newEmptyDate() is used instead.
	 */
	/** setLastQueryTime under the name the list screens use. */
	public final void setLastUpdateTime(Date time) {
		setLastQueryTime(time);
	}

	public final void setLastQueryTime(Date lastQueryTime) {
		Date svDate = lastQueryTime != null ? lastQueryTime
				: g_2.newEmptyDate();
		if(!this.lastQueryTime.equals(svDate)){
			this.lastQueryTime.setTime(svDate.getTime());
			this.notifyChanged(QuoteField.LastQueryTime);
		}
	}

	/**
	 * Same replace-and-notify rule as setPMetricsRankCfgs.
	 */
	public final void setFundamentalCfgs(ArrayList value) {
		boolean changed = false;
		synchronized (this.fundamentalCfgs) {
			if(this.fundamentalCfgs.size() > 0) {
				this.fundamentalCfgs.clear();
				changed = true;
			}
			if(value != null && value.size() > 0) {
				ConfigItem cfi = null;
				for(Iterator i = value.iterator(); i.hasNext(); ) {
					cfi = (ConfigItem)i.next();
					if(!fundamentalCfgs.contains(cfi)) {
						this.fundamentalCfgs.add(cfi);
						changed = true;
					}
				}
			}
		}
		if(changed){
			this.notifyChanged(QuoteField.FundamentalCfgs);
		}
	}

	public final void setLastStockOptsClientId(String lastStockOptsClientId) {
		if(this.lastStockOptsClientId == null || lastStockOptsClientId == null || !this.lastStockOptsClientId.equals(lastStockOptsClientId)){
			this.lastStockOptsClientId = lastStockOptsClientId;
			this.notifyChanged(QuoteField.LastStockOptsClientID);
		}
	}

	/**
	 * Returns "" instead of null outside a client session or when no key is set.
	 */
	public final String getBiometricKey() {
		return this.isClientSession && this.biometricKey != null
				? this.biometricKey : "";
	}

	/**
	 * Same replace-and-notify rule as setPMetricsRankCfgs.
	 */
	public final void setFuturesCfgs(ArrayList value) {
		boolean changed = false;
		synchronized (this.futuresCfgs) {
			if(this.futuresCfgs.size() > 0) {
				this.futuresCfgs.clear();
				changed = true;
			}
			if(value != null && value.size() > 0) {
				FuturesInfo cfi = null;
				for(Iterator i = value.iterator(); i.hasNext(); ) {
					cfi = (FuturesInfo)i.next();
					if(!futuresCfgs.contains(cfi)) {
						this.futuresCfgs.add(cfi);
						changed = true;
					}
				}
			}
		}
		if(changed){
			this.notifyChanged(QuoteField.FuturesCfgs);
		}
	}

	/**
	 * Needs a client session, one of the two biometric flags and a key; otherwise it returns "".
	 */
	public final String getBiometricSecret() {
		return this.isClientSession
				&& (this.hasBiometricA || this.hasBiometricB)
				&& !f_2.isNullOrEmpty(this.biometricKey)
				&& this.biometricSecret != null
				? this.biometricSecret : "";
	}

	/**
	 * Grouped by val.code. Negative codes and duplicates are skipped.
	 */
	public final void addStockInfo(ItemState val) {
		if(val != null && val.code >= 0){
			Short key = Short.valueOf(val.code);
			synchronized (this.stockInfoByMarket){
				if(!this.stockInfoByMarket.containsKey(key))
					this.stockInfoByMarket.put(key, new ArrayList());

				ArrayList lst = (ArrayList)this.stockInfoByMarket.get(key);
				synchronized (lst){
					if(!lst.contains(val))
						lst.add(val);
				}
			}
		}
	}

	/**
	 * All or nothing. Every argument must be set (not Integer.MIN_VALUE) and at least 1, and
	 * rangeEnd must not be below rangeStart; otherwise no field changes. The window is the range
	 * shifted by tradeRange: 600000..699999 with 1000000 gives tradeWindowLow 1600000 and
	 * tradeWindowHigh 1699999.
	 */
	public final void setTradeRanges(int rangeStart, int rangeEnd, int tradeRange) {
		if(rangeStart != Integer.MIN_VALUE
				&& rangeStart >= 1
				&& rangeEnd != Integer.MIN_VALUE
				&& rangeEnd >= 1
				&& rangeEnd >= rangeStart
				&& tradeRange != Integer.MIN_VALUE
				&& tradeRange >= 1) {

			tradeRangeMin = rangeStart;
			tradeRangeMax = rangeEnd;

			tradeOffset = tradeRange;

			tradeWindowLow = rangeStart + tradeRange;
			tradeWindowHigh = rangeEnd + tradeRange;
		}
	}

	/** Opens a symbol's screen in the running shell; set by the shell, null before. */
	public Navigator navigator = null;

	/** True while an order action waits for the user's OTP / password. */
	public boolean pending = false;

	public final void setPending(boolean pending) {
		this.pending = pending;
	}
}
