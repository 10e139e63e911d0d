package range;

/** A time range a chart can follow (a schedule): charts accept only ranges of this kind as their source. */
public interface RangeSource {
}
