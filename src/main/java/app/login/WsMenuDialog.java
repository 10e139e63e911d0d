package app.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;

import com.taltelin.mobilecore.uicomponent.StockPadView;

import java.util.ArrayList;

import app.data.NetworkChecker;
import app.data2.DeviceType;
import app.data2.DisplayMode;
import app.data2.PanelKind;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.order.OrderRecord;
import app.res.StringIds;
import app.text.UiUtil;

/**
 * The workspace cell menu: the panel kinds (Info, Trade, Account) along the top, under them the
 * screens the picked kind offers for the cell, and for a symbol cell a stock pad to type another
 * code. Picking a screen tells the cell (listener, else the activity) through onInfoMessage and
 * closes the menu.
 */
public class WsMenuDialog extends DialogFragment {
    public DisplayMode displayMode = DisplayMode.None;
    public DeviceType cellType = DeviceType.None;
    public int cellPos = 0;
    public ScreenType mainType = ScreenType.None;
    public ViewMode subType = ViewMode.None;
    public String symbolCode = null;
    /** The kinds along the top, None first (CellViewCtrl fills it before each show). */
    public final ArrayList panelKinds = new ArrayList();
    public PanelKind selectedPanel = PanelKind.None;
    public StockPadView stockPad = null;
    /** Hears the pick; when null the activity does if it is a ViewEventListener. */
    public ViewEventListener listener = null;
    public LinearLayout itemList = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Activity activity = requireActivity();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(activity);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        for (Object kind : this.panelKinds) {
            if (kind == PanelKind.None) {
                continue;
            }
            Button tab = new Button(activity);
            tab.setText(labelOf((PanelKind) kind));
            tab.setOnClickListener(v -> selectPanel((PanelKind) kind));
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(tabs);
        ScrollView scroll = new ScrollView(activity);
        this.itemList = new LinearLayout(activity);
        this.itemList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(this.itemList);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (NetworkChecker.getInstance().isSymbolCell(this.mainType, this.subType)) {
            this.stockPad = new StockPadView(activity, null);
            root.addView(this.stockPad);
        }
        fillItems();
        return root;
    }

    /** Shows the screens of kind (None: all). */
    public final void selectPanel(PanelKind kind) {
        this.selectedPanel = kind == null ? PanelKind.None : kind;
        fillItems();
    }

    public final void fillItems() {
        LinearLayout list = this.itemList;
        if (list == null) {
            return;
        }
        list.removeAllViews();
        ArrayList items = NetworkChecker.getInstance().listFor(this.cellType == DeviceType.Popover ? DeviceType.Full : this.cellType, this.selectedPanel);
        for (Object o : items) {
            OrderRecord item = (OrderRecord) o;
            Button row = new Button(list.getContext());
            row.setText(item.exchange.name());
            row.setOnClickListener(v -> onItemPicked(item.exchange, item.orderType));
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** The cell shows type in mode, with the code typed on the pad (else the cell's own code). */
    public final void onItemPicked(ScreenType type, ViewMode mode) {
        String code = this.symbolCode;
        if (this.stockPad != null && this.stockPad.stockCode.length() > 0) {
            code = this.stockPad.stockCode.toString();
        }
        ViewEventListener target = this.listener;
        if (target == null && getActivity() instanceof ViewEventListener) {
            target = (ViewEventListener) getActivity();
        }
        dismiss();
        if (target != null) {
            target.onInfoMessage(type, mode, code);
        }
    }

    public static String labelOf(PanelKind kind) {
        switch (kind) {
            case Info:
                return UiUtil.getString(StringIds.TT_MENU_INFO);
            case Trade:
                return UiUtil.getString(StringIds.TT_MENU_TRADE);
            default:
                return kind.name();
        }
    }
}
