/*
 * Shows every dialog from the current activity on that activity's UI thread, so each public call
 * returns before anything appears on screen. Most public methods are aliases that forward to show,
 * confirm, showAdded, showDuplicate, showInvalid or showListFull, which in turn reach the private
 * nine-argument dialog. That method builds a platform AlertDialog, records it in the shared
 * activeDialog and shows it. The option listeners are adapted by wrap, and the button objects of
 * showAlert are read by reflection through field and label.
 */
package app.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.Locale;

import app.res.AppContext;
import app.text.UiUtil;
import app.res.StringIds;
import app.settings2.AppConfig;

/**
 * Shows the app's alert, error and confirm dialogs (and a few toasts) on the current activity.
 * Button listeners may be DialogInterface.OnClickListener, View.OnClickListener or Runnable.
 */
public final class AlertHelper {

    /** The app's settings, read by callers for the language of alert texts. */
    public static final AppConfig appConfig = AppConfig.getInstance();
    /** The dialog on screen, cleared by the dialogs when they close. */
    public static volatile Dialog activeDialog;

    /**
     * Only static members are used; the private constructor keeps the class from being
     * instantiated.
     */
    private AlertHelper() {
    }

    // ---------------------------------------------------------------- core

    private static String join(String header, String message) {
        // Header and message go on separate lines only when both are non-empty. For example,
        // join("Error", "Timeout") gives "Error\nTimeout", join(null, "Timeout") gives "Timeout",
        // and two empty parts give "".
        boolean h = header != null && !header.isEmpty();
        boolean m = message != null && !message.isEmpty();
        if (h && m) return header + "\n" + message;
        return h ? header : (m ? message : "");
    }

    /**
     * A null listener stays null, so the builder gets a button with no action, and a click only
     * closes the dialog.
     */
    private static DialogInterface.OnClickListener wrap(final Object listener) {
        if (listener == null) return null;
        if (listener instanceof DialogInterface.OnClickListener) return (DialogInterface.OnClickListener) listener;
        // A View.OnClickListener is called with a null view, so it must not use its argument. A
        // listener of any other type makes the button do nothing but close.
        return (dialog, which) -> {
            if (listener instanceof View.OnClickListener) ((View.OnClickListener) listener).onClick(null);
            else if (listener instanceof Runnable) ((Runnable) listener).run();
        };
    }

    /**
     * Shows a dialog with title and message; ok (and cancel, when cancelText is given) run their
     * listeners. Returns at once; the dialog is built on the UI thread.
     */
    public static void dialog(final String title, final String message, final String okText, final Object okListener,
                              final String cancelText, final Object cancelListener, final boolean cancelable) {
        // A null neutral text means the dialog has at most two buttons.
        dialog(title, message, okText, okListener, cancelText, cancelListener, null, null, cancelable);
    }

    private static void dialog(final String title, final String message, final String okText, final Object okListener,
                               final String cancelText, final Object cancelListener, final String neutralText,
                               final Object neutralListener, final boolean cancelable) {
        final Activity activity = AppContext.currentActivity;
        // With no current activity, or one that is finishing, the request is dropped silently, and
        // no listener ever runs.
        if (activity == null || activity.isFinishing()) return;
        activity.runOnUiThread(() -> {
            AlertDialog.Builder b = new AlertDialog.Builder(activity);
            if (title != null && !title.isEmpty()) b.setTitle(title);
            b.setMessage(message != null ? message : "");
            b.setCancelable(cancelable);
            // There is always a positive button. When okText is null its label is the literal
            // "OK", not a resource string.
            b.setPositiveButton(okText != null ? okText : "OK", wrap(okListener));
            // The negative button is added whenever cancelText is not null, even when it is an
            // empty string.
            if (cancelText != null) b.setNegativeButton(cancelText, wrap(cancelListener));
            if (neutralText != null) b.setNeutralButton(neutralText, wrap(neutralListener));
            AlertDialog d = b.create();
            // activeDialog is set before show and is overwritten by each newer dialog, so it holds
            // only the latest one.
            activeDialog = d;
            d.show();
        });
    }

