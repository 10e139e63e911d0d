/*
 * Two-valued setting: PerScreen or PerPrimitive.
 */
package app.drawing.shape;

public enum ScopeMode {
    PerScreen, PerPrimitive
}
