package widget;

/** Marker of an object that a widget callback (ViewUpdater kind 4) is bound to and acts on. */
public interface CallbackTarget {
}
