// Stand-in for androidx.fragment.app.Fragment (AndroidX Fragment library), built on the platform
// classes. The app overrides its lifecycle callbacks both by the real names and by the shrinker
// names of its build (D1..P1, X0), so both spellings are here, and uses two shrinker-named fields
// (E, X); G is the view (mView), which the app reads through getView. Some screens also name
// onCreateView createView.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;

/**
 * A piece of screen with its own view and lifecycle, hosted by a {@link FragmentActivity} through a
 * {@link FragmentManager}. The manager drives the lifecycle; each real callback (onAttach, onCreate,
 * onCreateView, onViewCreated, onStart, onResume, onPause, onStop, onDestroyView, onDestroy, onDetach,
 * onSaveInstanceState) calls the shrinker-named hook (D1, E1, F1, P1, N1, L1, K1, O1, H1, G1, I1, M1),
 * and the hook's default does the base work, so a subclass may override either spelling.
 */
public class Fragment {
    static final int INITIALIZING = -1;
    static final int ATTACHED = 0;
    static final int CREATED = 1;
    static final int VIEW_CREATED = 2;
    static final int STARTED = 5;
    static final int RESUMED = 7;

    /** Called before the fragment is attached; the app registers result launchers here. */
    public interface OnPreAttachedListener {
        void onPreAttached();
    }

    /** Lifecycle state: -1 initializing, 0 attached, 1 created, 2 view created, 5 started, 7 resumed. */
    public int mState = INITIALIZING;
    /** Set by the base implementation of each callback. */
    public boolean mCalled;
    /** The same flag for the shrinker-named hooks (app overrides set it instead of calling super). */
    public boolean E;
    /** The fragment's root view (mView), null until created and after it is destroyed. */
    public View G;
    /** The fragment's lifecycle, following mState. */
    public final LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry();
    /** A flag the app resets (resetFlags); not read by this class. */
    public boolean X;
    public final ArrayList<OnPreAttachedListener> mOnPreAttachedListeners = new ArrayList<OnPreAttachedListener>();

    FragmentManager mFragmentManager;
    FragmentManager mChildFragmentManager;
    Fragment mParentFragment;
    FragmentActivity mHost;
    String mTag;
    String mWho = "f" + System.identityHashCode(this);
    int mContainerId;
    ViewGroup mContainer;
    boolean mAdded;
    boolean mRemoving;
    boolean mHidden;
    /** How many back stack entries refer to this fragment. */
    int mBackStackNesting;

    public Fragment() {}

    // ---- state queries ----

    public final FragmentActivity getActivity() {
        return mHost;
    }

