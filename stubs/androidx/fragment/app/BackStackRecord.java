// Stand-in for androidx.fragment.app.BackStackRecord (AndroidX Fragment library's transaction
// class, public here because the app builds it directly).
package androidx.fragment.app;

import java.util.ArrayList;

/**
 * One fragment transaction: a list of add, replace and remove operations that its manager runs
 * together (see {@link FragmentManager} for when). A record that joined the back stack
 * (addToBackStack) is undone, operation by operation in reverse order, when the back stack is
 * popped.
 */
public class BackStackRecord {
    static final int OP_ADD = 1;
    static final int OP_REPLACE = 2;
    static final int OP_REMOVE = 3;

    static final class Op {
        final int cmd;
        final Fragment fragment;
        final int containerId;
        final String tag;
        /** Fragments a replace took out of the container, put back when the record is popped. */
        final ArrayList<Fragment> removed = new ArrayList<Fragment>();

        Op(int cmd, Fragment fragment, int containerId, String tag) {
            this.cmd = cmd;
            this.fragment = fragment;
            this.containerId = containerId;
            this.tag = tag;
        }
    }

    final FragmentManager mManager;
    final ArrayList<Op> mOps = new ArrayList<Op>();
    int mEnterAnim;
    int mExitAnim;
    boolean mAddToBackStack;
    boolean mCommitted;
    String mName;

    public BackStackRecord(FragmentManager manager) {
        mManager = manager;
    }

    /** The enter animation runs on views this record adds. */
    public BackStackRecord setCustomAnimations(int enter, int exit) {
        mEnterAnim = enter;
        mExitAnim = exit;
        return this;
    }

    public BackStackRecord replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    public BackStackRecord replace(int containerViewId, Fragment fragment, String tag) {
        if (containerViewId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        doAddOp(containerViewId, fragment, tag, OP_REPLACE);
        return this;
    }

    public BackStackRecord remove(Fragment fragment) {
        mOps.add(new Op(OP_REMOVE, fragment, 0, null));
        return this;
    }

    /** The add operation behind add and replace: opcmd 1 adds, 2 replaces whatever the container holds. */
    public void doAddOp(int containerViewId, Fragment fragment, String tag, int opcmd) {
        if (fragment == null) {
            throw new NullPointerException("fragment");
        }
        mOps.add(new Op(opcmd == OP_REPLACE ? OP_REPLACE : OP_ADD, fragment, containerViewId, tag));
    }

    public BackStackRecord add(int containerViewId, Fragment fragment) {
        doAddOp(containerViewId, fragment, null, OP_ADD);
        return this;
    }

    public BackStackRecord add(int containerViewId, Fragment fragment, String tag) {
        doAddOp(containerViewId, fragment, tag, OP_ADD);
        return this;
    }

    public BackStackRecord add(Fragment fragment, String tag) {
        doAddOp(0, fragment, tag, OP_ADD);
        return this;
    }

    /** Popping the back stack undoes this record. */
    public BackStackRecord addToBackStack(String name) {
        mAddToBackStack = true;
        mName = name;
        return this;
    }

    /** Queues the record on its manager; the back stack index or -1. */
    public int commitInternal(boolean allowStateLoss) {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
        mManager.enqueue(new Runnable() {
            @Override
            public void run() {
                executeOps();
            }
        }, allowStateLoss);
        return mAddToBackStack ? mManager.mBackStack.size() : -1;
    }

    public int commit() {
        return commitInternal(false);
    }

    public int commitAllowingStateLoss() {
        return commitInternal(true);
    }

    void executeOps() {
        if (mAddToBackStack) {
            for (Op op : mOps) {
                op.fragment.mBackStackNesting++;
            }
        }
        for (Op op : mOps) {
            switch (op.cmd) {
                case OP_REMOVE:
                    mManager.removeFragment(op.fragment);
                    break;
                case OP_REPLACE:
                    op.removed.clear();
                    for (Fragment old : new ArrayList<Fragment>(mManager.mAdded)) {
                        if (old != op.fragment && old.mContainerId == op.containerId) {
                            op.removed.add(old);
                            if (mAddToBackStack) {
                                old.mBackStackNesting++;
                            }
                            mManager.removeFragment(old);
                        }
                    }
                    mManager.addFragment(op.fragment, op.containerId, op.tag, mEnterAnim);
                    break;
                default:
                    mManager.addFragment(op.fragment, op.containerId, op.tag, mEnterAnim);
                    break;
            }
        }
        if (mAddToBackStack) {
            mManager.mBackStack.add(this);
        }
    }

    void executePopOps() {
        for (Op op : mOps) {
            op.fragment.mBackStackNesting--;
            for (Fragment old : op.removed) {
                old.mBackStackNesting--;
            }
        }
        for (int i = mOps.size() - 1; i >= 0; i--) {
            Op op = mOps.get(i);
            switch (op.cmd) {
                case OP_REMOVE:
                    mManager.addFragment(op.fragment, op.fragment.mContainerId, null, 0);
                    break;
                case OP_REPLACE:
                    mManager.removeFragment(op.fragment);
                    for (Fragment old : op.removed) {
                        mManager.addFragment(old, old.mContainerId, null, 0);
                    }
                    break;
                default:
                    mManager.removeFragment(op.fragment);
                    break;
            }
        }
    }
}
