package androidx.emoji2.text;

import android.graphics.Rect;
import android.view.Gravity;

import app.request.QuoteBatch;
import chart.axis.GridLinesBase;
import chart.axis.LabelLayoutBase;
import chart.axis.LabelPlacementStrategy;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The label placement of left axes (labels on the left, tick lines against the chart on the
 * right), plus two protocol helpers: reading one G2FF reply object, and unescaping a FIX text
 * value.
 */
public final class l_2 implements LabelPlacementStrategy {

    public l_2() {
    }

    /** One JSON reply as a QuoteBatch. */
    public static QuoteBatch b(JSONObject o) {
        return QuoteBatch.fromJson(o);
    }

    /**
     * The UTF-8 bytes of a FIX text value, with %XX escapes (used for characters the tag=value
     * format reserves, such as '=', '|' or '%') turned back into their bytes. Text without
     * escapes comes back as its plain UTF-8 bytes; a broken escape is kept as it is.
     */
    public static byte[] c(String s) {
        if (s == null) {
            return null;
        }
        if (s.indexOf('%') < 0) {
            return s.getBytes(StandardCharsets.UTF_8);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(s.length());
        int i = 0;
        while (i < s.length()) {
            char ch = s.charAt(i);
            if (ch == '%' && i + 2 < s.length()) {
                int hi = Character.digit(s.charAt(i + 1), 16);
                int lo = Character.digit(s.charAt(i + 2), 16);
                if (hi >= 0 && lo >= 0) {
                    out.write((hi << 4) | lo);
                    i += 3;
                    continue;
                }
            }
            int end = i + 1;
            if (Character.isHighSurrogate(ch) && end < s.length()) {
                end++;
            }
            byte[] b = s.substring(i, end).getBytes(StandardCharsets.UTF_8);
            out.write(b, 0, b.length);
            i = end;
        }
        return out.toByteArray();
    }

    /** Left axis: tick lines down the right of the container, labels down its left. */
    @Override
    public void arrangeElements(LabelLayoutBase labels, GridLinesBase ticks, Rect labelRect, Rect tickRect, Rect container) {
        Gravity.apply(Gravity.FILL_VERTICAL | Gravity.RIGHT, ticks.width, ticks.height, container, tickRect);
        Gravity.apply(Gravity.FILL_VERTICAL | Gravity.LEFT, labels.width, labels.height, container, labelRect);
    }
}
