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
    public static QuoteBatch parseReply(JSONObject o) {
        return QuoteBatch.fromJson(o);
    }

    /**
     * The UTF-8 bytes of a FIX text value, with %XX escapes (used for characters the tag=value
     * format reserves, such as '=', '|' or '%') turned back into their bytes. Text without
     * escapes comes back as its plain UTF-8 bytes; a broken escape is kept as it is.
     */
    public static byte[] unescapeFixValue(String s) {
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

    /**
     * Asks a font provider for the fonts of a request: status 0 with the fonts found, or status 1
     * when the provider gave no answer. A provider that is not installed (or not the package the
     * request names) throws NameNotFoundException.
     */
    public static app.ui.util.ChartSettingViewHolder queryFonts(android.content.Context context, app.ui.util.FormatKind request)
            throws android.content.pm.PackageManager.NameNotFoundException {
        android.content.pm.ProviderInfo provider = context.getPackageManager().resolveContentProvider(request.providerAuthority, 0);
        if (provider == null || !provider.packageName.equals(request.providerPackage)) {
            throw new android.content.pm.PackageManager.NameNotFoundException(request.providerAuthority);
        }
        android.net.Uri uri = new android.net.Uri.Builder().scheme("content").authority(request.providerAuthority).build();
        android.net.Uri fileBase = new android.net.Uri.Builder().scheme("content").authority(request.providerAuthority).appendPath("file").build();
        java.util.ArrayList<app.ui.util.BrokerListFetcher> fonts = new java.util.ArrayList<>();
        android.database.Cursor c = context.getContentResolver().query(uri,
                new String[] {"_id", "file_id", "font_ttc_index", "font_variation_settings", "font_weight", "font_italic", "result_code"},
                "query = ?", new String[] {request.query}, null);
        if (c == null) {
            return new app.ui.util.ChartSettingViewHolder(1, null);
        }
        try {
            int idCol = c.getColumnIndex("_id");
            int fileCol = c.getColumnIndex("file_id");
            int ttcCol = c.getColumnIndex("font_ttc_index");
            int weightCol = c.getColumnIndex("font_weight");
            int italicCol = c.getColumnIndex("font_italic");
            int codeCol = c.getColumnIndex("result_code");
            while (c.moveToNext()) {
                int code = codeCol >= 0 ? c.getInt(codeCol) : 0;
                android.net.Uri fontUri = fileCol < 0
                        ? android.content.ContentUris.withAppendedId(uri, c.getLong(idCol))
                        : android.content.ContentUris.withAppendedId(fileBase, c.getLong(fileCol));
                fonts.add(new app.ui.util.BrokerListFetcher(fontUri,
                        ttcCol >= 0 ? c.getInt(ttcCol) : 0,
                        weightCol >= 0 ? c.getInt(weightCol) : 400,
                        italicCol >= 0 && c.getInt(italicCol) == 1,
                        code));
            }
        } finally {
            c.close();
        }
        return new app.ui.util.ChartSettingViewHolder(0, fonts.toArray(new app.ui.util.BrokerListFetcher[0]));
    }

    /** Left axis: tick lines down the right of the container, labels down its left. */
    @Override
    public void arrangeElements(LabelLayoutBase labels, GridLinesBase ticks, Rect labelRect, Rect tickRect, Rect container) {
        Gravity.apply(Gravity.FILL_VERTICAL | Gravity.RIGHT, ticks.width, ticks.height, container, tickRect);
        Gravity.apply(Gravity.FILL_VERTICAL | Gravity.LEFT, labels.width, labels.height, container, labelRect);
    }
}
