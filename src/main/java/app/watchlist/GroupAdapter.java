package app.watchlist;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.data2.ColorTheme;
import app.res.ColorIds;
import app.res.StringIds;
import app.text.UiUtil;

/**
 * Quick-add pad of the watchlist screen: a symbol field, a count field and an Add button that
 * hands both to the host's onAddSymbol. It is the content of the quick-add dialog.
 */
public final class GroupAdapter extends LinearLayout {

    public WatchlistFragment host = null;

    public final EditText codeInput;
    public final EditText countInput;
    public final Button addButton;

    public GroupAdapter(Context context) {
        this(context, null);
    }

    public GroupAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        codeInput = new EditText(context);
        codeInput.setHint(UiUtil.getString(StringIds.LBL_SYMBOL));
        codeInput.setSingleLine(true);
        countInput = new EditText(context);
        countInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        countInput.setSingleLine(true);
        countInput.setText("1");
        addButton = new Button(context);
        addButton.setText(UiUtil.getString(StringIds.BTN_ADD));
        addView(codeInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f));
        addView(countInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(addButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /** Sizes the pad in dp. */
    public final void setContentSize(int widthDp, int heightDp) {
        setLayoutParams(new LayoutParams(UiUtil.toPx(widthDp), UiUtil.toPx(heightDp)));
        setMinimumWidth(UiUtil.toPx(widthDp));
        setMinimumHeight(UiUtil.toPx(heightDp));
    }

    public final void applyStyle(ColorTheme theme) {
        setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_WS));
        int text = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF);
        codeInput.setTextColor(text);
        countInput.setTextColor(text);
    }

    /** Sends the typed symbol and count; a count that is not a number is sent as MIN_VALUE. */
    public final void submit() {
        String code = codeInput.getText().toString().trim();
        int count;
        try {
            count = Integer.parseInt(countInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            count = Integer.MIN_VALUE;
        }
        if (host != null) {
            host.onAddSymbol(code, count);
        }
    }
}
