/*
 * Runs one of two deferred screen actions, chosen by opcode. Opcode 0 makes an order fragment's
 * host dialog non-cancelable. Every other opcode hands a FragmentRemoveTask to the root activity's
 * runOnUiThread. The payload's type must match the opcode, because each branch casts it without a
 * check.
 */
package app.order.ui;

import app.login.WorkspaceFragment;

import app.res.DeferredActionTask;
import app.res.FragmentRemoveTask;
import app.res.RootActivity;

import holders.ParentHolder;

public final class DeferredScreenTask implements Runnable
{
    public final int opcode;
    public final Object payload;

    public DeferredScreenTask(int opcode, Object payload)
    {
        this.opcode = opcode;
        this.payload = payload;
    }

    @Override
    public final void run()
    {
        switch(this.opcode) {
        default:
            // Every nonzero opcode reaches this branch, so the payload must be a ParentHolder
            // whose screen is a ParentScreen, or a cast throws ClassCastException.
            final ParentHolder holder = (ParentHolder) this.payload;
            final WorkspaceFragment screen = (ParentScreen) holder.screen;
            RootActivity act = screen.appContext.rootActivity;
            act.runOnUiThread(new FragmentRemoveTask(act, 1));
            break;
        case 0:
            final DeferredActionTask task = (DeferredActionTask) this.payload;
            WorkspaceFragment fragment = (OrderFragment)task.target;
            androidx.fragment.app.DialogFragment host = ((OrderFragment) fragment).hostDialog;
            // A fragment with no host dialog is left unchanged.
            if(host != null)
                host.setCancelable(false);
            break;
        }
    }
}
