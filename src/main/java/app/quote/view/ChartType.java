/*
 * Lists the three chart styles, each with a fixed integer code from 0 to 2.
 */
package app.quote.view;

public enum ChartType
{
	/** 线图 */
	Line(0),
	/** 柱图 */
	Bar(1),
	/** 烛台图 */
	Stick(2);

	public final int code;

	private ChartType(final int value)
	{
		code = value;
	}
}
