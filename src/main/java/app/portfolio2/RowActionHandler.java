package app.portfolio2;

import android.view.View;

import app.data2.QuoteField;

/** Takes a portfolio row's button clicks: the stock and market codes of the row's holding, and the action (BtnBuy, BtnSell). */
public interface RowActionHandler {
    void onAction(View view, String stockCode, String marketCode, QuoteField action, int value);
}
