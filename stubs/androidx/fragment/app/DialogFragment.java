// Stand-in for androidx.fragment.app.DialogFragment (AndroidX Fragment library); the behaviour
// sits in its shrinker-named base t_2, since the app stores DialogFragments in t_2 variables.
package androidx.fragment.app;

/** A fragment shown in its own dialog window (all behaviour is in t_2). */
public class DialogFragment extends t_2 {
    public DialogFragment() {}
}
