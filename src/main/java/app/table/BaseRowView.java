package app.table;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import app.actionbar.ViewUpdater;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.lang.Language;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.text.PriceColorizer;
import app.text.TextStyle;

/**
 * One row of a table list: a row view with a cell per column of its ChartView (the fixed
 * columns, then the others in a sideways scroller that all rows of the list scroll together),
 * or the row layout a subclass names. Subclasses take their cells as they are created and fill
 * them in refresh. Each step can be overridden under any of the names of its family: cell
 * creation (int, RowContext), theme (ColorTheme), language (Language) and refresh ().
 */
public class BaseRowView {

    /** The row's own views (one object under each name the subclasses use). */
    public static final class Views extends app.panel.PanelHolder {
        public View view;
        public LinearLayout content;
        public LinearLayout fixedCells;
        public LinearLayout scrollCells;
        public CustHorizontalScrollView scrollView;
        public View bgView;
        public View heatmapView;
        public ImageView flagView;
        public ImageView sideImage;
        /** The check mark of a row that can be picked (watchlist edit). */
        public ImageView checkImage;
        /** The cell that shows an order's side (coloured by buy or sell). */
        public TextView sideCell;
        /** The side icon of an order row (buy or sell art). */
        public ImageView sideIcon;
    }

    /** Heat map colouring of rows (all lists). */
    public static boolean heatmapMode = false;
    /** Values in the value colour rather than the up/down colour. */
    public static boolean useValueStyle = false;

    // settings, under each name the subclasses use
    public final AppConfig config = AppConfig.getInstance();
    public final AppConfig appConfig = config;
    public final AppConfig appSettings = config;
    public final AppConfig settings = config;
    public final TradeSessionState session = TradeSessionState.getInstance();
    public final TradeSessionState appState = session;

    public final Activity activity;
    public final Activity host;
    public final Context context;
    public final ViewGroup parentView;
    public BaseListAdapter adapter = null;
    public ChartView chart = null;

    public final Views cells = new Views();
    public final Views rowViews = cells;
    public final Views binding = cells;
    public final Views refs = cells;
    public final Views baseViews = cells;
    public final Views rowHolder = cells;
    public final Views holder = cells;
    public final Views views = cells;
    public final Views baseCells = cells;
    /** Gap in px between this row and the next (order rows set 1). */
    public int rowGap = 0;
    /** Sides are shown as coloured text (false: as an icon). */
    public boolean showColor = true;
    public View rowView = null;
    public View contentView = null;
    public final ArrayList<View> cellViews = new ArrayList<View>();
    public CustHorizontalScrollView scrollView = null;
    public CustListView listView = null;

    // layout (dp)
    public int width = 0;
    public int viewHeight = 0;
    public int height = 0;
    public int rowHeight = 0;
    public int minHeight = 0;
    public int itemHeight = 0;
    public int weight = 0;
    public int layoutMode = 0;
    public int columnSpan = 1;
    public int columnWidth = 0;
    public int padding = 0;
    public int leftPad = 0;
    public int rightPad = 0;
    public int borderMode = 0;
    public int maxLines = 2;
    public int lineCount = 2;
    public int rowLines = 2;
    public int szText = 0;
    public float textScale = 1f;
    public int textSize = 0;
    public int nBktRatio = 0;
    public int rowStyle = 0;
    public int mode = 0;
    public int pageSize = 0;
    public int rowCount = 0;

