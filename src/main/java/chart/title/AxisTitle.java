package chart.title;

/** An axis title: its text (null or empty for none). */
public class AxisTitle {
    public CharSequence text;
}
