package app.common;

/** Marks the constructors of view-holder structs that are made empty, to be filled later. */
public interface AccessMarker {
}
