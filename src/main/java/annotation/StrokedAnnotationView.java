/*
 * Annotation drawn as a straight line between the start and end pixel points of its layout, using
 * a stroke that the theme supplies by default. Hit testing measures the distance to that segment,
 * a LineAnnotationBehavior handles interaction, and a dragged handle with flags 0 moves (X1, Y1)
 * while any other flags move (X2, Y2).
 */
package annotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.support.annotation.ColorInt;

import app.drawing.shape.AlphaFill;
import core.ObjectProperty;
import core.ViewOwner;
import theme.ChartTheme;
import view.ViewRef;

public abstract class StrokedAnnotationView extends AnnotationView
{
	/**
	 * Scratch points copied from layoutState on each draw before drawLine receives them.
	 */
	public final PointF      startPoint     = new PointF();
	public final PointF      endPoint       = new PointF();
	public final ObjectProperty stroke = new ObjectProperty(new ViewRef(6, this), null);

	public StrokedAnnotationView(Context context)
	{
		super(context);

		// FrameLayout skips onDraw by default; this turns drawing on so the line is painted.
		this.setWillNotDraw(false);
	}

	public final AlphaFill getStroke()
	{
		return (AlphaFill) this.stroke.value;
	}

	public final void setStroke(AlphaFill value)
	{
		this.stroke.setValue(value);
	}

	public abstract void drawLine(Canvas canvas, PointF startPoint, PointF endPoint);

	public abstract void onStrokeChanged(AlphaFill stroke);

	@Override
	public AnnotationBehavior createBehavior()
	{
		return new LineAnnotationBehavior(this);
	}

	@Override
	public final boolean containsPoint(float x, float y)
	{
		// Uses the points from the last layout pass, so hit testing is accurate only after
		// updateLayout has run; the threshold is 14 in those coordinates.
		final ChartSettingViewHolder layout = this.layoutState;

		// Hit only near the line between the start and end points.
		return android.support.v4.media.g_2.distanceToSegment(x, y, layout.startPoint.x, layout.startPoint.y, layout.endPoint.x, layout.endPoint.y) < 14.0F;
	}

	@Override
	public final boolean containsPointInView(float x, float y, ViewOwner view)
	{
		PointF point = new PointF(x, y);

		android.support.v4.media.e_2.mapPoint(view.getView(), point, this);

		return this.containsPoint(point.x, point.y);
	}

	@Override
	public final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		final PointF startPoint = this.startPoint;
		final PointF endPoint = this.endPoint;

		startPoint.set(this.layoutState.startPoint);
		endPoint.set(this.layoutState.endPoint);

		this.drawLine(canvas, startPoint, endPoint);
	}

	@Override
	public void applyTheme(ChartTheme theme)
	{
		super.applyTheme(theme);

		this.stroke.setImplicitValue(theme.getAnnotationStroke());
	}

	/** The background colour is ignored. */
	@Override
	public void setBackgroundColor(@ColorInt int color)
	{
	}

	@Override
	public final void setPoint(Comparable p1, Comparable p2, int flags)
	{
		// Only two endpoints exist, so flags 1, 2 and 3 all move the end point, unlike the
		// four-corner base version.
		switch (flags)
		{
		case 0:
			this.setX1(p1);
			this.setY1(p2);
			break;
		default:
			this.setX2(p1);
			this.setY2(p2);
		}
	}
}
