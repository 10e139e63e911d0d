package chart.axis;

import chart.range.Range;

import java.util.Arrays;

/**
 * Works out an axis's tick values for its visible range: major ticks at every multiple of the
 * major delta inside the range, minor ticks at the multiples of the minor delta that are not
 * major ticks.
 */
public class TickProvider {
    private double[] majorTicks = new double[0];
    private double[] minorTicks = new double[0];

    public TickProvider() {}

    /** Recomputes the ticks of range; a delta of 0 or less (or an undefined range) gives none. */
    public void update(Range range, double majorDelta, double minorDelta) {
        majorTicks = ticks(range, majorDelta, 0.0);
        minorTicks = minorDelta > 0.0 && majorDelta > 0.0 ? ticks(range, minorDelta, majorDelta) : new double[0];
    }

    public double[] getMajorTicks() {
        return majorTicks;
    }

    public double[] getMinorTicks() {
        return minorTicks;
    }

    /** The multiples of delta in range, leaving out those that are multiples of skip (when skip > 0). */
    private static double[] ticks(Range range, double delta, double skip) {
        if (range == null || !range.isDefined() || !(delta > 0.0)) {
            return new double[0];
        }
        double first = Math.ceil(range.min / delta);
        double last = Math.floor(range.max / delta);
        int n = (int) Math.min(Math.max(0.0, last - first + 1.0), 10000.0);
        double[] out = new double[n];
        int k = 0;
        for (int i = 0; i < n; i++) {
            double v = (first + i) * delta;
            if (skip > 0.0) {
                double r = v / skip;
                if (Math.abs(r - Math.rint(r)) < 1e-9) {
                    continue;
                }
            }
            out[k++] = v;
        }
        return k == n ? out : Arrays.copyOf(out, k);
    }

    /**
     * A round major delta (1, 2 or 5 times a power of ten) that gives at most maxTicks ticks over
     * a range of the given width.
     */
    public static double niceDelta(double width, int maxTicks) {
        if (!(width > 0.0) || maxTicks <= 0) {
            return 0.0;
        }
        double raw = width / maxTicks;
        double pow = Math.pow(10.0, Math.floor(Math.log10(raw)));
        double f = raw / pow;
        double nice = f <= 1.0 ? 1.0 : f <= 2.0 ? 2.0 : f <= 5.0 ? 5.0 : 10.0;
        return nice * pow;
    }
}
