package app.login;

import android.widget.TextView;

import androidx.fragment.app.t_2;

/** Bottom sheet of the workspace shell with its title line. */
public class TitleHolder extends t_2 {
    public TextView titleView;

    public TitleHolder() {
    }
}
