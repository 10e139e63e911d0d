package app.actionbar;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A two-button notification dialog that answers through a Handler: either button sends message 1
 * with resultCode, and the positive button first sends a copy of positiveMessage when one is set
 * (ClickHandler kind 0).
 */
public class MessageDialog extends Dialog {
    public final Handler handler;
    public Message positiveMessage;
    public Object resultCode;
    public final TextView messageView;
    public final Button positiveButton;
    public final Button negativeButton;

    public MessageDialog(Context context, Handler handler, String message, String positiveText, String negativeText) {
        super(context);
        this.handler = handler;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(context);
        messageView.setText(message);
        root.addView(messageView);
        positiveButton = new Button(context);
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(new ClickHandler(0, this));
        root.addView(positiveButton);
        negativeButton = new Button(context);
        negativeButton.setText(negativeText);
        negativeButton.setOnClickListener(new ClickHandler(0, this));
        root.addView(negativeButton);
        setContentView(root);
    }
}
