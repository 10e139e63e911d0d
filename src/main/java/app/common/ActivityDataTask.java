package app.common;

import android.app.Activity;

import java.util.ArrayList;

import app.model.LayoutInfo;
import app.res.RootActivity;

/**
 * Hands data read off the UI thread to an activity, on the UI thread. Kind 4: the workspace layouts
 * of the layout file become the ones the workspace shell offers, and its cells refresh.
 */
public final class ActivityDataTask implements Runnable {

    /** The workspace layouts last read (LayoutInfo), in file order. */
    public static final ArrayList<LayoutInfo> LAYOUTS = new ArrayList<LayoutInfo>();

    public final Activity activity;
    public final ArrayList items;
    public final int kind;

    public ActivityDataTask(Activity activity, ArrayList items, int kind) {
        this.activity = activity;
        this.items = items;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 4: {
                synchronized (LAYOUTS) {
                    LAYOUTS.clear();
                    if (this.items != null) {
                        for (Object o : this.items) {
                            if (o instanceof LayoutInfo) {
                                LAYOUTS.add((LayoutInfo) o);
                            }
                        }
                    }
                }
                if (this.activity instanceof RootActivity && !this.activity.isFinishing()) {
                    ((RootActivity) this.activity).applyLayouts(LAYOUTS);
                    ((RootActivity) this.activity).refreshLayouts(true);
                }
                break;
            }
            default:
                break;
        }
    }
}
