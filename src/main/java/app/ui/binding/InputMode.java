/*
 * Keypad panel styles; NumPad, StockHKSESZ and Default go to setPanel.
 */
package app.ui.binding;

/**
 * 數字鍵盤樣式
 */
public enum InputMode {

	None,

	Default,

	NumPad,

	StockHKSESZ,
	Qty,
	PIN;

}
