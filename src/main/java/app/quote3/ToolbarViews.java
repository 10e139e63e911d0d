/*
 * Holds references to toolbar widgets as public fields that start null: groups, buttons,
 * text-select views, a progress bar, a mini quote view, a frame, layouts and an anchored dialog.
 * The Runnable tasks in this package read these fields through QuoteFragment.widgets.
 */
package app.quote3;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.ui6.AnchoredDialog;

import com.taltelin.mobilecore.mxuicomponent.UCQuoteTopMiniView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

public final class ToolbarViews {
    public ViewGroup centerGroup;
    /**
     * Typed as AnchoredDialog; DialogDismissTask reads it as a Dialog and dismisses it only if it
     * is showing.
     */
    public AnchoredDialog dataHolder;
    public Button titleButton;
    public ImageButton leftImageButton;
    public ImageButton rightImageButton;
    public ViewGroup leftGroup;
    public ViewGroup rightGroup;
    public Button actionButton;
    public ImageButton addButton;
    public ImageButton removeButton;
    public UCTextSelectView leftSelectView;
    public UCTextSelectView rightSelectView;
    public UCQuoteTopMiniView quoteTopMiniView;
    public FrameLayout frameContainer;
    public ProgressBar progressBar;
    public RelativeLayout topLayout;
    /** The grey-market container, shown as the content of dataHolder. */
    public RelativeLayout containerGM;
    /** The screen's root view (set when the view is made). */
    public android.view.View root;

    public ToolbarViews() {
    }
}
