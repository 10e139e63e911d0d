package core;

/** The surface chart annotations are drawn on: annotations attach to it and detach from it. */
public interface RenderSurface {
    void attachAnnotation(AdornerElement annotation);

    void detachAnnotation(AdornerElement annotation);
}
