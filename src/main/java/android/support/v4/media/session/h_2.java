package android.support.v4.media.session;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.pager.PageTransformer;
import chart.axis.GridLinesBase;
import chart.axis.LabelLayoutBase;
import chart.axis.LabelPlacementStrategy;

import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * View styling helpers the shrinker parked here, plus three instance roles: the label placement
 * of top axes, the page transformer of the workspace cell pager, and the shared instance.
 *
 * Background state slots: 1 = normal (_N colours), 2 = pressed (_H), 3 = down/disabled (_D,
 * used for disabled, selected and activated views), 4 = all three. Each view keeps its slot
 * colours, corner radius and border here, and every change rebuilds its background as a state
 * list of rounded shapes.
 */
public final class h_2 implements LabelPlacementStrategy, PageTransformer {

    /** The shared instance, made on first use by ShortBufferReader. */
    public static h_2 shared;

    static final int[] DOWN_DISABLED = {-android.R.attr.state_enabled};
    static final int[] DOWN_SELECTED = {android.R.attr.state_selected};
    static final int[] DOWN_ACTIVATED = {android.R.attr.state_activated};
    static final int[] PRESSED = {android.R.attr.state_pressed};
    static final int[] NORMAL = {};

    /** Background look of one view. */
    static final class Style {
        final int[] colors = new int[3];
        final boolean[] set = new boolean[3];
        float radius;
        int strokeWidth;
        int strokeColor;
    }

    static final Map<View, Style> STYLES = new WeakHashMap<>();

    public h_2() {
    }

    static Style style(View v) {
        Style s = STYLES.get(v);
        if (s == null) {
            s = new Style();
            STYLES.put(v, s);
        }
        return s;
    }

    static GradientDrawable shape(Style s, int color) {
        GradientDrawable g = new GradientDrawable();
        g.setShape(GradientDrawable.RECTANGLE);
        g.setColor(color);
        if (s.radius > 0f) {
            g.setCornerRadius(s.radius);
        }
        if (s.strokeWidth > 0) {
            g.setStroke(s.strokeWidth, s.strokeColor);
        }
        return g;
    }

    // Rebuilds v's background from its style; unset slots take the normal colour.
    static void apply(View v, Style s) {
        int normal = s.set[0] ? s.colors[0] : 0;
        int pressed = s.set[1] ? s.colors[1] : normal;
        int down = s.set[2] ? s.colors[2] : normal;
        StateListDrawable d = new StateListDrawable();
        d.addState(DOWN_DISABLED, shape(s, down));
        d.addState(DOWN_SELECTED, shape(s, down));
        d.addState(DOWN_ACTIVATED, shape(s, down));
        d.addState(PRESSED, shape(s, pressed));
        d.addState(NORMAL, shape(s, normal));
        v.setBackground(d);
    }

    static boolean hasLook(Style s) {
        return s.set[0] || s.set[1] || s.set[2] || s.strokeWidth > 0;
    }

    /** Sets the background colour of one state slot (1, 2, 3, or 4 for all). */
    public static void setStateBackgroundColor(View v, int color, int slot) {
        if (v == null) {
            return;
        }
        synchronized (STYLES) {
            Style s = style(v);
            if (slot == 4) {
                for (int i = 0; i < 3; i++) {
                    s.colors[i] = color;
                    s.set[i] = true;
                }
            } else if (slot >= 1 && slot <= 3) {
                s.colors[slot - 1] = color;
                s.set[slot - 1] = true;
            }
            apply(v, s);
        }
    }

    /** One background colour in every state. */
    public static void setBackgroundColor(View v, int color) {
        setStateBackgroundColor(v, color, 4);
    }

    /** Border of strokePx pixels in color; 0 pixels removes it. */
    public static void setBorder(View v, int strokePx, int color) {
        if (v == null) {
            return;
        }
        synchronized (STYLES) {
            Style s = style(v);
            boolean hadStroke = s.strokeWidth > 0;
            s.strokeWidth = Math.max(0, strokePx);
            s.strokeColor = color;
            if (hadStroke || hasLook(s)) {
                apply(v, s);
            }
        }
    }

