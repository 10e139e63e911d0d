/*
 * Shows a client's details, contact details and one authorised-person link in three panels, with
 * two parallel view sets: the "F" views inside futureSV and the plain ones inside stockSV.
 * onEnabled reads pendingKey: a valid key loads the data straight from quoteData, and any other
 * non-empty key sends a feed request. onEventDone handles the matching replies: one loads the
 * client and asks for authorised-person data, and the other builds or reuses an AuthPersonLink.
 * Each of the three set methods unsubscribes the old source, subscribes the new one with a field
 * list and redraws those fields. onDataChanged then routes later per-field changes to the matching
 * show method by source type, and the loading overlay stays up while a request is in flight.
 */
package ui.clientinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.data2.ScreenType;
import app.login.WorkspaceFragment;
import app.order.OrderBase;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.settings2.AlertStore;
import app.settings2.TradeSessionState;
import app.text.FormatType;
import app.text.FixMessageFactory;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui6.BorderDrawable;
import app.ui6.DataSource;

import fix.message.FieldMap;
import fix.message.FixGroup;
import fix.message.FixMessage;
import fix.message.FixTag;
import fix.message.GroupType;
import fix.message.ItemType;

import java.util.ArrayList;
import java.util.Locale;

import app.push.PushMessage;
import app.event.ResultEvent;

import clientdata.AuthPersonLink;
import clientdata.ChartSettingViewHolder;
import app.account.RightInfo;

import app.lang.Language;

import app.alert.AlertHelper;

/**
 * Fields used here but not declared, such as connectionState, quoteData, pendingKey, appConfig,
 * activity and navigationEnabled, come from the superclass chain; the text, color and overlay
 * helpers do too.
 */
public class ClientInfoFragment extends WorkspaceFragment
{
	public static final int UNSET = 0;

	/**
	 * The references in this holder are assigned in onCreateView; every show, caption and color
	 * method reads its target views from here.
	 */
	public final ClientInfoViews views = new ClientInfoViews();
	/**
	 * Chooses the target view set in the show methods: true writes to the F views, false to the
	 * plain ones. It is set from pendingKey in onEnabled and onDataChanged, while updateVisibility
	 * decides on connectionState.currentClientId, so the two can differ until the key catches up.
	 */
	public boolean hasClientId = false;
	/** Fields that govern the client info panels. */
	public final ArrayList<QuoteField> clientFields = new ArrayList<>();
	/** Fields that govern the AuthPerson panel. */
	public final ArrayList<QuoteField> authPersonFields = new ArrayList<>();
	/** Fields that govern the Contact panel. */
	public final ArrayList<QuoteField> contactFields = new ArrayList<>();
	/**
	 * The three bound data sources; each is replaced only through its set method, which
	 * unsubscribes the previous one first, so at most one of each kind reports to this fragment.
	 */
	public ChartSettingViewHolder authPersonInfo = null;
	public AuthPersonLink authPersonLink = null;
	public RightInfo clientInfo = null;

	/**
	 * The constructor fixes the three field lists; the set methods pass them to subscribe and walk
	 * them in order for the first redraw.
	 */
	public ClientInfoFragment() {
		super();
		mainType = ScreenType.ClientInfo;

		// setClientInfo uses this list with RightInfo sources, and showClientValue handles each
		// entry; Address1/Address2 and Address3/Address4 each fill one shared line.
		contactFields.clear();
		contactFields.add(QuoteField.Address1);
		contactFields.add(QuoteField.Address2);
		contactFields.add(QuoteField.Address3);
		contactFields.add(QuoteField.Address4);
		contactFields.add(QuoteField.SmsNum);
		contactFields.add(QuoteField.FaxNum);
		contactFields.add(QuoteField.Email);
		contactFields.add(QuoteField.CustodyID);

		// setAuthPersonInfo uses this list with ChartSettingViewHolder sources, drawn by
		// showAuthPersonValue; the paired address fields again redraw the same view twice.
		clientFields.clear();
		clientFields.add(QuoteField.ClientName);
		clientFields.add(QuoteField.Gender);
		clientFields.add(QuoteField.BirthDate);
		clientFields.add(QuoteField.DocumentID);
		clientFields.add(QuoteField.IssueDate);
		clientFields.add(QuoteField.IssuePlace);
		clientFields.add(QuoteField.Address1);
		clientFields.add(QuoteField.Address2);
		clientFields.add(QuoteField.Address3);
		clientFields.add(QuoteField.Address4);
		clientFields.add(QuoteField.MobileNum);
		clientFields.add(QuoteField.HomeNum);
		clientFields.add(QuoteField.FaxNum);
		clientFields.add(QuoteField.CustomerID);

		// setAuthPersonLink uses this list with AuthPersonLink sources, drawn by
		// showAuthPersonLink into the authorised-person panel only.
		authPersonFields.clear();
		authPersonFields.add(QuoteField.ClientName);
		authPersonFields.add(QuoteField.AType);
		authPersonFields.add(QuoteField.DocumentID);
		authPersonFields.add(QuoteField.IssueDate);
		authPersonFields.add(QuoteField.IssuePlace);
		authPersonFields.add(QuoteField.Address1);
		authPersonFields.add(QuoteField.Address2);
		authPersonFields.add(QuoteField.Address3);
		authPersonFields.add(QuoteField.Address4);
		authPersonFields.add(QuoteField.MobileNum);
	}

