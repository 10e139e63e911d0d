/*
 * Base view for a chart annotation that keeps two corner points (X1, Y1) and (X2, Y2) as
 * change-notifying properties, turns them into pixel start and end points on a chosen surface, and
 * hands the result to an AnnotationBehavior that lays out, draws and drags the annotation.
 * attachServices binds the view to a parent ChartSurface, builds the behavior from the
 * InteractionManager, applies the theme and registers with the render surface, and onDetach undoes
 * these steps. Axes are found by id in the parent surface unless references are cached, and the
 * cache is refreshed when axis collections change. refreshAxes passes the current coordinate
 * calculators to updateLayout, which fills the shared layoutState that hit testing and drawing
 * read. Touches select the annotation, and onTouchDown, onTouchMove and endDrag route a drag
 * through the active handle.
 */
package annotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.actionbar.DeferredRunnable;
import app.actionbar.PropertyCallback;
import app.ui.UiUpdateTask;
import app.ui4.RefreshTask;

import calculators.CoordinateCalculator;
import chart.axis.IAxis;
import chart.axis.IAxisCore;
import collections.AnnotationCollection;
import collections.AxisCollection;
import common.Direction2D;
import core.AdornerElement;
import core.BooleanProperty;
import core.IntProperty;
import core.ObjectProperty;
import core.RenderSurface;
import core.Suspendable;
import core.UpdateSuspender;
import core.ViewOwner;
import events.CollectionChangedArgs;
import interaction.InteractionManager;
import layout.AnnotationLayoutParams;
import services.ServiceConsumer;
import services.ServiceContainer;
import services.ServiceProvider;
import surface.ChartSurface;
import theme.ChartTheme;
import theme.ThemeAware;
import theme.ThemeManager;
import threading.UiThreadUtil;

/**
 * The base class for an annotation.
 */
