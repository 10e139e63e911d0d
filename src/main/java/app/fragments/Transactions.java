package app.fragments;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.BackStackRecord;

/** Starts fragment transactions. */
public final class Transactions {

    private Transactions() {
    }

    /**
     * A new transaction on manager. host is the manager whose fragments the transaction's views
     * belong to (the same manager for a screen's own child fragments).
     */
    public static BackStackRecord begin(FragmentManager manager, FragmentManager host) {
        return new BackStackRecord(manager);
    }
}
