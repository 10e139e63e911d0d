package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui6.InputListener;
import app.ui6.TextChangeWatcher;

/**
 * Input field of the app's forms: an inner EditText with a caption on its right (unit such as
 * "shares") and a clear button. Focus, text changes, the clear button and the editor action are
 * reported to the listener. The background switches between a normal and a highlight resource.
 */
public class CustEditText extends RelativeLayout {

    /** The EditText inside the field; edited turns true at the first change. */
    public static class InnerEditText extends EditText {
        public boolean edited = false;

        public InnerEditText(Context context) {
            super(context);
        }

        public InnerEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    public final InnerEditText editText;
    public final TextView capText;
    public final ImageButton clearButton;

    /** Told of changes, focus, clearing and the editor action (the same listener, four spellings). */
    public InputListener listener = null;
    public InputListener inputListener = null;
    public InputListener eventListener = null;
    public InputListener editTextListener = null;
    /** Passed back when the clear button empties the field. */
    public int identifier = 0;
    public boolean isEditing = false;
    /** True while the listener is being told of a text change. */
    public boolean reporting = false;
    public boolean editing = false;
    public boolean cleared = false;
    public boolean highlighted = false;
    public int normalBackgroundRes = 0;
    public int highlightBackgroundRes = 0;
    public boolean clearButtonEnabled = true;
    /** The soft keyboard comes up on focus; off while a pad of the screen does the input. */
    public boolean keyboardEnabled = true;

    public CustEditText(Context context) {
        this(context, null);
    }