public abstract class AnnotationView
		extends FrameLayout
		implements PageType, Suspendable, ServiceConsumer, AdornerElement, ThemeAware, AxisBoundAnnotation
{
	/** Whether the view is attached to the Android view hierarchy. */
	public boolean		                                 attached;

	/**
	 * Gates editing: when false, moveBy returns at once and onTouchEvent neither selects the
	 * annotation nor consumes the event.
	 */
	public final BooleanProperty isEditable 								= new BooleanProperty (new PropertyChangeHandler (this), false);
	/**
	 * Read by onTouchEvent to skip reselection, and by attachServices and onDetach to add this
	 * annotation to, or remove it from, the adorner layer's selection.
	 */
	public final BooleanProperty isSelected 								= new BooleanProperty (new SelectionChangeHandler (this), false);
	/**
	 * When true, updateLayout still computes the bounds but skips applyLayout and the redraw
	 * requests for an annotation inside the surface.
	 */
	public final BooleanProperty isHidden 									= new BooleanProperty (new PropertyCallback (12, this), false);
	/**
	 * Looked up by findXAxis in the parent surface's X axes whenever no cached xAxisRef is set;
	 * both axis ids start with the same default string.
	 */
	public final ObjectProperty  xAxisId 									= new ObjectProperty (new GroupAdapter        (this, 1), "DefaultAxisId");
	public final ObjectProperty  yAxisId 									= new ObjectProperty (new AppCoreBase       (this, 1), "DefaultAxisId");
	/**
	 * Corner coordinates, created in the constructor; a null value becomes NaN in toPixel.
	 */
	public final ObjectProperty  x1;
	public final ObjectProperty  y1;
	public final ObjectProperty  x2;
	public final ObjectProperty  y2;
	/** Which surface should this annotation appear above. */
	public final ObjectProperty          annotationSurface                 		 = new ObjectProperty (new Formatter(this), AnnotationSurfaceKind.AboveChart);

	/** The mode the annotation uses for its coordinates. */
	public final ObjectProperty          coordinateMode                    		 = new ObjectProperty(new PropertyChangeHandler(this), AnnotationCoordinateMode.Absolute);

	public final ObjectProperty          dragDirections                            = new ObjectProperty(new SelectionChangeHandler(this), Direction2D.XyDirection);

	public final ObjectProperty          resizeDirections                          = new ObjectProperty(new GroupAdapter(this, 0), Direction2D.XyDirection);

	/**
	 * Has no default value; applyTheme fills it from the theme's annotation grip through
	 * setImplicitValue.
	 */
	public final ObjectProperty          resizingGrip                              = new ObjectProperty(new AppCoreBase(this, 0));

	public final ObjectProperty          annotationSelectionDrawable = new ObjectProperty(new FormatKind(this, 0), new ColorAware());

	/** The z-index for the annotation. */
	public final IntProperty zIndex		    = new IntProperty(new Formatter(this), 0);

	/** The chart parent surface. */
	public ChartSurface parentSurface;

	/** A reference to the X axis (cached). */
	public IAxis xAxisRef;
	/** A reference to the Y axis (cached). */
	public IAxis yAxisRef;

	/** The behaviour of this annotation. Provides the means to render and move the annotation. */
	public AnnotationBehavior renderer;

	/** The shared services. */
	public final ServiceContainer services              = new ServiceContainer();

	/** The computed layout of the annotation. */
	public final ChartSettingViewHolder                 layoutState      = new ChartSettingViewHolder();

	/**
	 * Set as this view's layout params in the constructor and later passed to the behavior's
	 * applyLayout, so the layout result lands on the object the view already uses.
	 */
	public final AnnotationLayoutParams defaultLayoutParams = new AnnotationLayoutParams(AnnotationLayoutParams.WRAP_CONTENT, AnnotationLayoutParams.WRAP_CONTENT);

	public AnnotationView(Context context)
	{
		super(context);

		// The four coordinates share one change callback.
		final FormatKind pointCallback = new FormatKind(this, 1);

		this.x1 = new ObjectProperty(pointCallback, null);
		this.y1 = new ObjectProperty(pointCallback, null);
		this.x2 = new ObjectProperty(pointCallback, null);
		this.y2 = new ObjectProperty(pointCallback, null);

		// Registered under both interfaces so that anything resolving services through this
		// container can reach the annotation itself.
		this.services.registerService(PageType.class, this);
		this.services.registerService(AxisBoundAnnotation.class, this);

		this.setLayoutParams(this.defaultLayoutParams);
	}

	// *********************************************************
	// Public Properties
	// *********************************************************

	public DrawableIds activeHandle;

	/**
	 * A single task reused for every call and posted to the UI thread; updateLayout requests it
	 * when the behavior reports the bounds outside the surface.
	 */
	public final RefreshTask detachCallback = new RefreshTask(23, this);
	public void requestRedrawSurface()
	{
		UiThreadUtil.runOnUiThread(this.detachCallback);
	}

	/**
	 * A single task reused for every call; updateLayout requests it after applying the layout of a
	 * visible annotation inside the surface.
	 */
	public final UiUpdateTask detachRedraw = new UiUpdateTask(21, this);
	public void requestRedrawAnnotation()
	{
		UiThreadUtil.runOnUiThread(this.detachRedraw);
	}

	public final DeferredRunnable deferredUpdate = new DeferredRunnable(21, this);

	@NonNull
	public final QuoteField getAnnotationSelectionDrawable()
	{
		return (QuoteField) this.annotationSelectionDrawable.value;
	}

	public final AnnotationSurfaceKind getAnnotationSurface()
	{
		return (AnnotationSurfaceKind) this.annotationSurface.value;
	}

	public void setOnAnnotationSelectionChangeListener(OnAnnotationSelectionChangeListener listener)
	{
	}

	public void setOnAnnotationDragListener(OnAnnotationDragListener listener)
	{
	}

	public void setOnAnnotationIsHiddenChangeListener(OnAnnotationIsHiddenChangeListener listener)
	{
	}

	/**
	 * Null until attachServices sets parentSurface, and again after onDetach clears it, so callers
	 * check the result.
	 */
	public final AdornerLayer getAdornerLayer()
	{
		return this.parentSurface != null ? this.parentSurface.getAdornerLayer() : null;
	}

	public final AnnotationCoordinateMode getCoordinateMode()
	{
		return (AnnotationCoordinateMode) this.coordinateMode.value;
	}

	public final Direction2D getDragDirections()
	{
		return (Direction2D) this.dragDirections.value;
	}

	public final Direction2D getResizeDirections()
	{
		return (Direction2D) this.resizeDirections.value;
	}

	@NonNull
	public final BaseQuoteFragment getResizingGrip()
	{
		return (BaseQuoteFragment) this.resizingGrip.value;
	}

	public final boolean getIsEditable()
	{
		return this.isEditable.value;
	}

	/**
	 * Delegates to UpdateSuspender; refreshAxes does nothing while this reports true.
	 */
	public final boolean getIsSuspended()
	{
		return UpdateSuspender.isSuspended(this);
	}

	public final ChartSurface getParentSurface()
	{
		return this.parentSurface;
	}

	@Override
	public final ServiceProvider getServices()
	{
		return this.services;
	}

	/**
	 * Can be null when there is no parent surface, or when the axis needed for an axis-surface
	 * kind cannot be found.
	 */
	public final IAnnotationSurface getSurface()
	{
		return this.resolveSurface(this.getAnnotationSurface());
	}

	public final int getZIndex()
	{
		return this.zIndex.value;
	}

	public final Comparable getX1()
	{
		return (Comparable) this.x1.value;
	}

	public final Comparable getX2()
	{
		return (Comparable) this.x2.value;
	}

	public IAxis getXAxis()
	{
		// Prefers the cached reference; otherwise it looks the axis up by id on every call without
		// caching it, and gets null before services are attached.
		return this.xAxisRef == null ? this.findXAxis((String) this.xAxisId.value) : this.xAxisRef;
	}

	@Override
	public final String getXAxisId()
	{
		return (String) this.xAxisId.value;
	}

	public final Comparable getY1()
	{
		return (Comparable) this.y1.value;
	}

	public final Comparable getY2()
	{
		return (Comparable) this.y2.value;
	}

	public IAxis getYAxis()
	{
		return this.yAxisRef == null ? this.findYAxis((String) this.yAxisId.value) : this.yAxisRef;
	}

	@Override
	public final String getYAxisId()
	{
		return (String) this.yAxisId.value;
	}

	public final void setAnnotationSelectionDrawable(@NonNull QuoteField value)
	{
		this.annotationSelectionDrawable.setValue(value);
	}

	public final void setAnnotationSurface(AnnotationSurfaceKind value)
	{
		this.annotationSurface.setValue(value);
	}

	public final void setCoordinateMode(AnnotationCoordinateMode value)
	{
		this.coordinateMode.setValue(value);
	}

	public final void setDragDirections(Direction2D value)
	{
		this.dragDirections.setValue(value);
	}

	public final void setResizeDirections(Direction2D value)
	{
		this.resizeDirections.setValue(value);
	}

	public final void setResizingGrip(@NonNull BaseQuoteFragment value)
	{
		this.resizingGrip.setValue(value);
	}

	public final void setIsEditable(boolean value)
	{
		this.isEditable.setValue(value);
	}

	public final void setIsHidden(boolean value)
	{
		this.isHidden.setValue(value);
	}

	public final void setX1(Comparable value)
	{
		this.x1.setValue(value);
	}

	public final void setX2(Comparable value)
	{
		this.x2.setValue(value);
	}

	public final void setXAxisId(String value)
	{
		this.xAxisId.setValue(value);
	}

	public final void setY1(Comparable value)
	{
		this.y1.setValue(value);
	}

	public final void setY2(Comparable value)
	{
		this.y2.setValue(value);
	}

	public final void setYAxisId(String value)
	{
		this.yAxisId.setValue(value);
	}

	public final void setZIndex(int value)
	{
		this.zIndex.setValue(value);
	}

	// *********************************************************
	// Theme
	// *********************************************************

	@Override
	public void applyTheme(ChartTheme theme)
	{
		this.resizingGrip.setImplicitValue(theme.getAnnotationGrip());
	}

	// *********************************************************
	// Actions
	// *********************************************************

	public final void moveBy(float dx, float dy)
	{
		final ChartSettingViewHolder bounds = this.layoutState;

		if (!this.isEditable.value)
		{
			return;
		}

		// The lock is released in finally, so suspension ends even if an axis lookup or the
		// behavior throws.
		final UpdateSuspender lock = this.newUpdateLock();

		try
		{
			CoordinateCalculator xRange = this.getXAxis().getCurrentCoordinateCalculator();
			CoordinateCalculator yRange = this.getYAxis().getCurrentCoordinateCalculator();

			final IAnnotationSurface surface = this.getSurface();

			// Bounds are recomputed from the current calculators so that the behavior moves the
			// annotation from up-to-date pixel positions.
			this.computeBounds(bounds, surface, xRange, yRange);

			this.renderer.moveBy(bounds, dx, dy, surface);
		}
		finally
		{
			lock.dispose();
		}
	}

	// *********************************************************
	// Implementation
	// *********************************************************

	public void computeBounds(final ChartSettingViewHolder bounds,
	                          final IAnnotationSurface surface,
	                          final CoordinateCalculator xRange,
	                          final CoordinateCalculator yRange)
	{
		// Fills bounds in place. Example: a vertical X axis giving x1Pixel 40 and a horizontal Y
		// axis giving y1Pixel 120 yields startPoint (120, 40).
		bounds.layoutRect.set(surface.getLayoutRect());

		final Comparable x1 = (Comparable) this.x1.value;
		final Comparable y1 = (Comparable) this.y1.value;
		final Comparable x2 = (Comparable) this.x2.value;
		final Comparable y2 = (Comparable) this.y2.value;

		final PointF startPoint = bounds.startPoint;
		final PointF endPoint = bounds.endPoint;

		// Each value is scaled against the layout width for a horizontal axis and the height for a
		// vertical one, and a missing calculator gives pixel 0.
		final float x1Pixel = (xRange == null) ? 0 : this.toPixel(x1, xRange.isHorizontalAxis() ? surface.getLayoutWidth() : surface.getLayoutHeight(), xRange, xRange.isHorizontalAxis() ? Direction2D.XDirection : Direction2D.YDirection);
		final float y1Pixel = (yRange == null) ? 0 : this.toPixel(y1, yRange.isHorizontalAxis() ? surface.getLayoutWidth() : surface.getLayoutHeight(), yRange, yRange.isHorizontalAxis() ? Direction2D.XDirection : Direction2D.YDirection);

		// A vertical X axis swaps the screen coordinates.
		if ((xRange == null) || xRange.isHorizontalAxis())
		{
			startPoint.set(x1Pixel, y1Pixel);
		}
		else
		{
			startPoint.set(y1Pixel, x1Pixel);
		}

		final float x2Pixel = (xRange == null) ? 0 : this.toPixel(x2, xRange.isHorizontalAxis() ? surface.getLayoutWidth() : surface.getLayoutHeight(), xRange, xRange.isHorizontalAxis() ? Direction2D.XDirection : Direction2D.YDirection);
		final float y2Pixel = (yRange == null) ? 0 : this.toPixel(y2, yRange.isHorizontalAxis() ? surface.getLayoutWidth() : surface.getLayoutHeight(), yRange, yRange.isHorizontalAxis() ? Direction2D.XDirection : Direction2D.YDirection);

		if ((xRange == null) || xRange.isHorizontalAxis())
		{
			endPoint.set(x2Pixel, y2Pixel);
		}
		else
		{
			endPoint.set(y2Pixel, x2Pixel);
		}

		bounds.coordinatesOffset.set(xRange.getCoordinatesOffset(), yRange.getCoordinatesOffset());
	}

	/**
	 * Inverse of toPixel. In a relative mode for this axis direction the pixel is divided by the
	 * surface width or height, so 150 on a 600-wide surface gives 0.25; otherwise the axis turns
	 * the pixel into a data value.
	 */
	public final Comparable toAxisValue(float pixel, IAxis axis)
	{
		final boolean isX = axis.isHorizontalAxis();
		final Direction2D direction = isX ? Direction2D.XDirection : Direction2D.YDirection;
		final AnnotationCoordinateMode coordinateMode = this.getCoordinateMode();

		if ((coordinateMode == AnnotationCoordinateMode.Relative) ||
			(coordinateMode == AnnotationCoordinateMode.RelativeX && direction == Direction2D.XDirection) ||
			(coordinateMode == AnnotationCoordinateMode.RelativeY && direction == Direction2D.YDirection))
		{
			final IAnnotationSurface surface = this.getSurface();

			Comparable val = (double) (pixel / (axis.isHorizontalAxis() ? surface.getLayoutWidth() : surface.getLayoutHeight()));

			return val;
		}

		return axis.getDataValue(pixel);
	}

	/**
	 * Rebuilds layoutState, then either applies the layout and redraws the annotation when the
	 * behavior reports the bounds inside the surface, or asks for a surface redraw. Does nothing
	 * while no surface can be resolved.
	 */
	public void updateLayout(CoordinateCalculator xRange, CoordinateCalculator yRange)
	{
		IAnnotationSurface surface = this.getSurface();

		if (surface == null)
		{
			return;
		}

		final ChartSettingViewHolder bounds = this.layoutState;

		// Cleared before recomputing so the bounds start from a known state.
		bounds.clear();

		this.computeBounds(bounds, surface, xRange, yRange);

		if (this.renderer.isInBounds(bounds, surface))
		{
			if (!this.isHidden.value)
			{
				this.renderer.applyLayout(bounds, this.defaultLayoutParams);

				final AdornerLayer adorner = this.getAdornerLayer();

				if (adorner != null)
				{
					// Invalidated so the adorner layer redraws against the new bounds.
					adorner.postInvalidate();
				}

				this.requestRedrawAnnotation();
			}
		}
		else
		{
			this.requestRedrawSurface();
		}
	}

	public boolean containsPoint(float x, float y)
	{
		return android.support.v4.media.e_2.containsPoint(this, x, y);
	}

	public boolean containsPointInView(float x, float y, ViewOwner view)
	{
		return android.support.v4.media.e_2.containsPointInView(this, x, y, view);
	}

	/**
	 * Has no default work; LabeledAnnotationView overrides it together with onRelease.
	 */
	public void onBeforeLayout()
	{
	}

	public void onRelease()
	{
	}

	@Override
	public final void refreshAxes()
	{
		// Lays out only when not suspended and attached to both a window and services; a missing
		// axis gives a null calculator, which updateIfReady treats as not ready.
		if (this.getIsSuspended())
		{
			return;
		}

		if (this.attached && this.services.isAttached)
		{
			IAxisCore xAxis = this.getXAxis();
			IAxisCore yAxis = this.getYAxis();

			CoordinateCalculator xRange = xAxis          != null ? xAxis.getCurrentCoordinateCalculator()          : null;
			CoordinateCalculator yRange = yAxis          != null ? yAxis.getCurrentCoordinateCalculator()          : null;

			this.updateIfReady(xRange, yRange);
		}
	}

	/**
	 * Called by setBehaviorFrom whenever an InteractionManager is available, so every attach
	 * builds a new behavior.
	 */
	public abstract AnnotationBehavior createBehavior();

	@Override
	public final void setBehaviorFrom(InteractionManager recognizer)
	{
		// A null recognizer leaves renderer null, which onDetach relies on; otherwise the
		// recognizer is initialised before the subclass builds its behavior.
		AnnotationBehavior renderer = null;

		if (recognizer != null)
		{
			recognizer.ensureInitialized();

			renderer = this.createBehavior();
		}

		this.renderer = renderer;
	}

	// *********************************************************
	// Overrides
	// *********************************************************

	@Override
	public final void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// Set before refreshAxes because refreshAxes checks it.
		this.attached = true;

		this.refreshAxes();
	}

	@Override
	public final void onDetachedFromWindow()
	{
		// Cleared before the superclass call so that refreshAxes stops laying out as soon as
		// detaching begins.
		this.attached = false;

		super.onDetachedFromWindow();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		// An editable, unselected, service-attached annotation consumes the touch by deselecting
		// every item in the collection, itself included, and then selecting itself; in every other
		// case FrameLayout's handling decides.
		boolean handled = false;

		if (this.getIsEditable())
		{
			final ChartSurface chartSurface = this.parentSurface;

			if (chartSurface != null)
			{
				final AnnotationCollection annotations = chartSurface.getAnnotations();

				int selectCount = 0;

				// Selecting this annotation deselects all others.
				if (this.getIsEditable() && !this.isSelected.value && this.services.isAttached)
				{
					for (int index = 0; index < annotations.size(); index++)
					{
						PageType container = (PageType) annotations.get(index);
						container.setSelected(false);
					}

					this.setSelected(true);

					selectCount++;
				}

				handled = selectCount != 0;
			}
		}

		return handled || super.onTouchEvent(event);
	}

	// *********************************************************
	// Update suspension
	// *********************************************************

	@Override
	public final UpdateSuspender newUpdateLock()
	{
		// Callers must dispose the returned lock, as moveBy does in finally.
		return new UpdateSuspender(this);
	}

	// *********************************************************
	// Services
	// *********************************************************

	@Override
	public void onDetach()
	{
		// Selection and render-surface registration are removed while parentSurface can still
		// resolve the adorner layer and the surface; only after that are the behavior, the parent
		// and the services cleared.
		if (this.isSelected.value)
		{
			final AdornerLayer adorner = this.getAdornerLayer();

			if (adorner != null)
			{
				adorner.removeSelectedAnnotation(this);
			}
		}

		RenderSurface surface = this.getSurface();

		if (surface != null)
		{
			surface.detachAnnotation(this);
		}

		this.setBehaviorFrom(null);

		this.parentSurface = null;

		this.services.detach();
	}

	@Override
	public void attachServices(@NonNull ServiceProvider provider)
	{
		final ServiceContainer serviceContainer = this.services;

		// Attached first so that isAttached is already true for findXAxis and findYAxis, which
		// getSurface may call for an axis-surface kind.
		serviceContainer.attach(provider);

		this.parentSurface = (ChartSurface) provider.getService(ChartSurface.class);

		final InteractionManager recognizer = (InteractionManager) serviceContainer.getService(InteractionManager.class);

		this.setBehaviorFrom(recognizer);

		// parentSurface comes from the provider and is read without a null check, so the provider
		// must supply a ChartSurface.
		final ChartTheme theme = ThemeManager.resolveTheme(this.parentSurface.getTheme());

		if (theme != null)
		{
			this.applyTheme(theme);
		}

		final RenderSurface surface = this.getSurface();

		if (surface != null)
		{
			this.requestRedrawSurface();
			surface.attachAnnotation(this);
		}

		if (this.isSelected.value)
		{
			final AdornerLayer adorner = this.getAdornerLayer();

			if (adorner != null)
			{
				adorner.addSelectedAnnotation(this);
			}
		}
	}

	@Override
	public final boolean isAttached()
	{
		return this.services.isAttached;
	}

	// *********************************************************
	// Axes
	// *********************************************************

	@Override
	public final void setAxes(IAxis xAxis, IAxis yAxis)
	{
		// Caches both axes, overriding id lookup until an axis-change callback replaces the cache,
		// then lays out at once; both arguments must be non-null.
		this.xAxisRef = xAxis;
		this.yAxisRef = yAxis;

		final CoordinateCalculator xRange = xAxis.getCurrentCoordinateCalculator();
		final CoordinateCalculator yRange = yAxis.getCurrentCoordinateCalculator();

		this.updateLayout(xRange, yRange);
	}

	// *********************************************************
	// Interaction
	// *********************************************************

	public final void applyPoints(float p1, float p2, int flags, IAxis axis1, IAxis axis2)
	{
		Comparable x;
		Comparable y;

		// For a horizontal axis1, p1 goes to axis1 and p2 to axis2; for a vertical axis1 the roles
		// swap, undoing the swap in computeBounds, and flags picks the corner that setPoint
		// writes.
		if (axis1.isHorizontalAxis())
		{
			x = this.toAxisValue(p1, axis1);
			y = this.toAxisValue(p2, axis2);
		}
		else
		{
			x = this.toAxisValue(p2, axis1);
			y = this.toAxisValue(p1, axis2);
		}

		this.setPoint(x, y, flags);
	}

	@Override
	public final void drawHandles(Canvas canvas)
	{
		this.renderer.drawAdorners(canvas);
	}

	@Override
	public final void endDrag()
	{
		// activeHandle is cleared in finally, so a throwing onDragEnded still ends the drag and
		// later onTouchMove calls return false.
		try
		{
			if (this.activeHandle != null)
			{
				this.activeHandle.onDragEnded();
			}
		}
		finally
		{
			this.activeHandle = null;
		}
	}

	@Override
	public final boolean isSelected()
	{
		return this.isSelected.value;
	}

	@Override
	public final void onAxesChanged()
	{
		this.refreshAxes();
	}

	@Override
	public final void onInvalidate()
	{
	}

	@Override
	public final boolean onTouchDown(float x, float y, AdornerLayer adornerLayer)
	{
		// Stores the handle found under the touch, or null, so onTouchMove drags only after a
		// successful touch down.
		final DrawableIds handle = this.activeHandle = this.renderer.findDragHandle(x, y, adornerLayer);

		final boolean success = handle != null;

		if (success)
		{
			handle.onDragStarted(x, y);
		}

		return success;
	}

	@Override
	public final boolean onTouchMove(float x, float y)
	{
		if (this.activeHandle != null)
		{
			this.activeHandle.onDrag(x, y);
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public final void onXAxisChanged(CollectionChangedArgs args)
	{
		// Re-resolves the cached X axis by id; it becomes null when services are not attached or
		// the parent has no X axis collection.
		this.xAxisRef = this.findXAxis(this.getXAxisId());
	}

	@Override
	public final void onXAxisSurfaceChanged(ChartSurface newSurface)
	{
		this.xAxisRef = this.findXAxis(this.getXAxisId());
	}

	@Override
	public final void onYAxisChanged(CollectionChangedArgs args)
	{
		this.yAxisRef = this.findYAxis(this.getYAxisId());
	}

	@Override
	public final void onYAxisSurfaceChanged(ChartSurface newSurface)
	{
		this.yAxisRef = this.findYAxis(this.getYAxisId());
	}

	/** Applies a dragged corner: 0 = (X1, Y1), 1 = (X2, Y1), 2 = (X2, Y2), 3 = (X1, Y2). */
	public void setPoint(Comparable p1, Comparable p2, int flags)
	{
		// Any flags value outside 0 to 3 changes nothing.
		switch (flags)
		{
		case 0:
			this.setX1(p1);
			this.setY1(p2);
			break;
		case 1:
			this.setX2(p1);
			this.setY1(p2);
			break;
		case 2:
			this.setX2(p1);
			this.setY2(p2);
			break;
		case 3:
			this.setX1(p1);
			this.setY2(p2);
			break;
		}
	}

	/**
	 * In a relative mode the value is a fraction scaled by the surface length, so 0.25 on a
	 * 600-pixel width gives 150; otherwise the calculator maps the data value. A null value gives
	 * NaN.
	 */
	public float toPixel(Comparable axisValue, int length, CoordinateCalculator range, Direction2D direction)
	{
		final float p;

		if (axisValue == null)
		{
			p = Float.NaN;
		}
		else
		{
			AnnotationCoordinateMode coordMode = this.getCoordinateMode();

			if ((coordMode == AnnotationCoordinateMode.Relative) ||
				(coordMode == AnnotationCoordinateMode.RelativeX && direction == Direction2D.XDirection) ||
				(coordMode == AnnotationCoordinateMode.RelativeY && direction == Direction2D.YDirection))
			{
				p = (float) (android.support.v4.media.session.h_2.toDouble(axisValue) * length);
			}
			else
			{
				p = range.getCoordinate(android.support.v4.media.session.h_2.toDouble(axisValue));
			}
		}

		return p;
	}

	public void updateIfReady(CoordinateCalculator xRange, CoordinateCalculator yRange)
	{
		// Both calculators are required because computeBounds reads the coordinate offset from
		// each.
		if (xRange == null || yRange == null)
		{
			return;
		}

		this.updateLayout(xRange, yRange);
	}

	public final IAnnotationSurface resolveSurface(@NonNull AnnotationSurfaceKind annotationSurface)
	{
		ChartSurface surface = this.parentSurface;

		if (surface == null)
		{
			return null;
		}

		// Chooses by ordinal, so the mapping depends on the enum's declaration order: 0 is the
		// chart's annotation surface, 1 the X axis surface and 2 the Y axis surface, and any other
		// kind throws.
		switch (annotationSurface.ordinal())
		{
		case 0:
			return this.parentSurface.getAnnotationSurface();
		case 1:
			IAxis xAxis = this.getXAxis();

			return xAxis != null ? xAxis.getAxisSurface() : null;
		case 2:
			IAxis yAxis = this.getYAxis();

			return yAxis != null ? yAxis.getAxisSurface() : null;
		}

		throw new IllegalArgumentException(String.format("Cannot get an annotation surface for %s", annotationSurface.name()));
	}

	public final IAxis findXAxis(String id)
	{
		// Returns null before services are attached.
		if (!this.services.isAttached)
		{
			return null;
		}

		AxisCollection axes = this.parentSurface.getXAxes();

		return axes != null ? axes.getAxisById(id) : null;
	}

	public final IAxis findYAxis(String id)
	{
		if (!this.services.isAttached)
		{
			return null;
		}

		AxisCollection axes = this.parentSurface.getYAxes();

		return axes != null ? axes.getAxisById(id) : null;
	}

	@Override
	public final void setSelected(boolean value)
	{
		this.isSelected.setValue(value);
	}

	@Override
	public final boolean dispatchGenericPointerEvent(MotionEvent motionEvent)
	{
		final float x = motionEvent.getX();
		final float y = motionEvent.getY();
		// Pointer events outside the hit area are refused before children or handlers see them, so
		// this view does not consume them.
		return this.containsPoint(x, y) && super.dispatchGenericPointerEvent(motionEvent);
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent motionEvent)
	{
		final float x = motionEvent.getX();
		final float y = motionEvent.getY();
		// Touches outside the hit area are refused the same way, so onTouchEvent only runs for
		// touches on the annotation.
		return this.containsPoint(x, y) && super.dispatchTouchEvent(motionEvent);
	}
}
