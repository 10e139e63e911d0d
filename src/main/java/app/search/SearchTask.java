package app.search;

/**
 * A step of the symbol search, run on the search screen's handler: 0 searches the current
 * keyword, 1 shows the results found.
 */
public final class SearchTask implements Runnable {
    public final SearchFragment fragment;
    public final int kind;

    public SearchTask(SearchFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                this.fragment.runSearch();
                break;
            default:
                this.fragment.showResults();
                break;
        }
    }
}
