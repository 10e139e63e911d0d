package app.request;

/** The kind of a JSON request item (the JSON side's FieldGroup). */
public enum RequestMode {
    DEFAULT,
    ORDER
}
