package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;

import popover.PopoverOptions;

import app.forgotpassword.OtpFragment;
import app.res.StringIds;
import app.text.UiUtil;

/**
 * The terms of use shown from the OTP page: agreeing reports back to the OTP page
 * (onTermsAccepted); disagreeing just closes the dialog.
 */
public class TermsDialog extends DialogFragment {
    public OtpFragment listener = null;
    /** Set by setupPopover: the terms page shown as the dialog's body, beside an anchor. */
    public View contentView = null;
    public View anchor = null;
    public int offsetX = 0;
    public int offsetY = 0;
    public PopoverOptions options = null;
    public boolean animated = false;

    /** Shows the terms in the given page view (instead of the plain text), placed at the anchor. */
    public void setupPopover(View content, View anchor, int offsetX, int offsetY, PopoverOptions options, boolean animated) {
        this.contentView = content;
        this.anchor = anchor;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.options = options;
        this.animated = animated;
    }

    /** Shows the dialog through manager under tag, unless it is already showing. */
    public void showPopover(FragmentManager manager, String tag) {
        if (manager == null || (getDialog() != null && getDialog().isShowing())) {
            return;
        }
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (this.contentView != null) {
            if (this.contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) this.contentView.getParent()).removeView(this.contentView);
            }
            builder.setView(this.contentView);
        } else {
            builder.setMessage(UiUtil.getString(StringIds.LBL_DISCLAIMER));
        }
        return builder
                .setPositiveButton(UiUtil.getString(StringIds.BTN_AGREE), (d, which) -> {
                    if (this.listener != null) {
                        this.listener.onTermsAccepted(this);
                    }
                })
                .setNegativeButton(UiUtil.getString(StringIds.BTN_DISAGREE), (d, which) -> dismiss())
                .create();
    }
}