    // position and state
    public int position = -1;
    /** The row's position in its list; negative while the row has none. */
    public int index = -1;
    public int section = 0;
    public int row = 0;
    /** The row's second coordinate as the click handlers pass it (its section). */
    public int column = 0;
    /** The same coordinate under the name the order rows' click handlers read. */
    public int columnIndex = 0;
    public int rowIndex = 0;
    public int selectedPosition = -1;
    public boolean highlight = false;
    public boolean selectable = false;
    public boolean active = true;
    public boolean compact = false;
    public boolean heatmap = false;
    public boolean updating = true;
    public boolean updatesEnabled = true;
    public boolean notifyEnabled = true;
    public boolean highlightChanges = true;
    public boolean autoRedraw = true;
    public boolean autoRefresh = false;
    public boolean relayoutEnabled = true;
    /** The same as showColor, under the name the order rows read. */
    public boolean showSideAsText = true;
    public boolean showText = true;
    public boolean ready = false;
    public boolean autoFit = true;
    public boolean refreshPosted = false;
    /** The row's values changed since it was last drawn. */
    public boolean dirty = false;
    /** The row's own view takes taps (then its list hears none) / is shown (applied to the row view once it is built). */
    public boolean clickable = false;
    public boolean visible = true;
    public Object cellListener = null;
    public Object boundModel = null;
    public Object data = null;

    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshPosted = false;
            refresh();
        }
    };

    public BaseRowView(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.host = activity;
        this.context = activity;
        this.parentView = parent;
        if (parent instanceof CustListView) {
            listView = (CustListView) parent;
        }
        if (parent instanceof ListView) {
            Adapter a = ((ListView) parent).getAdapter();
            if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
            if (a instanceof BaseListAdapter) {
                adapter = (BaseListAdapter) a;
                chart = adapter.rowContext;
                layoutMode = adapter.layoutMode;
                textScale = adapter.textScale;
            }
        }
    }

    public final int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, activity.getResources().getDisplayMetrics());
    }

    // ---- building the row ----

    /** A layout resource the row holds under its column cells (0 = none). */
    public int getLayoutId() {
        return 0;
    }

    public View getRootView() {
        return cells.root;
    }

    public final int rowHeightDp() {
        if (itemHeight > 0) return itemHeight;
        if (rowHeight > 0) return rowHeight;
        if (height > 0) return height;
        if (minHeight > 0) return minHeight;
        return compact ? 36 : 44;
    }

    /** Builds the row view (once) for the given size. */
    public void initLayout(int w, int h) {
        width = w;
        if (cells.root != null) return;
        int layoutId = getLayoutId();
        RelativeLayout root = new RelativeLayout(activity);
        cells.bgView = new View(activity);
        root.addView(cells.bgView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        cells.background = cells.bgView;
        cells.heatmapView = cells.bgView;
        if (layoutId != 0) {
            View inflated = LayoutInflater.from(activity).inflate(layoutId, root, false);
            root.addView(inflated);
            contentView = inflated;
        }
        buildCells(root);
        root.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dp(rowHeightDp())));
        root.setMinimumHeight(dp(rowHeightDp()));
        root.setTag(this);
        root.setClickable(clickable);
        root.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); // cells hold no focus: the list hears a tap on its row
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
        cells.root = root;
        cells.rootView = root;
        cells.view = root;
        rowView = root;
        ready = true;
        applyTheme(config.theme);
        onNameChanged(config.language);
    }

    /** The fixed cells, then the scrolling ones, one per visible column of the chart. */
    public void buildCells(RelativeLayout root) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int padL = dp(chart != null && chart.margins.length > 0 ? chart.margins[0] : 4) + dp(leftPad);
        int padR = dp(chart != null && chart.margins.length > 1 ? chart.margins[1] : 4) + dp(rightPad);
        content.setPadding(padL, 0, padR, 0);
        root.addView(content, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        cells.content = content;
        cellViews.clear();
        if (chart == null || chart.rows.isEmpty()) {
            RowContext ctx = new RowContext(0);
            View v = createView(0, ctx);
            if (v != null) {
                content.addView(v, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
                cellViews.add(v);
            }
            return;
        }
        int fixed = chart.getFixedCount();
        int count = chart.rows.size();
        boolean scrolls = fixed > 0 && fixed < count;
        LinearLayout fixedCells = content;
        LinearLayout scrollCells = null;
        if (scrolls) {
            scrollView = new CustHorizontalScrollView(activity);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.scrollListener = new ViewUpdater(0, this);
            scrollCells = new LinearLayout(activity);
            scrollCells.setOrientation(LinearLayout.HORIZONTAL);
            scrollCells.setGravity(Gravity.CENTER_VERTICAL);
            scrollView.addView(scrollCells, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            cells.scrollView = scrollView;
            cells.scrollCells = scrollCells;
        }
        cells.fixedCells = fixedCells;
        for (int i = 0; i < count; i++) {
            RowContext ctx = chart.rows.get(i);
            if (!ctx.visible) continue;
            View v = createView(i, ctx);
            if (v == null) continue;
            boolean inScroll = scrolls && i >= fixed;
            LinearLayout target = inScroll ? scrollCells : fixedCells;
            LinearLayout.LayoutParams lp = ctx.width > 0
                    ? new LinearLayout.LayoutParams(dp(ctx.width), LinearLayout.LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(inScroll ? dp(80) : 0, LinearLayout.LayoutParams.MATCH_PARENT, inScroll ? 0f : 1f);
            if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
            target.addView(v, lp);
            cellViews.add(v);
        }
        if (scrolls) {
            content.addView(scrollView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /** The cell the base makes for a column: an image for icon fields, else a text. */
    public View makeCell(RowContext ctx) {
        String name = ctx.field == null ? "" : ctx.field.name();
        if (name.equals("IndexType") || name.endsWith("Icon") || name.endsWith("Image") || name.startsWith("Img")) {
            ImageView iv = new ImageView(activity);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (cells.flagView == null) cells.flagView = iv;
            return iv;
        }
        // Button columns: the buy and sell buttons carry text, the other actions an image.
        if (name.equals("BtnBuy") || name.equals("BtnSell")) {
            return new android.widget.Button(activity);
        }
        if (name.startsWith("Btn")) {
            android.widget.ImageButton b = new android.widget.ImageButton(activity);
            b.setBackgroundColor(Color.TRANSPARENT);
            return b;
        }
        TextView tv = new TextView(activity);
        tv.setGravity(gravityOf(ctx.align) | Gravity.CENTER_VERTICAL);
        boolean multi = ctx.multiline && !compact;
        tv.setMaxLines(multi ? Math.max(1, maxLines) : 1);
        tv.setSingleLine(!multi);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        float size = (textSize > 0 ? textSize : (compact ? 13 : 15)) * textScale;
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tv.setPadding(dp(2), 0, dp(2), 0);
        if (ctx.text != null && ctx.text.length() > 0) tv.setText(ctx.text);
        return tv;
    }

    /** Column alignment codes: up to 3 start, 4 and 5 end, others centre. */
    public static int gravityOf(int align) {
        if (align <= 3) return Gravity.START;
        if (align <= 5) return Gravity.END;
        return Gravity.CENTER_HORIZONTAL;
    }

    // ---- cell creation family ----

    public View createView(int column, RowContext ctx) {
        return assignView(column, ctx);
    }

    public View assignView(int column, RowContext ctx) {
        return createCellView(column, ctx);
    }

    public View createCellView(int column, RowContext ctx) {
        return getRowView(column, ctx);
    }

    public View getRowView(int column, RowContext ctx) {
        return createCell(column, ctx);
    }

    public View createCell(int column, RowContext ctx) {
        return bindView(column, ctx);
    }

    public View bindView(int column, RowContext ctx) {
        return makeCell(ctx);
    }

    // ---- set-up calls of the adapters ----

    public void init(CustListView list, int h) {
        listView = list;
        viewHeight = h;
        initLayout(width, h);
    }

    public void setupView(CustListView list, int h) {
        init(list, h);
    }

    /** Takes the column layout and builds the row for it. */
    public void init(ChartView spec, int size) {
        chart = spec;
        pageSize = size;
        initLayout(width, height);
    }

    public void setContext(ChartView spec, int size) {
        pageSize = size;
        if (spec != chart) {
            onDataChanged(0, 0, spec);
        }
    }

    /** A new column layout: the row is built again for it. */
    public void onDataChanged(int chartId, int field, ChartView spec) {
        if (spec == chart && cells.root != null) return;
        chart = spec;
        if (cells.root != null) {
            ViewGroup root = (ViewGroup) cells.root;
            root.removeAllViews();
            root.addView(cells.bgView);
            if (contentView != null) root.addView(contentView);
            cells.flagView = null;
            buildCells((RelativeLayout) root);
            applyTheme(config.theme);
            postRefresh();
        }
    }

    /** The section list's position and mode changed: the values are shown again. */
    public void onDataChanged(int sectionIndex, int rowIndex, int listMode) {
        setPosition(sectionIndex, rowIndex, listMode);
        mode = listMode;
        postRefresh();
    }

    public void setupColumns(ArrayList columns, int[] widths) {
        initColumns(columns, widths);
    }

    /** Columns given as fields and widths. */
    public void initColumns(ArrayList columns, int[] widths) {
        ChartView spec = new ChartView();
        for (int i = 0; i < columns.size(); i++) {
            Object f = columns.get(i);
            RowContext ctx = spec.column(i);
            if (f instanceof QuoteField) ctx.setField((QuoteField) f);
            if (widths != null && i < widths.length) ctx.width = widths[i];
        }
        spec.columnCount = columns.size();
        if (cells.root == null) {
            chart = spec;
            initLayout(width, height);
        } else {
            onDataChanged(0, 0, spec);
        }
    }

    public void updateColumns(ArrayList columns, int[] widths) {
        if (widths == null || chart == null) return;
        int k = 0;
        for (int i = 0; i < widths.length && k < cellViews.size(); i++) {
            if (i < chart.rows.size() && !chart.rows.get(i).visible) continue;
            View cell = cellViews.get(k++);
            ViewGroup.LayoutParams lp = cell.getLayoutParams();
            if (lp != null && widths[i] > 0) {
                lp.width = dp(widths[i]);
                cell.setLayoutParams(lp);
            }
        }
    }

    public void setupColumns(int colWidth, int size) {
        columnWidth = colWidth;
        textSize = size;
        initLayout(width, height);
    }

    public void updateColumns(int colWidth, int size) {
        columnWidth = colWidth;
        setTextSize(size);
    }

    public void initStyle(int type, int size) {
        rowStyle = type;
        textSize = size;
        initLayout(width, height);
    }

    public void applyStyle(int type, int size) {
        rowStyle = type;
        setTextSize(size);
    }

    public void setRowStyle(int style) {
        rowStyle = style;
    }

    public void setTextSize(int size) {
        textSize = size;
        applyTextSize();
    }

    public void setTextScale(float scale) {
        textScale = scale;
        applyTextSize();
    }

    public void applyScale(float scale) {
        setTextScale(scale);
    }

    public final void applyTextSize() {
        float size = (textSize > 0 ? textSize : (compact ? 13 : 15)) * textScale;
        for (View v : cellViews) {
            if (v instanceof TextView) ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /** The size of the table the row is shown in. */
    public void setSize(int w, int h) {
        width = w;
        viewHeight = h;
    }

    public void updateLayout(int w, int h) {
        setSize(w, h);
    }

    /** Lays the row out again at its current size. */
    public void updateLayout() {
        updateLayout(width, viewHeight);
    }

    /** Row height in dp. */
    public void setItemHeight(int h) {
        if (h > 0 && h != itemHeight) {
            itemHeight = h;
            if (cells.root != null) {
                ViewGroup.LayoutParams lp = cells.root.getLayoutParams();
                if (lp != null) {
                    lp.height = dp(rowHeightDp());
                    cells.root.setLayoutParams(lp);
                }
            }
        }
    }

    public void setPosition(int sectionIndex, int rowIndex, int mode) {
        section = sectionIndex;
        column = sectionIndex;
        columnIndex = sectionIndex;
        row = rowIndex;
        this.rowIndex = rowIndex;
        position = rowIndex;
        index = rowIndex;
        layoutMode = mode;
    }

    public void setPosition(int sectionIndex, int rowIndex, boolean highlightRow) {
        setPosition(sectionIndex, rowIndex, layoutMode);
        setHighlight(highlightRow && rowIndex == selectedPosition);
    }

    public void bindPosition(int sectionIndex, int rowIndex, CustListView list) {
        listView = list;
        setPosition(sectionIndex, rowIndex, layoutMode);
    }

    /** A section header row: its section, no row. */
    public void bindPosition(int sectionIndex, CustListView list) {
        bindPosition(sectionIndex, -1, list);
    }

    /** The up/down colour convention of the settings (AppConfig.colorMode) the row draws with. */
    public int colorMode = 0;

    public void setColorMode(int mode) {
        if (mode != this.colorMode) {
            this.colorMode = mode;
            this.dirty = true;
        }
    }

    // ---- set-up calls of the search result list: columns as fields, a row style, a palette ----

    /** Columns given as fields (QuoteField), drawn in row style style. */
    public void init(ArrayList fields, int style) {
        rowStyle = style;
        if (fields != null && !fields.isEmpty()) {
            initColumns(fields, null);
        } else {
            initLayout(width, height);
        }
    }

    public void bind(ArrayList fields, int style) {
        init(fields, style);
    }

    /** The columns and style again: the row is only built anew when the column count changed. */
    public void setup(ArrayList fields, int style) {
        rowStyle = style;
        if (fields != null && !fields.isEmpty()
                && (chart == null || chart.columnCount != fields.size())) {
            initColumns(fields, null);
        }
    }

    /** The colours of the theme palette. */
    public void setPalette(ColorTheme palette) {
        if (palette != null) {
            applyTheme(palette);
        }
    }

    /** The row's place in its section, laid out as spec says (null keeps the current layout). */
    public void bindRow(int sectionIndex, int rowIndex, ChartView spec) {
        setPosition(sectionIndex, rowIndex, mode);
        if (spec != null) {
            onDataChanged(0, 0, spec);
        }
    }

    /** A row of section 0, laid out as spec says (null keeps the current layout). */
    public void bind(int rowIndex, ChartView spec) {
        bindRow(0, rowIndex, spec);
    }

    /** Cell taps go to listener; refreshes are posted on handler's thread. */
    public void attach(Object listener, android.os.Handler handler) {
        setCellListener(listener);
        if (handler != null && dirty) {
            handler.post(refreshTask);
        }
    }

    public void bindRow(int sectionIndex, int rowIndex, int mode) {
        setPosition(sectionIndex, rowIndex, mode);
    }

    public void bind(int sectionIndex, int rowIndex, int selected) {
        selectedPosition = selected;
        setPosition(sectionIndex, rowIndex, layoutMode);
        setHighlight(rowIndex == selected);
    }

    public void setSelectedPosition(int selected) {
        selectedPosition = selected;
        setHighlight(row == selected);
    }

    public void select(int index) {
        setSelectedPosition(index);
    }

    public void setHighlight(boolean on) {
        highlight = on;
        if (cells.root != null) cells.root.setSelected(on);
    }

    public void setSelectable(boolean on) {
        selectable = on;
    }

    public void setActive(boolean on) {
        active = on;
        updating = on;
        updatesEnabled = on;
    }

    public void setVisible(boolean on) {
        visible = on;
        if (cells.root != null) cells.root.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    public void setCompact(boolean on) {
        if (compact == on) return;
        compact = on;
        applyTextSize();
    }

    public void setShowTotal(boolean show) {
        showText = show;
    }

    public void attachTag(boolean attach) {
        if (cells.root != null) cells.root.setTag(attach ? this : null);
    }

    public void setListView(CustListView list) {
        listView = list;
    }

    public void setCellListener(Object l) {
        cellListener = l;
    }

    public void setAutoRefresh(boolean on) {
        autoRefresh = on;
    }

    public void startTimer() {
        postRefresh();
    }

    public void updateLabels() {
        onNameChanged(config.language);
    }

    public void setTheme(ColorTheme theme) {
        onStateChanged(theme);
    }

    /** The theme changed: the row redraws in it (the theme family below). */
    public void onStateChanged(ColorTheme theme) {
        applyTheme(theme);
    }

    // ---- theme family ----

    public void applyTheme(ColorTheme theme) {
        onThemeChanged(theme);
    }

    public void onThemeChanged(ColorTheme theme) {
        onLayout(theme);
    }

    public void onLayout(ColorTheme theme) {
        onSourceAttached(theme);
    }

    public void onSourceAttached(ColorTheme theme) {
        applyColors(theme);
    }

    public void applyColors(ColorTheme theme) {
        onState(theme);
    }

    public void onState(ColorTheme theme) {
        onSubscribed(theme);
    }

    public void onSubscribed(ColorTheme theme) {
        setSource(theme);
    }

    public void setSource(ColorTheme theme) {
        bindData(theme);
    }

    public void bindData(ColorTheme theme) {
        bindQuote(theme);
    }

    public void bindQuote(ColorTheme theme) {
        refreshAmounts(theme);
    }

    public void refreshAmounts(ColorTheme theme) {
        setRowSource(theme);
    }

    /** Last of the theme family: captions take the theme's value colour. */
    public void setRowSource(ColorTheme theme) {
        for (View v : cellViews) {
            if (v instanceof TextView) PriceColorizer.colorizeText((TextView) v, TextStyle.StyleVal);
        }
    }

    // ---- language family ----

    public void setLanguage(Language language) {
        applyLang(language);
    }

    public void applyLang(Language language) {
        applyLanguage(language);
    }

    public void applyLanguage(Language language) {
        onDataChanged(language);
    }

    public void onDataChanged(Language language) {
        onEvent(language);
    }

    public void onEvent(Language language) {
        onLanguageChanged(language);
    }

    public void onLanguageChanged(Language language) {
        onQuoteEvent(language);
    }

    public void onQuoteEvent(Language language) {
        onSelectionChanged(language);
    }

    public void onSelectionChanged(Language language) {
        onSettingsChanged(language);
    }

    public void onSettingsChanged(Language language) {
        onStyleChanged(language);
    }

    public void onStyleChanged(Language language) {
        setRange(language);
    }

    public void setRange(Language language) {
        onNameChanged(language);
    }

    /** Last of the language family: the values are shown again in the new language. */
    public void onNameChanged(Language language) {
        if (ready) postRefresh();
    }

    // ---- refresh family ----

    public void refresh() {
        refreshAll();
    }

    public void refreshAll() {
        refreshCells();
    }

    public void refreshCells() {
        fillValues();
    }

    public void fillValues() {
        markDirty();
    }

    public void markDirty() {
        updateView();
    }

    public void updateView() {
        if (cells.root != null) cells.root.invalidate();
    }

    public void redraw() {
        refresh();
    }

    public void requestRefresh() {
        postRefresh();
    }

    public void invalidate() {
        postRefresh();
    }

    /** Runs refresh on the UI thread (once for any number of requests before it runs). */
    public void postRefresh() {
        if (refreshPosted) return;
        refreshPosted = true;
        activity.runOnUiThread(refreshTask);
    }

    // ---- scrolling ----

    /** A row scrolled its cells sideways: the header and other rows follow through the adapter. */
    public static void applyScroll(BaseRowView rowView, int x) {
        if (rowView.adapter != null && rowView.scrollView != null) {
            rowView.adapter.syncScroll(rowView.scrollView);
        }
    }

    // ---- cell text and colour helpers ----

    public void setText(TextView tv, String s) {
        if (tv != null) tv.setText(s == null ? "" : s);
    }

    public void setCellText(TextView tv, String s) {
        setText(tv, s);
    }

    public void setLabel(TextView tv, String s) {
        setText(tv, s);
    }

    public void updateText(TextView tv, String s) {
        setText(tv, s);
    }

    public void showPlainText(TextView tv, String s) {
        setText(tv, s);
    }

    public void setStyledText(TextView tv, String s, TextStyle style) {
        setText(tv, s);
        PriceColorizer.colorizeView(tv, style, null, false);
    }

    public void setCellText(TextView tv, String s, TextStyle style) {
        setStyledText(tv, s, style);
    }

    public void updateText(TextView tv, String s, TextStyle style) {
        setStyledText(tv, s, style);
    }

    /** Text coloured by the sign of value. */
    public void setFlagText(TextView tv, String s, TextStyle style, short value) {
        setText(tv, s);
        PriceColorizer.colorizeView(tv, style, Short.valueOf(value), false);
    }

    public void setFlagText(TextView tv, String s, TextStyle style, double value) {
        setText(tv, s);
        PriceColorizer.colorizeView(tv, style, Double.valueOf(value), false);
    }

    public void updateText(TextView tv, String s, TextStyle style, short value) {
        setFlagText(tv, s, style, value);
    }

    /** Text coloured by a side (buy or sell). */
    public void updateText(TextView tv, String s, TextStyle style, app.data2.BSType side) {
        setText(tv, s);
        PriceColorizer.colorizeView(tv, style, side, false);
    }

    /** Colours a cell by a side (buy or sell), its text unchanged. */
    public void updateCell(View v, TextStyle style, app.data2.BSType side) {
        PriceColorizer.colorizeView(v, style, side, false);
    }

    /** Text coloured by its style; animate flashes the change when updates are on. */
    public void updateText(TextView tv, String s, TextStyle style, boolean animate) {
        setText(tv, s);
        PriceColorizer.colorizeView(tv, style, null, animate && highlightChanges);
    }

    public void setTextColored(TextView tv, String s, TextStyle style, boolean animate) {
        updateText(tv, s, style, animate);
    }

    public void setCellValue(TextView tv, String s, TextStyle style, boolean animate) {
        updateText(tv, s, style, animate);
    }

    /** Text coloured by the sign of value, without a flash. */
    public void setCellValue(TextView tv, String s, TextStyle style, double value) {
        showValue(tv, s, style, Double.valueOf(value), false);
    }

    /** A formatted value coloured by value; a change flashes while updates are highlighted. */
    public void setFormattedValue(TextView tv, String s, TextStyle style, double value) {
        showValue(tv, s, style, Double.valueOf(value), true);
    }

    public void showText(TextView tv, String s, TextStyle style, boolean animate) {
        updateText(tv, s, style, animate && autoFit);
    }

    public void showValue(TextView tv, String s, TextStyle style, Double value, boolean animate) {
        setText(tv, s);
        PriceColorizer.colorizeView(tv, style, value, animate && highlightChanges);
    }

    public void showValue(TextView tv, String s, TextStyle style, boolean animate) {
        updateText(tv, s, style, animate && autoFit);
    }

    public void showValueNoFlag(TextView tv, String s, TextStyle style, double value) {
        showValue(tv, s, style, Double.valueOf(value), false);
    }

    public void setCellPrice(TextView tv, String s, TextStyle style, double value, boolean animate) {
        showValue(tv, s, style, Double.valueOf(value), animate);
    }

    /** A price coloured by the sign of value; a change flashes when animate is on. */
    public void setPriceText(TextView tv, String s, TextStyle style, double value, boolean animate) {
        showValue(tv, s, style, Double.valueOf(value), animate);
    }

    /** A price in its style; a change flashes when animate is on. */
    public void setPriceText(TextView tv, String s, TextStyle style, boolean animate) {
        updateText(tv, s, style, animate);
    }

    /** A volume or turnover in its style; a change flashes when animate is on. */
    public void setVolumeText(TextView tv, String s, TextStyle style, boolean animate) {
        updateText(tv, s, style, animate);
    }

    public void setCellChange(TextView tv, String s, TextStyle style, double value) {
        showValue(tv, s, style, Double.valueOf(value), false);
    }

    /** Colours a text already shown by the sign of value. */
    public void colorize(TextView tv, TextStyle style, int value) {
        PriceColorizer.colorizeView(tv, style, Double.valueOf(value), false);
    }

    public void colorize(TextView tv, TextStyle style, double value) {
        PriceColorizer.colorizeView(tv, style, Double.valueOf(value), false);
    }

    /** A text coloured by the sign of value; a change flashes when animate is on. */
    public void setTextAndColor(TextView tv, String s, TextStyle style, double value, boolean animate) {
        showValue(tv, s, style, Double.valueOf(value), animate);
    }

    /** Text coloured by the sign of a flag value (no flash). */
    public void setNumericText(TextView tv, String s, TextStyle style, short value) {
        setFlagText(tv, s, style, value);
    }

    public void setNumericText(TextView tv, String s, TextStyle style, double value) {
        setFlagText(tv, s, style, value);
    }

    /** Text coloured by its style, flashing when animate is on. */
    public void setBarText(TextView tv, String s, TextStyle style, boolean animate) {
        updateText(tv, s, style, animate);
    }

    /** Text coloured by the sign of value, flashing the change when animate is on. */
    public void setValueText(TextView tv, String s, TextStyle style, short value, boolean animate) {
        setText(tv, s);
        PriceColorizer.colorizeView(tv, style, Short.valueOf(value), animate && highlightChanges);
    }

    public void setValueText(TextView tv, String s, TextStyle style, double value, boolean animate) {
        showValue(tv, s, style, Double.valueOf(value), animate);
    }

    /** Image (or background) chosen by style and value. */
    public void applyStyle(View v, TextStyle style, short value) {
        PriceColorizer.colorizeView(v, style, Short.valueOf(value), false);
    }

    public void applyStyle(View v, TextStyle style, double value) {
        PriceColorizer.colorizeView(v, style, Double.valueOf(value), false);
    }

    public void setColored(View v, TextStyle style, double value) {
        applyStyle(v, style, value);
    }

    /** An image (or background) chosen by a side. */
    public void setImageStyle(ImageView v, TextStyle style, app.data2.BSType side) {
        PriceColorizer.colorizeView(v, style, side, false);
    }

    public void setColored(View v, TextStyle style, app.data2.BSType side) {
        PriceColorizer.colorizeView(v, style, side, false);
    }

    public void setFlaggedText(TextView tv, String s, TextStyle style, short value) {
        setFlagText(tv, s, style, value);
    }

    public void setFlaggedText(TextView tv, String s, TextStyle style, app.data2.BSType side) {
        updateText(tv, s, style, side);
    }

    public void setCellTextColored(TextView tv, String s, TextStyle style, app.data2.BSType side) {
        updateText(tv, s, style, side);
    }

    public void setPlainText(TextView tv, String s) {
        setText(tv, s);
    }

    /** An order status in the value colour. */
    public void setStatusText(TextView tv, String s) {
        setStyledText(tv, s, TextStyle.StyleVal);
    }

    public void applyColor(View v, TextStyle style, short value) {
        applyStyle(v, style, value);
    }

    public void applyColor(View v, TextStyle style, double value) {
        applyStyle(v, style, value);
    }

    public void applyHeatmap(View v, TextStyle style, double value) {
        PriceColorizer.colorizeBackground(v, style, Double.valueOf(value));
    }

    public void setImageStyle(ImageView v, TextStyle style, short value) {
        applyStyle(v, style, value);
    }

    public void setImage(ImageView v, TextStyle style, short value) {
        applyStyle(v, style, value);
    }

    /** A plain value in the value colour. */
    public void setValueText(TextView tv, String s) {
        setStyledText(tv, s, TextStyle.StyleVal);
    }

    public void setCellImage(ImageView v, TextStyle style, short value) {
        applyStyle(v, style, value);
    }
}
