/*
 * An activity that turns a typed symbol into the current security and shows it in a title, a
 * subtitle and a quote table. onCreate finds the views, hosts a TableBaseView and builds one popup
 * Dialog around a DualListPicker. It also wires the market button and the symbol field's focus and
 * editor-action listeners, then clears the title and subtitle. A search trims the text and looks
 * it up in the session state. A hit fills securityInfo, updates the texts, leaves edit mode and
 * selects the symbol; the table is refreshed on a hit or a miss.
 */
package app.quotes.list;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;

import app.data2.DataSource;
import app.data2.MarketCode;
import app.model2.Security;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.text.UiUtil;

/**
 * Quote search: a symbol typed in (or picked from the market / security lists of the popup picker)
 * becomes the current security; the title and subtitle show its symbol and name, and the quote
 * table below shows it.
 */
public class QuoteSearchActivity extends Activity {

    public final TradeSessionState sessionState = TradeSessionState.getInstance();
    /** The markets whose codes the picker starts from. */
    public final ArrayList markets = new ArrayList();

    public TextView titleText = null;
    public TextView subtitleText = null;
    public TextView marketButton = null;
    public EditText symbolInput = null;
    public TableBaseView tableView = null;

    public DualListPicker marketSelector = null;
    /** The picker's popup (one dialog under both names). */
    public Dialog marketDialog = null;
    public Dialog popupDialog = null;

    public String currentSymbol = null;
    public Security securityInfo = null;
    public boolean editing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved look is the activity's theme before its content is inflated.
        setTheme(UiUtil.themeStyle(UiUtil.currentTheme()));
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.quote_search_activity);
        this.titleText = (TextView) findViewById(ViewIds.lblQuoteSearchTitle);
        this.subtitleText = (TextView) findViewById(ViewIds.lblQuoteSearchSubtitle);
        this.marketButton = (TextView) findViewById(ViewIds.btnQuoteSearchMarket);
        this.symbolInput = (EditText) findViewById(ViewIds.txtQuoteSearchSymbol);
        // The table is created even when the host frame is missing, so tableView is never null
        // after onCreate; it just isn't on screen then.
        FrameLayout host = (FrameLayout) findViewById(ViewIds.view_QuoteSearchTable);
        this.tableView = new TableBaseView(this);
        if (host != null) {
            host.addView(this.tableView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // DataSource.None is the only entry, and openMarketPicker joins the codes from this list.
        this.markets.add(DataSource.None);

        this.marketSelector = new DualListPicker(this);
        // The picker's dialog field gets this activity, not the Dialog built below.
        this.marketSelector.dialog = this;
        // The left list holds each MarketCode's code as a Short, in enum order.
        for (MarketCode code : MarketCode.values()) {
            this.marketSelector.leftItems.add(Short.valueOf((short) code.code));
        }
        // A single Dialog is stored in both fields, so showing or dismissing either one acts on
        // the same window.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this.marketSelector);
        dialog.setCanceledOnTouchOutside(true);
        this.marketDialog = dialog;
        this.popupDialog = dialog;

        if (this.marketButton != null) {
            this.marketButton.setText("\u25bc");
            this.marketButton.setOnClickListener(v -> openMarketPicker());
        }
        if (this.symbolInput != null) {
            // Edit mode starts only when focus arrives; losing focus is left to setEditing(false).
            this.symbolInput.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    setEditing(true);
                }
            });
            this.symbolInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // IME actions come with a null event, so the null check lets Search and Done
                    // through; a hardware Enter matches by key code. Returning true consumes the
                    // action.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        searchSymbol(v.getText().toString());
                        return true;
                    }
                    return false;
                }
            });
        }
        // securityInfo is still null here, so the title and subtitle both start empty.
        updateSecurity();
    }

    /** The picker, opened on the markets' codes. */
    public final void openMarketPicker() {
        if (this.marketSelector == null || this.marketDialog == null) {
            return;
        }
        // The joined codes preselect the picker's items before the popup shows.
        String codes = UiUtil.joinMarketCodes(this.markets, DataSource.None, 2);
        this.marketSelector.setSelectedItems(codes);
        this.marketDialog.show();
    }

    /** A typed symbol: looked up and, when known, made the current security. */
    public final void searchSymbol(String text) {
        // Null or whitespace-only input returns early, leaving the security, texts and table as
        // they were.
        String sym = text != null ? text.trim() : "";
        if (sym.length() == 0) {
            return;
        }
        String key = UiUtil.buildSymbolKey(sym, DataSource.None, 2);
        Security info = this.sessionState.findLotInfo(key, false);
        this.securityInfo = info;
        // On a hit, updateSecurity sets the title to info.symbol, and selectSymbol then overwrites
        // it with the typed text. Typing " 700 " gives the title "700" and trims the field to
        // "700".
        if (info != null) {
            updateSecurity();
            setEditing(false);
            selectSymbol(sym);
        } else if (this.subtitleText != null) {
            this.subtitleText.setText("");
        }
        if (this.tableView != null) {
            this.tableView.refresh(false);
        }
    }

    public final boolean isEditing() {
        return this.editing;
    }

    /** While editing, the symbol field has the focus; leaving edit mode hides the keyboard. */
    public final void setEditing(boolean editing) {
        this.editing = editing;
        if (this.symbolInput == null) {
            return;
        }
        if (editing) {
            this.symbolInput.requestFocus();
        } else {
            this.symbolInput.clearFocus();
            // The keyboard is hidden through the field's window token; clearing focus alone does
            // not close it.
            android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(this.symbolInput.getWindowToken(), 0);
            }
        }
    }

    /** The symbol becomes the current one; its quote is asked for by the table's screen. */
    public final void selectSymbol(String symbol) {
        this.currentSymbol = symbol;
        // contentEquals skips setText when the field already holds the symbol, so the text and
        // cursor stay put. A padded entry differs and gets replaced by the trimmed one.
        if (this.symbolInput != null && !symbol.contentEquals(this.symbolInput.getText())) {
            this.symbolInput.setText(symbol);
        }
        if (this.titleText != null) {
            this.titleText.setText(symbol);
        }
    }

    /** Title and subtitle follow the current security (symbol, then its name). */
    public final void updateSecurity() {
        Security info = this.securityInfo;
        String title = info != null ? info.symbol : "";
        // The subtitle is the security's formatValue in the configured language.
        String subtitle = info != null ? info.formatValue(AppConfig.getInstance().language, false) : "";
        if (this.titleText != null) {
            this.titleText.setText(title);
        }
        if (this.subtitleText != null) {
            this.subtitleText.setText(subtitle);
        }
    }

    @Override
    protected void onDestroy() {
        // A popup still showing is dismissed before the activity goes, so its window is not left
        // attached to a destroyed activity.
        if (this.marketDialog != null && this.marketDialog.isShowing()) {
            this.marketDialog.dismiss();
        }
        super.onDestroy();
    }
}
