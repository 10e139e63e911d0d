// Stand-in for the shrinker-named FragmentActivity of the AndroidX Fragment library (RootActivity
// and SplashBaseActivity extend it).
package androidx.fragment.app;

/** A fragment-hosting activity (all behaviour is in FragmentActivity). */
public class h0_2 extends FragmentActivity {
    public h0_2() {}
}
