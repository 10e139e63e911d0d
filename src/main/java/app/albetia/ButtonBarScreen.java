package app.albetia;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.taltelin.mobilecore.customctrl.CustButton;

import app.res.StringIds;
import app.settings2.TradeSessionState;
import app.text.UiUtil;
import app.ui.binding.SeparatorHolder;

/**
 * A two-step notice shown over the login: first the disclaimer with agree/disagree (stage 1),
 * then, when there is a next step, a data usage notice with OK and "don't remind" (stage 2).
 * Disagreeing or finishing closes it; the host's listener hears whether it was agreed.
 */
public class ButtonBarScreen extends DialogFragment {
    /** Told when the notice closes. */
    public interface DismissListener {
        void onDismiss(boolean agreed);
    }

    /** The screen the notice belongs to. */
    public static class Host {
        public DismissListener listener;
    }

    /** The bottom bar in its OK / don't-remind form (same views as buttonBar). */
    public static final class Buttons {
        public View cancelButton;
        public View okButton;
        public View iconView;
        public TextView dontRemindView;
    }

    /** 1: the disclaimer step; 2: the data usage step (1-based, see IntEnums.ordinal). */
    public int stage = 1;
    /** The data usage step follows the disclaimer. */
    public boolean hasNext = true;
    public boolean dismissed = false;
    public boolean dataUsageVisible = true;
    public Host host = null;
    public Dialog dialog = null;
    public SeparatorHolder buttonBar = null;
    public Buttons buttons = null;
    public TextView messageView = null;
    /** The activity the notice is shown in; set when its dialog is built. */
    public android.app.Activity activity = null;
    public final TradeSessionState sessionState = TradeSessionState.getInstance();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = new Dialog(requireContext());
        this.activity = getActivity();
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = UiUtil.dpToPx(12);
        root.setPadding(pad, pad, pad, pad);
        this.messageView = new TextView(requireContext());
        root.addView(this.messageView);
        ImageView icon = new ImageView(requireContext());
        root.addView(icon);
        TextView dontRemind = new TextView(requireContext());
        root.addView(dontRemind);
        View separator = new View(requireContext());
        root.addView(separator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        CustButton negative = new CustButton(requireContext());
        CustButton positive = new CustButton(requireContext());
        root.addView(negative);
        root.addView(positive);
        this.buttonBar = new SeparatorHolder((Object) null);
        this.buttonBar.negativeButton = negative;
        this.buttonBar.positiveButton = positive;
        this.buttonBar.icon = icon;
        this.buttonBar.separator = separator;
        this.buttons = new Buttons();
        this.buttons.cancelButton = negative;
        this.buttons.okButton = positive;
        this.buttons.iconView = icon;
        this.buttons.dontRemindView = dontRemind;
        // Agree / OK moves on or closes (ClickHandler 17); disagree closes as not agreed.
        positive.setOnClickListener(new app.actionbar.ClickHandler(17, this));
        negative.setOnClickListener(v -> close(false));
        dontRemind.setOnClickListener(new app.ui4.ClickDispatcher(19, this));
        d.setContentView(root);
        this.dialog = d;
        updateViews();
        updateButtons();
        return d;
    }

    /** The message and bar form of the current stage. */
    public final void updateViews() {
        if (this.messageView != null) {
            this.messageView.setText(UiUtil.getString(StringIds.LBL_DISCLAIMER));
        }
        if (this.stage == 2) {
            UiUtil.post(new app.ui.UiUpdateTask(12, this));
        } else {
            UiUtil.post(new app.actionbar.SwitchRunnable(19, this));
        }
    }

    /** "Don't remind" shows ticked while the data usage notice stays off. */
    public final void updateButtons() {
        if (this.buttons != null && this.buttons.dontRemindView != null) {
            this.buttons.dontRemindView.setActivated(!this.dataUsageVisible);
        }
    }

    /** Closes the notice and tells the host whether it was agreed. */
    public final void close(boolean agreed) {
        if (this.host != null && this.host.listener != null) {
            this.host.listener.onDismiss(agreed);
        }
        this.dismissed = true;
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
