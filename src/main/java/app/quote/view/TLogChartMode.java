/*
 * Names five chart layout modes; the enum has no fields, so a value is identified only by its name
 * and ordinal.
 */
package app.quote.view;

public enum TLogChartMode
{
	TLogChartModeNone, TLogChartModeHorizontal, TLogChartModeVertical, TLogChartModeCompactH, TLogChartModeCompactV;
}
