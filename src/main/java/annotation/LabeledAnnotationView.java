/*
 * Annotation base that keeps a label text in step with its position: after each layout it reads X1
 * when the used axis is an X axis and Y1 otherwise, wraps the value in an AxisInfo, formats it
 * through the label value provider and stores the text in labelValue. A list of label observers
 * follows the annotation's life cycle. They are attached with its services, passed to
 * updateTradeSelectionTags before it detaches, re-attached around the layout hooks, styled by the
 * theme, and updated on the UI thread whenever a redraw is requested.
 */
package annotation;

import android.content.Context;
import android.support.annotation.NonNull;

import app.actionbar.PropertyCallback;
import app.drawing.shape.AlphaFill;
import calculators.CoordinateCalculator;
import chart.axis.AxisInfo;
import chart.axis.IAxis;
import core.ObjectProperty;
import services.ServiceProvider;
import theme.ChartTheme;
import threading.UiThreadUtil;

public abstract class LabeledAnnotationView extends LabelKey
{
	/** A reference to the value of the label. */
	public AxisInfo labelAxisValue;

	public static final int DEFAULT_LABEL_FLAG                      					 = 0;

	/**
	 * May be set to null, in which case updateLayout leaves labelValue as it is.
	 */
	public final ObjectProperty formattedLabelValueProvider    = new ObjectProperty(new androidx.biometric.TableViewsCallback(13, this), new TicketPanelFragment());

	public final ObjectProperty     labelValue                            				= new ObjectProperty(new PropertyCallback(15, this));

	public final ButtonConfirmClickListener labelObservers     = new ButtonConfirmClickListener();

	public LabeledAnnotationView(Context context)
	{
		super(context);

		// Each view starts with this one observer.
		this.labelObservers.addObserver(new android.support.v4.media.session.RootViewsCallback(21, this));
	}

	public final ResIds getFormattedLabelValueProvider()
	{
		return (ResIds) this.formattedLabelValueProvider.value;
	}

	public final CharSequence getLabelValue()
	{
		return (CharSequence) this.labelValue.value;
	}

	public final void setFormattedLabelValueProvider(ResIds value)
	{
		this.formattedLabelValueProvider.setValue(value);
	}

	public final void setLabelValue(CharSequence value)
	{
		this.labelValue.setValue(value);
	}

	@Override
	public final void applyTheme(ChartTheme theme) {
		super.applyTheme(theme);
		// Every label takes the theme's annotation label style.
		ButtonConfirmClickListener observers = this.labelObservers;
		for (int i = 0, size = observers.size(); i < size; i++) {
			BrokerListFetcher broker = (BrokerListFetcher) observers.get(i);
			broker.applyStyle(theme.getAnnotationLabelStyle());
		}
	}

	public abstract IAxis getUsedAxis();

	@Override
	public final void onBeforeLayout()
	{
		// While attached, the labels leave the chart and join it again under the current services.
		if (this.services.isAttached)
		{
			ButtonConfirmClickListener observers = this.labelObservers;
			for (int i = 0, size = observers.size(); i < size; i++)
			{
				BrokerListFetcher broker = (BrokerListFetcher) observers.get(i);
				broker.updateTradeSelectionTags();
			}

			final ServiceProvider services = this.getServices();

			for (int i = 0, size = observers.size(); i < size; i++)
			{
				BrokerListFetcher broker = (BrokerListFetcher) observers.get(i);
				broker.attach(services);
			}
		}
	}

	@Override
	public final void onRelease()
	{
		// While attached, the labels leave the chart and join it again under the current services.
		if (this.services.isAttached)
		{
			ButtonConfirmClickListener observers = this.labelObservers;
			for (int i = 0, size = observers.size(); i < size; i++)
			{
				BrokerListFetcher broker = (BrokerListFetcher) observers.get(i);
				broker.updateTradeSelectionTags();
			}

			final ServiceProvider services = this.getServices();

			for (int i = 0, size = observers.size(); i < size; i++)
			{
				BrokerListFetcher broker = (BrokerListFetcher) observers.get(i);
				broker.attach(services);
			}
		}
	}

