package chart.ticks;

/** What an axis computed for its current range: the pixel coordinates of its ticks. */
public class SeriesInfo {
    public final TickCoordinates tickCoordinates = new TickCoordinates();

    public TickCoordinates getTickCoordinates() {
        return tickCoordinates;
    }
}