    public final FragmentActivity requireActivity() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return mHost;
    }

    public Context getContext() {
        return mHost;
    }

    public final Context requireContext() {
        return requireActivity();
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public View getView() {
        return G;
    }

    public LifecycleRegistry getLifecycle() {
        return mLifecycleRegistry;
    }

    public final String getTag() {
        return mTag;
    }

    public final int getId() {
        return mContainerId;
    }

    public final Fragment getParentFragment() {
        return mParentFragment;
    }

    public final boolean isAdded() {
        return mHost != null && mAdded;
    }

    public final boolean isRemoving() {
        return mRemoving;
    }

    public final boolean isHidden() {
        return mHidden;
    }

    public final boolean isResumed() {
        return mState >= RESUMED;
    }

    public final boolean isVisible() {
        return isAdded() && !mHidden && G != null && G.getWindowToken() != null && G.getVisibility() == View.VISIBLE;
    }

    public final FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(null, this);
            mChildFragmentManager.mCurState = mState;
        }
        return mChildFragmentManager;
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(requireContext());
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    /**
     * Ends a postponed enter transition. Transitions are never postponed here (views are shown as
     * soon as they are added), so there is nothing to end.
     */
    public final void callStartTransitionListener(boolean calledDirectly) {
    }

    // ---- real-name callbacks: each calls its shrinker-named hook ----

    public void onAttach(Context context) {
        D1(context);
    }

    public void onCreate(Bundle savedInstanceState) {
        E1(savedInstanceState);
    }

    /** The app's two-argument form of onCreateView. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return F1(inflater, container);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        P1(view, savedInstanceState);
    }

    public void onStart() {
        N1();
    }

    public void onResume() {
        L1();
    }

    public void onSaveInstanceState(Bundle outState) {
        M1(outState);
    }

    public void onPause() {
        K1();
    }

    public void onStop() {
        O1();
    }

    public void onDestroyView() {
        H1();
    }

    public void onDestroy() {
        G1();
    }

    public void onDetach() {
        I1();
    }

    public void onHiddenChanged(boolean hidden) {}

    public void onConfigurationChanged(Configuration newConfig) {
        mCalled = true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

    // ---- shrinker-named hooks: the defaults do the base work ----

    /** onActivityCreated */
    public void X0() {
        mCalled = true;
    }

    /** onAttach */
    public void D1(Context context) {
        mCalled = true;
    }

    /** onCreate */
    public void E1(Bundle savedInstanceState) {
        mCalled = true;
    }

    /** onCreateView; passes on to createView, the third spelling some screens use. */
    public View F1(LayoutInflater inflater, ViewGroup container) {
        return createView(inflater, container);
    }

    /** onCreateView under the name some screens give it; the default fragment has no view. */
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** onDestroy */
    public void G1() {
        mCalled = true;
        E = true;
    }

    /** onDestroyView */
    public void H1() {
        mCalled = true;
        E = true;
    }

    /** onDetach */
    public void I1() {
        mCalled = true;
        E = true;
    }

    /** onPause */
    public void K1() {
        mCalled = true;
        E = true;
    }

    /** onResume */
    public void L1() {
        mCalled = true;
        E = true;
    }

    /** onSaveInstanceState */
    public void M1(Bundle outState) {}

    /** onStart */
    public void N1() {
        mCalled = true;
        E = true;
    }

    /** onStop */
    public void O1() {
        mCalled = true;
        E = true;
    }

    /** onViewCreated */
    public void P1(View view, Bundle savedInstanceState) {}

    // ---- driven by FragmentManager ----

    final void performAttach(FragmentManager manager) {
        for (OnPreAttachedListener listener : new ArrayList<OnPreAttachedListener>(mOnPreAttachedListeners)) {
            listener.onPreAttached();
        }
        mOnPreAttachedListeners.clear();
        mFragmentManager = manager;
        mParentFragment = manager.mParent;
        mHost = manager.host();
        mState = ATTACHED;
        onAttach(mHost);
    }

    final void performCreate() {
        mState = CREATED;
        mLifecycleRegistry.setCurrentState(CREATED);
        onCreate(null);
        if (mChildFragmentManager != null) {
            mChildFragmentManager.moveAllTo(CREATED);
        }
    }

    final void performCreateView(ViewGroup container) {
        mContainer = container;
        dialogCreate();
        LayoutInflater inflater = LayoutInflater.from(mHost);
        View view = onCreateView(inflater, container);
        G = view;
        mState = VIEW_CREATED;
        if (view != null) {
            if (container != null) {
                ViewGroup oldParent = (ViewGroup) view.getParent();
                if (oldParent != null) {
                    oldParent.removeView(view);
                }
                container.addView(view);
            }
            if (mHidden) {
                view.setVisibility(View.GONE);
            }
            onViewCreated(view, null);
        }
        dialogSetContent();
        X0();
        if (mChildFragmentManager != null) {
            mChildFragmentManager.moveAllTo(VIEW_CREATED);
        }
    }

    final void performStart() {
        // As the library does: the children's pending transactions run before onStart.
        if (mChildFragmentManager != null) {
            mChildFragmentManager.execPendingActions();
        }
        mState = STARTED;
        mLifecycleRegistry.setCurrentState(STARTED);
        onStart();
        dialogShow();
        if (mChildFragmentManager != null) {
            mChildFragmentManager.moveAllTo(STARTED);
        }
    }

    final void performResume() {
        mState = RESUMED;
        mLifecycleRegistry.setCurrentState(RESUMED);
        onResume();
        if (mChildFragmentManager != null) {
            mChildFragmentManager.moveAllTo(RESUMED);
        }
    }

    final void performPause() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.moveAllTo(STARTED);
        }
        mLifecycleRegistry.setCurrentState(STARTED);
        onPause();
        mState = STARTED;
    }

    final void performStop() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.moveAllTo(VIEW_CREATED);
        }
        mLifecycleRegistry.setCurrentState(CREATED);
        onStop();
        dialogHide();
        mState = VIEW_CREATED;
    }

    final void performDestroyView() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.moveAllTo(CREATED);
        }
        onDestroyView();
        dialogDestroy();
        View view = G;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        G = null;
        mContainer = null;
        mState = CREATED;
    }

    final void performDestroy() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.moveAllTo(INITIALIZING);
        }
        mLifecycleRegistry.setCurrentState(INITIALIZING);
        onDestroy();
        mState = ATTACHED;
    }

    final void performDetach() {
        onDetach();
        mState = INITIALIZING;
        mHost = null;
        mFragmentManager = null;
        mParentFragment = null;
        // As the library's initState: a fragment taken out for good starts with a new child manager
        // and is no longer removing, so it can be added again.
        mChildFragmentManager = null;
        mRemoving = false;
    }

    final void performSaveInstanceState(Bundle outState) {
        onSaveInstanceState(outState);
    }

    // dialog steps of the lifecycle, done by DialogFragment; nothing for a plain fragment

    void dialogCreate() {}

    void dialogSetContent() {}

    void dialogShow() {}

    void dialogHide() {}

    void dialogDestroy() {}

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this))
                + (mContainerId != 0 ? " id=0x" + Integer.toHexString(mContainerId) : "")
                + (mTag != null ? " tag=" + mTag : "") + "}";
    }
}
