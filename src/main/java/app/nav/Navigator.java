package app.nav;

/** Opens the screen of a symbol code in the current shell (pushed on the back stack when asked). */
public interface Navigator {
    void navigate(String code, boolean addToBackStack);
}
