package autoscroll;

/**
 * The speed ramp of an automatic list scroll. getValueAt gives a value that climbs from 0 to 0.5
 * over rampUpDuration after start, and after stop goes on from stopValue towards 1 over
 * rampDownDuration; the scroller turns it into speed with 4v - 4v^2 (full at 0.5, none at 0 and 1).
 */
public class ScrollerState {
    public int rampUpDuration = 500;
    public int rampDownDuration = 500;
    public long startTime = Long.MIN_VALUE;
    /** When the scroll was told to stop; -1 while running. */
    public long stopTime = -1L;
    /** Time of the last frame; 0 before start. */
    public long deltaTime = 0L;
    public float stopValue = 0.5f;
    /** Pixels per millisecond at full speed (signed: up or down). */
    public float targetVelocity = 0f;

    public final float getValueAt(long now) {
        if (now < this.startTime) {
            return 0f;
        }
        if (this.stopTime < 0 || now < this.stopTime) {
            long elapsed = now - this.startTime;
            return 0.5f * constrain(elapsed / (float) Math.max(1, this.rampUpDuration));
        }
        long sinceStop = now - this.stopTime;
        return (1f - this.stopValue) + this.stopValue * constrain(sinceStop / (float) Math.max(1, this.rampDownDuration));
    }

    private static float constrain(float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }
}
