/*
 * Screen that shows one order's number and a trading PIN field, used to cancel that order.
 * onDataChanged takes the OrderData and builds a new CancelOrderState. onStart then runs
 * onDisabled, which reloads pin from connectionState.tradePin, writes the order number, shows or
 * hides the PIN row by canCancel, and fills the field. Tapping the field opens a NumPadView
 * popover; typed digits are only displayed until a confirm stores them in pin and
 * connectionState.tradePin, and a pad cancel or hide shows the stored PIN again. onEventDone hides
 * the overlay for a ResultEvent of one status and goes back when it succeeded while state.sending
 * holds.
 */
package app.order.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;

import app.ui4.ClickHandler;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.data2.ScreenType;
import app.push.PushMessage;
import app.event.ResultEvent;
import app.melvetec.CancelOrderViews;
import app.velnotor.TouchHandler;
import app.lang.Language;
import app.login.WorkspaceFragment;
import app.model.OrderData;
import app.overlay.OverlayUpdater;
import app.pad.PadHiddenEvent;
import app.pad.PopupAlign;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.TouchHighlightListener;
import app.res.ViewIds;
import app.settings2.TradeSessionState;
import app.settings3.ClickDispatcher;
import app.text.UiUtil;
import app.ui6.InputListener;
import app.ui.binding.InputMode;
import app.widgets.NumPadCallback;

import java.util.ArrayList;

public class CancelOrderFragment extends WorkspaceFragment  implements  NumPadCallback,InputListener {

	/**
	 * Field initializers run after super() and before the rest of this body, so statusCodes
	 * already exists here; it is reset to hold only QuoteField.ORN.
	 */
	public CancelOrderFragment() {
		super();
		mainType = ScreenType.CancelOrder;
		statusCodes.clear();
		statusCodes.add(QuoteField.ORN);
	}

	public static final int DEFAULT_MODE = 0;
	/**
	 * Stays null until onDataChanged receives an OrderData; onEventDone needs it non-null before
	 * leaving the screen.
	 */
	public CancelOrderState state = null;
    /**
     * Its widget fields are set in onCreateContentView and stay null before that, or when the
     * layout lacks an id, hence the null checks on them below.
     */
    public final CancelOrderViews views = new CancelOrderViews(this);
    public final ArrayList<QuoteField> statusCodes = new ArrayList<QuoteField>();
    public OrderData selectedOrder = null;
    public NumPadView numPad = null;
    /**
     * The last confirmed PIN; while the pad is open the field may show other digits. onBack clears
     * it.
     */
    public String pin = "";

	/**
	 * These edit callbacks do nothing: pin changes only in onDisabled, onBack and
	 * onNumPadConfirmed.
	 */
	@Override
	public void onInputFocusLost(CustEditText edt) {
	}

	@Override
	public void onInputChanged(CustEditText edt, String text) {
	}

	@Override
	public void onSearchAction(CustEditText edt) {
	}

	@Override
	public void onInputCleared(CustEditText edt) {
	}

	@Override
	public void onSettingsChanged(Language lang) {
		// Each label is re-read from its string resource, so a language switch shows without
		// rebuilding the view.
		updateTitle();
        setTextFromResource(views.titleLabel, StringIds.TT_CANCEL_ORDER);
        setTextFromResource(views.ornLabel, StringIds.LBL_ORN);
        setTextFromResource(views.pinLabel, StringIds.LBL_PIN);
        setTextFromResource(views.okButton, StringIds.BTN_OK);
        setTextFromResource(views.cancelButton, StringIds.BTN_CANCEL);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
        // The pad is built once per fragment instance even if onCreate2 runs again; it takes PIN
        // input of at most 6 characters and reports back to this fragment.
        if (numPad == null) {
            numPad = new NumPadView(activity);
            numPad.callback = this;
            numPad.setMode(InputMode.PIN);
            numPad.setMaxChar(6);
        }
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onClearData() {
	}

	/** The order to cancel, as its opener hands it on; the OK cancels it through state. */
	@Override
	public void onDataChanged(Object obj) {
		// Any other object is ignored, keeping the earlier order and state; a new order always
		// gets its own CancelOrderState.
		if (obj instanceof OrderData) {
			selectedOrder = (OrderData) obj;
			state = new CancelOrderState(this);
		}
	}

	@Override
    public void onStart() {
        super.onStart();
        onDisabled();
    }

	@Override
    public void onDisabled() {
    	viewReady = true;
        // The PIN is restored from connectionState.tradePin unless f_2.isNullOrEmpty holds for it, in which
        // case it is empty.
        pin = !android.support.v4.media.f_2.isNullOrEmpty(connectionState.tradePin)
                ? connectionState.tradePin
                : "";

        setTextAsyncSimple(views.ornValue,
        		selectedOrder != null ? selectedOrder.orderNo : ""
        	);

        // With mode 0, VisibilityUpdater shows the PIN label and field when canCancel is true and
        // makes them INVISIBLE otherwise, so the layout keeps their space.
        UiUtil.runOnUiThread(new VisibilityUpdater(0, this, canCancel()), activity);
        setPin(pin);
    }

	@Override
	public void onDestroy() {
		superCalled = true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		superCalled = true;
	}

	@Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // onBack clears pin but not connectionState.tradePin, so the next onDisabled restores the
        // confirmed PIN.
        onBack(true);
        super.onStop();
    }

    @Override
    public void onBack(boolean close) {
        super.onBack(close);
        pin = "";
    }

    @Override
    public void onLanguageChanged(ColorTheme themeId) {
        super.onLanguageChanged(themeId);
        if (numPad != null) {
            numPad.applyTheme();
        }
    }

