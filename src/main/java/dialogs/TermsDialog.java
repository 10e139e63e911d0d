package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.t_2;

import app.forgotpassword.OtpFragment;
import app.res.StringIds;
import app.text.UiUtil;

/**
 * The terms of use shown from the OTP page: agreeing reports back to the OTP page
 * (onTermsAccepted); disagreeing just closes the dialog.
 */
public class TermsDialog extends t_2 {
    public OtpFragment listener = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(UiUtil.getString(StringIds.LBL_DISCLAIMER))
                .setPositiveButton(UiUtil.getString(StringIds.BTN_AGREE), (d, which) -> {
                    if (this.listener != null) {
                        this.listener.onTermsAccepted(this);
                    }
                })
                .setNegativeButton(UiUtil.getString(StringIds.BTN_DISAGREE), (d, which) -> dismiss())
                .create();
    }
}
