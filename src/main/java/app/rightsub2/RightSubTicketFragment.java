package app.rightsub2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.trade.order.ActionClickListener;
import app.order.instr.ClickDispatcher;
import app.text.TextFlags;
import app.text.UiUtil;
import app.ui6.DataSource;
import app.ui6.InputListener;
import app.message.OtpRequest;
import app.push.PushMessage;
import app.data.NetworkChecker;
import app.order.OrderBase;
import fix.message.FieldMap;
import protocol.FieldWriter;
import fix.message.FixMessage;
import protocol.FixTag;
import fix.message.ItemType;
import protocol.WriterMode;
import requests.ExerciseRequest;
import app.res.ColorIds;
import res.DrawableIds;
import app.res.LayoutIds;
import app.res.MultiActionRunnable;
import app.res.StringIds;
import app.res.ViewIds;
import app.lang.Language;
import table.TableLayoutTask;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.data2.ScreenType;
import app.ui.UiUpdateTask;
import app.login.WorkspaceFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * right-subscription ticket view
 * 
 */
public class RightSubTicketFragment extends WorkspaceFragment implements
		InputListener {
	public static final int RESERVED_STATE = 0;

	/**
	 * Cleared by I1. sendExercise and refreshPermission touch it only when its orderFragment is
	 * this fragment.
	 */
	public RightSubTicketFragment2 parentTicket = null;
	/** cached visual components */
	public final TicketRowHolder views = new TicketRowHolder();
	/** The text a posted task puts back into the input box (views.input). */
	public String quantityText = "";
	/** display cache */
	public final ArrayList<List<LabelledField>> groups = new ArrayList<List<LabelledField>>();
	/** the list view */
	public TableBaseView table = null;
	/** the table's adapter class */
	public TicketListAdapter adapter = null;

	/** currently highlighted ticket */
	public OtpRequest ticket = null;
	/** the Secoundary Key that is input by the user */
	public String secKey = "";
	/** last focused edit text */
	public CustEditText lastEdit = null;

	public RightSubTicketFragment() {
		super();
		mainType = ScreenType.RightSubTicket;
	}

	@Override
	public void D1(Context activity) {
		super.D1(activity);
	}

	@Override
	public void E1(Bundle bundle) {
		super.E1(bundle);
	}

	@Override
	public void G1() {
		E = true;
	}

	@Override
	public void onLanguageChanged(ColorTheme lang) {
		super.onLanguageChanged(lang);

		if (table != null)
			table.applyTheme(lang);

		UiUtil.postTask(new androidx.activity.b_2(18, this), activity);

		// separator color
		setViewBackgroundColorRes(views.container, ColorIds.BDCOLOR_SEP_DEF);
	}

	@Override
	public void onSettingsChanged(Language lang) {
		updateTitle();

		if (table != null)
			table.applyLanguage(lang);

		UiUtil.postTask(new UiUpdateTask(15, this), activity);
	}

	/**
	 * Inflates the layout and binds the cached views. A view id missing from the layout leaves its
	 * field null, which is why P1 and other methods null-check each view.
	 */
	@Override
	public View F1(LayoutInflater grInflater, ViewGroup grContainer) {
		// inflate the layout
		View rootView = grInflater.inflate(
				LayoutIds.rightsubticket_confirm_view_ctrl, grContainer, false);

		views.okButton = (CustButton) rootView.findViewById(ViewIds.btn_Confirm);
		views.label = (TextView) rootView.findViewById(ViewIds.lblCap_SecKey);
		views.cancelButton = (CustButton) rootView
				.findViewById(ViewIds.btn_Refresh);
		views.input = (CustEditText) rootView.findViewById(ViewIds.edit_SecKey);
		table = (TableBaseView) rootView.findViewById(ViewIds.view_TableContent);
		views.container = rootView.findViewById(ViewIds.view_sep1);

		return rootView;
	}

	/**
	 * The adapter wraps the table's list view, cast to CustListView, and is set on the table here.
	 * Until this runs, buildRows keeps groups without passing them to an adapter.
	 */
	@Override
	public void P1(View view, Bundle savedInstanceState) {
		super.P1(view, savedInstanceState);

		// set up list view
		if (table != null) {
			UiUtil.postTask(
					new TableLayoutTask(table, true, 2),
					table.context);
			adapter = new TicketListAdapter(activity, (CustListView) table.listHolder.listView);
			table.setAdapter(adapter);
		}
		if (views.input != null)
			views.input.inputListener = this;

		if (views.cancelButton != null)
			views.cancelButton.setOnClickListener(new ClickDispatcher(this, 2));
		if (views.okButton != null)
			views.okButton.setOnClickListener(new ActionClickListener(this, 4));

	}

	/**
	 * secKey mirrors the key box on every change. onInputCleared and onBack reset it to an empty
	 * string.
	 */
	@Override
	public void onInputChanged(CustEditText edit, String content) {
		if (edit == views.input)
			secKey = content;
	}

	/**
	 * Focus clears any required-field hint and highlights the edit. The edit is remembered in
	 * lastEdit so onInputBlurred hides the keyboard only for that same edit.
	 */
	@Override
	public void onInputFocused(CustEditText edit) {
		setFocusedEditText(edit);
		showRequiredHint(false);

		if (edit != null) {
			lastEdit = edit;
			lastEdit.setHighlight(true);
			lastEdit.refreshState();
		}
	}

	@Override
	public void I1() {
		parentTicket = null;
		E = true;
	}

	@Override
	public void H1() {
		super.H1();
	}

	/**
	 * Every edit hides its keyboard and hint here, but only the key box triggers a submit.
	 */
	@Override
	public void onInputDone(CustEditText v) {

		if (v == null) {
			return;
		}
		hideKeyboardFor(v, false);
		showRequiredHint(false);

		if (v == views.input) {
			sendExercise();
		}

	}

	@Override
	public void K1() {
		super.K1();
	}

	/**
	 * Permission is re-checked each time L1 runs, after the superclass work.
	 */
	@Override
	public void L1() {
		super.L1();
		refreshPermission();
	}

	@Override
	public void onInputCleared(CustEditText edit) {
		if (edit == views.input) {
			secKey = "";
			edit.refreshState();
		}
	}

	@Override
	public void N1() {
		super.N1();
	}

	@Override
	public void O1() {
		super.O1();
	}

	/**
	 * Only events from NetworkChecker whose QuoteField has ordinal 71 cause a permission re-check.
	 */
	@Override
	public void onEvent(DataSource type, QuoteField qf) {
		super.onEvent(type, qf);
		if (type instanceof NetworkChecker) {

			if (qf.ordinal() == 71)
				refreshPermission();
		}
	}

	/**
	 * Builds three groups of labelled fields in display order: two identifier rows, five stock and
	 * quantity rows, and one amount row. It then hands the shared groups list to the adapter.
	 */
	public final void buildRows() {
		List<LabelledField> fields;
		List<LabelledField> field1;
		List<LabelledField> field2;
		
		fields = new ArrayList<LabelledField>();
		field1 = new ArrayList<LabelledField>();
		field2 = new ArrayList<LabelledField>();
		
		fields.add(new LabelledField(UiUtil
				.getString(StringIds.LBL_ENTITLEMENT_ID),
				QuoteField.EntID));
		fields.add(new LabelledField(UiUtil
				.getString(StringIds.LBL_ACCOUNT_ID),
				QuoteField.ClientID));

		field1.add(new LabelledField(UiUtil
				.getString(StringIds.LBL_STOCK), QuoteField.StockCode));
		field1.add(new LabelledField(UiUtil
				.getString(StringIds.LBL_SUB_RATE), QuoteField.Rate));
		field1.add(new LabelledField(UiUtil
				.getString(StringIds.LBL_SUB_PRICE), QuoteField.Price));
		field1.add(new LabelledField(UiUtil
				.getString(StringIds.LBL_EXERCISE_QTY),
				QuoteField.ExerciseQty));
		field1.add(new LabelledField(UiUtil
				.getString(StringIds.LBL_EXERCISABLE_QTY),
				QuoteField.ExercisableQty));

		field2.add(new LabelledField(
				UiUtil.getString(StringIds.LBL_AMOUNT),
				QuoteField.ExerciseAmount));

		// The list is cleared and refilled under its own lock, so code locking on groups never
		// sees it half-built.
		synchronized (groups) {
			groups.clear();

			if (fields.size() > 0) {
				groups.add(fields);
			}
			if (field1.size() > 0) {
				groups.add(field1);
			}
			if (field2.size() > 0) {
				groups.add(field2);
			}			
		}

		if (adapter != null) {
			adapter.setTickets(groups);
		}
	}

	public final void refreshTicket() {
		// The row labels depend on the language, so the rows are built again and the table redrawn.
		buildRows();
		if (table != null)
			table.refresh();
	}

	/**
	 * Looks up permission once, posts it to the UI thread through a MultiActionRunnable, and
	 * copies it into the parent only when the parent uses this fragment as its orderFragment.
	 */
	public final void refreshPermission() {
		NetworkChecker checker = NetworkChecker.getInstance();

		// check permission
		final boolean permitted = checker.isPermitted(mainType,
				subType);

		// make it depend on network permission
		UiUtil.postTask(
				new MultiActionRunnable(this, permitted, 4),
				activity);

		if (parentTicket != null && parentTicket.orderFragment == this)
			parentTicket.permitted = permitted;
	}

	/**
	 * A true argument gives the LBL_REQUIRED text in opaque red, and false gives an empty hint in
	 * the default gray. The three background drawables and these values go to an EditHintTask
	 * posted to the UI thread.
	 */
	public final void showRequiredHint(boolean req) {
		CustEditText edit = views.input;

		int normal = DrawableIds.bg_edit_text_white_flatten;
		int success = DrawableIds.bg_edit_text_white_flatten_highlight;
		int error = DrawableIds.bg_edit_text_white_flatten_red;

		String hint = !req ? "" : UiUtil
				.getString(StringIds.LBL_REQUIRED);
		int color = !req ? UiUtil
				.getColor(ColorIds.FGCOLOR_TEXT_DEF_GRAY) : Color
				.parseColor("#FFFF0000");
		UiUtil.postTask(new EditHintTask(edit, req, normal,
				error, success, hint, color), activity);
	}

	/** submits the exercise request of the parent ticket */
	public final void sendExercise() {

		
		// Records whether a message was dispatched. Any path that sets the overlay visible but
		// sends nothing hides it again at the end.
		boolean done = false;
		// If permission is granted and f_2.isNullOrEmpty returns true for secKey, only the hint is shown and
		// nothing is sent.
		if ((NetworkChecker.getInstance().isPermitted(mainType,
				subType)==true)&&f_2.isNullOrEmpty(secKey)) {
			showRequiredHint(true);
		} else {
			// Without permission, this branch is taken even with an empty key. The key then still
			// reaches currencyCode but is left out of the message, because allowAgreement is
			// false.
			if (parentTicket != null
					&& this == parentTicket.orderFragment) {
				
				parentTicket.currencyCode = secKey;
				parentTicket.setOverlayVisible(true);

				// Long.MIN_VALUE in the parent's quantity counts as no quantity, so nothing is
				// built or sent.
				if (parentTicket.quote != null
						&& !f_2.isNullOrEmpty(parentTicket.quote.clientId) && (parentTicket.quantity!=Long.MIN_VALUE)) {

					// Taken from the parent's own screen types, separately from the check at the
					// top. When false, both optional codes become null and their tags are omitted.
					boolean allowAgreement = NetworkChecker
							.getInstance().isPermitted(parentTicket.mainType,
									parentTicket.subType);
					
					final ExerciseRequest ex = new ExerciseRequest();
					ex.clientId = parentTicket.quote.clientId;
					ex.entitlementId = parentTicket.quote.entitlementId;
					ex.exercisedQty = parentTicket.quantity;
					ex.stockCode = parentTicket.quote.stockCode;
					ex.price = parentTicket.amount;
					ex.subscriptionCode = allowAgreement ? parentTicket.subscriptionCode
							: null;
					ex.currencyCode = allowAgreement ? parentTicket.currencyCode
							: null;
					
					FixMessage message = null;
					boolean enabled = TextFlags.enabled;
					// validation check
					boolean validated = true;

					// validates the request
					if (f_2.isNullOrEmpty(ex.clientId)
							|| f_2.isNullOrEmpty(ex.entitlementId)
							|| ex.exercisedQty <= 0) {
						// For example, an exercised quantity of 0 fails here, no message is
						// created, done stays false and the overlay is hidden again.
						validated = false;
					}

					// encode the message if everything is fine
					if (validated) {
						// The required fields go into a FieldMap under their FIX tags. A null
						// client id or stock code is written as an empty string.
						FieldMap map = new FieldMap();
						map.setString(FixTag.CLIENT_ID, ex.clientId != null ? ex.clientId
								: "");
						map.setString(FixTag.ENTITLEMENT_ID,
								ex.entitlementId);
						map.setLong(FixTag.EXERCISED_QTY, ex.exercisedQty);
						map.setString(FixTag.STOCK_CODE,
								ex.stockCode != null ? ex.stockCode : "");
						// Locale.US keeps '.' as the decimal separator on any device locale. For
						// example, an amount of 12.5 is sent as "12.500".
						map.setString(FixTag.EXERCISE_AMT,
								String.format(Locale.US, "%1$.3f", ex.price));
						
						// The optional tags are written only when f_2.isNullOrEmpty returns false for their
						// value.
						if (!f_2.isNullOrEmpty(ex.subscriptionCode)) {
							map.setString(FixTag.TODO_TRANS_ID,
									ex.subscriptionCode);
						}

						if (!f_2.isNullOrEmpty(ex.currencyCode)) {
							map.setString(FixTag.TODO_KEY,
									ex.currencyCode);
						}

						// The map is encoded by a FieldWriter in DEFAULT mode and attached to a
						// RightSub message. That message is dispatched with an OrderBase built
						// from the quote's client id.
						FieldWriter code = new FieldWriter(
								WriterMode.DEFAULT);
						code.write(map, false);

						message = new FixMessage(ItemType.RightSub);
						message.addField(code);
					}
					if (message != null) {
						parentTicket.dispatchFeedRequest(message,
								new OrderBase(parentTicket.quote.clientId));
						done = true;
					}

				}

				// Covers a missing quote or client id, an unset quantity and a failed validation.
				if (!done) {
					// hide on-screen overlay
					parentTicket.setOverlayVisible(false);
				}
			}
		}
	}

	@Override
	public void onDisabled() {
		disabled = true;
	}

	/**
	 * Going back drops the shown ticket and the typed key, then shows the required hint, so the
	 * empty key box is marked as required.
	 */
	@Override
	public void onBack(boolean userTriggered) {
		super.onBack(userTriggered);

		ticket = null;
		secKey = "";
		UiUtil.post(new app.ui4.UiUpdateTask(18, this));
		showRequiredHint(true);
	}

	/**
	 * Highlight and state are reset for any blurred edit, but the keyboard is hidden and lastEdit
	 * cleared only when it was the last focused one.
	 */
	@Override
	public void onInputBlurred(CustEditText v) {
		if (null != v) {
			if (lastEdit == v) {
				hideKeyboardFor(v, false);
				lastEdit = null;
			}
			v.setHighlight(false);
			v.resetState();
		}
	}

	/**
	 * Only OtpRequest events are handled. The request becomes the shown ticket before the rows are
	 * rebuilt, and the adapter receives the same request before it is refreshed.
	 */
	@Override
	public void onEventDone(PushMessage event) {
		if (!(event instanceof OtpRequest)) {
			return;
		} else {

			OtpRequest fromRequest = (OtpRequest) event;

			if (fromRequest != null) {
				// adjust ticket content to display
				ticket = fromRequest;
				buildRows();
				refreshPermission();

				if (adapter != null) {
					// adjust table content here
					adapter.otpRequest = ticket;
					adapter.refresh();
				}
			}
		}
	}

}
