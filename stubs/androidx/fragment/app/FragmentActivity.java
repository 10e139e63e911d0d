// Stand-in for androidx.fragment.app.FragmentActivity (AndroidX Fragment library), built on
// android.app.Activity.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * An activity that hosts fragments: its fragment manager follows the activity's lifecycle
 * (created in onCreate, views and start in onStart, resumed in onResume, and back down), runs
 * queued transactions when the activity starts and resumes, and the back key first pops the
 * manager's back stack.
 */
public class FragmentActivity extends Activity {
    final FragmentManager mFragments = new FragmentManager(this, null);

    public FragmentActivity() {}

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments.mStateSaved = false;
        mFragments.moveAllTo(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.mStateSaved = false;
        mFragments.execPendingActions();
        mFragments.moveAllTo(Fragment.VIEW_CREATED);
        mFragments.moveAllTo(Fragment.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFragments.mStateSaved = false;
        mFragments.execPendingActions();
        mFragments.moveAllTo(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        mFragments.moveAllTo(Fragment.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mFragments.moveAllTo(Fragment.VIEW_CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mFragments.execPendingActions();
        mFragments.moveAllTo(Fragment.INITIALIZING);
        super.onDestroy();
    }

    /** A result for a fragment's registered launcher goes to it (ResultLauncherRegistrar); any other to the activity. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!ResultLauncherRegistrar.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mFragments.saveAll(outState);
    }

    /** Pops the fragment back stack; only with an empty stack does the activity handle back. */
    @Override
    public void onBackPressed() {
        if (!mFragments.popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
