/*
 * Callback set for the keypad. Every method has an empty default, so an implementer overrides only
 * the events it needs. onTextChanged forwards to onInputChanged, so overriding onInputChanged
 * receives text changes unless onTextChanged is itself overridden without calling it.
 */
package app.ui.binding;

import android.view.View;

import app.data2.DataSource;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

/**
 * 數字鍵盤輸入事件。
 */
public interface NumPadListener extends app.widgets.NumPadCallback {

	@Override
	default void onTextChanged(final String inText) { onInputChanged(inText); }

	/** The same change under the name the amend ticket implements. */
	default void onInputChanged(final String inText) {}

	default void onExchangeSelected(final String inSymbol, final DataSource inExchange) {}

	default void onConfirm(final TCUCNumPadView inView, final String inText) {}

	default void onSubmit(final View inView, final String inText) {}

	default void onItemClick(final View inView, final String inSymbol) {}

}