    // ---------------------------------------------------------------- alerts

    /** title over header and message. */
    public static void show(String title, String header, String message, boolean cancelable) {
        dialog(title, join(header, message), null, null, null, null, cancelable);
    }

    public static void show(String title, String message, Object okListener) {
        // This gives one "OK" button that runs okListener, and the dialog can be cancelled with
        // back.
        dialog(title, message, null, okListener, null, null, true);
    }

    /**
     * An order's message with its actions: amend on the positive button, cancel on the negative
     * one (each left out when null) and the order's details on the neutral button.
     */
    public static void show(final String message, final Object firstListener, final Object secondListener,
                            final Object thirdListener) {
        final Activity activity = AppContext.currentActivity;
        if (activity == null || activity.isFinishing()) return;
        activity.runOnUiThread(() -> {
            AlertDialog.Builder b = new AlertDialog.Builder(activity);
            b.setMessage(message != null ? message : "");
            b.setCancelable(true);
            // The amend and cancel buttons are each added only when their listener exists, and
            // both use localized labels.
            if (firstListener != null) b.setPositiveButton(UiUtil.getString(StringIds.TT_AMEND_ORDER), wrap(firstListener));
            if (secondListener != null) b.setNegativeButton(UiUtil.getString(StringIds.TT_CANCEL_ORDER), wrap(secondListener));
            // The details button is added even when thirdListener is null, in which case clicking
            // it only closes the dialog.
            b.setNeutralButton(UiUtil.getString(StringIds.TT_ORDER_DETAILS), wrap(thirdListener));
            AlertDialog d = b.create();
            activeDialog = d;
            d.show();
        });
    }

    /** title, header and message with the two buttons' texts and listeners. */
    public static void show(String title, String message, String header, boolean cancelable, String cancelText,
                            String okText, Object cancelListener, Object okListener) {
        // The parameters list message before header, but join still puts the header first. A
        // cancel button is always present, labelled "Cancel" when cancelText is null.
        dialog(title, join(header, message), okText, okListener, cancelText != null ? cancelText : "Cancel",
                cancelListener, cancelable);
    }

    /** Shows a prepared dialog (a Dialog, or an object with a show() method). */
    public static void show(final Object dialog) {
        // A null dialog is ignored.
        if (dialog == null) return;
        final Activity activity = AppContext.currentActivity;
        Runnable r = () -> {
            if (dialog instanceof Dialog) {
                // A Dialog is recorded as the active one before it is shown. Other objects are not
                // recorded.
                activeDialog = (Dialog) dialog;
                ((Dialog) dialog).show();
                return;
            }
            try {
                // getMethod finds only a public, no-argument show, including an inherited one. If
                // there is none, or the call fails, nothing is shown and no error is reported.
                Method m = dialog.getClass().getMethod("show");
                m.invoke(dialog);
            } catch (ReflectiveOperationException e) {
                // not showable
            }
        };
        // With no current activity, the show runs on the calling thread instead.
        if (activity != null) activity.runOnUiThread(r);
        else r.run();
    }

    public static void alert(String title, String message, Object okListener) {
        show(title, message, okListener);
    }

    public static void showAlert(String message) {
        show(null, null, message, true);
    }

    public static void showAlert(String title, String message) {
        show(title, null, message, true);
    }

    public static void showAlert(String title, String message, Object okListener) {
        show(title, message, okListener);
    }

    public static void showAlert(String title, String header, String message, boolean cancelable) {
        show(title, header, message, cancelable);
    }

    /**
     * title and message with up to three buttons; a button is an object with a label (field
     * "label" or "text") and an action (field "action", a listener).
     */
    /** A message without a title and up to three buttons (see the six-argument showAlert). */
    public static void showAlert(String message, Object button1, Object button2, Object button3) {
        // The message is shown with no title.
        showAlert(null, message, button1, button2, button3, null);
    }

