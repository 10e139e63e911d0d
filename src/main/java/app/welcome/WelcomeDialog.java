package app.welcome;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.res.StringIds;
import app.text.UiUtil;
import app.ui.click.WelcomeView;

/**
 * Full-screen welcome message (title, text, background art) with a close and a skip button. The
 * opener's onDismiss runs when the dialog is skipped; onCloseAction when it is closed for good.
 */
public class WelcomeDialog extends Dialog {

    public final WelcomeView page;
    public Runnable onDismiss = null;
    public Runnable onCloseAction = null;
    /** Set once the dialog was closed with its close button. */
    public boolean closed = false;

    public WelcomeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.page = new WelcomeView(context);
        setContentView(this.page, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button skip = new Button(context);
        skip.setText(UiUtil.getString(StringIds.BTN_CANCEL));
        skip.setOnClickListener(v -> {
            // The opener's callback runs before the dialog goes.
            if (this.onDismiss != null) {
                this.onDismiss.run();
            }
            dismiss();
        });
        Button close = new Button(context);
        close.setText("OK");
        close.setOnClickListener(v -> {
            if (this.onCloseAction != null) {
                this.onCloseAction.run();
            }
            close();
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ((ViewGroup) this.page.views.firstButtonLayout).addView(skip, lp);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(lp);
        ((ViewGroup) this.page.views.thirdButtonLayout).addView(close, lp2);
    }

    /** Title, text and background art of the page. */
    public final void setPage(String title, String text, int imageRes) {
        this.page.setTitle(title);
        this.page.setContent(text);
        this.page.setBGImage(imageRes);
    }

    /** Closes the dialog for good (it is not shown again by its opener). */
    public void close() {
        this.closed = true;
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