	/**
	 * Resets every caption from string resources for the new language, then redraws the values
	 * built from localized data: the ClientName case of each value source and the Gender label.
	 */
	@Override
	public final void onSettingsChanged(Language language)
	{
		updateTitle();

		ClientInfoViews vs = views;
		setTextFromResource(vs.queryButton, StringIds.LBL_QUERY);
		setTextFromResource(vs.clientInfoCaption, StringIds.LBL_CLIENT_INFO);
		setTextFromResource(vs.authPersonCaption, StringIds.LBL_AUTH_PERSON_INFO);
		setTextFromResource(vs.contactCaption, StringIds.LBL_CONTACT_INFO);

		setTextFromResource(vs.clientInfoFCaption, StringIds.LBL_CLIENT_INFO);
		setTextFromResource(vs.contactFCaption, StringIds.LBL_CONTACT_INFO);

		setTextFromResource(vs.ctiName, StringIds.LBL_NAME);
		setTextFromResource(vs.ctiBirthday, StringIds.LBL_BIRTHDAY);
		setTextFromResource(vs.ctiPassportId, StringIds.LBL_PASSPORT_ID);
		setTextFromResource(vs.ctiIssuedDate, StringIds.LBL_ISSUE_DATE);
		setTextFromResource(vs.ctiIssuedPlace, StringIds.LBL_ISSUE_PLACE);
		setTextFromResource(vs.ctiAddress, StringIds.LBL_ADDRESS);
		setTextFromResource(vs.ctiMobileNum, StringIds.LBL_MOBILE_NUM);
		setTextFromResource(vs.ctiHomeNum, StringIds.LBL_HOME_NUM);
		setTextFromResource(vs.ctiFaxNum, StringIds.LBL_FAX_NUM);
		setTextFromResource(vs.ctiNameF, StringIds.LBL_NAME);
		setTextFromResource(vs.ctiCustomerIdF, StringIds.LBL_CUSTOMER_ID);
		setTextFromResource(vs.ctiCustodyF, StringIds.LBL_CUSTODY_ID);
		setTextFromResource(vs.ctiGenderF, StringIds.LBL_GENDER);
		setTextFromResource(vs.ctiBirthdayF, StringIds.LBL_BIRTHDAY);
		setTextFromResource(vs.ctiPassportIdF, StringIds.LBL_PASSPORT_ID);
		setTextFromResource(vs.ctiAddressF, StringIds.LBL_ADDRESS);
		setTextFromResource(vs.ctiMobileNumF, StringIds.LBL_MOBILE_NUM);
		setTextFromResource(vs.ctiHomeNumF, StringIds.LBL_HOME_NUM);
		setTextFromResource(vs.ctiFaxNumF, StringIds.LBL_FAX_NUM);

		setTextFromResource(vs.apiName, StringIds.LBL_NAME);
		setTextFromResource(vs.apiAType, StringIds.LBL_AUTH_TYPE);
		setTextFromResource(vs.apiPassportId, StringIds.LBL_PASSPORT_ID);
		setTextFromResource(vs.apiIssuedDate, StringIds.LBL_ISSUE_DATE);
		setTextFromResource(vs.apiIssuedPlace, StringIds.LBL_ISSUE_PLACE);
		setTextFromResource(vs.apiAddress, StringIds.LBL_ADDRESS);
		setTextFromResource(vs.apiMobileNum, StringIds.LBL_MOBILE_NUM);

		setTextFromResource(vs.ciAddress, StringIds.LBL_ADDRESS);
		setTextFromResource(vs.ciSmsNum, StringIds.LBL_SMS_NUM);
		setTextFromResource(vs.ciFaxNum, StringIds.LBL_FAX_NUM);
		setTextFromResource(vs.ciEmail, StringIds.LBL_EMAIL);
		setTextFromResource(vs.ciAddressF, StringIds.LBL_ADDRESS);
		setTextFromResource(vs.ciSmsNumF, StringIds.LBL_SMS_NUM);
		setTextFromResource(vs.ciFaxNumF, StringIds.LBL_FAX_NUM);
		setTextFromResource(vs.ciEmailF, StringIds.LBL_EMAIL);

		// refresh the language-dependent values
		RightInfo ci = clientInfo;
		// The show methods return early on a null source, so a fresh instance built from null is
		// drawn instead; that way the views take that instance's values rather than keeping stale
		// text.
		if (ci == null) ci = new RightInfo(null);
		QuoteField fld = QuoteField.ClientName;
		showClientValue(fld, ci);

		AuthPersonLink api = authPersonLink;
		if (api == null) api = new AuthPersonLink(null,null);
		showAuthPersonLink(fld, api);

		ChartSettingViewHolder auth = authPersonInfo;
		if (auth == null) auth = new ChartSettingViewHolder(null);
		// fld is reused for the gender label, which comes from a string resource and so must
		// follow the language too.
		fld = QuoteField.Gender;
		showAuthPersonValue(fld,auth);
	}

	/**
	 * Writes one AuthPersonLink field into the authorised-person panel, always into the valApi
	 * views whatever hasClientId is; fields without a case, including None, change nothing.
	 * onDataChanged calls it per changed field and setAuthPersonLink calls it for every listed
	 * field.
	 */
	public final void showAuthPersonLink(QuoteField fld, AuthPersonLink api)
	{
		if (fld == QuoteField.None) return;
		if (api == null) return;

		ClientInfoViews vs = views;
		switch (fld)
		{
		case ClientName:
			setTextAsyncSimple(vs.valApiName, api.localizedNames.getLocalized(appConfig.language));
			break;
		case AType:
			{
				int resId;
				// Maps the authType ordinal to a label: 1 to 4 each have their own string, for
				// example ordinal 3 gives LBL_AUTHTYPE_WD_AND_OM, and any other ordinal, 0
				// included, leaves the view blank.
				switch (IntEnums.ordinal(api.authType))
				{
				case 1:
					resId = StringIds.LBL_AUTHTYPE_WITHDRAW;
					break;
				case 2:
					resId = StringIds.LBL_AUTHTYPE_OM;
					break;
				case 3:
					resId = StringIds.LBL_AUTHTYPE_WD_AND_OM;
					break;
				case 4:
					resId = StringIds.LBL_AUTHTYPE_SBL;
					break;
				default:
					resId = Integer.MIN_VALUE;
					break;
				}
				// Integer.MIN_VALUE marks "no label", so unmapped types clear the view instead of
				// showing a resource lookup result.
				setTextAsyncSimple(vs.valApiAtype, resId == Integer.MIN_VALUE ? "" : UiUtil.getString(resId));
				break;
			}
		case DocumentID:
			setTextAsyncSimple(vs.valApiPassportId, api.passportId);
			break;
		case IssueDate:
			setTextAsyncSimple(vs.valApiIssuedDate, ValueFormatter.format(FormatType.Date, api.issueDate));
			break;
		case IssuePlace:
			setTextAsyncSimple(vs.valApiIssuedPlace, api.issuedPlace);
			break;
		// Both address fields rebuild the same first line from parts 1 and 2: each part that
		// passes the isNullOrEmpty check is added with one trailing space, so "12 Main" and "Apt
		// 3" give "12 Main Apt 3 ", and two empty parts give "".
		case Address1:
		case Address2:
			{
				StringBuilder sb = new StringBuilder();
				if (!f_2.isNullOrEmpty(api.addressPart1)) sb.append(String.format(Locale.US, "%s ", api.addressPart1));
				if (!f_2.isNullOrEmpty(api.addressPart2)) sb.append(String.format(Locale.US, "%s ", api.addressPart2));
				setTextAsyncSimple(vs.valApiAddress1,sb.toString());
				break;
			}
		// Parts 3 and 4 form the second address line in the same way, so a change to either part
		// rewrites the whole line.
		case Address3:
		case Address4:
			{
				StringBuilder sb = new StringBuilder();
				if (!f_2.isNullOrEmpty(api.addressPart3)) sb.append(String.format(Locale.US, "%s ", api.addressPart3));
				if (!f_2.isNullOrEmpty(api.addressPart4)) sb.append(String.format(Locale.US, "%s ", api.addressPart4));
				setTextAsyncSimple(vs.valApiAddress2,sb.toString());
				break;
			}
		case MobileNum:
			setTextAsyncSimple(vs.valApiMobileNum, api.mobileNum);
			break;
		default:
			break;
		}
	}

