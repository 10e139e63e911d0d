/*
 * Adds tick-mark support to a SeekBar on top of the base seek-bar helper. loadFromAttributes reads
 * the thumb, the tick-mark drawable, its tint and its tint mode from the AppCompatSeekBar
 * attributes. applyTickMarkTint applies whichever tint was set, and drawTickMarks paints the marks
 * across the track. The tick drawable, the tint list, the mode and their two flags are state
 * shared by these methods, so new tint values take effect only on the next applyTickMarkTint call.
 */
package app.ui4;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import app.styles.StyleableIds;
import app.viewsupport.LayoutDirections;
import app.view.StyleLoader;

public final class TintSeekBarHelper extends AbsSeekBarHelper {

    /**
     * The two flags record whether a tint or a mode was set, so a tint list set to null from
     * attributes still counts as set.
     */
    public ColorStateList tickMarkTintList = null;
    public PorterDuff.Mode tickMarkTintMode = null;
    public boolean hasTickMarkTint = false;
    public boolean hasTickMarkTintMode = false;
    public Drawable tickMark;
    public final SeekBar seekBar;

    @Override
    public final void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        // The base class loads its own attributes first; this method then adds the ones specific
        // to seek bars.
        super.loadFromAttributes(attributeSet, defStyleAttr);
        SeekBar seekBar = this.seekBar;
        Context context = seekBar.getContext();
        StyledAttributes attributes = StyledAttributes.obtain(context, attributeSet, StyleableIds.AppCompatSeekBar, defStyleAttr);
        StyleLoader.saveAttributeData(seekBar, seekBar.getContext(), StyleableIds.AppCompatSeekBar, attributeSet, attributes.typedArray, defStyleAttr);
        // The thumb is replaced only when the attribute yields a drawable; otherwise the SeekBar
        // keeps its current thumb.
        Drawable thumb = attributes.getDrawableIfKnown(StyleableIds.AppCompatSeekBar_android_thumb);
        if (thumb != null) {
            seekBar.setThumb(thumb);
        }
        Drawable newTickMark = attributes.getDrawable(StyleableIds.AppCompatSeekBar_tickMark);
        Drawable oldTickMark = this.tickMark;
        // Detaching the old drawable's callback stops it from invalidating the SeekBar after it is
        // replaced.
        if (oldTickMark != null) {
            oldTickMark.setCallback(null);
        }
        this.tickMark = newTickMark;
        if (newTickMark != null) {
            // The new mark gets the SeekBar as its callback, plus the bar's layout direction and
            // current state, so it redraws and renders like the bar's own drawables.
            newTickMark.setCallback(seekBar);
            newTickMark.setLayoutDirection(LayoutDirections.getLayoutDirection(seekBar));
            if (newTickMark.isStateful()) {
                newTickMark.setState(seekBar.getDrawableState());
            }
            applyTickMarkTint();
        }
        seekBar.invalidate();
        int tintModeIndex = StyleableIds.AppCompatSeekBar_tickMarkTintMode;
        // An absent attribute leaves earlier tint values untouched; getInt's default of -1 goes to
        // parseTintMode with the current mode as the fallback.
        if (attributes.hasValue(tintModeIndex)) {
            tickMarkTintMode = TintModes.parseTintMode(attributes.getInt(tintModeIndex, -1), tickMarkTintMode);
            this.hasTickMarkTintMode = true;
        }
        int tintIndex = StyleableIds.AppCompatSeekBar_tickMarkTint;
        if (attributes.hasValue(tintIndex)) {
            tickMarkTintList = attributes.getColorStateList(tintIndex);
            this.hasTickMarkTint = true;
        }
        attributes.recycle();
        // Tint is applied again here because the tint values are read after the first call made
        // when the tick mark is assigned.
        applyTickMarkTint();
    }

    public TintSeekBarHelper(SeekBar seekBar) {
        super(seekBar);
        this.seekBar = seekBar;
    }

    public final void applyTickMarkTint() {
        Drawable current = this.tickMark;
        if (current != null) {
            if (this.hasTickMarkTint || this.hasTickMarkTintMode) {
                // mutate() keeps the tint from affecting other drawables loaded from the same
                // resource, and the mutated copy replaces tickMark.
                Drawable mutated = current.mutate();
                this.tickMark = mutated;
                if (this.hasTickMarkTint) {
                    mutated.setTintList(tickMarkTintList);
                }
                if (this.hasTickMarkTintMode) {
                    this.tickMark.setTintMode(tickMarkTintMode);
                }
                if (this.tickMark.isStateful()) {
                    this.tickMark.setState(this.seekBar.getDrawableState());
                }
            }
        }
    }

    // Draws one tick mark per step, evenly spaced across the track.
    public final void drawTickMarks(Canvas canvas) {
        if (this.tickMark != null) {
            SeekBar seekBar = this.seekBar;
            int max = seekBar.getMax();
            // With max of 0 or 1, no marks are drawn.
            if (max > 1) {
                int halfWidth = this.tickMark.getIntrinsicWidth();
                int halfHeight = this.tickMark.getIntrinsicHeight();
                // A negative intrinsic size, meaning the drawable has none, gives a half-size of
                // 1, so the mark is drawn 2 by 2 pixels, centred on the origin.
                if (halfWidth >= 0) {
                    halfWidth /= 2;
                } else {
                    halfWidth = 1;
                }
                if (halfHeight >= 0) {
                    halfHeight /= 2;
                } else {
                    halfHeight = 1;
                }
                this.tickMark.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
                // Spacing is the padded track width divided by max, and the loop draws max+1 marks
                // including both ends. For example, a 220-wide bar with padding 10 on each side
                // and max 4 gives spacing 50, with marks at x 10, 60, 110, 160 and 210.
                float width = (((float) (seekBar.getWidth() - seekBar.getPaddingLeft())) - ((float) seekBar.getPaddingRight())) / ((float) max);
                int save = canvas.save();
                canvas.translate((float) seekBar.getPaddingLeft(), (float) (seekBar.getHeight() / 2));
                int step = 0;
                while (step <= max) {
                    this.tickMark.draw(canvas);
                    canvas.translate(width, 0.0f);
                    step++;
                }
                // Restoring to the saved count undoes every translation, so later drawing uses the
                // original canvas origin.
                canvas.restoreToCount(save);
            }
        }
    }
}