    /**
     * Whether the cancel needs the trading PIN: false with no selected order. A FUTURES order
     * depends on needFuturesTradePin; any other product type, including one for which f_2.isNullOrEmpty holds,
     * depends on needTradePin.
     */
    public boolean canCancel() {
    	if (selectedOrder == null) {
            return false;
        }
        return ((android.support.v4.media.f_2.isNullOrEmpty(selectedOrder.productType) ||
                !selectedOrder.productType.equals("FUTURES")) ? connectionState.needTradePin
                : (selectedOrder.productType.equals("FUTURES") && connectionState.needFuturesTradePin));
	}

    @Override
    public void setOverlayVisible(final boolean visible) {
        UiUtil.runOnUiThread(new OverlayUpdater(this, visible, 7), activity);
    }

    /** A request's result (the app hands results on as onEventDone). */
    @Override
    public void onEventDone(PushMessage message) {
        if (!(message instanceof ResultEvent)) {
            return;
        }
        // The overlay is hidden only for results whose status has this ordinal; results with other
        // statuses leave it as it is.
        if (((ResultEvent) message).status.ordinal() == 5) {
            setOverlayVisible(false);
            // The cancel answered: the screen leaves, as the phone's cancel screen does (SwitchRunnable 5).
            if (((ResultEvent) message).success && state != null && state.sending) {
                navigateBack();
            }
        }
    }

    @Override
    public void onDataUpdated(app.ui6.DataSource model, QuoteField field) {
        super.onDataUpdated(model, field);
        if (model instanceof TradeSessionState) {
            field.ordinal();
        } else {
            boolean isOrder = model instanceof OrderData;
        }
    }

    @Override
    public void onStockPadHidden(PadHiddenEvent edt) {
        // The field stops highlighting, redraws and ends editing. setPin(pin) then puts back the
        // last confirmed PIN over unconfirmed digits: pin "1234", typed "56", pad hidden, field
        // shows "1234".
        CustEditText pinInput = views.pinInput;
    	if (pinInput != null){
            pinInput.setHighlight(false);
            views.pinInput.refreshDisplay();
            pinInput.endEdit();
        }
    	setPin(pin);
    }

	public void setPin(String p) {
		if ( p == null) {
            p="";
        }
        CustEditText pinView = views.pinInput;
        setTextAsyncSimple(pinView, p);
	}

	@Override
	public void onSymbolFieldClicked(CustEditText edt) {
		if (views==null) {
			return;
		}

		// Only the PIN field opens the pad. The field is emptied but pin keeps its value, so a
		// cancelled pad can restore it.
		if (views.pinInput == edt){
            setPin("");
            numPad.startInput("", pin);
            // The popover offset is 350 when appConfig.screenMode is 3 and 410 otherwise; the same
            // value is passed for both offsets.
            int offsetY = (appConfig.screenMode == 3) ? 350 : 410;
            showGroupPopover(offsetY,
            		offsetY, numPad,
            		views.pinInput,
            		PopupAlign.Left);
        }
	}

	@Override
	public void onNumPadCancelled(NumPadView n, String s) {
		 // As in onStockPadHidden, the last confirmed PIN is shown again, then the pad closes and
		 // the field lets go of editing.
		 setPin(pin);
         dismissPopups();
         releasePin();
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
		// findViewById returns null for an id the layout lacks, so any of these fields can end up
		// null.
		View view = inflater.inflate(LayoutIds.cancelorder_view_ctrl, container, false);
		views.titleLabel = (TextView)view.findViewById(ViewIds.lbl_Title);
		views.ornLabel = (TextView)view.findViewById(ViewIds.lbl_ORN);
		views.ornValue = (TextView)view.findViewById(ViewIds.lblVal_ORN);
		views.pinInput = (CustEditText)view.findViewById(ViewIds.edit_PIN);
		views.okButton =(Button)view.findViewById(ViewIds.btn_OK);
		views.cancelButton =(Button)view.findViewById(ViewIds.btn_Cancel);
		views.separator1 = view.findViewById(ViewIds.view_sep1);
		views.separator2 = view.findViewById(ViewIds.view_sep2);
		views.loadingIcon = (ProgressBar)view.findViewById(ViewIds.iconLoading);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view,bundle);
		// OK and Cancel each get a click and a touch handler, wired only once onCreateContentView
		// has bound them.
		if(views.okButton != null){
             views.okButton.setOnClickListener(new ClickDispatcher(this,9));
            views.okButton.setOnTouchListener(new TouchHandler(2,this));
		}

         if (views.cancelButton != null) {
             views.cancelButton.setOnClickListener(new ClickHandler(12, this));
             views.cancelButton.setOnTouchListener(new TouchHighlightListener(3,this));
         }

         if (views.pinInput != null) {
             views.pinInput.editTextListener = this;
         }
	}

	@Override
	public void onNumPadInput(String d) {
		// Typed digits are only displayed; pin itself changes in onNumPadConfirmed.
		setPin(d);
	}

	@Override
	public void onNumPadConfirmed(String s) {
		// A changed PIN is stored and mirrored into tradePin, which onDisabled restores from. The
		// pad is dismissed even when nothing changed.
		if (!pin.equals(s)) {
            pin = s;
            connectionState.tradePin = pin;
            setPin(pin);
        }
        dismissPopups();
        releasePin();
	}

	/** The field lets its focus go with the pad: the pad opens on focus, so the next tap opens it again. */
	private void releasePin() {
		if (views.pinInput != null) {
			views.pinInput.endEdit();
		}
	}
}