	/**
	 * Writes one ChartSettingViewHolder field into the client panel, and hasClientId chooses
	 * between the F and plain views. Some fields have a single target: IssueDate and IssuePlace
	 * only go to plain views, while CustomerID and Gender only go to F views, so they show only in
	 * that layout.
	 */
	public final void showAuthPersonValue(QuoteField fld, ChartSettingViewHolder auth)
	{
		if (fld == QuoteField.None) return;
		if (auth == null) return;

		ClientInfoViews vs = views;
		switch (fld)
		{
		case ClientName:
			{
				// Example: with hasClientId true the name lands in valCtiNameF inside futureSV,
				// and with it false it lands in valCtiName inside stockSV.
				TextView full = hasClientId ? vs.valCtiNameF : vs.valCtiName;
				setTextAsyncSimple(full, auth.localizedNames.getLocalized(appConfig.language));
				break;
			}
		case DocumentID:
			{
				TextView full = hasClientId ? vs.valCtiPassportIdF : vs.valCtiPassportId;
				setTextAsyncSimple(full, auth.passportId);
				break;
			}
		case IssueDate:
			// Issue date and place exist only in the plain layout, so these are written even when
			// that layout is hidden.
			setTextAsyncSimple(vs.valCtiIssuedDate, ValueFormatter.format(FormatType.Date, auth.issueDate));
			break;
		case IssuePlace:
			setTextAsyncSimple(vs.valCtiIssuedPlace, auth.issuedPlace);
			break;
		case Address1:
		case Address2:
			{
				StringBuilder sb = new StringBuilder();
				if (!f_2.isNullOrEmpty(auth.addressPart1)) sb.append(String.format(Locale.US, "%s ", auth.addressPart1));
				if (!f_2.isNullOrEmpty(auth.addressPart2)) sb.append(String.format(Locale.US, "%s ", auth.addressPart2));
				setTextAsyncSimple(hasClientId ? vs.valCtiAddress1F:vs.valCtiAddress1,sb.toString());
				break;
			}
		case CustomerID:
			setTextAsyncSimple(vs.valCtiCustomerIdF, auth.customerId);
			break;
		case Address3:
		case Address4:
			{
				StringBuilder sb = new StringBuilder();
				if (!f_2.isNullOrEmpty(auth.addressPart3)) sb.append(String.format(Locale.US, "%s ", auth.addressPart3));
				if (!f_2.isNullOrEmpty(auth.addressPart4)) sb.append(String.format(Locale.US, "%s ", auth.addressPart4));
				setTextAsyncSimple(hasClientId ? vs.valCtiAddress2F:vs.valCtiAddress2,sb.toString());
				break;
			}
		case MobileNum:
			setTextAsyncSimple(hasClientId ? vs.valCtiMobileNumF:vs.valCtiMobileNum,auth.mobileNum);
			break;
		case HomeNum:
			setTextAsyncSimple(hasClientId ? vs.valCtiHomeNumF:vs.valCtiHomeNum,auth.homeNum);
			break;
		case FaxNum:
			setTextAsyncSimple(hasClientId ? vs.valCtiFaxNumF:vs.valCtiFaxNum,auth.faxNum);
			break;
		case Gender:
			{
				int resId;
				// Gender ordinal 1 gives the male label and 2 the female label; any other ordinal
				// blanks the F gender view.
				switch (IntEnums.ordinal(auth.gender))
				{
				case 1:
					resId = StringIds.LBL_MALE;
					break;
				case 2:
					resId = StringIds.LBL_FEMALE;
					break;
				default:
					resId = Integer.MIN_VALUE;
					break;
				}
				setTextAsyncSimple(vs.valCtiGenderF, resId == Integer.MIN_VALUE ? "" : UiUtil.getString(resId));
				break;
			}
		case BirthDate:
			// ValueFormatter turns the raw birth date into display text with the Date format type,
			// the same way the issue dates are formatted.
			setTextAsyncSimple(hasClientId ? vs.valCtiBirthdayF:vs.valCtiBirthday, ValueFormatter.format(FormatType.Date, auth.birthDate));
			break;
		default:
			break;
		}
	}

	/**
	 * Swaps the bound AuthPersonLink: the old one is unsubscribed before the reference is dropped,
	 * and the new one is subscribed with authPersonFields. Then every listed field is redrawn,
	 * from an empty link when api is null, so passing null clears the panel. Passing the same
	 * object that is already bound unsubscribes it and subscribes it again.
	 */
	public final void setAuthPersonLink(AuthPersonLink api) {
		if (authPersonLink != null) {
			authPersonLink.unsubscribe(this);
			authPersonLink = null;
		}

		ArrayList<QuoteField> fields = authPersonFields;
		if (api != null) {
			authPersonLink = api;
			api.subscribe(this, fields);
		}

		AuthPersonLink link = authPersonLink;
		if (link == null) {
			link = new AuthPersonLink(null,null);
		}
		for (int i = 0; i < fields.size(); ++i) {
			showAuthPersonLink(fields.get(i), link);
		}
	}

	/**
	 * Same swap for RightInfo, but with contactFields, so only the contact panel is redrawn on
	 * binding.
	 */
	public final void setClientInfo(RightInfo ci) {
		// unsubscribe from previous
		if (clientInfo != null) {
			clientInfo.unsubscribe(this);
			clientInfo = null;
		}

		ArrayList<QuoteField> fields = contactFields;
		// subscribe to updates
		if (ci != null) {
			clientInfo = ci;
			ci.subscribe(this, fields);
		}

		// trigger manual update
		RightInfo info = clientInfo;
		if (info == null) {
			info = new RightInfo(null);
		}
		for (int i = 0; i < fields.size(); ++i) {
			showClientValue(fields.get(i), info);
		}
	}

