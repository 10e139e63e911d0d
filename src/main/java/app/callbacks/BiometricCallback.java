/*
 * Receives the outcome of a BiometricPrompt authentication and passes it to one of two owners
 * chosen by kind. Kind 0 treats target as a SplashBaseActivity, and any other kind treats it as a
 * LoginFragment. On success, the splash owner continues its flow with true and the login owner is
 * told of the success. On error, a message is built only for a fixed set of error codes. For those
 * codes the splash owner shows an alert and otherwise continues with false; the login owner
 * receives the message and code, and otherwise nothing is reported to it.
 */
package app.callbacks;

import android.support.v4.media.f_2;

import androidx.biometric.BiometricPrompt;

import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import java.util.Locale;

import app.ui4.ClickDispatcher;
import app.alert.AlertHelper;
import app.util.ByteUtils;
import app.lang.Language;
import app.login.LoginFragment;
import app.res.StringIds;
import app.text.UiUtil;
import app.ui6.DialogButton;

public final class BiometricCallback
        extends BiometricPrompt.AuthenticationCallback
{

    /**
     * Picks the owner type that target is cast to in every callback: 0 means the splash activity,
     * and any other value means the login fragment.
     */
    public final int kind;

    /**
     * Owner that receives the outcome; its runtime type must match kind, or the cast throws
     * ClassCastException when a callback fires.
     */
    public final Object target;

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errorText) {
        switch (this.kind) {
        default: {
            Locale locale = Locale.US;
            // The code is written as decimal text with Locale.US, so error 7 becomes "7" and is
            // handed on beside the message.
            String code = String.format(locale, "%d", errorCode);
            String message = null;
            // only these error codes carry a message that is passed on
            if (errorCode == 1 || errorCode == 3 || errorCode == 7 || errorCode == 9 || errorCode == 11 || errorCode == 12) {
                message = String.format(locale, "%s", errorText);
            }
            // For any code outside the list, message stays null and the login fragment is never
            // called, so that error is dropped silently.
            if (!f_2.isNullOrEmpty(message)) {
                ((LoginFragment) this.target).onLoginResult(message, code);
            }
            break;
        }
        case 0: {
            Locale locale = Locale.US;
            String code = String.format(locale, "%d", errorCode);
            String message;
            if (errorCode != 1 && errorCode != 3 && errorCode != 7 && errorCode != 9 && errorCode != 11 && errorCode != 12) {
                message = null;
            } else {
                message = String.format(locale, "%s", errorText);
            }
            boolean empty = f_2.isNullOrEmpty(message);
            SplashBaseActivity activity = (SplashBaseActivity) this.target;
            // A listed code with non-empty text leads to the alert; an unlisted code, or a listed
            // one whose text is empty, falls through to the else branch.
            if (!empty) {
                f_2.logError("SplashBaseActivity", "FINGER ERROR");
                activity.onBiometricError();
                // The alert's single OK button runs a ClickDispatcher of kind 3 bound to this
                // activity.
                ClickDispatcher action = new ClickDispatcher(3, activity);
                String okLabel = UiUtil.getLabel(StringIds.BTN_OK);
                String title = f_2.isNullOrEmpty(null) ? "" : null;
                // The shown message combines the numeric code and the error text; when the
                // configured language is SimplifiedChinese it is first passed through
                // ByteUtils.toSimplifiedChinese.
                String alertMessage = AlertHelper.formatError(code, message, false);
                AlertHelper.showAlert(title,
                        AlertHelper.appConfig.language == Language.SimplifiedChinese ? ByteUtils.toSimplifiedChinese(alertMessage) : alertMessage,
                        new DialogButton(okLabel, 0, action), null, null, null);
            } else {
                // The failure path continues the splash flow with false, and the success path in onAuthenticationSucceeded
                // passes true.
                activity.proceedAfterDelay(false);
            }
            break;
        }
        }
    }

    @Override
    public final void onAuthenticationSucceeded() {
        // Uses the same kind split as onAuthenticationError, so one instance serves the same owner
        // for both outcomes.
        switch (this.kind) {
        default:
            ((LoginFragment) this.target).onBiometricSuccess();
            break;
        case 0:
            ((SplashBaseActivity) this.target).proceedAfterDelay(true);
            f_2.logError("SplashBaseActivity", "FINGER CORRECT");
            break;
        }
    }

    /**
     * Values are stored as given with no checks; a mismatched pair only fails at the first
     * callback.
     */
    public BiometricCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAuthenticationFailed() {
    }
}
