package app.instrument;

/** A row of an options table (one series line) and the instrument it stands for. */
public final class OptionRow {
    public final Instrument instrument;

    public OptionRow(Instrument instrument) {
        this.instrument = instrument;
    }
}