	/**
	 * Same swap for ChartSettingViewHolder with clientFields, which redraws the client panel; it
	 * runs after setClientInfo in both onEnabled and onEventDone.
	 */
	public final void setAuthPersonInfo(ChartSettingViewHolder auth) {
		// unsubscribe from previous
		if (authPersonInfo != null) {
			authPersonInfo.unsubscribe(this);
			authPersonInfo = null;
		}

		ArrayList<QuoteField> fields = clientFields;
		// subscribe to updates
		if (auth != null) {
			authPersonInfo = auth;
			auth.subscribe(this, fields);
		}

		// trigger manual update
		ChartSettingViewHolder info = authPersonInfo;
		if (info == null) {
			info = new ChartSettingViewHolder(null);
		}
		for (int i = 0; i < fields.size(); ++i) {
			showAuthPersonValue(fields.get(i), info);
		}
	}

	/**
	 * Runs when the screen is disabled: it records the current session client as pendingKey for
	 * the next onEnabled and switches layouts only when that is needed.
	 */
	@Override
	public final void onDisabled() {
		disabled = true;
		String old = pendingKey;
		pendingKey = connectionState.currentClientId;
		// A relayout runs when validity changes between the old key and the new client, or when
		// there was no old key at all. Example: old null and current "C1" relayouts, and old "C1"
		// with current "C2", both valid, does not.
		if (UiUtil.isValidId(old) != UiUtil.isValidId(connectionState.currentClientId) || (old == null) || (old != null && old.length() == 0)) {
			updateVisibility();
		}

		// The listener makes TradeSessionState changes to CurrClientID reach onDataChanged; onBack
		// removes it.
		connectionState.registerListener(this, QuoteField.CurrClientID);
		Button queryBtn = views.queryButton;

		if (!navigationEnabled) {
			setNavigationEnabled(true);
		}
	}

	/**
	 * Shows the overlay, then either finishes at once or leaves it up for onEventDone to hide when
	 * a request was sent.
	 */
	@Override
	public final void onEnabled() {
		// show the loading overlay while the client data is requested

		setOverlayVisible(true);
		// hasClientId must be set before the set calls below, because the show methods use it to
		// pick the F or plain views.
		hasClientId = UiUtil.isValidId(pendingKey);
		if (hasClientId) {
			// load the client's data from the store
			String key = pendingKey;
			AlertStore store = quoteData;
			// A valid key means the data is already in quoteData: the client record is read first
			// because its authPersonKey selects the authorised-person record.
			RightInfo ci = store.getClientInfo(key, true);
			ChartSettingViewHolder auth = store.getAuthPersonInfo(ci.authPersonKey);
			setClientInfo(ci);
			setAuthPersonInfo(auth);
			setOverlayVisible(false);
		} else {
			// The last client's figures go (after a logout no client is current); a reply shows the new one's.
			setClientInfo(null);
			setAuthPersonInfo(null);
			boolean sendOrder = false;
			FixMessage msg = null;
			boolean flag = !f_2.isNullOrEmpty(pendingKey);
			if (flag) {
				msg = FixMessageFactory.createMessage(pendingKey);
				if (msg != null) {
					sendOrder = true;
					// The OrderBase carries pendingKey so the reply can be matched; onEventDone
					// only acts on events whose clientId equals pendingKey.
					dispatchFeedRequest(msg, new OrderBase(pendingKey));
				}
			}
			if (!sendOrder) {
				// nothing more to do here...
				setOverlayVisible(false);
			}
		}
	}

	/**
	 * Unregisters the client-ID listener, then clears pendingKey so late replies no longer match
	 * in onEventDone, and unbinds all three sources, which also blanks their views, before the
	 * base class handles the back step.
	 */
	@Override
	public final void onBack(boolean transition) {
		connectionState.removeListener(this, QuoteField.CurrClientID);
		pendingKey = null;
		setClientInfo(null);
		setAuthPersonInfo(null);
		setAuthPersonLink(null);
		super.onBack(transition);
	}

	/**
	 * Handles feed replies. Only a ResultEvent whose non-empty clientId equals pendingKey is used;
	 * anything else returns without touching the overlay.
	 */
	@Override
	public final void onEventDone(PushMessage msg)
	{
		boolean sendOrder = false;

		ResultEvent ev = null;
		// extract the post-message
		if ((msg instanceof ResultEvent))
			ev = (ResultEvent)msg;

		if (ev != null && !f_2.isNullOrEmpty(ev.clientId) &&
				ev.clientId.equals(pendingKey))
		{
			// The event type ordinal chooses the step: 32 loads the client and may ask for more,
			// 34 binds the authorised-person link, and any other type is ignored.
			switch (ev.eventType.ordinal())
			{
			case 32:
				RightInfo ci = null;
				ChartSettingViewHolder auth = null;
				// On success the reply has filled quoteData, so the records are read from there
				// just as onEnabled does for a valid key.
				if (ev.success)
				{
					String key = pendingKey;
					ci = quoteData.getClientInfo(key, true);
					auth = quoteData.getAuthPersonInfo(ci.authPersonKey);
				}
				else
				{
					// show error-alert
					AlertHelper.showAlert(UiUtil.getString(StringIds.TT_CLIENT_INFO),
										   ev.title,
										   ev.message,
										   true);
				}
				// Binding runs on failure too, with nulls, so the panels are cleared after the
				// alert instead of showing the previous client.
				setClientInfo(ci);
				setAuthPersonInfo(auth);
				// Only a successful load goes on to request authorised-person data; a failure
				// falls to the else branch and hides the overlay.
				sendOrder = ev.success;
				break;

			case 34:
				// A link needs both the client key and the personId of the bound client; if either
				// is missing, or no client is bound, api stays null and the panel is cleared.
				AuthPersonLink api = null;
				if (clientInfo != null)
				{
					AlertStore pdata = quoteData;
					String ckey = pendingKey;
					String pid = clientInfo.personId;
					if (!f_2.isNullOrEmpty(ckey) && !f_2.isNullOrEmpty(pid))
					{
						api = new AuthPersonLink(ckey, pid);
						// reuse a cached link or store the new one
						boolean added = true;
						// The shared link list is searched and extended under its own lock, so a
						// check and add from another thread cannot insert a second equal link.
						// indexOf matches by equals, and when an equal link exists the cached
						// instance is bound instead of the new one.
						synchronized (pdata.authPersonLinks)
						{
							int index = pdata.authPersonLinks.indexOf(api);
							if (index > -1 && index < pdata.authPersonLinks.size())
							{
								api = (AuthPersonLink) pdata.authPersonLinks.get(index);
								added = false;
							}
							else
							{
								pdata.authPersonLinks.add(api);
							}
						}
						// Listeners of AuthPersons are notified outside the lock and only when the
						// list grew; reusing an existing link sends no change.
						if (added)
							pdata.notifyChanged(QuoteField.AuthPersons);
					}
				}
				setAuthPersonLink(api);
				break;

			// Unknown types return before the overlay logic, so the overlay keeps whatever state
			// it had.
			default:
				return; // ignore unknowns
			}

			if (sendOrder)
			{
				// request the authorised persons of this client
				FixMessage fixMsg = null;
				boolean flag = true;
				if (!f_2.isNullOrEmpty(pendingKey))
				{
					FieldMap fieldMap = new FieldMap();
					fieldMap.setField(FixTag.CLIENT_ID, pendingKey);
					FixGroup group = new FixGroup(GroupType.DEFAULT);
					group.addFields(fieldMap, false);
					fixMsg = new FixMessage(ItemType.AuthPersonInfo);
					fixMsg.addGroup(group);
				}

				if (fixMsg != null)
				{
					flag = false;
					dispatchFeedRequest(fixMsg, new OrderBase(pendingKey));
				}

				if (flag)
				{
					// nothing more to do here...
					setOverlayVisible(false);
				}
			}
			else
			{
				// no more orders coming, we're finished with this page
				setOverlayVisible(false);
			}
		}
	}

