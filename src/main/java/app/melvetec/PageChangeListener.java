package app.melvetec;

import b1.m_2;

import app.login.WorkspaceFragment;

public final class PageChangeListener extends m_2
{
    public final MelveTecDetailFragment detail;

    public PageChangeListener(MelveTecDetailFragment melveTecDetailFragment8) {
        detail = melveTecDetailFragment8;
    }

    @Override
    public final void b(int i, float f, int i2) {
        // n/a
    }

    // page selected: notify the previously shown page, then show the new one
    @Override
    public final void c(int i) {
        // Reselecting the page already shown resets it to -1, so that page is not sent onUpdated
        // before being shown again.
        if (i == detail.currentPage) {
            detail.currentPage = -1;
        }
        int currentPage = detail.currentPage;
        WorkspaceFragment page;
        if (currentPage > -1) {
            page = detail.getPage(currentPage);
            if (page != null) { page.onUpdated(); }
        }
        detail.selectPage(i, false);
        detail.currentPage = i;
    }

    @Override
    public final void a(int i) {
        // n/a
    }
}
