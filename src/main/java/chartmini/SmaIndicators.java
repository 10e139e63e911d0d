package chartmini;

import java.util.ArrayList;
import java.util.Date;

import app.drawing.shape.StrokeStyle;
import chartdata.FieldSeries;
import chartseries.LineSeries;
import quote.OhlcBar;

/**
 * The five simple-moving-average lines of the mini chart. Each line averages the closes of the
 * last `period` bars (period 0 hides it: no points). The lines are rebuilt from the bar list
 * whenever bars are loaded, added or the last one changes.
 */
public class SmaIndicators {

    /** One moving-average line: its period, its data and the series that draws it. */
    public static final class SmaLine {
        /** Number of bars averaged; 0 or less draws nothing. */
        public int period;
        public final FieldSeries data = new FieldSeries(Date.class);
        public final LineSeries series = new LineSeries();

        SmaLine(int period) {
            this.period = period;
            this.series.setDataSeries(this.data);
        }

        /** Sets the line's pen to color, one pixel wide. */
        public void setColor(int color) {
            this.series.stroke.setValue(new StrokeStyle(color, 1.0F));
        }

        /** Recomputes every point from the bars (oldest first). */
        void rebuild(ArrayList<OhlcBar> bars) {
            this.data.clear();
            if (bars == null || this.period <= 0) {
                return;
            }
            double sum = 0.0;
            for (int i = 0; i < bars.size(); i++) {
                sum += bars.get(i).close;
                if (i >= this.period) {
                    sum -= bars.get(i - this.period).close;
                }
                if (i >= this.period - 1) {
                    this.data.append(bars.get(i).date, sum / this.period);
                }
            }
        }
    }

    public final SmaLine sma1 = new SmaLine(10);
    public final SmaLine sma2 = new SmaLine(20);
    public final SmaLine sma3 = new SmaLine(50);
    public final SmaLine sma4 = new SmaLine(100);
    public final SmaLine sma5 = new SmaLine(250);

    /** Rebuilds every line from bars; null clears them. */
    public final void reload(ArrayList<OhlcBar> bars) {
        sma1.rebuild(bars);
        sma2.rebuild(bars);
        sma3.rebuild(bars);
        sma4.rebuild(bars);
        sma5.rebuild(bars);
    }

    /** A bar was put at the front or the end of bars. */
    public final void addBar(OhlcBar bar, ArrayList<OhlcBar> bars) {
        reload(bars);
    }

    /** The values of a bar already in bars changed. */
    public final void updateBar(OhlcBar bar, ArrayList<OhlcBar> bars) {
        reload(bars);
    }
}