	@Override
	public final void onStrokeChanged(AlphaFill stroke)
	{
		super.onStrokeChanged(stroke);

		for (int i = 0; i < this.labelObservers.size(); i++)
		{
			BrokerListFetcher broker = (BrokerListFetcher) this.labelObservers.get(i);
			broker.getClass();
		}
	}

	@Override
	public final void updateLayout(CoordinateCalculator xRange, CoordinateCalculator yRange)
	{
		super.updateLayout(xRange, yRange);

		final IAxis axis = this.getUsedAxis();

		Comparable rawValue;

		// An X axis labels X1 and any other axis labels Y1; the second corner never feeds the
		// label.
		if (axis.isXAxis())
		{
			rawValue = this.getX1();
		}
		else
		{
			rawValue = this.getY1();
		}

		final AxisInfo labelValue = this.labelAxisValue;

		// Reuse the existing value while it belongs to the same axis.
		if (labelValue != null && labelValue.axis == axis)
		{
			labelValue.update(rawValue);
		}
		else
		{
			// A new AxisInfo is requested from the axis when none exists or the used axis has
			// changed.
			this.labelAxisValue = axis.getAxisInfo(rawValue);
		}

		final ResIds formatter = this.getFormattedLabelValueProvider();

		if (formatter != null)
		{
			final CharSequence value = formatter.format(this.labelAxisValue);

			// Written through setImplicitValue rather than setValue.
			this.labelValue.setImplicitValue(value);
		}

		for (int i = 0, size = this.labelObservers.size(); i < size; i++)
		{
			BrokerListFetcher observer = (BrokerListFetcher) this.labelObservers.get(i);

			observer.getClass();
		}
	}

	@Override
	public final void onDetach()
	{
		// The labels leave the chart before the annotation does.
		ButtonConfirmClickListener observers = this.labelObservers;
		for (int i = 0, size = observers.size(); i < size; i++)
		{
			BrokerListFetcher broker = (BrokerListFetcher) observers.get(i);
			broker.updateTradeSelectionTags();
		}

		// Observers are processed first because super.onDetach detaches the services container.
		super.onDetach();
	}

	@Override
	public final void attachServices(@NonNull ServiceProvider provider)
	{
		// super runs first so that the container is attached and the theme is applied before the
		// labels attach to it.
		super.attachServices(provider);

		// The labels join the chart under the annotation's services.
		final ServiceProvider services = this.getServices();

		ButtonConfirmClickListener observers = this.labelObservers;
		for (int i = 0, size = observers.size(); i < size; i++)
		{
			BrokerListFetcher broker = (BrokerListFetcher) observers.get(i);
			broker.attach(services);
		}
	}

	@Override
	public final void requestRedrawSurface()
	{
		super.requestRedrawSurface();

		ButtonConfirmClickListener listeners = this.labelObservers;

		for (int index = 0, size = listeners.size(); index < size; ++index)
		{
			BrokerListFetcher broker = (BrokerListFetcher) listeners.get(index);
			broker.getClass();
			// Each label's update is posted to the UI thread separately, after the annotation's
			// own redraw task.
			UiThreadUtil.runOnUiThread(broker::update);
		}
	}

	@Override
	public final void requestRedrawAnnotation()
	{
		super.requestRedrawAnnotation();

		ButtonConfirmClickListener listeners = this.labelObservers;

		for (int index = 0, size = listeners.size(); index < size; ++index)
		{
			BrokerListFetcher broker = (BrokerListFetcher) listeners.get(index);
			broker.getClass();
			UiThreadUtil.runOnUiThread(broker::update);
		}
	}

	public abstract LabelBehavior createLabelBehavior();
}
