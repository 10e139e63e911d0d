package app.ui6;

/**
 * A screen as the posted layout tasks (settings3.LayoutUpdater) see it: every app screen
 * (DialogListener and its subclasses) is one; the task casts it to the screen it changes.
 */
public interface ViewController {
}
