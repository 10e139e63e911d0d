/*
 * Custom two-button alert built from the cust_dialog layout. Callers fill in the title, message,
 * button texts and listeners before the dialog is created. onCreate reads them once to set texts,
 * button shapes and which views are shown. Afterwards only setTitle can change text. A click on
 * either button runs its listener, if one is set, and then dismisses the dialog.
 */
package app.ui6;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;

public final class MessageDialog extends Dialog implements View.OnClickListener {
    public ImageView iconView;
    /**
     * Read only in onCreate, so changing it later does not update the shown text.
     */
    public String message;
    public Button negativeButton;
    public DialogInterface.OnClickListener negativeListener;
    /**
     * An empty or null value hides the negative button and its separator, and gives the positive
     * button the fully rounded shape.
     */
    public String negativeText;
    public Button positiveButton;
    public DialogInterface.OnClickListener positiveListener;
    public String positiveText;
    public View separator;
    public String title;
    public TextView titleView;
    public TextView messageView = null;

    /**
     * All texts start empty, so with no setup onCreate hides both the title and the negative
     * button.
     */
    public MessageDialog(Activity activity) {
        super(activity);
        this.title = "";
        this.message = "";
        this.positiveText = "";
        this.negativeText = "";
    }

    @Override // android.app.Dialog
    public final void dismiss() {
        super.dismiss();
    }

    /**
     * The listener runs before dismissal, while the dialog is still showing. A click from any
     * other view id only dismisses the dialog.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DialogInterface.OnClickListener negListener;
        int id = view.getId();
        // The dialog is
        // dismissed after any click, even when no listener is set.
        if (id == ViewIds.btn_Positive) {
            DialogInterface.OnClickListener posListener = this.positiveListener;
            if (posListener != null) {
                posListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        } else if (id == ViewIds.btn_Negative && (negListener = this.negativeListener) != null) {
            negListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        }
        super.dismiss();
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FEATURE_NO_TITLE must be requested before setContentView. The window background is
        // transparent.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(LayoutIds.cust_dialog);
        this.iconView = (ImageView) findViewById(ViewIds.imgView_Icon);
        this.titleView = (TextView) findViewById(ViewIds.lblVal_Title);
        this.messageView = (TextView) findViewById(ViewIds.lblVal_Message);
        this.positiveButton = (Button) findViewById(ViewIds.btn_Positive);
        this.negativeButton = (Button) findViewById(ViewIds.btn_Negative);
        this.separator = findViewById(ViewIds.view_VSep);
        // Both buttons route back to onClick, which tells them apart by view id.
        this.positiveButton.setOnClickListener(this);
        this.negativeButton.setOnClickListener(this);
        this.messageView.setText(this.message);
        this.positiveButton.setText(this.positiveText);
        // The right-rounded shape and the negative button's visibility both depend on
        // negativeText. Both should be set together to keep the button
        // shapes matched.
        this.positiveButton.setBackgroundResource((this.negativeText != null && this.negativeText.length() > 0) ? DrawableIds.btn_alertmsg_round_right : DrawableIds.btn_alertmsg_round);
        // The icon is always hidden; nothing in this class shows it.
        this.iconView.setVisibility(View.GONE);
        String str = this.title;
        // A null or empty title hides the title view (GONE).
        if (str == null || str.length() <= 0) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setText(this.title);
            this.titleView.setVisibility(View.VISIBLE);
        }
        String negText = this.negativeText;
        if (negText == null || negText.length() <= 0) {
            this.negativeButton.setVisibility(View.GONE);
            this.separator.setVisibility(View.GONE);
        } else {
            this.negativeButton.setText(this.negativeText);
            this.negativeButton.setVisibility(View.VISIBLE);
            this.separator.setVisibility(View.VISIBLE);
            this.negativeButton.setBackgroundResource(DrawableIds.btn_alertmsg_round_left);
        }
    }

    /**
     * Stores null as an empty title. Before onCreate only the field is set, and onCreate applies
     * it. After onCreate the text changes, but the title view keeps the visibility that onCreate
     * gave it.
     */
    @Override // android.app.Dialog
    public final void setTitle(CharSequence charSequence) {
        String str;
        if (charSequence != null) {
            str = charSequence.toString();
        } else {
            str = "";
        }
        this.title = str;
        if (str != null) {
            TextView textView = this.titleView;
            if (textView != null) {
                textView.setText(charSequence);
            }
        }
    }
}
