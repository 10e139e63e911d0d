/*
 * Composites packed ARGB colours: blend takes the combined alpha, then channel weights each colour
 * channel by its alpha and divides by that total.
 */
package colors;

/** Colour arithmetic on packed ARGB ints. */
public final class ColorMixer {

    private ColorMixer() {
    }

    /** top laid over bottom with top's own alpha (source-over compositing). */
    public static int blend(int top, int bottom) {
        float ta = ((top >>> 24) & 0xFF) / 255f;
        float ba = ((bottom >>> 24) & 0xFF) / 255f;
        float a = ta + ba * (1f - ta);
        // Both alphas are zero here, so 0 is returned instead of dividing by zero.
        if (a <= 0f) {
            return 0;
        }
        int r = channel(top >> 16, ta, bottom >> 16, ba, a);
        int g = channel(top >> 8, ta, bottom >> 8, ba, a);
        int b = channel(top, ta, bottom, ba, a);
        // Opaque red over anything gives a = 1 and r = 255, so 0xFFFF0000.
        return (Math.round(a * 255f) << 24) | (r << 16) | (g << 8) | b;
    }

    private static int channel(int tc, float ta, int bc, float ba, float a) {
        float v = ((tc & 0xFF) * ta + (bc & 0xFF) * ba * (1f - ta)) / a;
        return Math.max(0, Math.min(255, Math.round(v)));
    }
}
