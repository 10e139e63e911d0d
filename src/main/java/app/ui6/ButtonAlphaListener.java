/*
 * Dims a custom image button to alpha 155 of 255 while it is clickable and a finger is down or
 * moving, and restores full opacity 255 on any other event. Returning false leaves click handling
 * to the button.
 */
package app.ui6;

import android.view.MotionEvent;
import android.view.View;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class ButtonAlphaListener implements View.OnTouchListener
{
    @Override
    public final boolean onTouch(final View v, final MotionEvent event)
    {
        button.setImageAlpha(((button.isClickable()) && ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE))) ? 155 : 255);
        button.invalidate();

        return false;
    }

    public final CustImageButton button;

    public ButtonAlphaListener(final CustImageButton button)
    {
        this.button = button;
    }
}
