/*
 * Runnable that applies a stored colour, text and compound-image settings to the primary label of
 * a chart setting view's field style. Every value is fixed in the constructor, so the task can be
 * built on one thread and posted to run later, for example on the UI thread.
 */
package app.ui5;

import android.support.v4.media.session.h_2;

import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;

public final class PrimaryLabelUpdater implements Runnable
{
	public final MxChartSettingView settingView;

	public final int color;
	public final String label;
	public final int offset;
	public final int left;
	public final int top;

	public PrimaryLabelUpdater( MxChartSettingView settingView, int color, String label, int pixel, int left, int top )
	{
		this.settingView = settingView;

		this.color = color;
		this.label = label;
		this.left = left;
		this.top = top;
		// The constructor's pixel argument is kept here and passed as the last argument of
		// h_2.setCompoundImages in run.
		this.offset = pixel;
	}

	@Override
	public final void run()
	{
		// The field style and its label are read when run executes, not at construction, so the
		// label in place at that moment is the one updated.
		final FieldStyle text = this.settingView.fieldStyle;
		// Colour and text are applied only when the label exists. The h_2.setCompoundImages call below runs either
		// way.
		if ( text.primaryLabel != null )
		{
			text.primaryLabel.setTextColor( this.color );
			text.primaryLabel.setText( this.label );
		}

		h_2.setCompoundImages( text.primaryLabel, this.left, this.top, 0, this.offset );
	}
}
