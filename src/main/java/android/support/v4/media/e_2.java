package android.support.v4.media;

import android.graphics.PointF;
import android.view.View;

import annotation.AnnotationView;
import core.ViewOwner;

/** Annotation hit tests, the point mapping between two views, and log-safe text. */
public final class e_2 {

    /** Longest text forLog() passes on whole. */
    static final int MAX_LOG = 2000;

    private e_2() {
    }

    /** True when (x, y), in the annotation's own coordinates, lies inside its bounds. */
    public static boolean containsPoint(AnnotationView view, float x, float y) {
        return view != null && x >= 0f && y >= 0f && x < view.getWidth() && y < view.getHeight();
    }

    /** True when (x, y), in the coordinates of owner's view, lies inside the annotation. */
    public static boolean containsPointInView(AnnotationView view, float x, float y, ViewOwner owner) {
        if (view == null) {
            return false;
        }
        PointF p = new PointF(x, y);
        if (owner != null) {
            mapPoint(owner.getView(), p, view);
        }
        return view.containsPoint(p.x, p.y);
    }

    /** Moves point, in place, from the coordinates of view from into those of view to. */
    public static void mapPoint(View from, PointF point, View to) {
        if (from == null || to == null || point == null || from == to) {
            return;
        }
        int[] a = new int[2];
        int[] b = new int[2];
        from.getLocationInWindow(a);
        to.getLocationInWindow(b);
        point.x += a[0] - b[0];
        point.y += a[1] - b[1];
    }

    /**
     * Text fit for a log line: "null" for null, the FIX field separator shown as '|', and at most
     * MAX_LOG characters.
     */
    public static String forLog(String s) {
        if (s == null) {
            return "null";
        }
        String out = s.replace('\u0001', '|');
        if (out.length() > MAX_LOG) {
            out = out.substring(0, MAX_LOG) + "...(" + s.length() + ")";
        }
        return out;
    }
}
