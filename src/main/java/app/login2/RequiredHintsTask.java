package app.login2;

import android.view.View;
import android.widget.TextView;

import app.res.ColorIds;
import app.text.UiUtil;

/**
 * Shows which change-password fields are still required, on the UI thread: each field's caption
 * becomes its message (the field name, or "required"), in the negative colour when required, and
 * outside popup mode the field's box turns red (boxRequired) or back to normal (boxNormal). The
 * captions are also kept in the fragment (currentLabelText...) so they can be shown again.
 */
public final class RequiredHintsTask implements Runnable {
    public final ChangePasswordFragment owner;
    public final boolean oldRequired;
    public final int hintColor;
    public final String oldMessage;
    public final boolean setBoxes;
    public final int boxRequired;
    public final int boxNormal;
    public final boolean newRequired;
    public final String newMessage;
    public final boolean confirmRequired;
    public final String confirmMessage;

    public RequiredHintsTask(ChangePasswordFragment owner, boolean oldRequired, int hintColor, String oldMessage,
            boolean setBoxes, int boxRequired, int boxNormal, boolean newRequired, String newMessage,
            boolean confirmRequired, String confirmMessage) {
        this.owner = owner;
        this.oldRequired = oldRequired;
        this.hintColor = hintColor;
        this.oldMessage = oldMessage;
        this.setBoxes = setBoxes;
        this.boxRequired = boxRequired;
        this.boxNormal = boxNormal;
        this.newRequired = newRequired;
        this.newMessage = newMessage;
        this.confirmRequired = confirmRequired;
        this.confirmMessage = confirmMessage;
    }

    @Override
    public void run() {
        ChangePasswordViews views = this.owner.views;
        this.owner.currentLabelText = this.oldMessage;
        this.owner.newLabelText = this.newMessage;
        this.owner.confirmLabelText = this.confirmMessage;
        apply(views.oldPasswordLabel, views.oldPasswordContainer, this.oldRequired, this.oldMessage);
        apply(views.newPasswordLabel, views.newPasswordContainer, this.newRequired, this.newMessage);
        apply(views.confirmPasswordLabel, views.confirmPasswordContainer, this.confirmRequired, this.confirmMessage);
    }

    private void apply(TextView label, View box, boolean required, String message) {
        if (label != null) {
            label.setText(message == null ? "" : message);
            label.setTextColor(required ? UiUtil.getColor(ColorIds.FGCOLOR_TEXT_NEGATIVE) : this.hintColor);
        }
        if (box != null && this.setBoxes) {
            box.setBackgroundResource(required ? this.boxRequired : this.boxNormal);
        }
    }
}
