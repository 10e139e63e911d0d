package app.config;

/**
 * Settings of a workspace box cell, given to the cell's view references when they are made from
 * a configuration rather than looked up.
 */
public final class CellConfig {
    public CellConfig() {
    }
}
