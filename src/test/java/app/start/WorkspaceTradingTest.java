package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.taltelin.mobilecore.customctrl.CustEditText;

/** The workspace shell's trading jobs, logged in as demo, from one start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class WorkspaceTradingTest {

    @Rule
    public final AppRun run = AppRun.on("WS");

    @Test
    public void tradingJobs() throws Exception {
        ticketMarksAnEmptyQuantityThenABuyConfirmedWithThePinShowsInTheOrderBook();
        anOrderRowsAmendChangesItsPrice();
        ticketSellsAHolding();
        theOrderBooksCancelCancelsTheTickedOrder();
        anOrderRowsCancelWithThePinCancelsIt();
        anOrderRowsDetailShowsItsFills();
        aQuoteCellsDirectBuyOpensTheTicketOnItsQuoteAndItsBuyReachesTheOrderBook();
        aTradeLogAskTapOpensTheTicketOnItsSymbolAndItsBuyReachesTheOrderBook();
    }

    /** PortfolioEquity's menu bar: Trade opens the ticket (on its HSBC), whose buy reaches the stand-in. */
    @Test
    public void thePortfoliosTradeOpensTheTicketWhoseOrderReachesTheStandIn() throws Exception {
        AppRun.cellMenu(root(), "Account", "", "PortfolioEquity", 5000);
        AppRun.tap(AppRun.onPage(run.shell, "Trade"), 3000);
        type("txt_Price", "PricePadView", "62.8");
        type("txt_Qty", "QtyPadView", "400");
        type("txt_Pin", "NumPadView", "1234\u21B5");
        tapSide("Buy", 3000);
        AppRun.tap(AppRun.byId(overlay(), "btn_Confirm").get(0), 4000);
        List<String> orders = new ArrayList<>();
        for (stubs.server.Book.Order o : run.server.book.orders.values())
            orders.add(o.symbol + " " + o.side + " " + o.price + " x " + o.qty);
        assertEquals("[00005 B 62.8 x 400]", orders.toString());
        // The menu bar's eService: its popup's web view has the room under the title bars (measured: Robolectric's WebView takes no frame) and loads the stand-in's page.
        AppRun.cellMenu(root(), "Account", "", "PortfolioEquity", 5000); // the cell shows the ticket: the portfolio again
        AppRun.tap(AppRun.onPage(run.shell, "eService"), 3000);
        View eService = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppRun.texts(eService).toString(), AppRun.until(() -> AppRun.webUrl(eService, "/eservice.aspx?") != null));
        View web = AppRun.byType(eService, android.webkit.WebView.class).get(0);
        assertTrue(web.getMeasuredWidth() + " x " + web.getMeasuredHeight(), web.getMeasuredWidth() > 0 && web.getMeasuredHeight() > eService.getHeight() / 2);
        assertTrue(AppRun.page(AppRun.webUrl(eService, "/eservice.aspx?")).contains("<h1>eService</h1><dl><dt>loginID</dt><dd>demo</dd>"));
    }

    /** The ticket's lot pad given another number of values off the UI thread: its grid is rebuilt on the UI thread and shows them. */
    @Test
    public void theTicketsLotPadTakesValuesSetOffTheUiThread() throws Exception {
        AppRun.cellMenu(root(), "Trade", "700", "Ticket", 5000);
        com.taltelin.mobilecore.uicomponent.UCFlexiblePadView pad = (com.taltelin.mobilecore.uicomponent.UCFlexiblePadView)
                AppRun.byType(root(), com.taltelin.mobilecore.uicomponent.UCFlexiblePadView.class).get(0);
        Throwable[] thrown = new Throwable[1];
        Thread t = new Thread(() -> {
            try { pad.setValue(new ArrayList<>(java.util.Arrays.asList(100, 500, 1000))); } catch (Throwable e) { thrown[0] = e; }
        });
        t.start();
        t.join();
        AppRun.idle(500);
        assertEquals(null, thrown[0]);
        assertEquals("[100, 500, 1.00K]", AppRun.texts(pad).toString());
    }

    @Before
    public void login() throws Exception {
        AppRun.workspaceLogin(run.shell, "demo", "demo123");
    }

    private View root() {
        return run.shell.getWindow().getDecorView();
    }

    /** A key of the pad (a view of class pad) showing t. */
    private void key(String pad, String t) throws Exception {
        key(root(), pad, t);
    }

    private void key(View root, String pad, String t) throws Exception {
        for (View k : AppRun.onPage(run.shell, AppRun.byType(root, Button.class))) {
            View p = k;
            while (p != null && !p.getClass().getSimpleName().equals(pad))
                p = p.getParent() instanceof View ? (View) p.getParent() : null;
            if (p != null && ((TextView) k).getText().toString().equals(t)) {
                AppRun.finger(k, 60); // typed briskly
                return;
            }
        }
        throw new AssertionError("no key " + t + " on " + pad);
    }

    /** Taps the ticket's field and types on the pad that serves it. */
    private void type(String field, String pad, String digits) throws Exception {
        for (View f : AppRun.onPage(run.shell, AppRun.byId(root(), field)))
            if (f instanceof CustEditText) {
                AppRun.reach(f.getParent() instanceof android.widget.LinearLayout ? (View) f.getParent() : f); // the field and its pad
                AppRun.tap(f, 300);
            }
        for (char c : digits.toCharArray())
            key(pad, String.valueOf(c));
    }

    /** The side button (Buy or Sell) of the ticket. */
    private void tapSide(String side, long millis) throws Exception {
        for (View b : AppRun.byId(root(), "btn_Confirm"))
            if (b instanceof Button && ((Button) b).getText().toString().equals(side) && AppRun.onPage(run.shell, List.of(b)).size() == 1) {
                AppRun.reach(b);
                AppRun.tap(b, millis);
            }
    }

    /** The texts the ticket's fields of that id show. */
    private List<String> shownIn(String field) {
        List<String> out = new ArrayList<>();
        for (View f : AppRun.byId(root(), field))
            if (f instanceof CustEditText)
                out.add(((CustEditText) f).getText().toString());
        return out;
    }

    private View overlay() {
        return run.shell.findViewById(run.shell.getResources().getIdentifier("frame_Overlay", "id", run.shell.getPackageName()));
    }

    /** The order book row showing all the texts (its first clickable parent) on the shown page or the page right of it, or null. */
    private View row(String... t) {
        int[] at = new int[2];
        for (View v : AppRun.byType(root(), TextView.class)) {
            View p = v;
            while (p != null && !p.hasOnClickListeners())
                p = p.getParent() instanceof View ? (View) p.getParent() : null;
            if (p != null)
                p.getLocationOnScreen(at);
            if (p != null && at[0] >= 0 && at[0] < 2 * root().getWidth() && ((TextView) v).getText().toString().equals(t[0])
                    && AppRun.texts(p).containsAll(java.util.Arrays.asList(t)))
                return p;
        }
        return null;
    }

    /** Lets the app run until the row shows (at most 10 s), the page holding it swiped in by a finger. */
    private View awaitRow(String... t) throws Exception {
        for (int i = 0; (row(t) == null || !row(t).getGlobalVisibleRect(new android.graphics.Rect())) && i < 50; i++) {
            int[] at = new int[2];
            if (row(t) != null) {
                row(t).getLocationOnScreen(at);
                if (at[0] >= root().getWidth())
                    AppRun.stroke(run.shell, 700, Math.min(at[1], 800), 100, Math.min(at[1], 800)); // the portfolio's order book, right of its holdings
                else
                    AppRun.drag(run.shell, 400, 900, 400, 600); // a row below the list's end (a fling, never run here, would take the next tap)
            }
            AppRun.idle(200);
        }
        assertTrue(AppRun.texts(root()).toString(), row(t) != null);
        return row(t);
    }

    /** A row's action: the row's dialog button of that label (Amend Order, Cancel Order, Order Details). */
    private Dialog rowAction(View row, String action) throws Exception {
        AppRun.tap(row, 1000);
        AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), action), 3000);
        return ShadowDialog.getLatestDialog();
    }

    private View inPopover(Dialog d, String id) {
        return d.getWindow().getDecorView().findViewById(run.shell.getResources().getIdentifier(id, "id", run.shell.getPackageName()));
    }

    private void anOrderRowsAmendChangesItsPrice() throws Exception {
        // The amend page scrolls below its ticket panel to its quote part: ICBC's Add to My Quote adds 01398 to the list once, then says it is there.
        AppRun.cellMenu(root(), "Info", "", "Quote", 5000); // a symbol screen: the menu takes a symbol again
        AppRun.cellMenu(root(), "Trade", "1398", "Ticket", 5000);
        type("txt_Price", "PricePadView", "4");
        type("txt_Qty", "QtyPadView", "1000");
        type("txt_Pin", "NumPadView", "1234\u21B5");
        tapSide("Buy", 3000);
        AppRun.tap(AppRun.byId(overlay(), "btn_Confirm").get(0), 4000);
        AppRun.cellMenu(root(), "Account", "", "PortfolioEquity", 5000);
        Dialog icbc = rowAction(awaitRow("4.000", "1398", "Buy", "Limit"), "Amend Order");
        for (String alert : new String[] {"01398 added to the list.", "01398 is already in the list."}) {
            AppRun.reach(inPopover(icbc, "btn_AddToMyQuote"));
            AppRun.tap(inPopover(icbc, "btn_AddToMyQuote"), 1000);
            assertTrue(alert, AppRun.until(() -> alert.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()) || AppRun.shown(run.shell).contains(alert)));
        }
        AppRun.tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE), 500);
        AppRun.back(icbc, 500);
        AppRun.tap(awaitRow("371.000", "700", "Buy", "Limit"), 1000);
        assertEquals("the row's dialog: the order and its actions", "[Buy 100 00700 at 371.000, Order Details, Cancel Order, Amend Order]",
                AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
        AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Amend Order"), 3000);
        Dialog amend = ShadowDialog.getLatestDialog();
        AppRun.tap(inPopover(amend, "txt_Price"), 300);
        for (char c : "370".toCharArray())
            key(amend.getWindow().getDecorView(), "PricePadView", String.valueOf(c));
        AppRun.tap(inPopover(amend, "txt_Qty"), 300); // the price pad's digits are taken
        AppRun.tap(inPopover(amend, "btn_Confirm"), 1000);
        AppRun.tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE), 3000);
        AppRun.back(amend, 500);
        awaitRow("370.000", "700", "Buy", "Limit");
    }

    private void anOrderRowsCancelWithThePinCancelsIt() throws Exception {
        Dialog cancel = rowAction(awaitRow("370.000", "700", "Buy", "Limit"), "Cancel Order");
        for (String pin : new String[] {"5555\u21B5", "1234\u21B5"}) { // the stand-in refuses 5555; a tap on the field opens the pad again
            AppRun.tap(inPopover(cancel, "edit_PIN"), 500);
            Dialog pad = ShadowDialog.getLatestDialog();
            for (char c : pin.toCharArray())
                key(pad.getWindow().getDecorView(), "NumPadView", String.valueOf(c));
            AppRun.tap(inPopover(cancel, "btn_OK"), 3000);
            assertTrue("the page stays after the wrong PIN", cancel.isShowing() || pin.startsWith("1234"));
        }
        awaitRow("370.000", "700", "Buy", "Limit", "Cancelled");
        assertFalse("the cancel closes its popover", cancel.isShowing());
    }

    private void anOrderRowsDetailShowsItsFills() throws Exception {
        Dialog detail = rowAction(awaitRow("62.500", "5", "Sell", "Limit"), "Order Details");
        List<String> fills = AppRun.texts(AppRun.byType(detail.getWindow().getDecorView(),
                com.taltelin.mobilecore.workspace.core.table.TableBaseView.class).get(0));
        assertTrue(fills.toString(), fills.containsAll(java.util.Arrays.asList("Executed Price", "62.800", "400")));
        String shown = AppRun.texts(detail.getWindow().getDecorView()).toString();
        assertTrue("the order's type, price, quantity, no origin and its input time: " + shown,
                shown.contains("00005, Order Type, Limit, Price, 62.500, Qty, 400, Average Price, 62.800, Origin, Outstanding, 0")
                && shown.matches(".*Input Time, \\d\\d:\\d\\d:\\d\\d, Last Instruction Time.*"));
        assertEquals("the order's side", "Sell", ((TextView) inPopover(detail, "lblVal_BuySell")).getText().toString());
        AppRun.back(detail, 500);
    }

    /** The order book's list: a row per order; the tapped one is ticked and Cancel cancels it alone. */
    private void theOrderBooksCancelCancelsTheTickedOrder() throws Exception {
        awaitRow("369.000", "700", "Buy", "Limit", "Outstanding"); // the first ticket's second buy
        AppRun.tap(AppRun.last(run.shell, "btn_orderBook"), 3000);
        Dialog book = ShadowDialog.getLatestDialog();
        String rows = AppRun.texts(book.getWindow().getDecorView()).toString();
        assertTrue(rows, rows.startsWith("[0 / 4, \u2611, \u21bb, Cancel, Buy/Sell, Order No., Account ID, Stock, Price, Qty, Status, Order Type, Outstanding, Validity, Buy, O000001, C1001, 00700, 370.000, 100, Outstanding")
                && rows.contains("O000002, C1001, 00700, 369.000, 100, Outstanding"));
        AppRun.tap(AppRun.byText(book.getWindow().getDecorView(), "O000002"), 1000);
        assertTrue("one order ticked", AppRun.texts(book.getWindow().getDecorView()).contains("1 / 4"));
        AppRun.tap(AppRun.byText(book.getWindow().getDecorView(), "Cancel"), 3000);
        AppRun.back(book, 500);
        awaitRow("369.000", "700", "Buy", "Limit", "Cancelled");
        awaitRow("370.000", "700", "Buy", "Limit", "Outstanding"); // not ticked
    }

    private void ticketMarksAnEmptyQuantityThenABuyConfirmedWithThePinShowsInTheOrderBook() throws Exception {
        AppRun.cellMenu(root(), "Trade", "700", "Ticket", 5000);
        type("txt_Price", "PricePadView", "371");
        tapSide("Buy", 1000); // no quantity: the field is marked
        List<Integer> qtyLooks = new ArrayList<>();
        for (View f : AppRun.byId(root(), "txt_Qty"))
            if (f instanceof CustEditText && f.getBackground() != null)
                qtyLooks.add(org.robolectric.Shadows.shadowOf(f.getBackground()).getCreatedFromResId());
        assertTrue(qtyLooks.toString(), qtyLooks.contains(app.res.DrawableIds.bg_edit_text_white_round_red));
        type("txt_Qty", "QtyPadView", "100");
        type("txt_Pin", "NumPadView", "1234\u21B5");
        tapSide("Buy", 3000);
        View overlay = overlay();
        assertEquals("the confirm panel lists the order", "[Buy Confirm, Consideration, 37,100.00, Price, 371.000, Qty, 100, Order Type, Limit, Validity, Disable, Estimated Charges]",
                AppRun.texts(overlay).toString());
        type("txt_Qty", "QtyPadView", "5"); // fingers on the panel's ground, where the ticket's quantity and its pad lie under it
        assertTrue("the panel takes the fingers: " + shownIn("txt_Qty"), shownIn("txt_Qty").contains("100"));
        run.shell.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // the device's Back declines
        run.shell.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppRun.idle(1000);
        assertTrue("Back closes the panel, the ticket keeps its input, no order is sent: " + AppRun.texts(overlay) + shownIn("txt_Price") + shownIn("txt_Qty"),
                AppRun.texts(overlay).isEmpty() && shownIn("txt_Price").contains("371.000") && shownIn("txt_Qty").contains("100") && run.server.book.orders.isEmpty());
        tapSide("Buy", 3000);
        AppRun.tap(AppRun.byId(overlay, "btn_Confirm").get(0), 4000);
        assertEquals("the confirm panel closes as the order is answered", "[]", AppRun.texts(overlay()).toString());
        type("txt_Price", "PricePadView", "369"); // a second buy, left for the order book's cancel
        type("txt_Pin", "NumPadView", "1234\u21B5");
        type("txt_Qty", "QtyPadView", "100"); // typed last: the pad's Confirm key (its enter arrow) takes it
        View confirm = null;
        for (View k : AppRun.onPage(run.shell, AppRun.byId(root(), "btn_Confirm")))
            if (k instanceof android.widget.ImageButton && k.getParent().getParent().getParent().getClass().getSimpleName().equals("QtyPadView")
                    && ((android.widget.ImageButton) k).getDrawable() != null
                    && org.robolectric.Shadows.shadowOf(((android.widget.ImageButton) k).getDrawable()).getCreatedFromResId() == app.res.DrawableIds.keypad_key_confirm)
                confirm = k;
        assertTrue("the quantity pad's Confirm key shows its arrow", confirm != null);
        AppRun.tap(confirm, 300);
        tapSide("Buy", 3000);
        AppRun.tap(AppRun.byId(overlay(), "btn_Confirm").get(0), 4000);
        AppRun.cellMenu(root(), "Account", "", "PortfolioEquity", 5000);
        assertTrue(AppRun.texts(root()).toString(), AppRun.until(() -> AppRun.shown(run.shell).toString().contains("700, Buy, Limit, 371.000, 100")));
    }

    private void aTradeLogAskTapOpensTheTicketOnItsSymbolAndItsBuyReachesTheOrderBook() throws Exception {
        AppRun.cellMenu(root(), "Info", "", "Quote", 5000); // a symbol screen: the menu takes a symbol again
        AppRun.cellMenu(root(), "Info", "700", "TLog", 5000);
        buyInPopover(AppRun.last(run.shell, "view_bg_Ask"), "100");
    }

    private void aQuoteCellsDirectBuyOpensTheTicketOnItsQuoteAndItsBuyReachesTheOrderBook() throws Exception {
        AppRun.cellMenu(root(), "Info", "", "Quote", 5000);
        AppRun.cellMenu(root(), "Info", "700", "Quote", 5000);
        View buy = null; // the quote cell's direct buy row, showing the ask
        for (View r : AppRun.byId(root(), "view_bg_directBuy"))
            if (AppRun.texts(r).contains("371.200"))
                buy = r;
        buyInPopover(buy, "200");
    }

    /** Taps a row that opens the ticket at 00700.HK's ask, buys qty there with the PIN and finds it in the order book. */
    private void buyInPopover(View tap, String qty) throws Exception {
        AppRun.tap(tap, 3000);
        Dialog popover = ShadowDialog.getLatestDialog();
        View ticket = popover.getWindow().getDecorView();
        assertTrue("the ticket's popover is wide enough for its fields and pads: " + ticket.getWidth(), ticket.getWidth() > root().getWidth() / 2);
        List<String> shown = new ArrayList<>(); // the symbol and the ask's price
        for (View f : AppRun.byId(ticket, "txt_Symbol"))
            if (f instanceof CustEditText)
                shown.add(((CustEditText) f).getText().toString());
        for (View f : AppRun.byId(ticket, "txt_Price"))
            if (f instanceof CustEditText)
                shown.add(((CustEditText) f).getText().toString());
        assertTrue(shown.toString(), shown.contains("00700.HK") && shown.contains("371.200"));
        for (String[] in : new String[][] {{"txt_Qty", "QtyPadView", qty}, {"txt_Pin", "NumPadView", "1234\u21B5"}}) {
            for (View f : AppRun.byId(ticket, in[0]))
                if (f instanceof CustEditText)
                    AppRun.tap(f, 300);
            for (char c : in[2].toCharArray())
                key(ticket, in[1], String.valueOf(c));
        }
        for (View b : AppRun.byId(ticket, "btn_Confirm"))
            if (b instanceof Button && ((Button) b).getText().toString().equals("Buy"))
                AppRun.tap(b, 3000);
        AppRun.tap(AppRun.byId(overlay(), "btn_Confirm").get(0), 4000);
        AppRun.back(popover, 500);
        AppRun.cellMenu(root(), "Account", "", "PortfolioEquity", 5000);
        awaitRow("371.200", "700", "Buy", "Limit", qty);
    }

    private void ticketSellsAHolding() throws Exception {
        AppRun.cellMenu(root(), "Info", "", "Quote", 5000); // a symbol screen: the menu takes a symbol again
        AppRun.cellMenu(root(), "Trade", "5", "Ticket", 5000);
        assertEquals("the 00005 ticket opens without 00700's price", "[]", shownIn("txt_Price").toString());
        AppRun.tap(AppRun.onPage(run.shell, AppRun.byId(root(), "view_bg_directSell")).get(0), 1000); // the ticket's Bid row
        assertEquals("the bid's price, tapped", "[62.800]", shownIn("txt_Price").toString());
        type("txt_Price", "PricePadView", "62.5"); // the typed price replaces the shown one
        type("txt_Qty", "QtyPadView", "40"); // the pad starts afresh, the field shows the digits typed
        for (View k : AppRun.onPage(run.shell, AppRun.byId(root(), "btn_Confirm")))
            if (k instanceof android.widget.ImageButton && k.getParent().getParent().getParent().getClass().getSimpleName().equals("QtyPadView"))
                AppRun.tap(k, 300); // ↵ ends the entry: a finger on the field opens it again
        type("txt_Qty", "QtyPadView", "0");
        assertTrue(shownIn("txt_Qty").toString(), shownIn("txt_Qty").contains("400"));
        type("txt_Pin", "NumPadView", "1234\u21B5");
        tapSide("Sell", 0);
        assertTrue(AppRun.texts(overlay()).toString(), AppRun.shows(run.shell, "Sell Confirm"));
        AppRun.tap(AppRun.byId(overlay(), "btn_Confirm").get(0), 4000);
        AppRun.cellMenu(root(), "Account", "", "PortfolioEquity", 5000);
        assertTrue(AppRun.texts(root()).toString(), AppRun.until(() -> AppRun.shown(run.shell).toString().contains("5, Sell, Limit, 62.500, 400")));
    }
}
