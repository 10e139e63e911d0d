package check;

/** Argument checks that fail early with a clear message. */
public final class Checks {

    private Checks() {
    }

    /** Returns value when it is an instance of type; otherwise throws IllegalArgumentException. */
    public static Object requireType(Class<?> type, Object value) {
        if (value == null || !type.isInstance(value)) {
            throw new IllegalArgumentException("Expected " + type.getName() + " but got "
                    + (value == null ? "null" : value.getClass().getName()));
        }
        return value;
    }
}
