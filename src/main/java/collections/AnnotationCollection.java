package collections;

import java.util.ArrayList;

/** The annotations of a chart surface, in drawing order. */
public class AnnotationCollection extends ArrayList<Object> {
    private static final long serialVersionUID = 1L;
}
