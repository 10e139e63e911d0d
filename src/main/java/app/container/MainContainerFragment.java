package app.container;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.panel.LayoutPanel;

/**
 * The workspace shell's main container: a fragment whose view is the LayoutPanel that holds the
 * current layout; a loaded layout file sets the panel's infobar indices and lays it out again.
 */
public class MainContainerFragment extends androidx.fragment.app.Fragment {
    public LayoutPanel panel;

    @Override
    public View F1(LayoutInflater inflater, ViewGroup container) {
        if (this.panel == null) {
            this.panel = new LayoutPanel(inflater.getContext());
        }
        return this.panel;
    }
}
