/*
 * Four pad actions; their order fixes each one's ordinal.
 */
package app.widgets;

public enum PadAction
{
    Check, Add, Go, Market
}
