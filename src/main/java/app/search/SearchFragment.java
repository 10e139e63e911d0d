/*
 * Searches securities by keyword and lists the matches. A typed keyword schedules a search on the
 * main-looper handler 300 ms after the last change. runSearch scans every market's security list
 * in connectionState.lotInfoByMarket and stores the matches in results under its lock. It then
 * posts a second task that turns results into display strings for the adapter. A tapped row's
 * position indexes back into results to open that security's quote. The clear button empties the
 * keyword and searches at once, which leaves the list empty.
 */
package app.search;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import app.data2.ScreenId;
import app.login.WorkspaceFragment;
import app.model2.Security;
import app.order.OrderRecord;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.text.UiUtil;

/**
 * Symbol search: the securities whose symbol or name holds the keyword (up to MAX_RESULTS); a
 * tapped result opens its quote. Searches run on the screen's handler, after the typing.
 */
public class SearchFragment extends WorkspaceFragment {

    /**
     * Once this many matches are found, the scan adds no more.
     */
    public static final int MAX_RESULTS = 100;

    /**
     * Tasks given to this handler with post and postDelayed run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This holds the keyword last typed or set. It is compared with new text so repeated text
     * schedules no search.
     */
    public String keyword = "";
    public final ArrayList<Security> results = new ArrayList<Security>();

    public EditText keywordInput = null;
    public ListView resultList = null;
    public ArrayAdapter<String> resultAdapter = null;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(LayoutIds.search_view_ctrl, container, false);
        this.keywordInput = (EditText) root.findViewById(ViewIds.txtSearchKeyword);
        this.resultList = (ListView) root.findViewById(ViewIds.list_SearchResult);
        View clear = root.findViewById(ViewIds.btnSearchClear);
        if (clear instanceof TextView) {
            ((TextView) clear).setText("\u2715");
            clear.setOnClickListener(v -> {
                // setKeyword stores "" before changing the field, so afterTextChanged sees equal
                // text and schedules nothing. Only the immediate search runs, and an empty keyword
                // gives no results.
                setKeyword("");
                UiUtil.post(new SearchTask(this, 0), this.handler);
            });
        }
        // The adapter holds only display strings, and each row's position matches its index in
        // results.
        this.resultAdapter = new ArrayAdapter<String>(root.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        if (this.resultList != null) {
            this.resultList.setAdapter(this.resultAdapter);
            this.resultList.setOnItemClickListener((parent, view, position, id) -> openResult(position));
        }
        if (this.keywordInput != null) {
            this.keywordInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    if (!text.equals(SearchFragment.this.keyword)) {
                        SearchFragment.this.keyword = text;
                        // All pending tasks are dropped, a pending show-results task included, so
                        // only the last keystroke's search runs. For example, typing "a" then "b"
                        // within 300 ms gives a single search for "ab".
                        SearchFragment.this.handler.removeCallbacksAndMessages(null);
                        SearchFragment.this.handler.postDelayed(new SearchTask(SearchFragment.this, 0), 300L);
                    }
                }
            });
        }
        return root;
    }

    /** The keyword, shown in the field too. */
    public final void setKeyword(String text) {
        this.keyword = text != null ? text : "";
        // contentEquals skips setText when the field already matches, so the text watcher is not
        // fired again for no change.
        if (this.keywordInput != null && !this.keyword.contentEquals(this.keywordInput.getText())) {
            this.keywordInput.setText(this.keyword);
        }
    }

    /** Finds the securities matching the keyword (none for an empty keyword), then shows them. */
    public final void runSearch() {
        // Matching ignores case and surrounding spaces: "  ab " becomes "AB", which matches the
        // symbol "XABC" or any name that contains it.
        String key = this.keyword.trim().toUpperCase(Locale.ROOT);
        ArrayList<Security> found = new ArrayList<Security>();
        if (key.length() > 0) {
            // The map is locked first, then each list inside it.
            synchronized (this.connectionState.lotInfoByMarket) {
                for (Object group : this.connectionState.lotInfoByMarket.values()) {
                    ArrayList list = (ArrayList) group;
                    synchronized (list) {
                        for (Object o : list) {
                            Security s = (Security) o;
                            // The break leaves only the current list. Each later list breaks on
                            // its first element, so results never exceed MAX_RESULTS.
                            if (found.size() >= MAX_RESULTS) {
                                break;
                            }
                            String name = s.formatValue(this.langSettings.language, false);
                            if ((s.symbol != null && s.symbol.toUpperCase(Locale.ROOT).contains(key))
                                    || (name != null && name.toUpperCase(Locale.ROOT).contains(key))) {
                                // contains compares with equals, so a security listed under two
                                // markets is added once.
                                if (!found.contains(s)) {
                                    found.add(s);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The results are swapped under their lock, and showResults and openResult read them under
        // the same lock.
        synchronized (this.results) {
            this.results.clear();
            this.results.addAll(found);
        }
        this.handler.post(new SearchTask(this, 1));
    }

    /** Puts the results found into the list. */
    public final void showResults() {
        // Before createContentView there is no adapter to fill.
        if (this.resultAdapter == null) {
            return;
        }
        ArrayList<String> rows = new ArrayList<String>();
        synchronized (this.results) {
            for (Security s : this.results) {
                rows.add(s.formatValue(this.langSettings.language, false));
            }
        }
        this.resultAdapter.clear();
        this.resultAdapter.addAll(rows);
        this.resultAdapter.notifyDataSetChanged();
    }

    /** Opens the quote of a result. */
    public final void openResult(int position) {
        Security s;
        synchronized (this.results) {
            // Results may have been replaced since the list was drawn, so an out-of-range position
            // is ignored.
            s = (position >= 0 && position < this.results.size()) ? this.results.get(position) : null;
        }
        if (s == null) {
            return;
        }
        hideKeyboard(this.keywordInput);
        // Only the security's symbol is passed to the quote screen, in a new OrderRecord.
        OrderRecord record = new OrderRecord();
        record.code = s.symbol;
        navigateTo(ScreenId.EquityInfo, record);
    }
}