	/**
	 * Lets the base class see the change first, then routes it by source type to the show method
	 * that draws that source. For TradeSessionState it works out what must change and posts the
	 * view work to the UI thread.
	 */
	@Override
	public final void onDataChanged(DataSource source, QuoteField field)
	{
		super.onDataChanged(source, field);

		if (source instanceof RightInfo)
			showClientValue(field, (RightInfo)source);
		else if (source instanceof AuthPersonLink)
			showAuthPersonLink(field, (AuthPersonLink)source);
		else if (source instanceof ChartSettingViewHolder)
			showAuthPersonValue(field, (ChartSettingViewHolder)source);
		else if (source instanceof TradeSessionState)
		{
			TradeSessionState state = (TradeSessionState)source;
			// hasClientId is refreshed from the current pendingKey, and relayout compares it with
			// the session's client. Example: pendingKey "" and session client "C1" give false
			// against true, so relayout is true.
			hasClientId = UiUtil.isValidId(pendingKey);
			// The session tells of its fields on the network thread: the views change on the UI thread.
			final boolean relayout = hasClientId != UiUtil.isValidId(connectionState.currentClientId);
			// When the changed field has ordinal 8, pendingKey takes the session's client now,
			// before posting, so the onEnabled in the Runnable loads that client.
			final boolean reload = field.ordinal() == 0x8;
			if (reload) {
				pendingKey = state.currentClientId;
			}
			// Both flags are final locals captured by the Runnable; updateVisibility runs before
			// onEnabled, so the right layout is visible when the values arrive.
			UiUtil.runOnUi(new Runnable() {
				public void run() {
					if (relayout) {
						updateVisibility();
					}
					if (reload) {
						onEnabled();
					}
				}
			}, activity);
		}
	}

	@Override
	public final void onAttach(Context context)
	{
		super.onAttach(context);
	}

	@Override
	public final void E1(Bundle savedInstanceState)
	{
		super.E1(savedInstanceState);
	}

	/**
	 * Applies the theme's colors: the caption color to every caption, the value color to every
	 * value view and the panel color to the five panels. It then gives the captions border
	 * backgrounds that all use the separator color and the display density.
	 */
	@Override
	public final void onLanguageChanged(ColorTheme theme)
	{
		super.onLanguageChanged(theme);

		ClientInfoViews vs = views;

		setViewBackgroundRes(vs.queryButton, ColorIds.DRAW_BTN_UDRLY);
		setViewTextColorRes(vs.queryButton, ColorIds.FGCOLOR_TEXT_TAB_INDICATOR);

		int color = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP);
		setViewTextColor(vs.clientInfoCaption, color);
		setViewTextColor(vs.authPersonCaption, color);
		setViewTextColor(vs.contactCaption, color);
		setViewTextColor(vs.ctiName, color);
		setViewTextColor(vs.ctiBirthday, color);
		setViewTextColor(vs.ctiPassportId, color);
		setViewTextColor(vs.ctiIssuedDate, color);
		setViewTextColor(vs.ctiIssuedPlace, color);
		setViewTextColor(vs.ctiAddress, color);
		setViewTextColor(vs.ctiMobileNum, color);
		setViewTextColor(vs.ctiHomeNum, color);
		setViewTextColor(vs.ctiFaxNum, color);

		setViewTextColor(vs.clientInfoFCaption, color);
		setViewTextColor(vs.contactFCaption, color);
		setViewTextColor(vs.ctiNameF, color);
		setViewTextColor(vs.ctiCustomerIdF, color);
		setViewTextColor(vs.ctiCustodyF, color);
		setViewTextColor(vs.ctiGenderF, color);
		setViewTextColor(vs.ctiBirthdayF, color);
		setViewTextColor(vs.ctiPassportIdF, color);
		setViewTextColor(vs.ctiAddressF, color);
		setViewTextColor(vs.ctiMobileNumF, color);
		setViewTextColor(vs.ctiHomeNumF, color);
		setViewTextColor(vs.ctiFaxNumF, color);

		setViewTextColor(vs.apiName, color);
		setViewTextColor(vs.apiAType, color);
		setViewTextColor(vs.apiPassportId, color);
		setViewTextColor(vs.apiIssuedDate, color);
		setViewTextColor(vs.apiIssuedPlace, color);
		setViewTextColor(vs.apiAddress, color);
		setViewTextColor(vs.apiMobileNum, color);

		setViewTextColor(vs.ciAddress, color);
		setViewTextColor(vs.ciSmsNum, color);
		setViewTextColor(vs.ciFaxNum, color);
		setViewTextColor(vs.ciEmail, color);
		setViewTextColor(vs.ciAddressF, color);
		setViewTextColor(vs.ciSmsNumF, color);
		setViewTextColor(vs.ciFaxNumF, color);
		setViewTextColor(vs.ciEmailF, color);