    public static void showAlert(String title, String message, Object button1, Object button2, Object button3,
                                 Object extra) {
        // When button1 is null, the buttons shift down. For example, showAlert(t, m, null, B, C,
        // x) makes B the OK button and C the cancel button, with no neutral button. With button1 =
        // A, the buttons are A, B and C.
        Object ok = button1 != null ? button1 : button2;
        Object cancel = button1 != null ? button2 : button3;
        Object neutral = button1 != null ? button3 : null;
        // The positive button always appears and falls back to the label "OK". The cancel and
        // neutral buttons appear only when their objects exist. Each object's public "action"
        // field goes through wrap, so it must be one of the listener types wrap knows.
        dialog(title, message, label(ok, "OK"), field(ok, "action"), cancel != null ? label(cancel, "Cancel") : null,
                field(cancel, "action"), neutral != null ? label(neutral, "OK") : null, field(neutral, "action"), true);
    }

    /**
     * getField sees only public fields, inherited ones included. A missing field, or one that
     * cannot be read, yields null.
     */
    private static Object field(Object o, String name) {
        if (o == null) return null;
        try {
            return o.getClass().getField(name).get(o);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * A "label" field that holds null counts as absent, so "text" is tried next. A non-string
     * value is shown through its toString.
     */
    private static String label(Object button, String def) {
        Object l = field(button, "label");
        if (l == null) l = field(button, "text");
        return l != null ? l.toString() : def;
    }

    public static void showDialog(String title, String message, Object okListener) {
        show(title, message, okListener);
    }

    public static void showDialog(String title, String header, String message, boolean cancelable) {
        show(title, header, message, cancelable);
    }

    public static void showMessage(String message) {
        show(null, null, message, true);
    }

    public static void showMessage(String title, String message) {
        show(title, null, message, true);
    }

    public static void showMessage(String title, String message, Object okListener) {
        show(title, message, okListener);
    }

    public static void showMessage(String title, String header, String message, boolean cancelable) {
        show(title, header, message, cancelable);
    }

    public static void showTitledMessage(String title, String header, String message, boolean cancelable) {
        show(title, header, message, cancelable);
    }

    public static void showError(String message) {
        show(null, null, message, true);
    }

    public static void showError(String title, String message, Object okListener) {
        show(title, message, okListener);
    }

    /** An error reply: the title over the server's code and message. */
    public static void showError(String title, String code, String message, boolean cancelable) {
        // With codeFirst false, code "E12" and message "Timeout" become "Timeout (E12)" under the
        // title.
        show(title, null, formatError(code, message, false), cancelable);
    }

    public static void showErrorDialog(String title, String code, String message, boolean cancelable) {
        showError(title, code, message, cancelable);
    }

    public static void showWarning(String message) {
        show(null, null, message, true);
    }

    public static void showNotice(String message) {
        show(null, null, message, true);
    }

    public static void showInfo() {
        show(null, null, "No information available.", true);
    }

    /** A short message that needs no answer. */
    public static void showToast(final String message) {
        final Activity activity = AppContext.currentActivity;
        // Unlike the dialogs, a toast is still posted to a finishing activity. Only a missing
        // activity skips it.
        if (activity == null) return;
        activity.runOnUiThread(() -> Toast.makeText(activity, message != null ? message : "", Toast.LENGTH_SHORT).show());
    }

    // ---------------------------------------------------------------- confirms

    public static void confirm(String title, String message, Object okListener) {
        // Cancel has no listener, so it only closes the dialog.
        dialog(title, message, "OK", okListener, "Cancel", null, true);
    }

    /** message with a yes and a no button; extra (when not null) is a third, neutral action. */
    public static void confirm(String message, Object yesListener, Object noListener, Object extra) {
        // The labels "Yes" and "No" are fixed English literals.
        dialog(null, message, "Yes", yesListener, "No", noListener, true);
    }

    public static void showConfirm(String title, String message, Object okListener) {
        confirm(title, message, okListener);
    }

    public static void showConfirm(String message, Object yesListener, Object noListener, Object extra) {
        confirm(message, yesListener, noListener, extra);
    }

    public static void showConfirm(String title, String message, String header, boolean cancelable, String cancelText,
                                   String okText, Object cancelListener, Object okListener) {
        show(title, message, header, cancelable, cancelText, okText, cancelListener, okListener);
    }

    /** Asks to log on to the account clientId of the kind title; ok logs on, cancel does not. */
    /** The profile's account dialog: the client id, the account's change of password and its logout. */
    public static void showAccount(String title, String clientId, Object passwordListener, Object logoutListener) {
        // The client id is the message. The positive button, labelled logout, runs logoutListener,
        // and the negative button, labelled change password, runs passwordListener.
        dialog(title, clientId, UiUtil.getString(StringIds.LBL_LOGOUT), logoutListener,
                UiUtil.getString(StringIds.TT_CHG_PW), passwordListener, true);
    }

    // ---------------------------------------------------------------- watchlist messages

    public static void showAdded(String symbol) {
        // A null symbol is formatted as "null". Locale.US keeps the formatting independent of the
        // device locale.
        showToast(String.format(Locale.US, "%s added to the list.", symbol));
    }

    public static void alertAdded(String symbol) {
        showAdded(symbol);
    }

    public static void showAddedToList(String symbol) {
        showAdded(symbol);
    }

    public static void showDone(String symbol) {
        showAdded(symbol);
    }

    public static void showDuplicate(String symbol) {
        // A duplicate is reported with a dialog that needs a tap, while a successful add uses a
        // short toast.
        show(null, null, String.format(Locale.US, "%s is already in the list.", symbol), true);
    }

    public static void alertDuplicate(String symbol) {
        showDuplicate(symbol);
    }

    public static void showAlreadyInList(String symbol) {
        showDuplicate(symbol);
    }

    public static void showExists(String symbol) {
        showDuplicate(symbol);
    }

    public static void showInvalid(String symbol) {
        // The symbol follows a fixed English prefix, such as "Invalid symbol: XYZ".
        show(null, null, String.format(Locale.US, "Invalid symbol: %s", symbol), true);
    }

    public static void alertInvalid(String symbol) {
        showInvalid(symbol);
    }

    public static void alertInvalidSymbol(String symbol) {
        showInvalid(symbol);
    }

    public static void showInvalidSymbol(String symbol) {
        showInvalid(symbol);
    }

    public static void showInvalidCode(String symbol) {
        showInvalid(symbol);
    }

    public static void showSymbolNotFound(String symbol) {
        show(null, null, String.format(Locale.US, "Symbol not found: %s", symbol), true);
    }

    public static void showListFull() {
        // Every list-full alias ends here with the same fixed English text.
        show(null, null, "The list is full.", true);
    }

    public static void showFull() {
        showListFull();
    }

    public static void showLimit() {
        showListFull();
    }

    public static void alertLimitReached() {
        showListFull();
    }

    // ---------------------------------------------------------------- texts

    /** "message (code)", or whichever of the two there is. */
    public static String formatError(String code, String message, boolean codeFirst) {
        boolean c = code != null && !code.isEmpty();
        boolean m = message != null && !message.isEmpty();
        // With codeFirst true, the same inputs give "E12: Timeout". When only one part is
        // non-empty, it is returned alone, with no brackets or colon.
        if (c && m) return codeFirst ? code + ": " + message : message + " (" + code + ")";
        return c ? code : (m ? message : "");
    }

    public static String formatText(Object value) {
        // Null becomes "", so callers can pass the result straight to a text view.
        return value == null ? "" : value.toString();
    }

    public static String getDisplayName(Object value) {
        return formatText(value);
    }

    public static String getTitle(Object value) {
        return formatText(value);
    }
}
