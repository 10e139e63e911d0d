package app.fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;

/**
 * Starts fragment transactions. The call sites pass the manager twice (once checked for null,
 * once as the transaction's manager); the transaction runs on the second.
 */
public final class FragmentTransactions {
    private FragmentTransactions() {
    }

    public static a_2 begin(FragmentManager checked, FragmentManager manager) {
        if (checked == null) {
            throw new NullPointerException("fragment manager");
        }
        return new a_2(manager != null ? manager : checked);
    }

    public static a_2 beginTransaction(FragmentManager checked, FragmentManager manager) {
        return begin(checked, manager);
    }

    public static a_2 newTransaction(FragmentManager checked, FragmentManager manager) {
        return begin(checked, manager);
    }
}