		color = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
		setViewTextColor(vs.valCtiName, color);
		setViewTextColor(vs.valCtiBirthday, color);
		setViewTextColor(vs.valCtiPassportId, color);
		setViewTextColor(vs.valCtiIssuedDate, color);
		setViewTextColor(vs.valCtiIssuedPlace, color);
		setViewTextColor(vs.valCtiAddress1, color);
		setViewTextColor(vs.valCtiAddress2, color);
		setViewTextColor(vs.valCtiMobileNum, color);
		setViewTextColor(vs.valCtiHomeNum, color);
		setViewTextColor(vs.valCtiFaxNum, color);
		setViewTextColor(vs.valCtiNameF, color);
		setViewTextColor(vs.valCtiCustomerIdF, color);
		setViewTextColor(vs.valCtiCustodyF, color);
		setViewTextColor(vs.valCtiGenderF, color);
		setViewTextColor(vs.valCtiBirthdayF, color);
		setViewTextColor(vs.valCtiPassportIdF, color);
		setViewTextColor(vs.valCtiAddress1F, color);
		setViewTextColor(vs.valCtiAddress2F, color);
		setViewTextColor(vs.valCtiMobileNumF, color);
		setViewTextColor(vs.valCtiHomeNumF, color);
		setViewTextColor(vs.valCtiFaxNumF, color);

		setViewTextColor(vs.valApiName, color);
		setViewTextColor(vs.valApiAtype, color);
		setViewTextColor(vs.valApiPassportId, color);
		setViewTextColor(vs.valApiIssuedDate, color);
		setViewTextColor(vs.valApiIssuedPlace, color);
		setViewTextColor(vs.valApiAddress1, color);
		setViewTextColor(vs.valApiAddress2, color);
		setViewTextColor(vs.valApiMobileNum, color);

		setViewTextColor(vs.valCiAddress1, color);
		setViewTextColor(vs.valCiAddress2, color);
		setViewTextColor(vs.valCiSmsNum, color);
		setViewTextColor(vs.valCiFaxNum, color);
		setViewTextColor(vs.valCiEmail, color);
		setViewTextColor(vs.valCiAddress1F, color);
		setViewTextColor(vs.valCiAddress2F, color);
		setViewTextColor(vs.valCiSmsNumF, color);
		setViewTextColor(vs.valCiFaxNumF, color);
		setViewTextColor(vs.valCiEmailF, color);

		color = UiUtil.getColor(ColorIds.BGCOLOR_PANEL);
		setViewBackgroundColor(vs.clientInfoPanel, color);
		setViewBackgroundColor(vs.authPersonPanel, color);
		setViewBackgroundColor(vs.contactPanel, color);
		setViewBackgroundColor(vs.clientInfoFPanel, color);
		setViewBackgroundColor(vs.contactFPanel, color);

		int bgcolor = UiUtil.getColor(ColorIds.BGCOLOR_PANEL_SEP);
		// These integer codes are passed unchanged as the first BorderDrawable argument; drawable1
		// and drawable2 get the same code but are separate instances.
		final int rightLeft = 1;
		final int rightup = 2;
		final int rightleftup = 3;
		final int rightleftleftup = 4;
		final int rightleftupleftup = 5;

		BorderDrawable drawable1 = new BorderDrawable(rightLeft, bgcolor, bgcolor, appConfig.density);
		BorderDrawable drawable2 = new BorderDrawable(rightLeft, bgcolor, bgcolor, appConfig.density);
		BorderDrawable drawable3 = new BorderDrawable(rightleftup, bgcolor, bgcolor, appConfig.density);
		BorderDrawable drawable4 = new BorderDrawable(rightup, bgcolor, bgcolor, appConfig.density);
		BorderDrawable drawable5 = new BorderDrawable(rightleftleftup, bgcolor, bgcolor, appConfig.density);
		BorderDrawable drawable6 = new BorderDrawable(rightleftupleftup, bgcolor, bgcolor, appConfig.density);

		// Several captions share each drawable instance; the F captions and the contact captions
		// reuse the same six drawables.
		setViewBackground(vs.ctiName, drawable1);
		setViewBackground(vs.ctiBirthday, drawable4);
		setViewBackground(vs.ctiEmpty, drawable6);
		setViewBackground(vs.ctiPassportId, drawable1);
		setViewBackground(vs.ctiIssuedDate, drawable4);
		setViewBackground(vs.ctiIssuedPlace, drawable4);
		setViewBackground(vs.ctiAddress, drawable2);
		setViewBackground(vs.ctiMobileNum, drawable3);
		setViewBackground(vs.ctiHomeNum, drawable5);
		setViewBackground(vs.ctiFaxNum, drawable5);

		setViewBackground(vs.ctiNameF, drawable1);
		setViewBackground(vs.ctiCustomerIdF, drawable4);
		setViewBackground(vs.ctiCustodyF, drawable4);
		setViewBackground(vs.ctiGenderF, drawable1);
		setViewBackground(vs.ctiBirthdayF, drawable4);
		setViewBackground(vs.ctiPassportIdF, drawable4);
		setViewBackground(vs.ctiAddressF, drawable2);
		setViewBackground(vs.ctiMobileNumF, drawable3);
		setViewBackground(vs.ctiHomeNumF, drawable5);
		setViewBackground(vs.ctiFaxNumF, drawable5);

		setViewBackground(vs.apiName, drawable1);
		setViewBackground(vs.apiAType, drawable4);
		setViewBackground(vs.apiEmpty, drawable6);
		setViewBackground(vs.apiPassportId, drawable1);
		setViewBackground(vs.apiIssuedDate, drawable4);
		setViewBackground(vs.apiIssuedPlace, drawable4);
		setViewBackground(vs.apiAddress, drawable2);
		setViewBackground(vs.apiMobileNum, drawable3);

