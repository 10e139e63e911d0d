/*
 * Custom alert dialog with a title, a message and up to five buttons whose texts, colours and
 * click listeners come from the actions list. show first lets the base class create the dialog,
 * which runs onCreate and binds the views. It then maps actions onto buttons by their count and
 * hides every button left with no text. All buttons share one TouchHandler of kind 0, which
 * dismisses the dialog and performs the click when a press is released inside the button. dismiss
 * also clears the shared active dialog in AlertHelper.
 */
package app.ui6;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import app.alert.AlertHelper;
import app.res.LayoutIds;
import app.res.ViewIds;

public final class MessageDialog2 extends Dialog implements View.OnClickListener
{
    @Override
    public final void setTitle(final CharSequence charSequence)
    {
        // Stores the title even before the view exists so show can apply it later; a null value
        // becomes an empty title, which show hides.
        this.title = ((charSequence != null) ? charSequence.toString() : "");
        if ((this.title != null) && (this.titleView != null))
            this.titleView.setText(charSequence);
    }

    @Override
    public final void show()
    {
        // super.show must come first: on the first show it creates the dialog and runs onCreate,
        // and only then are the button and text fields below bound.
        super.show();
        final ArrayList paramButtons = new ArrayList();
        // The action count picks the buttons: 4 uses first, second, third and fifth; 3 uses first,
        // second and fifth; 2 uses fourth and fifth; any other count, including 0, 1 or more than
        // 4, uses only fifth.
        switch (actions.size())
        {
            case 4:
            {
                paramButtons.add(this.firstButton);
                paramButtons.add(this.secondButton);
                paramButtons.add(this.thirdButton);
                break;
            }
            case 3:
            {
                paramButtons.add(this.firstButton);
                paramButtons.add(this.secondButton);
                break;
            }
            case 2:
            {
                paramButtons.add(this.fourthButton);
                break;
            }
        }
        paramButtons.add(this.fifthButton);
        // Action k goes to the k-th chosen button, so with 3 actions the third action lands on
        // fifthButton. Buttons left without an action keep their current text and listener.
        for (int k = 0; k < paramButtons.size(); ++k)
        {
            final Button button = (Button)paramButtons.get(k);
            DialogButton dialogButton;
            if (k < actions.size())
                dialogButton = (DialogButton)actions.get(k);
            else
                dialogButton = null;
            if (dialogButton != null)
            {
                String text = dialogButton.text;
                if (f_2.isNullOrEmpty(text))
                    text = "";
                button.setText(text);
                int textColor;
                // Style 1 draws the text red; every other style uses the fixed colour value below.
                if (dialogButton.style == 1)
                    textColor = Color.RED;
                else
                    textColor = 0xFF007AFF;
                button.setTextColor(textColor);
                if (dialogButton.listener != null)
                    button.setOnClickListener(dialogButton.listener);
            }
        }
        this.messageView.setText(this.message);
        if ((this.title != null) && (this.title.length() > 0))
        {
            this.titleView.setText(this.title);
            this.titleView.setVisibility(View.VISIBLE);
        }
        else
        {
            this.titleView.setVisibility(View.GONE);
        }
        // A button and its separator are hidden together when f_2.isNullOrEmpty accepts its text; fifthButton
        // is never hidden here.
        final boolean b = f_2.isNullOrEmpty(this.firstButton.getText().toString());
        this.firstButton.setVisibility(b ? View.GONE : View.VISIBLE);
        this.separator2.setVisibility(b ? View.GONE : View.VISIBLE);
        final boolean b2 = f_2.isNullOrEmpty(this.secondButton.getText().toString());
        this.secondButton.setVisibility(b2 ? View.GONE : View.VISIBLE);
        this.separator3.setVisibility(b2 ? View.GONE : View.VISIBLE);
        final boolean b3 = f_2.isNullOrEmpty(this.thirdButton.getText().toString());
        this.thirdButton.setVisibility(b3 ? View.GONE : View.VISIBLE);
        this.separator4.setVisibility(b3 ? View.GONE : View.VISIBLE);
        final boolean b4 = f_2.isNullOrEmpty(this.fourthButton.getText().toString());
        this.separatorV1.setVisibility(b4 ? View.GONE : View.VISIBLE);
        this.fourthButton.setVisibility(b4 ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void dismiss()
    {
        // When a dialog manager is attached, the static AlertHelper.activeDialog is cleared if
        // that dialog is still showing, before the base dismiss runs.
        if (this.dialogManager != null)
        {
            if ((AlertHelper.activeDialog != null) && (AlertHelper.activeDialog.isShowing()))
                AlertHelper.activeDialog = null;
        }
        super.dismiss();
    }

    public MessageDialog2(final Activity activity)
    {
        super(activity);
        this.actions = new ArrayList();
        this.title = "";
        this.message = "";
    }

    @Override
    public final void onClick(final View view)
    {
        // Any click on a view wired to this dialog closes it; the id is read but does not change
        // the outcome.
        view.getId();
        this.dismiss();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The window gets no title bar and a transparent background, so only the inflated alert
        // layout is drawn.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(LayoutIds.ui_alert_controller);
        this.titleView = (TextView)this.findViewById(ViewIds.lblVal_Title);
        this.messageView = (TextView)this.findViewById(ViewIds.lblVal_Message);
        this.firstButton = (Button)this.findViewById(ViewIds.btn_first);
        this.secondButton = (Button)this.findViewById(ViewIds.btn_second);
        this.thirdButton = (Button)this.findViewById(ViewIds.btn_third);
        this.fourthButton = (Button)this.findViewById(ViewIds.btn_fourth);
        this.fifthButton = (Button)this.findViewById(ViewIds.btn_fifth);
        this.separator2 = this.findViewById(ViewIds.view_HSep2);
        this.separator3 = this.findViewById(ViewIds.view_HSep3);
        this.separator4 = this.findViewById(ViewIds.view_HSep4);
        this.separatorV1 = this.findViewById(ViewIds.view_VSep1);
        // One listener instance serves all five buttons; it keeps its press state in each button's
        // tag, not in the listener.
        final View.OnTouchListener onTouchListener = new TouchHandler(0, this);
        if (this.firstButton != null)
            this.firstButton.setOnTouchListener(onTouchListener);
        if (this.secondButton != null)
            this.secondButton.setOnTouchListener(onTouchListener);
        if (this.thirdButton != null)
            this.thirdButton.setOnTouchListener(onTouchListener);
        if (this.fourthButton != null)
            this.fourthButton.setOnTouchListener(onTouchListener);
        if (this.fifthButton != null)
            this.fifthButton.setOnTouchListener(onTouchListener);
    }

    public TextView messageView;
    public final ArrayList actions;
    public AlertHelper dialogManager;
    public Button fifthButton;
    public Button firstButton;
    public Button fourthButton;
    public String message;
    public String title;
    public TextView titleView;
    public Button secondButton;
    public Button thirdButton;
    public View separator2;
    public View separator3;
    public View separator4;
    public View separatorV1;
}
