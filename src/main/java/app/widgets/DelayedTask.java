/*
 * One Runnable serves two jobs, chosen by kind. target is cast to the type the chosen job needs,
 * so kind and target must match or the cast fails.
 */
package app.widgets;

import android.widget.Button;
import android.widget.TextView;

import app.choice.InfobarFragment;

import com.taltelin.mobilecore.uicomponent.StockPadView;

import options.StockPadLayout;

// Sets the stock pad's button text, or fires a one-time infobar touch
public final class DelayedTask implements Runnable
{
    public void run()
    {
        switch (this.kind)
        {
        
        default :
        // Run only once
        if (state == 0)
        {
            // state counts runs in this branch. Built with 0, the first run raises it to 1 and
            // later runs do nothing; built with any other value, the branch never fires.
            ++state;
            
            final InfobarFragment helper = (InfobarFragment) target;
            
            helper.handleTouchAction(0);
        }
        
        break;
        case 0:
        {             
            final StockPadView view = (StockPadView) target;
            final StockPadLayout controls = view.controls;
            
            if (controls != null)
            {
                // The text button is cast to Button. setText(int) below reads state as a string
                // resource id, not as a number to show.
                final TextView label = (Button) controls.textButton;
                
                if (label != null)
                    label.setText(state);
            }
        
        }
        
        break;
        }
    }
    
    /** Runs the task now, on the caller's thread. */
    public void perform()
    {
        run();
    }

    public DelayedTask (int result, int operation, Object o)
    {        
        this.kind = operation;
        this.target = o;
        this.state = result;
    }

    public int state;
    public final int kind;
    public final Object target;
}
