/*
 * Serves as one touch listener class for several screens; the kind fixed at construction chooses
 * the behaviour, and the target is cast to match it. Kind 0 turns a release inside a dialog button
 * into a dismiss plus a click, and kinds 1 and 2 swallow all events. Kind 3 drives a press handler
 * that separates a tap from a delayed press, and any higher kind starts a delayed press for an
 * info bar. The return value decides whether the event is consumed: only kind 0 and the
 * multi-touch case of kind 3 return false.
 */
package app.ui6;

import android.view.MotionEvent;
import android.view.View;

import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustListView;

import app.choice.InfobarFragment;
import app.press.PressHandler;
import app.res.AppContext;
import app.stocksearch2.StatusUpdateTask;
import app.widgets.DelayedTask;

// Touch listener shared by several owner objects; the kind selects the behaviour.
public final class TouchHandler implements View.OnTouchListener
{
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent)
    {
        switch (kind)
        {
            case 0:
            {
                final MessageDialog2 messageDialog2 = (MessageDialog2)target;
                final int eventX = (int)motionEvent.getX();
                final int eventY = (int)motionEvent.getY();
                switch (motionEvent.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        // The tag marks that the press started on this button. Release checks the
                        // tag and then resets it to false, so a release without a matching down is
                        // ignored.
                        view.setTag(true);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    {
                        boolean buttonPressed = false;
                        // Bounds are strict: with a width of 200, x from 1 to 199 counts as
                        // inside, while 0 and 200 do not.
                        if ((eventX > 0) && (eventX < view.getWidth()) && (eventY > 0) && (eventY < view.getHeight()))
                            buttonPressed = true;
                        final Object tag = view.getTag();
                        if ((tag != null) && ((boolean)((Boolean)tag) && (buttonPressed)))
                        {
                            // The dialog is dismissed before performClick, so the listener set
                            // from the action runs after the dialog has closed.
                            messageDialog2.dismiss();
                            view.performClick();
                        }
                        view.setTag(false);
                        break;
                    }
                }
                // Returning false lets the button's own touch handling still see every event.
                return false;
            }
            case 1:
            {
                motionEvent.getAction();
                return true;
            }
            case 2:
            {
                motionEvent.getAction();
                return true;
            }
            case 3:
            {
                // With two or more touches counted, the event is not consumed, so a multi-touch
                // gesture passes on. A locked handler consumes events without acting.
                if ((AppContext.activeTouches >= 2) || (CustListView.touchCount >= 2))
                    return false;
                final PressHandler pressHandler = (PressHandler)target;
                if (pressHandler.locked)
                    return true;
                final int touchAction = motionEvent.getAction();
                if (touchAction == MotionEvent.ACTION_DOWN)
                {
                    // Schedule the delayed press task
                    pressHandler.pendingTask = new StatusUpdateTask(0, 1, pressHandler);
                    // The task runs only if no UP or CANCEL removes it within LONG_PRESS_DELAY.
                    pressHandler.handler.postDelayed(pressHandler.pendingTask, PressHandler.LONG_PRESS_DELAY);
                }
                else if (touchAction == MotionEvent.ACTION_UP)
                {
                    // A pending task with count 1 selects press kind 1; otherwise the task is cancelled and kind 3 is used
                    final boolean touchHandled = (pressHandler.pendingTask != null) && (pressHandler.pendingTask.count == 1);
                    if (touchHandled)
                    {
                        pressHandler.handlePress(1);
                    }
                    else
                    {
                        if (pressHandler.pendingTask != null)
                        {
                            // Setting count to -1 and removing the callback both retire the task,
                            // so a later UP finds count not equal to 1.
                            pressHandler.pendingTask.count = -1;
                            pressHandler.handler.removeCallbacks(pressHandler.pendingTask);
                        }
                        pressHandler.handlePress(3);
                    }
                }
                else if ((touchAction == MotionEvent.ACTION_CANCEL) && (pressHandler.pendingTask != null))
                {
                    // A cancelled gesture retires the pending task the same way but calls no
                    // handlePress.
                    pressHandler.pendingTask.count = -1;
                    pressHandler.handler.removeCallbacks(pressHandler.pendingTask);
                }
                return true;
            }
            default:
            {
                final InfobarFragment infobarFragment = (InfobarFragment)target;
                final int noSelection = InfobarFragment.NO_SELECTION;
                switch (motionEvent.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        // The down event is forwarded to the custom linear layout, when present,
                        // before a DelayedTask is posted to run after 500 ms.
                        final CustLinearLayout wheelLayout = (CustLinearLayout)infobarFragment.viewHolder8.a;
                        if (wheelLayout != null)
                            wheelLayout.onTouchEvent(motionEvent);
                        infobarFragment.pendingPress = new DelayedTask(0, 1, infobarFragment);
                        infobarFragment.mainHandler.postDelayed(infobarFragment.pendingPress, 500L);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    {
                        // Release and cancel are not resolved here; the raw action is passed to
                        // handleTouchAction, which receives both cases.
                        infobarFragment.handleTouchAction(motionEvent.getAction());
                        break;
                    }
                }
                return true;
            }
        }
    }

    public final Object target;
    public final int kind;

    public TouchHandler(final int kind, final Object target)
    {
        this.kind = kind;
        this.target = target;
    }
}