    /** Corner radius in pixels; applied at once when the view already has a styled background. */
    public static void setCornerRadius(View v, float radiusPx) {
        if (v == null) {
            return;
        }
        synchronized (STYLES) {
            Style s = style(v);
            s.radius = Math.max(0f, radiusPx);
            if (hasLook(s)) {
                apply(v, s);
            }
        }
    }

    /** Text colours for the normal, pressed and down/disabled states. */
    public static void setTextColors(TextView v, int normal, int pressed, int down) {
        if (v == null) {
            return;
        }
        int[][] states = {DOWN_DISABLED, DOWN_SELECTED, DOWN_ACTIVATED, PRESSED, NORMAL};
        int[] colors = {down, down, down, pressed, normal};
        v.setTextColor(new ColorStateList(states, colors));
    }

    /**
     * Image states of an image view or button from drawable resources (0 takes the normal image).
     * Given any other view, the first two values are a scroll position and the view is scrolled
     * there.
     */
    public static void setImageStatesOrScroll(View v, int normalRes, int pressedRes, int downRes) {
        if (v == null) {
            return;
        }
        if (v instanceof ImageView) {
            ((ImageView) v).setImageDrawable(stateDrawable(v.getContext(), normalRes, pressedRes, downRes));
        } else {
            v.scrollTo(normalRes, pressedRes);
        }
    }

    /** Background states of a button from drawable resources; 0 takes the normal image. */
    public static void setBackgroundImages(Button v, int normalRes, int pressedRes) {
        if (v == null) {
            return;
        }
        v.setBackground(stateDrawable(v.getContext(), normalRes, pressedRes, 0));
    }

    static Drawable drawable(Context context, int res) {
        if (context == null || res == 0) {
            return null;
        }
        try {
            return context.getResources().getDrawable(res, context.getTheme());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** A state list of drawable resources: normal, pressed, down/disabled (0 = normal image). */
    public static Drawable stateDrawable(Context context, int normalRes, int pressedRes, int downRes) {
        StateListDrawable d = new StateListDrawable();
        Drawable down = drawable(context, downRes);
        if (down != null) {
            d.addState(DOWN_DISABLED, down);
            d.addState(DOWN_SELECTED, drawable(context, downRes));
        }
        Drawable pressed = drawable(context, pressedRes);
        if (pressed != null) {
            d.addState(PRESSED, pressed);
        }
        Drawable normal = drawable(context, normalRes);
        if (normal != null) {
            d.addState(NORMAL, normal);
        }
        return d;
    }

    // Drawable res sized w x h (its own size where w or h is not positive).
    static Drawable sized(Context context, int res, int w, int h) {
        Drawable d = drawable(context, res);
        if (d != null) {
            int dw = w > 0 ? w : d.getIntrinsicWidth();
            int dh = h > 0 ? h : d.getIntrinsicHeight();
            d.setBounds(0, 0, Math.max(0, dw), Math.max(0, dh));
        }
        return d;
    }

    /**
     * Left and right compound images of w x h pixels from drawable resources (0 = none), for a
     * text view (other views have no compound images and are left alone).
     */
    public static void setCompoundImages(View view, int w, int h, int leftRes, int rightRes) {
        if (!(view instanceof TextView)) {
            return;
        }
        TextView v = (TextView) view;
        Context c = v.getContext();
        Drawable[] now = v.getCompoundDrawables();
        v.setCompoundDrawables(sized(c, leftRes, w, h), now[1], sized(c, rightRes, w, h), now[3]);
    }

    /** A value as a double: numbers as they are, dates as their time, text parsed; else NaN. */
    public static double toDouble(Comparable value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Date) {
            return (double) ((Date) value).getTime();
        }
        if (value instanceof CharSequence) {
            try {
                return Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
        return Double.NaN;
    }

    /** Top axis: tick lines across the bottom of the container, labels across its top. */
    @Override
    public void arrangeElements(LabelLayoutBase labels, GridLinesBase ticks, Rect labelRect, Rect tickRect, Rect container) {
        Gravity.apply(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, ticks.width, ticks.height, container, tickRect);
        Gravity.apply(Gravity.FILL_HORIZONTAL | Gravity.TOP, labels.width, labels.height, container, labelRect);
    }

    /** Cell pages stay whole: a page reused from another position loses any leftover offset. */
    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(0f);
        page.setAlpha(1f);
    }
}
