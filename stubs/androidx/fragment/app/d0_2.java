// Stand-in for the shrinker-named Fragment of the AndroidX Fragment library: the app's base
// fragment extends it and the app's screens are typed with it.
package androidx.fragment.app;

/** A fragment (all behaviour is in Fragment). */
public class d0_2 extends Fragment {
    public d0_2() {}
}
