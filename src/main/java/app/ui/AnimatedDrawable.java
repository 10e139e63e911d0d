package app.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * A loading spinner: while running it draws an arc that turns a step each frame, the next frame
 * being scheduled as UiUpdateTask case 0.
 */
public class AnimatedDrawable extends Drawable {

    /** Degrees turned per frame and the frame interval in ms. */
    public static final int STEP = 12;
    public static final long FRAME_MS = 16L;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    public float angle = 0.0f;
    public boolean running = false;

    public AnimatedDrawable(int color, float strokeWidth) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
    }

    /** Starts or stops the turning; a stopped spinner keeps its last angle. */
    public void setRunning(boolean run) {
        if (running == run) return;
        running = run;
        invalidateSelf();
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2.0f;
        arc.set(getBounds());
        arc.inset(inset, inset);
        canvas.drawArc(arc, angle, 270.0f, false, paint);
        if (running) {
            angle = (angle + STEP) % 360.0f;
            scheduleSelf(new UiUpdateTask(0, this), SystemClock.uptimeMillis() + FRAME_MS);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
