package app.ui6;

/**
 * A screen that only shows its layout (no data of its own): the app's base fragment, under the
 * name such screens extend.
 */
public class ViewCtrlFragment extends DialogListener {
}
