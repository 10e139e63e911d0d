package app.data2;

/** The kind of a RIC (news symbol) mapping, named by its code; None is no RIC. */
public final class RicType {

    public static final RicType None = new RicType("");

    public final String code;

    private RicType(String code) {
        this.code = code;
    }

    /** The type for a code; a null or empty code is None. */
    public static RicType of(String code) {
        return code == null || code.isEmpty() ? None : new RicType(code);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RicType && ((RicType) other).code.equals(this.code);
    }

    @Override
    public int hashCode() {
        return this.code.hashCode();
    }
}
