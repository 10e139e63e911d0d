package app.list.sections;

import android.widget.TextView;

/** The text views of one sectioned quote row: centre, left and right quotes plus the ratios. */
public final class QuoteViews {
    public TextView symbolText;
    public TextView leftSymbolText;
    public TextView rightSymbolText;
    public TextView valueText;
    public TextView leftValueText;
    public TextView rightValueText;
    public TextView secondValueText;
    public TextView leftSecondValueText;
    public TextView rightSecondValueText;
    public TextView firstPriceText;
    public TextView secondPriceText;
    public TextView rangeText;
    public TextView peText;
    public TextView pBookText;
    public TextView epsText;
    public TextView dpsText;
    public TextView yieldText;
}
