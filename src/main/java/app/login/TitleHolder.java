package app.login;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/** Bottom sheet of the workspace shell with its title line. */
public class TitleHolder extends DialogFragment {
    public TextView titleView;

    public TitleHolder() {
    }
}
