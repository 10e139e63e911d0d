package app.fundamental;

import android.view.View;

/**
 * One collapsible section of the fundamental data screen: a header that stays and a body that is
 * shown when the section is expanded and hidden when it is collapsed.
 */
public class FundamentalSection {
    public final View header;
    public final View body;
    public boolean expanded = true;

    public FundamentalSection(View header, View body) {
        this.header = header;
        this.body = body;
    }

    public final void showExpanded() {
        this.expanded = true;
        if (this.body != null) {
            this.body.setVisibility(View.VISIBLE);
        }
        if (this.header != null) {
            this.header.setSelected(true);
        }
    }

    public final void showCollapsed() {
        this.expanded = false;
        if (this.body != null) {
            this.body.setVisibility(View.GONE);
        }
        if (this.header != null) {
            this.header.setSelected(false);
        }
    }
}
