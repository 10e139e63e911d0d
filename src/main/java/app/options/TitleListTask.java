package app.options;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import java.util.ArrayList;

/**
 * Posted UI step of the info screen, chosen by kind: 0 puts the category titles in its tab
 * selector and selects the current one (index, -1 for none).
 */
public final class TitleListTask implements Runnable {
    public final InfoFragment fragment;
    public final ArrayList titles;
    public final int index;
    public final int kind;

    public TitleListTask(InfoFragment fragment, ArrayList titles, int index, int kind) {
        this.fragment = fragment;
        this.titles = titles;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                Object view = this.fragment.views.selectView;
                if (view instanceof UCTextSelectView) {
                    ((UCTextSelectView) view).updateItems(this.index, (ArrayList<String>) this.titles);
                }
                return;
            }
            default:
                return;
        }
    }
}
