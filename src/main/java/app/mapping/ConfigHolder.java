/*
 * Holds one public, mutable int, state, which starts at 1.
 */
package app.mapping;

public final class ConfigHolder {
    public int state = 1;
}
