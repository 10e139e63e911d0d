package app.login;

/** Holder of a login screen that refreshes what it shows when asked (e.g. after the broker changed). */
public interface LoginListener {

    default void onRefresh() {
    }
}
