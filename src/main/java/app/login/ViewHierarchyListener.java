/*
 * Observes changes to a view hierarchy. For each view in a change's added list it posts a ViewTask
 * built with 9 to MainThread. For each view in the removed list it posts a k_2 built with 12.
 * rootView is set only by the one-argument constructor, and the no-argument form leaves it null.
 */
package app.login;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import hierarchy.HierarchyChange;
import hierarchy.HierarchyObserver;
import hierarchy.HierarchySource;
import runnables.ViewTask;
import threading.MainThread;

public final class ViewHierarchyListener implements HierarchyObserver {
    public ViewGroup rootView;

    @Override
    public final void onChildrenChanged(HierarchySource source, HierarchyChange change) {
        // Added views are posted before removed ones, each group in list order.
        ArrayList arrayList = change.added;
        for (int i = 0; i < arrayList.size(); i++) {
            View view = (View) arrayList.get(i);
            MainThread.post(new ViewTask(this, view, 9));
        }
        ArrayList arrayList2 = change.removed;
        for (int j = 0; j < arrayList2.size(); j++) {
            View view2 = (View) arrayList2.get(j);
            MainThread.post(new androidx.biometric.k_2(this, view2, 12));
        }
    }

    public ViewHierarchyListener() {
    }

    public ViewHierarchyListener(ViewGroup viewGroup) {
        this.rootView = viewGroup;
    }
}
