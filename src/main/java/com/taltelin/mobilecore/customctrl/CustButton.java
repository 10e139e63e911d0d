package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button whose text and background colours are given per state (normal, pressed, disabled).
 */
public class CustButton extends Button {

    public int textColor = 0;
    public int pressedTextColor = 0;
    public int disabledTextColor = 0;
    public int backgroundColor = 0;
    public int pressedBackgroundColor = 0;
    public int disabledBackgroundColor = 0;

    public CustButton(Context context) {
        super(context);
        textColor = getCurrentTextColor();
        pressedTextColor = textColor;
        disabledTextColor = textColor;
    }

    public CustButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColor = getCurrentTextColor();
        pressedTextColor = textColor;
        disabledTextColor = textColor;
    }

    /** Normal and pressed text colours. */
    public final void setTextColors(int normal, int pressed) {
        textColor = normal;
        pressedTextColor = pressed;
        applyColors();
    }

    /** Normal and pressed background colours. */
    public final void setBackgroundColors(int normal, int pressed) {
        backgroundColor = normal;
        pressedBackgroundColor = pressed;
        applyColors();
    }

    public final void setColors(int background, int highlight) {
        setBackgroundColors(background, highlight);
    }

    /** Background and text colour when disabled. */
    public final void setDisabledColors(int background, int text) {
        disabledBackgroundColor = background;
        disabledTextColor = text;
        applyColors();
    }

    /** Background colour of one state: 0 normal, 1 pressed, 2 disabled. */
    public final void setStateBackgroundColor(int state, int color) {
        if (state == 1) pressedBackgroundColor = color;
        else if (state == 2) disabledBackgroundColor = color;
        else backgroundColor = color;
        applyColors();
    }

    /** Public so that screens can make the button take its state colours again. */
    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }

    /** Builds the state lists from the colour fields. */
    public final void applyColors() {
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_enabled },
                new int[] { android.R.attr.state_pressed },
                new int[0] };
        setTextColor(new ColorStateList(states, new int[] { disabledTextColor, pressedTextColor, textColor }));
        StateListDrawable bg = new StateListDrawable();
        bg.addState(states[0], new ColorDrawable(disabledBackgroundColor));
        bg.addState(states[1], new ColorDrawable(pressedBackgroundColor));
        bg.addState(states[2], new ColorDrawable(backgroundColor));
        setBackground(bg);
    }
}
