package app.text;

/** Decides which items of a list are kept (UiUtil.filter). Implement accept or matches. */
public interface ItemFilter {

    default boolean accept(Object item) {
        return matches(item);
    }

    default boolean matches(Object item) {
        return true;
    }
}
