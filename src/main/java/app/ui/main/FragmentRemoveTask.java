/*
 * Runnable that tears down a fragment leaving MainActivity: when popping, a DialogListener
 * fragment gets prepareRemoval then completeRemoval; otherwise a WorkspaceFragment has its flags
 * reset and its navigator cleared. Null fragments and other types do nothing.
 */
package app.ui.main;

import androidx.fragment.app.Fragment;

import app.login.WorkspaceFragment;
import app.res.EquityAhViewFragment;
import app.ui6.DialogListener;

public final class FragmentRemoveTask implements Runnable {

  public final MainActivity host;
  public final Fragment fragment;
  public final boolean popping;

  public FragmentRemoveTask(MainActivity host, Fragment fragment, boolean popping) {
    this.host = host;
    this.fragment = fragment;
    this.popping = popping;
  }

  @Override
  public final void run() {
    MainActivity mainActivity = this.host;

    Fragment fragment = this.fragment;
    if (fragment == null) {
      return;
    }
    if (this.popping) {
      if (fragment instanceof DialogListener) {
        ((DialogListener) fragment).prepareRemoval();
        ((DialogListener) fragment).completeRemoval();
      }
      return;
    }

    if (fragment instanceof WorkspaceFragment) {
      ((WorkspaceFragment) fragment).resetFlags();
      // The navigator is cleared only if it still points at this host, so a link to another
      // navigator is kept.
      if (((WorkspaceFragment) fragment).navigator == mainActivity) {
        ((WorkspaceFragment) fragment).navigator = null;
      }
    } else if (
        fragment instanceof EquityAhViewFragment
    ) {
      // nothing to reset for this screen
    }

  }

}
