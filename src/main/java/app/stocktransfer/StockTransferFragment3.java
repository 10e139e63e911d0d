/*
 * Drives a stock transfer form that shows the bound holding's account, a payee picked from the
 * session's client groups, a transfer type taken from a target list with its maximum quantity, and
 * a quantity entered on a number pad. onDataChanged routes each update by its source type. Session
 * state rebuilds payeeNames, the bound sender holding rebuilds filteredTargets from targets, and
 * the selected target refreshes the max-quantity label. setSelectedTarget moves the qtyFields
 * observer from the old target to the new one, so at most one target is observed. The popups and
 * dialogs are built in onAttach2 and anchored in onViewCreated, so that order is needed for the
 * anchors to be set.
 */
package app.stocktransfer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;

import app.account.Holding;
import app.account.Target;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.data2.ScreenType;
import app.lang.Language;
import app.login.WorkspaceFragment;
import app.mapping.TextActionTask;
import app.order.instr.ActionClickListener;
import app.popup.Placement;
import app.popup.SelectionEvent;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.settings2.TradeSessionState;
import app.settings3.ClickDispatcher;
import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.main.VisibilityTask;
import app.ui6.AnchoredDialog;
import app.ui6.DataSource;
import app.ui6.InputListener;
import app.ui.binding.InputMode;
import app.widgets.NumPadCallback;

import java.util.ArrayList;
import java.util.Locale;

