package types;

/** State of a server service a screen waits on when a reply comes. */
public enum ServiceState {
    None, Connecting, Connected, Disconnected, Failed
}
