package app.home;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import java.util.ArrayList;

/**
 * Posted UI step of the home screen, chosen by kind: 0 puts the market titles in the market
 * selector and selects the current market (index, -1 for none).
 */
public final class CaldaLioDetailFragment implements Runnable {
    public final HomeFragment fragment;
    public final ArrayList labels;
    public final int index;
    public final int kind;

    public CaldaLioDetailFragment(HomeFragment fragment, ArrayList labels, int index, int kind) {
        this.fragment = fragment;
        this.labels = labels;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                UCTextSelectView select = this.fragment.views.marketSelect;
                if (select != null) {
                    select.updateItems(this.index, (ArrayList<String>) this.labels);
                }
                return;
            }
            default:
                return;
        }
    }
}
