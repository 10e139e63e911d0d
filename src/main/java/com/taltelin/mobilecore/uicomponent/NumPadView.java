package com.taltelin.mobilecore.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.callbacks.MultiClickListener;
import app.login.WorkspaceFragment;
import app.res.ClickActionListener;
import app.ui4.UiUpdateTask;
import app.widgets.NumPadCallback;
import app.widgets.NumPadClickListener;
import app.widgets.PadViewHolder;

/**
 * Number pad for prices, quantities and PINs: digit keys 1-9 and 0, a decimal point, delete,
 * clear and enter. Every key press changes the input and is reported to the listener (or
 * callback) as onNumberChanged; enter reports onValueEntered.
 */
public class NumPadView extends LinearLayout {

    /** The other keys of the pad. */
    public static final class Keys {
        public View zeroKey;
        public View dotKey;
        public View deleteKey;
        public View clearKey;
        public View enterKey;
    }

    /** Ids of the keys 1 to 9, in that order. */
    public static final int[] digitKeyIds = new int[9];

    static {
        for (int i = 0; i < digitKeyIds.length; i++) {
            digitKeyIds[i] = View.generateViewId();
        }
    }

    public WorkspaceFragment listener = null;
    public NumPadCallback callback = null;
    /** The typed text (one buffer under both names). */
    public final StringBuilder input = new StringBuilder();
    public final StringBuilder inputText = input;
    /** The value the edit started from. */
    public String originalValue = "";
    public int maxChar = 12;
    public final Keys binding = new Keys();
    public final PadViewHolder holder = new PadViewHolder();

    public NumPadView(Context context) {
        this(context, null);
    }

    public NumPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Button[] digits = new Button[10];
        for (int i = 0; i < 9; i++) {
            digits[i + 1] = key(String.valueOf(i + 1), digitKeyIds[i]);
        }
        digits[0] = key("0", View.NO_ID);
        Button dot = key(".", View.NO_ID);
        Button delete = key("\u232B", View.NO_ID);
        Button clear = key("C", View.NO_ID);
        Button enter = key("\u21B5", View.NO_ID);
        for (int i = 0; i <= 9; i++) {
            digits[i].setTag(String.valueOf(i));
            digits[i].setOnClickListener(new app.ui6.ClickDispatcher(10, this));
        }
        dot.setOnClickListener(new ClickActionListener(9, this));
        delete.setOnClickListener(new app.ui4.ClickDispatcher(9, this));
        clear.setTag("C");
        clear.setOnClickListener(new MultiClickListener(7, this));
        enter.setOnClickListener(new NumPadClickListener(this, 0));
        binding.zeroKey = digits[0];
        binding.dotKey = dot;
        binding.deleteKey = delete;
        binding.clearKey = clear;
        binding.enterKey = enter;
        holder.firstButton = digits[0];
        holder.secondButton = dot;
        holder.thirdButton = clear;
        holder.fourthButton = enter;

        addRow(digits[1], digits[2], digits[3], delete);
        addRow(digits[4], digits[5], digits[6], clear);
        addRow(digits[7], digits[8], digits[9], enter);
        addRow(dot, digits[0]);
    }

    public final Button key(String label, int id) {
        Button b = new Button(getContext());
        if (id != View.NO_ID) b.setId(id);
        b.setText(label);
        b.setGravity(Gravity.CENTER);
        b.setAllCaps(false);
        return b;
    }

    public final void addRow(View... keys) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        for (View k : keys) {
            row.addView(k, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** The listener the pad reports to: listener when set, else callback. */
    public final NumPadCallback target() {
        if (listener instanceof NumPadCallback) return (NumPadCallback) listener;
        return callback;
    }

    /** What the pad edits: quantities and PINs take whole digits only, so the point key is hidden. */
    public app.ui.binding.InputMode mode = app.ui.binding.InputMode.Default;

    public final void setMode(app.ui.binding.InputMode newMode) {
        mode = newMode == null ? app.ui.binding.InputMode.Default : newMode;
        boolean wholeDigits = mode == app.ui.binding.InputMode.Qty || mode == app.ui.binding.InputMode.PIN;
        if (binding.dotKey != null) {
            binding.dotKey.setVisibility(wholeDigits ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public final void setMaxChar(int max) {
        maxChar = max <= 0 ? 12 : max;
    }

    /** Starts an edit: text is the input to show, value the value being edited. */
    public final void setInput(String text, String value) {
        input.setLength(0);
        if (text != null) input.append(text);
        originalValue = value == null ? "" : value;
    }

    public final void setValues(String text, String value) {
        setInput(text, value);
    }

    public final void startInput(String text, String value) {
        setInput(text, value);
    }

    /** Appends text within maxChar and returns the input. */
    public final String appendInput(String text) {
        if (input.length() + text.length() <= maxChar) {
            if (".".equals(text) && input.length() == 0) {
                input.append('0');
            }
            input.append(text);
        }
        return input.toString();
    }

    /** Reports the input to the listener. */
    public final void updateInput(String value) {
        NumPadCallback cb = target();
        if (cb != null) cb.onNumberChanged(value);
    }

    public final void clearInput() {
        input.setLength(0);
        updateInput("");
    }

    /** Restyles the keys with the theme's pad key background. */
    public final void applyTheme() {
        post(new UiUpdateTask(7, this));
    }

    /** A digit key (its tag is the digit) or the clear key (tag "C") was pressed. */
    public static void onKeyClicked(NumPadView pad, View key) {
        Object tag = key.getTag();
        if (tag == null) return;
        String s = tag.toString();
        if ("C".equals(s)) {
            pad.clearInput();
            return;
        }
        // a leading zero is replaced rather than kept ("0" then "5" gives "5")
        if (pad.input.length() == 1 && pad.input.charAt(0) == '0' && !".".equals(s)) {
            pad.input.setLength(0);
        }
        pad.updateInput(pad.appendInput(s));
    }

    public static void dispatchKeyClick(NumPadView pad, View key) {
        onKeyClicked(pad, key);
    }

    public static void onKeyPressed(NumPadView pad, View key) {
        onKeyClicked(pad, key);
    }

    /** The same restyling as applyTheme(). */
    public final void refreshTheme() {
        applyTheme();
    }
}
