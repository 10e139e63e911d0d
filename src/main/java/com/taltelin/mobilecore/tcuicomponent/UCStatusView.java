/*
 * Builds its children in code inside a RelativeLayout and stores them by role in a
 * NumPadLayoutHolder, and later updates read them back from there. While the view is attached it
 * listens to the TradeSessionState singleton. Each notification is posted to the view's thread and
 * redraws the whole bar through updateStatus. updateStatus writes the info text and the current
 * time itself, and passes the trade text and colour, the bar colour and a hide flag to
 * TextStyleUpdater and StatusUpdater. Theme and language changes store their value and then call
 * updateStatus as well.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.data2.ColorTheme;
import app.data2.ConnectionState;
import app.data2.QuoteField;
import app.lang.Language;
import app.text.UiUtil;
import app.res.StringIds;
import app.settings2.TradeSessionState;
import app.ui.binding.NumPadLayoutHolder;
import app.ui.binding.StatusUpdater;
import app.ui.binding.TextStyleUpdater;
import app.ui6.DataListener;
import app.ui6.DataSource;

/**
 * Status bar of the phone shells: the info (quote) connection on the left, the trade connection
 * as a coloured badge on the right, a title and the time of the last update in the middle. It
 * listens to the session state and shows each change.
 */
public class UCStatusView extends RelativeLayout implements DataListener {

    public final NumPadLayoutHolder viewHolder = new NumPadLayoutHolder(0);
    /**
     * This is the same object as viewHolder, so a write made through either name is seen through
     * both.
     */
    public final NumPadLayoutHolder layoutHolder = viewHolder;
    public final TradeSessionState session = TradeSessionState.getInstance();
    public Object listener = null;
    public boolean showClose = false;
    public boolean statusShown = true;
    public boolean viewOnly = false;
    public Language language = null;
    public ColorTheme theme = null;
    public int barColor = Color.DKGRAY;

    public UCStatusView(Context context) {
        this(context, null);
    }

    public UCStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 6 dp to pixels; at a density of 2 this gives 12 px, used both as the right
        // badge's padding and as the bar's side padding.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        TextView left = label(context);
        left.setId(View.generateViewId());
        LayoutParams lpLeft = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lpLeft.addRule(ALIGN_PARENT_LEFT);
        addView(left, lpLeft);
        TextView right = label(context);
        // The right label needs an id so that the buttons group's LEFT_OF rule can place the group
        // next to it.
        right.setId(View.generateViewId());
        right.setPadding(pad, 0, pad, 0);
        LayoutParams lpRight = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpRight.addRule(ALIGN_PARENT_RIGHT);
        lpRight.addRule(CENTER_VERTICAL);
        addView(right, lpRight);
        TextView title = label(context);
        LayoutParams lpTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lpTitle.addRule(CENTER_IN_PARENT);
        addView(title, lpTitle);
        TextView time = label(context);
        // The label starts invisible, but updateStatus still writes the time into it on every
        // refresh.
        time.setVisibility(View.INVISIBLE);
        LayoutParams lpTime = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lpTime.addRule(ALIGN_PARENT_LEFT);
        addView(time, lpTime);
        RelativeLayout buttons = new RelativeLayout(context);
        buttons.setId(View.generateViewId());
        buttons.setVisibility(View.INVISIBLE);
        CustImageButton close = new CustImageButton(context);
        close.setId(View.generateViewId());
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setBackground(null);
        close.setVisibility(View.INVISIBLE);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides the whole bar with GONE, so it stops taking layout space, and
                // clears statusShown, which feeds the hide flag.
                setStatusShown(false);
            }
        });
        buttons.addView(close);
        LayoutParams lpButtons = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lpButtons.addRule(LEFT_OF, right.getId());
        addView(buttons, lpButtons);
        setPadding(pad, 0, pad, 0);

        viewHolder.keypadView = this;
        viewHolder.leftView = left;
        viewHolder.rightView = right;
        viewHolder.titleText = title;
        viewHolder.qtyText = time;
        viewHolder.buttonLayout = buttons;
        viewHolder.imageView = close;
        viewHolder.closeView = close;
    }

    public static TextView label(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setTextColor(Color.WHITE);
        return tv;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        session.addListener(this);
        // Refreshes at once so the bar shows the current states without waiting for the next
        // session change.
        updateStatus();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the listener before detaching keeps the singleton session from holding on to,
        // and notifying, a view that is off screen.
        session.removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDataChanged(DataSource source, QuoteField field) {
        // Posting puts the redraw on the view's UI thread, whatever thread sends the change; the
        // source and field are ignored and everything is redrawn.
        post(new Runnable() {
            @Override
            public void run() {
                updateStatus();
            }
        });
    }

    public static String stateText(ConnectionState s) {
        // A null state gives "", LoginFail gives the localized login-failure message, and any
        // other state gives its enum name, such as "Connected".
        return s == null ? "" : s == ConnectionState.LoginFail ? UiUtil.getString(StringIds.MSG_LOGIN_FAIL) : s.name();
    }

    /** Shows the connection states and the time now. */
    public void updateStatus() {
        ConnectionState info = session.cfgInfoStatus;
        ConnectionState trade = session.cfgTradeStatus;
        boolean infoUp = info == ConnectionState.Connected;
        boolean tradeUp = trade == ConnectionState.Connected;
        TextView left = (TextView) viewHolder.leftView;
        left.setText("Info " + stateText(info));
        // A 24-hour pattern with the US locale gives times such as "14:05:09", whatever the device
        // language.
        viewHolder.qtyText.setText(new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()));
        // Green only when the trade state is Connected; every other state, null included, turns
        // the badge red.
        int tradeColor = tradeUp ? Color.rgb(0x2e, 0xa0, 0x43) : Color.rgb(0xd0, 0x30, 0x30);
        new TextStyleUpdater(this, "Trade " + stateText(trade), 0, tradeColor).run();
        // Since && binds tighter than ||, the flag is true when the bar was closed, or when both
        // connections are down in view-only mode. For example, with statusShown true, viewOnly
        // true, info Connected and trade down, the flag is false.
        new StatusUpdater(this, barColor, Boolean.valueOf(!statusShown || !infoUp && !tradeUp && viewOnly),
                Boolean.valueOf(viewOnly)).run();
    }

    public void setStatusShown(boolean shown) {
        statusShown = shown;
        // GONE rather than INVISIBLE, so a hidden bar gives its space back to the layout.
        setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void applyText(TextView tv, String text) {
        if (tv != null) tv.setText(text == null ? "" : text);
    }

    public void updateTitles(Language lang) {
        language = lang;
        updateStatus();
    }

    public void updateLanguage(Language lang) {
        updateTitles(lang);
    }

    public void applyTheme(ColorTheme t) {
        theme = t;
        // The White theme gets the lighter grey and every other theme, null included, the darker
        // one; the colour takes effect through the updateStatus call that follows.
        barColor = t == ColorTheme.White ? Color.rgb(0x50, 0x50, 0x50) : Color.rgb(0x20, 0x20, 0x20);
        updateStatus();
    }
}
