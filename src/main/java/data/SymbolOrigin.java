package data;

/** Where a typed or stored symbol comes from, which decides how it is normalised. */
public enum SymbolOrigin {
    None, Input, Stored
}
