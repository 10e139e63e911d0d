// Stand-in for androidx.fragment.app.FragmentManager (AndroidX Fragment library).
package androidx.fragment.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the fragments added to one host (an activity, or a parent fragment for a child manager),
 * runs transactions on them and keeps their back stack. Transactions never run inside commit: a
 * commit queues the record and posts one run of the queue to the main looper (Robolectric runs it
 * when the looper idles); executePendingTransactions, popBackStackImmediate and the host's start
 * and resume run the queue at once. Added fragments follow the host's lifecycle state, their views
 * go into the container view with their container id (looked up in the activity, or in the parent
 * fragment's view for a child manager).
 */
public class FragmentManager {
    private final FragmentActivity mHost;
    final Fragment mParent;
    final ArrayList<Fragment> mAdded = new ArrayList<Fragment>();
    final ArrayList<Fragment> mActive = new ArrayList<Fragment>();
    final ArrayList<BackStackRecord> mBackStack = new ArrayList<BackStackRecord>();
    final ArrayList<Runnable> mPending = new ArrayList<Runnable>();
    final Handler mHandler = new Handler(Looper.getMainLooper());
    int mCurState = Fragment.INITIALIZING;
    boolean mStateSaved;
    boolean mExecuting;
    boolean mPosted;

    private final Runnable mExecCommit = new Runnable() {
        @Override
        public void run() {
            mPosted = false;
            execPendingActions();
        }
    };

    FragmentManager(FragmentActivity host, Fragment parent) {
        mHost = host;
        mParent = parent;
    }

    /** The activity: the own one, or the parent fragment's for a child manager. */
    FragmentActivity host() {
        return mParent != null ? mParent.mHost : mHost;
    }

    /** The added fragments, bottom first, as a copy. */
    public List<Fragment> getFragments() {
        return new ArrayList<Fragment>(mAdded);
    }

    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (f.mContainerId == id) {
                return f;
            }
        }
        return null;
    }

    /** Stores a reference to an active fragment of this manager in the bundle. */
    public void putFragment(Bundle bundle, String key, Fragment fragment) {
        if (fragment.mFragmentManager != this) {
            throw new IllegalStateException("Fragment " + fragment + " is not currently in the FragmentManager");
        }
        bundle.putString(key, fragment.mWho);
    }

    public BackStackRecord beginTransaction() {
        return new BackStackRecord(this);
    }

    public boolean executePendingTransactions() {
        return execPendingActions();
    }

    /** Queues a pop of the top back stack entry. */
    public void popBackStack() {
        enqueue(new Runnable() {
            @Override
            public void run() {
                popTop();
            }
        }, false);
    }

    /** Runs queued transactions, then pops the top back stack entry; false when the stack was empty. */
    public boolean popBackStackImmediate() {
        execPendingActions();
        return popTop();
    }

    // ---- internals ----

    void enqueue(Runnable action, boolean allowStateLoss) {
        if (!allowStateLoss && mStateSaved) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
        synchronized (mPending) {
            mPending.add(action);
            if (!mPosted) {
                mPosted = true;
                mHandler.post(mExecCommit);
            }
        }
    }

    boolean execPendingActions() {
        if (mExecuting) {
            return false;
        }
        boolean didSomething = false;
        mExecuting = true;
        try {
            while (true) {
                Runnable next;
                synchronized (mPending) {
                    if (mPending.isEmpty()) {
                        break;
                    }
                    next = mPending.remove(0);
                }
                next.run();
                didSomething = true;
            }
        } finally {
            mExecuting = false;
        }
        return didSomething;
    }

    boolean popTop() {
        if (mBackStack.isEmpty()) {
            return false;
        }
        BackStackRecord record = mBackStack.remove(mBackStack.size() - 1);
        record.executePopOps();
        return true;
    }

    void addFragment(Fragment f, int containerId, String tag, int enterAnim) {
        if (containerId != 0) {
            f.mContainerId = containerId;
        }
        if (tag != null) {
            f.mTag = tag;
        }
        mAdded.remove(f);
        mAdded.add(f);
        if (!mActive.contains(f)) {
            mActive.add(f);
        }
        f.mAdded = true;
        f.mRemoving = false;
        moveToState(f, mCurState);
        if (enterAnim != 0 && f.G != null && f.G.getParent() != null) {
            f.G.startAnimation(AnimationUtils.loadAnimation(host(), enterAnim));
        }
    }

    void removeFragment(Fragment f) {
        if (!mAdded.remove(f)) {
            return;
        }
        f.mAdded = false;
        f.mRemoving = true;
        // A fragment that a back stack entry can bring back keeps its instance (created, no view).
        moveToState(f, f.mBackStackNesting > 0 ? Fragment.CREATED : Fragment.INITIALIZING);
        if (f.mState == Fragment.INITIALIZING) {
            mActive.remove(f);
        }
    }

    /** Moves the manager and every added fragment to the given state. */
    void moveAllTo(int state) {
        mCurState = state;
        for (Fragment f : new ArrayList<Fragment>(mAdded)) {
            moveToState(f, state);
        }
        if (state == Fragment.INITIALIZING) {
            for (Fragment f : new ArrayList<Fragment>(mActive)) {
                moveToState(f, state);
            }
            mActive.clear();
        }
    }

    void moveToState(Fragment f, int target) {
        if (f.mAdded && target > mCurState) {
            target = mCurState;
        }
        if (!f.mAdded && target > Fragment.CREATED) {
            target = Fragment.CREATED;
        }
        while (f.mState < target) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.performAttach(this);
                    break;
                case Fragment.ATTACHED:
                    f.performCreate();
                    break;
                case Fragment.CREATED:
                    f.performCreateView(findContainer(f));
                    break;
                case Fragment.VIEW_CREATED:
                    f.performStart();
                    break;
                default:
                    f.performResume();
                    break;
            }
        }
        while (f.mState > target) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.performPause();
                    break;
                case Fragment.STARTED:
                    f.performStop();
                    break;
                case Fragment.VIEW_CREATED:
                    f.performDestroyView();
                    break;
                case Fragment.CREATED:
                    f.performDestroy();
                    break;
                default:
                    f.performDetach();
                    break;
            }
        }
    }

    ViewGroup findContainer(Fragment f) {
        if (f.mContainerId == 0) {
            return null;
        }
        View found;
        if (mParent != null) {
            found = mParent.G != null ? mParent.G.findViewById(f.mContainerId) : null;
        } else {
            found = host() != null ? host().findViewById(f.mContainerId) : null;
        }
        if (!(found instanceof ViewGroup)) {
            String name;
            try {
                name = host().getResources().getResourceName(f.mContainerId);
            } catch (RuntimeException e) {
                name = "unknown";
            }
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId)
                    + " (" + name + ") for fragment " + f);
        }
        return (ViewGroup) found;
    }

    void saveAll(Bundle outState) {
        for (Fragment f : new ArrayList<Fragment>(mAdded)) {
            f.performSaveInstanceState(outState);
        }
        mStateSaved = true;
    }
}