public class StockTransferFragment3
		extends WorkspaceFragment
		implements InputListener, NumPadCallback {

	public static final int DEFAULT_MODE = 0;

	public StockTransferFragment2 listener = null;

	public final StockViewHolder views = new StockViewHolder();

	/**
	 * Fields watched on the holding; refreshAll replays each one through onFieldChanged so the
	 * labels fill without waiting for a change.
	 */
	public final ArrayList<QuoteField> clientFields = new ArrayList<>();
	/**
	 * Field set used to observe the selected target; setSelectedTarget passes this same list to
	 * both addObserver and removeObserver.
	 */
	public final ArrayList<QuoteField> qtyFields = new ArrayList<>();
	/**
	 * Unfiltered targets that filteredTargets is built from; refreshAll clears it when the holding
	 * has no usable account number.
	 */
	public final ArrayList<Target> targets = new ArrayList<>();

	public AnchoredDialog senderDialog = null;
	public AnchoredDialog typeDialog = null;

	public SingleSelectList payeeList = null;
	public StockSelectorView typeList = null;
	public NumPadView numPad = null;

	public final ArrayList<String> payeeNames = new ArrayList<>();
	/**
	 * Rebuilt under its own lock; together with payeeNames it decides the show flag in
	 * updateConfirmButton.
	 */
	public final ArrayList<Target> filteredTargets = new ArrayList<>();

	/**
	 * Bound holding; onDataChanged drops updates from any holding that is not equal to it.
	 */
	public Holding sender = null;
	/**
	 * Either one of payeeNames or empty; onClientGroupsChanged resets it when it drops out of that
	 * list.
	 */
	public String payee = "";
	public Target selectedTarget = null;
	/**
	 * Long.MIN_VALUE marks that no quantity has been entered; onEditTextFocus then seeds the
	 * number pad with an empty string.
	 */
	public long quantity = Long.MIN_VALUE;
	public CustEditText activeEditText = null;

	/**
	 * Each list is cleared before it is filled, so it holds exactly these entries.
	 */
	public StockTransferFragment3() {
		mainType = ScreenType.StockTransfer;
		synchronized(clientFields) {
			clientFields.clear();
			clientFields.add(QuoteField.ClientID);
			clientFields.add(QuoteField.TransList);
		}
		synchronized(qtyFields) {
			qtyFields.clear();
			qtyFields.add(QuoteField.Qty);
		}
	}

	@Override
	public final void onBack(boolean back) {
		super.onBack(back);
		dismissPopups();
		boolean active = isLoggedIn();
		if(!active || back) {
			resetForm();
		}
	}

	@Override
	public final void onDisabled() {
		this.disabled = true;
	}

	@Override
	public final void onDataChanged(DataSource src, QuoteField field) {
		super.onDataChanged(src, field);
		if(src instanceof TradeSessionState) {
			onClientGroupsChanged(field, (TradeSessionState)src);
		} else if(src instanceof Holding) {
			Holding holding = (Holding)src;
			if(holding.equals(sender)) {
				onFieldChanged(field, holding);
			}
		} else if(src instanceof Target) {
			Target target = (Target)src;
			if(target.equals(selectedTarget)) {
				updateQtyLabel(field, target);
			}
		}
	}

	/**
	 * Only the two listed ordinals do any work; a None field or a null holding returns at once.
	 */
	public final void onFieldChanged(QuoteField field, Holding holding) {
		if(field == QuoteField.None
				|| holding == null) {return;}
		switch(field.ordinal()) {
		case 488:
			// accountId comes from the holding passed in, but the label reads sender and shows an
			// empty string when no sender is bound.
			accountId = holding.accountNo;
			setViewText(views.labelQty, sender != null
					? sender.accountNo : "");
			break;
		case 348:
			synchronized(filteredTargets) {
				filteredTargets.clear();
				for(Target target : targets) {
					// Null targets, and targets whose code f_2.isNullOrEmpty accepts, are left out of the
					// list.
					if(target != null && !f_2.isNullOrEmpty(target.code)) {
						filteredTargets.add(target);
					}
				}
				// The current target stays if it survived the filter, otherwise the first filtered
				// one is taken, otherwise nothing. Example: with T2 selected, filtered [T1, T3]
				// gives T1 and filtered [] gives null.
				Target filter = selectedTarget;
				if(filter != null
						&& !filteredTargets.contains(filter)) {
					filter = null;
				}
				if(filter == null
						&& filteredTargets.size() > 0) {
					filter = filteredTargets.get(0);
				}
				setSelectedTarget(filter);
				// The show flag depends on filteredTargets being non-empty, so it is recomputed
				// after every rebuild.
				updateConfirmButton();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The old registration is removed before the new one is added, so calling this again with the
	 * same target leaves it registered once, not twice.
	 */
	public final void setSelectedTarget(Target t) {
		DataSource ds = selectedTarget;
		if(ds != null) {
			ds.removeObserver(this, qtyFields);
			selectedTarget = null;
		}
		if(t != null) {
			selectedTarget = t;
			selectedTarget.addObserver(this, qtyFields);
		}
		setViewText(views.labelStatus, selectedTarget != null
				? selectedTarget.code : "");
		// With a null target updateQtyLabel returns early: labelFooter is blanked here.
		if (selectedTarget == null) {
			setViewText(views.labelFooter, "");
		}
		// Pushes the new target's maximum right away instead of waiting for its next change.
		updateQtyLabel(QuoteField.Qty, selectedTarget);
	}

	/**
	 * Formats maxQty into the footer; a None field or a null target leaves the footer untouched.
	 */
	public final void updateQtyLabel(QuoteField field, Target t) {
		if(field == QuoteField.None
			|| t == null) {return;}
		switch(field.ordinal()) {
		case 527:
			String s = ValueFormatter.format(
					FormatType.FormatQty, t.maxQty);
			setViewText(views.labelFooter, s);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the payee, or an empty string when f_2.isNullOrEmpty(payee) holds.
	 */
	public final void updatePayeeLabel() {
		setViewText(views.labelAmount, !f_2.isNullOrEmpty(payee)
				? payee : "");
	}

	/**
	 * Copies the session's client groups and removes the sender's own account, then keeps the
	 * payee if it is still listed or else takes the first name. Example: groups [A, B, C], sender
	 * B and payee C give names [A, C] and payee C, while payee D would become A. remove drops only
	 * the first match, so a duplicated account still appears once.
	 */
	public final void onClientGroupsChanged(QuoteField field,
									   TradeSessionState state) {
		if(field == QuoteField.None
			|| state == null) {return;}
		switch(field.ordinal()) {
		case 146:
			synchronized(payeeNames) {
				payeeNames.clear();
				ArrayList<String> list = new ArrayList<>(
						state.clientGroups);
				if(sender != null
						&& list.contains(sender.accountNo)) {
					list.remove(sender.accountNo);
				}
				if(list.size() > 0) {
					payeeNames.addAll(list);
				}
				if(!f_2.isNullOrEmpty(payee) && !payeeNames.contains(payee)) {
					payee = "";
				}
				if(f_2.isNullOrEmpty(payee) && payeeNames.size() > 0) {
					payee = payeeNames.get(0);
				}
				updatePayeeLabel();
				updateConfirmButton();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onAttach2(Context context) {
		super.onAttach2(context);
		// The null checks make repeated attaches reuse the same pad, lists and dialogs; each list
		// gets this fragment as its owner.
		if(numPad == null) {
			numPad = new NumPadView(activity);
			numPad.callback = this;
			numPad.setMode(InputMode.Qty);
			numPad.setMaxChar(12);
		}
		if(payeeList == null) {
			payeeList = new SingleSelectList(activity);
			payeeList.owner = this;
		}
		if(senderDialog == null) {
			senderDialog = new AnchoredDialog(activity);
			senderDialog.setContentView(payeeList);
		}
		if(typeList == null) {
			typeList = new StockSelectorView(activity);
			typeList.fragment = this;
		}
		if(typeDialog == null) {
			typeDialog = new AnchoredDialog(activity);
			typeDialog.setContentView(typeList);
		}
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
							 ViewGroup container) {
		// Binds the inflated views into the shared holder; qtyInput also serves as editText and
		// targetView.
		View v = inflater.inflate(
				LayoutIds.stocktransfer_view_ctrl,
				container, false);
		views.headerLayout = v.findViewById(
				ViewIds.view_SenderDetailsContainer);
		views.detailLayout = v.findViewById(
				ViewIds.view_TransferDetailsContainer);
		views.rowLayout = v.findViewById(
				ViewIds.view_PayeeOptionsContainer);
		views.footerLayout = v.findViewById(
				ViewIds.view_TypeOptionsContainer);
		views.qtyInput = v.findViewById(ViewIds.txt_Qty);
		views.editText = views.qtyInput; views.targetView = views.qtyInput;
		views.labelTitle = v.findViewById(ViewIds.lblCap_NotAvailable);
		views.labelValue = v.findViewById(ViewIds.lblCap_Sender);
		views.labelQty = v.findViewById(ViewIds.lblVal_Sender);
		views.labelPrice = v.findViewById(ViewIds.lblCap_Payee);
		views.labelAmount = v.findViewById(ViewIds.lblVal_Payee);
		views.labelDate = v.findViewById(ViewIds.lblCap_Type);
		views.labelStatus = v.findViewById(ViewIds.lblVal_Type);
		views.labelRemark = v.findViewById(ViewIds.lblCap_MaxTransferQty);
		views.labelFooter = v.findViewById(ViewIds.lblVal_MaxTransferQty);
		views.actionButton = v.findViewById(ViewIds.btn_Confirm);
		views.divider = v.findViewById(ViewIds.view_sep1);
		views.spacer = v.findViewById(ViewIds.view_sep2);
		ImageView payeeNotation = (ImageView) v.findViewById(
				ViewIds.notation_Payee);
		ImageView typeNotation = (ImageView) v.findViewById(
				ViewIds.notation_Type);
		return v;
	}

	@Override
	public final void onStart13() {
		mCalled = true;
	}

	@Override
	public final void onViewCreated(View v,
							  Bundle state) {
		super.onViewCreated(v, state);
		// The dialog fields are still null here if onAttach2 has not run, and then the anchors are
		// simply skipped.
		if(views.actionButton != null) {
			views.actionButton.setOnClickListener(new ActionClickListener(this, 3));
		}
		if(views.rowLayout != null) {
			views.rowLayout.setOnClickListener(new ClickDispatcher(
					this, 12));
		}
		if(views.footerLayout != null) {
			views.footerLayout.setOnClickListener(new app.forgotpassword.ClickDispatcher(
					this, 10));
		}
		if(senderDialog != null) {
			senderDialog.anchorView = views.rowLayout;
			senderDialog.anchorPosition = 2;
		}
		if(typeDialog != null) {
			typeDialog.anchorView = views.footerLayout;
			typeDialog.anchorPosition = 2;
		}
		if(views.qtyInput != null) {
			// Routes focus, clear and text events from the quantity box back to this fragment.
			views.qtyInput.listener = this;
		}
	}

	@Override
	public final void onCreate2(Bundle state) {
		super.onCreate2(state);
	}

	@Override
	public final void onPause() {
		super.onPause();
		updateQtyBackground(false);
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Every start re-reads the sender, payee groups and targets, so the form reflects the
		// current session.
		refreshAll();
	}

	public final void updateQtyBackground(boolean active) {
		// The task gets the active flag, all three backgrounds and the label id, and it is queued
		// through UiUtil.runTask.
		UiUtil.runTask(new EditTextStyleTask(views.qtyInput, active,
				DrawableIds.bg_edit_text_white_round,
				DrawableIds.bg_edit_text_white_round_red,
				DrawableIds.bg_edit_text_white_round_highlight,
				StringIds.LBL_QTY), activity);
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	@Override
	public final void onStop8() {
		mCalled = true;
	}

	/**
	 * A missing sender is replaced by a blank holding, so onFieldChanged still runs and empties
	 * the account label, the target list and the selection. Field replay happens with
	 * updatesEnabled off; then payees are rebuilt from connectionState and a UI update is queued.
	 */
	public final void refreshAll() {
		Holding holding = sender != null
				? sender : new Holding("", "");
		if (f_2.isNullOrEmpty(holding.accountNo)) {
			// No account's holding (none bound, or no client after a logout): the last account's transfer list goes too.
			targets.clear();
		}
		updatesEnabled = false;
		for(QuoteField field : clientFields) {
			onFieldChanged(field, holding);
		}
		updatesEnabled = true;
		onClientGroupsChanged(QuoteField.ClientGroups, connectionState);
		UiUtil.runTask(new UiUpdateTask(this, 0), activity);
	}

	/**
	 * Clears the quantity and the selection and rewrites every label from that state; the payee is
	 * kept.
	 */
	public final void resetForm() {
		quantity = Long.MIN_VALUE;
		activeEditText = null;
		setSelectedTarget(null);
		setViewText(views.labelQty, sender != null
				? sender.accountNo : "");
		updatePayeeLabel();
		setViewText(views.labelStatus, selectedTarget != null
				? selectedTarget.code : "");
		updateQtyLabel(QuoteField.Qty, selectedTarget);
		UiUtil.runTask(new UiUpdateTask(this, 0), activity);
	}

	public final void updateConfirmButton() {
		dismissPopups();
		// show needs at least one payee and one filtered target, and the result goes to
		// VisibilityTask through UiUtil.runTask.
		boolean show = payeeNames.size() > 0
				&& filteredTargets.size() > 0;
		UiUtil.runTask(new VisibilityTask(this,
				show, 8), activity);
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onTextChanged(String s) {
		dismissPopups();
	}

	@Override
	public final void onNumPadSubmit(NumPadView view, String s) {
		// The pad is closed before its text is applied.
		dismissPopups();
		setQuantityFromText(s);
	}

	@Override
	public final void onSelectionCleared(SelectionEvent obj) {
		if(views.qtyInput != null) {
			views.qtyInput.setHighlight(false);
			views.qtyInput.deactivate();
		}
	}

	@Override
	public final void onEditTextFocus(CustEditText edit) {
		setFocusedEditText(edit);
		updateQtyBackground(false);
		UiUtil.runTask(new TextActionTask(this, edit,
				11), activity);
		if(edit != views.qtyInput) {return;}
		boolean a3 = (appConfig.layoutMode == 3);
		int w = a3 ? 350 : 410;
		int h = a3 ? 350 : 410;
		Placement anchor = Placement.Any;
		String s = (quantity != Long.MIN_VALUE) ? String.format(
				Locale.US, "%d", quantity) : "";
		numPad.setValues(s, s);
		showGroupPopover(w, h, numPad, views.qtyInput, anchor);
	}

	@Override
	public final void onEditTextClear(CustEditText edit) {
		// update background
		updateQtyBackground(false);
		// Clearing the quantity box also resets quantity to the Long.MIN_VALUE marker.
		if(edit == views.qtyInput) {
			quantity = Long.MIN_VALUE;
			views.qtyInput.clearText();
		}
	}

	@Override
	public final void onEditTextSubmit(CustEditText edit) {

	}

	@Override
	public final void onEditTextInput(CustEditText edit, String s) {

	}

	@Override
	public final void onEditTextFocusLost(CustEditText edit) {
		// Only the tracked active edit is switched off and forgotten, but any edit that loses
		// focus is unhighlighted and deactivated.
		if(edit != null) {
			if(activeEditText == edit) {
				setEditTextActive(edit, false);
				activeEditText = null;
			}
			edit.setHighlight(false);
			edit.deactivate();
		}
	}

	@Override
	public final void setQuantityFromText(String s) {
		// Empty text maps to Long.MIN_VALUE; anything else goes to Long.parseLong, which throws
		// NumberFormatException on non-digit or out-of-range text.
		boolean empty = f_2.isNullOrEmpty(s);
		long qty = !empty ? Long.parseLong(s)
				: Long.MIN_VALUE;
		// An update is queued only on a real change; "0100" after 100 parses to the same value and
		// does nothing.
		if(qty != quantity) {
			quantity = qty;
			UiUtil.runTask(new UiUpdateTask(this, 0), activity);
		}
	}

	@Override
	public final void onLanguageChanged(ColorTheme theme) {
		super.onLanguageChanged(theme);
		setViewBackgroundRes(views.headerLayout,
				ColorIds.DRAW_BG_PANEL_ROUND_HEAD);
		setViewBackgroundRes(views.detailLayout,
				ColorIds.DRAW_BG_PANEL_ROUND_BODY);
		int color = UiUtil.getColor(
				ColorIds.FGCOLOR_TEXT_CAP);
		setViewTextColor(views.labelValue, color);
		setViewTextColor(views.labelPrice, color);
		setViewTextColor(views.labelDate, color);
		setViewTextColor(views.labelRemark, color);
		color = UiUtil.getColor(
				ColorIds.FGCOLOR_TEXT_VAL);
		setViewTextColor(views.labelTitle, color);
		setViewTextColor(views.labelQty, color);
		setViewTextColor(views.labelAmount, color);
		setViewTextColor(views.labelStatus, color);
		setViewTextColor(views.labelFooter, color);
		color = UiUtil.getColor(
				ColorIds.BGCOLOR_PANEL_SEP);
		setViewBackgroundColor(views.divider, color);
		setViewBackgroundColor(views.spacer, color);
		int nc = UiUtil.getColor(
				ColorIds.BGCOLOR_BTN_DEF);
		int pc = UiUtil.getColor(
				ColorIds.BGCOLOR_BTN_DEF_HIGHLIGHT);
		int dc = UiUtil.getColor(
				ColorIds.BGCOLOR_BTN_DEF_DISABLE);
		color = UiUtil.getColor(
				ColorIds.FGCOLOR_TEXT_DEF_WHITE);
		if(views.actionButton != null) {
			views.actionButton.setBackgroundColors(nc, pc);
			views.actionButton.setDisabledColors(dc, color);
		}
		if(payeeList != null) {
			payeeList.applyStyle(theme);
		}
		if(typeList != null) {
			typeList.applyStyle(theme);
		}
	}

	@Override
	public final void onSettingsChanged(Language l) {
		updateTitle();
		setTextFromResource(views.labelTitle,
				StringIds.LBL_NOT_AVAILABLE);
		setTextFromResource(views.labelValue,
				StringIds.LBL_FROM);
		setTextFromResource(views.labelPrice,
				StringIds.LBL_TO);
		setTextFromResource(views.labelDate,
				StringIds.LBL_TYPE);
		setTextFromResource(views.labelRemark,
				StringIds.LBL_MAX_QTY);
		setTextFromResource(views.actionButton,
				StringIds.BTN_CONFIRM);
	}
}
