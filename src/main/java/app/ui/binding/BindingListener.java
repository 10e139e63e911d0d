package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A screen whose content view is made by the host that binds it (createView). */
public interface BindingListener {

    View createView(LayoutInflater inflater, ViewGroup layoutGroup);
}
