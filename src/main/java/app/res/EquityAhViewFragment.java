/*
 * A view-controller fragment that inflates the equity_ah_view_ctrl layout and takes the AppConfig
 * instance when it is constructed. Two of its lifecycle overrides only call the base class, the
 * other hooks set the inherited field E to true, and the view-created hook has an empty body.
 */
package app.res;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.settings2.AppConfig;
import app.ui6.ViewCtrlFragment;

public class EquityAhViewFragment extends ViewCtrlFragment {
    /* Instance Fields */
    public AppConfig presenter;

    public EquityAhViewFragment() {
        AppContext configProvider = AppContext.instance;
        this.presenter = AppConfig.getInstance();
    }

    @Override
    public final void D1(Context context) {
        super.D1(context);
    }

    @Override
    public final void E1(Bundle bundle) {
        super.E1(bundle);
    }

    @Override
    public final View F1(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false, so the container only supplies layout parameters and
        // the caller attaches the returned view.
        return inflater.inflate(LayoutIds.equity_ah_view_ctrl, container, false);
    }

    @Override
    public final void G1() {
        E = true;
    }

    @Override
    public final void H1() {
        E = true;
    }

    @Override
    public final void I1() {
        E = true;
    }

    @Override
    public final void K1() {
        E = true;
    }

    @Override
    public final void L1() {
        E = true;
    }

    @Override
    public final void N1() {
        E = true;
    }

    @Override
    public final void O1() {
        E = true;
    }

    @Override
    public final void P1(View view, Bundle savedInstanceState) {
    }
}
