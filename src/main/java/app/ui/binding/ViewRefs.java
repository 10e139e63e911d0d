package app.ui.binding;

import android.view.View;

/** Panels of the derivatives ticket's input view, stacked top to bottom by PanelUpdateTask. */
public final class ViewRefs {
    public View topPanel;
    public View subPanel;
    public View firstRow;
    public View firstRowExtra;
    public View secondRow;
    public View secondRowExtra;
    public View extraPanel;
}
