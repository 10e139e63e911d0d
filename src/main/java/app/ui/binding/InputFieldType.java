/*
 * Kinds of field a keypad enters: Price, Qty, PIN, MKT.
 */
package app.ui.binding;

/**
 * 鍵盤的輸入項目類型
 */
public enum InputFieldType {

	Price,

	Qty,

	PIN,

	MKT;

}