    public CustEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new InnerEditText(context);
        editText.setId(View.generateViewId());
        editText.setSingleLine(true);
        editText.setBackground(null);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        clearButton = new ImageButton(context);
        clearButton.setId(View.generateViewId());
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setBackground(null);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearText();
                InputListener l = currentListener();
                if (l != null) {
                    l.onInputCleared(CustEditText.this);
                }
            }
        });
        capText = new TextView(context);
        capText.setId(View.generateViewId());
        capText.setGravity(Gravity.CENTER_VERTICAL);
        capText.setVisibility(View.GONE);

        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32,
                context.getResources().getDisplayMetrics());
        LayoutParams lpCap = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpCap.addRule(ALIGN_PARENT_RIGHT);
        lpCap.addRule(CENTER_VERTICAL);
        addView(capText, lpCap);
        LayoutParams lpClear = new LayoutParams(size, size);
        lpClear.addRule(LEFT_OF, capText.getId());
        // Without a caption the button keeps to the field's right.
        lpClear.alignWithParent = true;
        lpClear.addRule(CENTER_VERTICAL);
        addView(clearButton, lpClear);
        LayoutParams lpEdit = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lpEdit.addRule(ALIGN_PARENT_LEFT);
        lpEdit.addRule(CENTER_VERTICAL);
        lpEdit.addRule(LEFT_OF, clearButton.getId());
        addView(editText, lpEdit);

        if (attrs != null) {
            CharSequence hint = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "hint");
            if (hint != null && !hint.toString().startsWith("@")) {
                editText.setHint(hint);
            }
            TypedArray typed = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.textColor});
            if (typed.hasValue(0)) {
                editText.setTextColor(typed.getColorStateList(0));
                capText.setTextColor(typed.getColorStateList(0)); // the unit on the field reads as its text
            }
            typed.recycle();
        }

        editText.addTextChangedListener(new TextChangeWatcher(0, editText));
        editText.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
                InputListener l = currentListener();
                // A text the listener sets while it is told of a change is not reported again.
                if (l != null && !reporting) {
                    reporting = true;
                    try {
                        l.onInputChanged(CustEditText.this, s.toString());
                    } finally {
                        reporting = false;
                    }
                }
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isEditing = hasFocus;
                editing = hasFocus;
                setHighlight(hasFocus);
                updateClearButton();
                InputListener l = currentListener();
                if (l != null) {
                    if (hasFocus) {
                        l.onInputFocused(CustEditText.this);
                    } else {
                        l.onInputFocusLost(CustEditText.this);
                    }
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputListener l = currentListener();
                if (l != null) {
                    l.onEditorAction(CustEditText.this);
                    return true;
                }
                return false;
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestEditFocus();
                tellClick();
            }
        });
        // A tap that gives the inner field the focus is no click: this one finds it focused.
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tellClick();
            }
        });
    }

    /** A finger on the field, with or without a focus change, is told as a click. */
    private void tellClick() {
        InputListener l = currentListener();
        if (l != null) {
            l.onTextClick(this);
        }
    }

    /** The listener set under any of its four names. */
    public final InputListener currentListener() {
        if (listener != null) return listener;
        if (inputListener != null) return inputListener;
        if (eventListener != null) return eventListener;
        return editTextListener;
    }

    public final InnerEditText getEditText() {
        return editText;
    }

    public final void setText(CharSequence text) {
        editText.setText(text);
        if (editText.hasFocus()) {
            editText.setSelection(editText.length());
        }
    }

    public final Editable getText() {
        return editText.getText();
    }

    public final void setTextColor(int color) {
        editText.setTextColor(color);
    }

    public final void setTextSize(float size) {
        editText.setTextSize(size);
    }

    public final void setInputType(int type) {
        editText.setInputType(type);
    }

    @Override
    public final void setGravity(int gravity) {
        if (editText == null) {
            // called by the layout's constructor before the inner field exists
            super.setGravity(gravity);
            return;
        }
        editText.setGravity(gravity);
    }

    public final void setSelection(int index) {
        editText.setSelection(index);
    }

    public final void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    /** When the clear button shows (with text in the field): by default only while editing. */
    public app.ui6.ClearButtonMode clearButtonMode = app.ui6.ClearButtonMode.WhileEditing;

    /** Shows the clear button while the field has text, at the times clearButtonMode allows. */
    public final void updateClearButton() {
        if (clearButton == null || editText == null) return;
        boolean editingNow = editText.hasFocus();
        boolean allowed;
        switch (clearButtonMode) {
            case Always: allowed = true; break;
            case UnlessEditing: allowed = !editingNow; break;
            case Never: allowed = false; break;
            default: allowed = editingNow; break;
        }
        boolean show = clearButtonEnabled && editText.isEnabled() && allowed && editText.length() > 0;
        clearButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public final void setClearButtonMode(app.ui6.ClearButtonMode mode) {
        clearButtonMode = mode == null ? app.ui6.ClearButtonMode.WhileEditing : mode;
        updateClearButton();
    }

    public final void setClearButtonEnabled(boolean enabled) {
        clearButtonEnabled = enabled;
        updateClearButton();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (editText == null) return;
        editText.setEnabled(enabled);
        updateClearButton();
    }

    /** Empties the field (the clear button's action without the listener call). */
    public final void clearText() {
        cleared = true;
        editText.setText("");
        updateClearButton();
    }

    /** Empties the field and leaves edit mode. */
    public final void resetInput() {
        clearText();
        endEdit();
    }

    // ---- caption ----

    public final void setCapText(int resId) {
        setCapText(resId == 0 ? null : getContext().getString(resId));
    }

    public final void setCapText(String text) {
        capText.setText(text);
        capText.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    // ---- place holder and background ----

    public final void setPlaceHolder(String text) {
        editText.setHint(text);
    }

    /** The place holder from a string id, in the app's current language. */
    public final void setPlaceHolder(int textId) {
        editText.setHint(app.text.UiUtil.getString(textId));
    }

    public final void setPlaceHolderColor(int color) {
        editText.setHintTextColor(color);
    }

    public final void setBackgroundNormalResource(int resId) {
        normalBackgroundRes = resId;
        applyBackground();
    }

    public final void setBackgroundHighlightResource(int resId) {
        highlightBackgroundRes = resId;
        applyBackground();
    }

    public final void setHighlight(boolean highlight) {
        highlighted = highlight;
        applyBackground();
    }

    public final void applyBackground() {
        int res = highlighted && highlightBackgroundRes != 0 ? highlightBackgroundRes : normalBackgroundRes;
        if (res != 0) {
            setBackgroundResource(res);
        } else if (highlighted && highlightBackgroundRes == 0) {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /** Drops the highlight and the clear button. */
    public final void dismissDecoration() {
        setHighlight(false);
        clearButton.setVisibility(View.GONE);
    }

    /** Re-applies highlight and clear button from the current focus. */
    public final void refreshState() {
        setHighlight(editText.hasFocus());
        updateClearButton();
    }

    public final void refreshDisplay() {
        refreshState();
        invalidate();
    }

    public final void refreshFocus() {
        if (isEditing) {
            requestEditFocus();
        } else {
            refreshState();
        }
    }

    /** Back to the idle look: not editing, no highlight. */
    public final void resetState() {
        isEditing = false;
        editing = false;
        dismissDecoration();
    }

    // ---- edit mode ----

    /** Gives the inner field the focus and shows the soft keyboard. */
    public final void requestEditFocus() {
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setSelection(editText.length());
        isEditing = true;
        editing = true;
        setHighlight(true);
        updateClearButton();
        editText.setShowSoftInputOnFocus(keyboardEnabled);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && keyboardEnabled) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public final void startEdit() {
        requestEditFocus();
    }

    public final void activate() {
        requestEditFocus();
    }

    public final void requestInput() {
        requestEditFocus();
    }

    public final void focusInput() {
        requestEditFocus();
    }

    /** Leaves edit mode: drops the focus, hides the keyboard and the decoration. */
    public final void endEdit() {
        isEditing = false;
        editing = false;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.clearFocus();
        dismissDecoration();
    }

    public final void endEditing() {
        endEdit();
    }

    public final void deactivate() {
        endEdit();
    }

    public final void releaseInput() {
        endEdit();
    }

    public final void clearInputFocus() {
        endEdit();
    }

    public final void finishInput() {
        endEdit();
    }

    /** Hides the soft keyboard and leaves edit mode. */
    public final void hideKeyboard() {
        endEdit();
    }

    public final void dismissInput() {
        endEdit();
    }

    /** Limits the input to count characters. */
    public final void setMaxChar(int count) {
        editText.setFilters(new android.text.InputFilter[] { new android.text.InputFilter.LengthFilter(count) });
    }
}