		setViewBackground(vs.ciAddress, drawable2);
		setViewBackground(vs.ciSmsNum, drawable3);
		setViewBackground(vs.ciFaxNum, drawable5);
		setViewBackground(vs.ciEmail, drawable5);
		setViewBackground(vs.ciAddressF, drawable2);
		setViewBackground(vs.ciSmsNumF, drawable3);
		setViewBackground(vs.ciFaxNumF, drawable5);
		setViewBackground(vs.ciEmailF, drawable5);
	}

	/**
	 * Inflates the layout and stores every view the other methods use into views. Text and color
	 * methods only reach the views after this has run, and the two empty value labels are looked
	 * up but not kept.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		View vw = inflater.inflate(LayoutIds.clientinfo_view_ctrl, container, false);

		ClientInfoViews vs = views;
		vs.stockSV = vw.findViewById(ViewIds.StockSV);
		vs.futureSV = vw.findViewById(ViewIds.FutureSV);
		vs.queryButton = vw.findViewById(ViewIds.btn_Query);
		vs.clientInfoPanel = vw.findViewById(ViewIds.view_clientinfo);
		vs.authPersonPanel = vw.findViewById(ViewIds.view_authperson);
		vs.contactPanel = vw.findViewById(ViewIds.view_contact);
		vs.clientInfoCaption = vw.findViewById(ViewIds.lblCap_clientinfo);
		vs.authPersonCaption = vw.findViewById(ViewIds.lblCap_authperson);
		vs.contactCaption = vw.findViewById(ViewIds.lblCap_contact);

		vs.clientInfoFPanel = vw.findViewById(ViewIds.view_clientinfo_F);
		vs.contactFPanel = vw.findViewById(ViewIds.view_contact_F);
		vs.clientInfoFCaption = vw.findViewById(ViewIds.lblCap_clientinfo_F);
		vs.contactFCaption = vw.findViewById(ViewIds.lblCap_contact_F);

		vs.ctiName = vw.findViewById(ViewIds.lblCapCTI_Name);
		vs.ctiBirthday = vw.findViewById(ViewIds.lblCapCTI_Birthday);
		vs.ctiEmpty = vw.findViewById(ViewIds.lblCapCTI_Empty);
		vs.ctiPassportId = vw.findViewById(ViewIds.lblCapCTI_PassportID);
		vs.ctiIssuedDate = vw.findViewById(ViewIds.lblCapCTI_IssuedDate);
		vs.ctiIssuedPlace = vw.findViewById(ViewIds.lblCapCTI_IssuedPlace);
		vs.ctiAddress = vw.findViewById(ViewIds.lblCapCTI_Address);
		vs.ctiMobileNum = vw.findViewById(ViewIds.lblCapCTI_MobileNum);
		vs.ctiHomeNum = vw.findViewById(ViewIds.lblCapCTI_HomeNum);
		vs.ctiFaxNum = vw.findViewById(ViewIds.lblCapCTI_FaxNum);

		vs.ctiNameF = vw.findViewById(ViewIds.lblCapCTI_Name_F);
		vs.ctiCustomerIdF = vw.findViewById(ViewIds.lblCapCTI_CustomerID_F);
		vs.ctiCustodyF = vw.findViewById(ViewIds.lblCapCTI_Custody_F);
		vs.ctiGenderF = vw.findViewById(ViewIds.lblCapCTI_Gender_F);
		vs.ctiBirthdayF = vw.findViewById(ViewIds.lblCapCTI_Birthday_F);
		vs.ctiPassportIdF = vw.findViewById(ViewIds.lblCapCTI_PassportID_F);
		vs.ctiAddressF = vw.findViewById(ViewIds.lblCapCTI_Address_F);
		vs.ctiMobileNumF = vw.findViewById(ViewIds.lblCapCTI_MobileNum_F);
		vs.ctiHomeNumF = vw.findViewById(ViewIds.lblCapCTI_HomeNum_F);
		vs.ctiFaxNumF = vw.findViewById(ViewIds.lblCapCTI_FaxNum_F);

		vs.apiName = vw.findViewById(ViewIds.lblCapAPI_Name);
		vs.apiAType = vw.findViewById(ViewIds.lblCapAPI_AType);
		vs.apiEmpty = vw.findViewById(ViewIds.lblCapAPI_Empty);
		vs.apiPassportId = vw.findViewById(ViewIds.lblCapAPI_PassportID);
		vs.apiIssuedDate = vw.findViewById(ViewIds.lblCapAPI_IssuedDate);
		vs.apiIssuedPlace = vw.findViewById(ViewIds.lblCapAPI_IssuedPlace);
		vs.apiAddress = vw.findViewById(ViewIds.lblCapAPI_Address);
		vs.apiMobileNum = vw.findViewById(ViewIds.lblCapAPI_MobileNum);

		vs.ciAddress = vw.findViewById(ViewIds.lblCapCI_Address);
		vs.ciSmsNum = vw.findViewById(ViewIds.lblCapCI_SMSNum);
		vs.ciFaxNum = vw.findViewById(ViewIds.lblCapCI_FaxNum);
		vs.ciEmail = vw.findViewById(ViewIds.lblCapCI_Email);
		vs.ciAddressF = vw.findViewById(ViewIds.lblCapCI_Address_F);
		vs.ciSmsNumF = vw.findViewById(ViewIds.lblCapCI_SMSNum_F);
		vs.ciFaxNumF = vw.findViewById(ViewIds.lblCapCI_FaxNum_F);
		vs.ciEmailF = vw.findViewById(ViewIds.lblCapCI_Email_F);

		vs.valCtiName = vw.findViewById(ViewIds.lblValCTI_Name);
		vs.valCtiBirthday = vw.findViewById(ViewIds.lblValCTI_Birthday);
		TextView valEmpty = vw.findViewById(ViewIds.lblValCTI_Empty);
		vs.valCtiPassportId = vw.findViewById(ViewIds.lblValCTI_PassportID);
		vs.valCtiIssuedDate = vw.findViewById(ViewIds.lblValCTI_IssuedDate);
		vs.valCtiIssuedPlace = vw.findViewById(ViewIds.lblValCTI_IssuedPlace);
		vs.valCtiAddress1 = vw.findViewById(ViewIds.lblValCTI_Address1);
		vs.valCtiAddress2 = vw.findViewById(ViewIds.lblValCTI_Address2);
		vs.valCtiMobileNum = vw.findViewById(ViewIds.lblValCTI_MobileNum);
		vs.valCtiHomeNum = vw.findViewById(ViewIds.lblValCTI_HomeNum);
		vs.valCtiFaxNum = vw.findViewById(ViewIds.lblValCTI_FaxNum);

		vs.valCtiNameF = vw.findViewById(ViewIds.lblValCTI_Name_F);
		vs.valCtiCustomerIdF = vw.findViewById(ViewIds.lblValCTI_CustomerID_F);
		vs.valCtiCustodyF = vw.findViewById(ViewIds.lblValCTI_Custody_F);
		vs.valCtiGenderF = vw.findViewById(ViewIds.lblValCTI_Gender_F);
		vs.valCtiBirthdayF = vw.findViewById(ViewIds.lblValCTI_Birthday_F);
		vs.valCtiPassportIdF = vw.findViewById(ViewIds.lblValCTI_PassportID_F);
		vs.valCtiAddress1F = vw.findViewById(ViewIds.lblValCTI_Address1_F);
		vs.valCtiAddress2F = vw.findViewById(ViewIds.lblValCTI_Address2_F);
		vs.valCtiMobileNumF = vw.findViewById(ViewIds.lblValCTI_MobileNum_F);
		vs.valCtiHomeNumF = vw.findViewById(ViewIds.lblValCTI_HomeNum_F);
		vs.valCtiFaxNumF = vw.findViewById(ViewIds.lblValCTI_FaxNum_F);

		vs.valApiName = vw.findViewById(ViewIds.lblValAPI_Name);
		vs.valApiAtype = vw.findViewById(ViewIds.lblValAPI_Atype);
		TextView valEmpty2 = vw.findViewById(ViewIds.lblValAPI_Empty);
		vs.valApiPassportId = vw.findViewById(ViewIds.lblValAPI_PassportID);
		vs.valApiIssuedDate = vw.findViewById(ViewIds.lblValAPI_IssuedDate);
		vs.valApiIssuedPlace = vw.findViewById(ViewIds.lblValAPI_IssuedPlace);
		vs.valApiAddress1 = vw.findViewById(ViewIds.lblValAPI_Address1);
		vs.valApiAddress2 = vw.findViewById(ViewIds.lblValAPI_Address2);
		vs.valApiMobileNum = vw.findViewById(ViewIds.lblValAPI_MobileNum);

		vs.valCiAddress1 = vw.findViewById(ViewIds.lblValCI_Address1);
		vs.valCiAddress2 = vw.findViewById(ViewIds.lblValCI_Address2);
		vs.valCiSmsNum = vw.findViewById(ViewIds.lblValCI_SMSNum);
		vs.valCiFaxNum = vw.findViewById(ViewIds.lblValCI_FaxNum);
		vs.valCiEmail = vw.findViewById(ViewIds.lblValCI_Email);
		vs.valCiAddress1F = vw.findViewById(ViewIds.lblValCI_Address1_F);
		vs.valCiAddress2F = vw.findViewById(ViewIds.lblValCI_Address2_F);
		vs.valCiSmsNumF = vw.findViewById(ViewIds.lblValCI_SMSNum_F);
		vs.valCiFaxNumF = vw.findViewById(ViewIds.lblValCI_FaxNum_F);
		vs.valCiEmailF = vw.findViewById(ViewIds.lblValCI_Email_F);

		return vw;
	}

	@Override
	public final void G1() {
		E = true;
	}

	@Override
	public final void H1()
	{
		super.H1();
	}

	@Override
	public final void I1()
	{
		E = true;
	}

	@Override
	public final void K1()
	{
		super.K1();
	}

	@Override
	public final void L1()
	{
		super.L1();
	}

	@Override
	public final void N1()
	{
		super.N1();
	}

	/**
	 * Shows futureSV and hides stockSV when the session's client ID is valid, and does the reverse
	 * otherwise. The null checks let it run before onCreateView has assigned the containers.
	 */
	public final void updateVisibility()
	{
		boolean hasId = UiUtil.isValidId(connectionState.currentClientId);
		ClientInfoViews vs = views;
		if (hasId == true)
		{
			if (vs.stockSV != null)
			{
				vs.stockSV.setVisibility(View.GONE);
			}

			if (vs.futureSV != null)
			{
				vs.futureSV.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if (vs.stockSV != null)
			{
				vs.stockSV.setVisibility(View.VISIBLE);
			}

			if (vs.futureSV != null)
			{
				vs.futureSV.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void O1()
	{
		super.O1();
	}

	/**
	 * Attaches the query button's click handler, built with this fragment and 0, once the view
	 * exists; the null check covers a layout without that button.
	 */
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		View queryBtn = views.queryButton;
		if (queryBtn != null) {
			queryBtn.setOnClickListener(new CaldaLioDetailFragment(this, 0));
		}
	}

	/**
	 * Writes one RightInfo field into the contact panel, choosing the F or plain views by
	 * hasClientId, except CustodyID, which always goes to the F custody view. The switch has no
	 * default, so fields without a case, such as ClientName, leave the views unchanged.
	 */
	public final void showClientValue(QuoteField field, RightInfo info)
	{
		if (field == QuoteField.None) return;
		if (info == null) return;

		ClientInfoViews vs = views;
		switch (field)
		{
		case Address1:
		case Address2:
			{
				StringBuilder sb = new StringBuilder();
				// Same address joining as the other panels: each part that passes the
				// isNullOrEmpty check is followed by one space, and two empty parts write "".
				if (!f_2.isNullOrEmpty(info.addressPart1)) sb.append(String.format(Locale.US, "%s ", info.addressPart1));
				if (!f_2.isNullOrEmpty(info.addressPart2)) sb.append(String.format(Locale.US, "%s ", info.addressPart2));
				setTextAsyncSimple(hasClientId ? vs.valCiAddress1F : vs.valCiAddress1, sb.toString());
				break;
			}
		case Address3:
		case Address4:
			{
				StringBuilder sb = new StringBuilder();
				if (!f_2.isNullOrEmpty(info.addressPart3)) sb.append(String.format(Locale.US, "%s ", info.addressPart3));
				if (!f_2.isNullOrEmpty(info.addressPart4)) sb.append(String.format(Locale.US, "%s ", info.addressPart4));
				setTextAsyncSimple(hasClientId ? vs.valCiAddress2F : vs.valCiAddress2, sb.toString());
				break;
			}
		case CustodyID:
			setTextAsyncSimple(vs.valCtiCustodyF, info.custodyId);
			break;
		case SmsNum:
			setTextAsyncSimple(hasClientId ? vs.valCiSmsNumF : vs.valCiSmsNum, info.smsNum);
			break;
		case FaxNum:
			setTextAsyncSimple(hasClientId ? vs.valCiFaxNumF : vs.valCiFaxNum, info.faxNum);
			break;
		case Email:
			setTextAsyncSimple(hasClientId ? vs.valCiEmailF : vs.valCiEmail, info.email);
			break;
		}
	}
}
