/*
 * Runnable that applies one deferred UI change to a fragment, chosen by mode. Mode 0 casts the
 * fragment to InfoFragment and passes arg and the payload list to its select view's setItems. Any
 * other mode casts it to ChartFragment, tags its OK button with the payload string and sets arg as
 * the button's visibility.
 */
package app.options;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.login.WorkspaceFragment;
import app.ui3.ChartFragment;

import java.io.Serializable;
import java.util.ArrayList;

public final class FragmentViewTask implements Runnable
{
    public final int mode;
    public final WorkspaceFragment fragment;
    public final Serializable payload;
    public final int arg;

    /**
     * The fourth argument becomes mode and the third becomes arg; the casts in run throw
     * ClassCastException when the fragment or payload does not match the mode.
     */
    public FragmentViewTask(final WorkspaceFragment mcFragment, final Serializable object, final int intParam, final int orderType) {
        this.mode = orderType;
        this.fragment = mcFragment;
        this.payload = object;
        this.arg = intParam;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                final InfoFragment fragment2 = (InfoFragment)this.fragment;
                final ArrayList list = (ArrayList)this.payload;
                final UCTextSelectView selectView = (UCTextSelectView)fragment2.views.selectView;
                if (selectView != null) {
                    selectView.setItems(this.arg, list);
                    break;
                }
                break;
            }
            default: {
                final ChartFragment fragment = (ChartFragment)this.fragment;
                final String symbol = (String)this.payload;
                if (fragment.views.okButton != null) {
                    fragment.views.okButton.setTag(symbol);
                    fragment.views.okButton.setVisibility(this.arg);
                    break;
                }
                break;
            }
        }
    }
}
