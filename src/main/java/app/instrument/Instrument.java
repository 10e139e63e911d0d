package app.instrument;

/** Key of a tradable instrument (an option or futures contract) in the data center: its code. */
public class Instrument {
    public final String code;

    public Instrument(String code) {
        this.code = code == null ? "" : code;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Instrument && ((Instrument) other).code.equals(this.code);
    }

    @Override
    public int hashCode() {
        return this.code.hashCode();
    }
}
