/*
 * Click listener for a number pad. Action 0 passes the pad's typed text to the pad's target; any
 * other action passes the clicked view to NumPadView.onKeyPressed.
 */
package app.widgets;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.NumPadView;

import app.login.WorkspaceFragment;

public final class NumPadClickListener implements View.OnClickListener 
{
    // OnClickListener member
    public void onClick (View vView) 
    {
        switch(action)
        {
        case 0:
            // Send the entered value to the parent, if any
            final NumPadCallback parent = pad.target();

            // With no target, the entered text is dropped.
            if (parent != null)
                parent.onValueEntered(pad.inputText.toString());
            break;
        default :
            NumPadView.onKeyPressed(pad, vView);
        };
    }
    
    public NumPadClickListener(NumPadView view, int id)
    {
        this.action = id;
        this.pad = view;
    }

    public final NumPadView pad;
    public final int action;
}
