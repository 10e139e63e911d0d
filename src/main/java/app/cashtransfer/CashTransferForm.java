package app.cashtransfer;

import app.login.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustEditText;

/** Cash transfer input form; remembers which of its amount fields has the input focus. */
public class CashTransferForm extends WorkspaceFragment {
    /** The field being edited, highlighted and active; null before the first one is picked. */
    public CustEditText focusedEdit = null;
}
