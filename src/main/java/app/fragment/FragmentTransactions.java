package app.fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.BackStackRecord;

/**
 * Starts fragment transactions. The call sites pass the manager twice (once checked for null,
 * once as the transaction's manager); the transaction runs on the second.
 */
public final class FragmentTransactions {
    private FragmentTransactions() {
    }

    public static BackStackRecord begin(FragmentManager checked, FragmentManager manager) {
        if (checked == null) {
            throw new NullPointerException("fragment manager");
        }
        return new BackStackRecord(manager != null ? manager : checked);
    }

    public static BackStackRecord beginTransaction(FragmentManager checked, FragmentManager manager) {
        return begin(checked, manager);
    }

    public static BackStackRecord newTransaction(FragmentManager checked, FragmentManager manager) {
        return begin(checked, manager);
    }
}
