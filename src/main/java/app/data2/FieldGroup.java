package app.data2;

/** The group a request's fields belong to: the plain header fields, or an order's repeating group. */
public enum FieldGroup {
    DEFAULT,
    ORDER
}
