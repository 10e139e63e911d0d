package app.tabs;

import android.view.View;

/** A tab pager adapter whose pages are added one by one, in tab order, with addPage. */
public final class TabPagerAdapter extends TabsAdapter {
    public TabPagerAdapter() {}

    public void addPage(View page) {
        addTab(page);
    }
}
