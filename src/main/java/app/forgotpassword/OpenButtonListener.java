package app.forgotpassword;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click listener of the one-time-password screen's open button (kind 0): opens the device's
 * authenticator app (an otpauth handler) so the user can read the code there.
 */
public final class OpenButtonListener implements View.OnClickListener {
    public final OtpFragment fragment;
    public final int kind;

    public OpenButtonListener(OtpFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("otpauth://totp"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No authenticator app on the device: the code is typed by hand.
        }
    }
}
