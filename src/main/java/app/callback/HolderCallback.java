package app.callback;

/** The screen a ButtonHolder reports to about its button; no caller asks anything of it yet. */
public interface HolderCallback {
}
