package app.quote.rows;

import android.view.View;

/**
 * Applies the index screen's tab state on the UI thread: the background images of the local,
 * world and HSI industry buttons, and the world type label shown only when it has a text.
 */
public final class Formatter implements Runnable {

    public final IndexFragment fragment;
    public final int localImage;
    public final int worldImage;
    public final String worldText;
    public final int industryImage;

    public Formatter(IndexFragment fragment, int localImage, int worldImage, String worldText, int industryImage) {
        this.fragment = fragment;
        this.localImage = localImage;
        this.worldImage = worldImage;
        this.worldText = worldText;
        this.industryImage = industryImage;
    }

    private static void setImage(View v, int res) {
        if (v != null && res != 0 && res != Integer.MIN_VALUE) {
            v.setBackgroundResource(res);
        }
    }

    @Override
    public void run() {
        IndexViews holder = fragment.views;
        if (holder == null) {
            return;
        }
        setImage(holder.localIndexButton, localImage);
        setImage(holder.worldIndexButton, worldImage);
        setImage(holder.hsiIndustryButton, industryImage);
        if (holder.worldIndexTypeLabel != null) {
            boolean hasText = worldText != null && !worldText.isEmpty();
            holder.worldIndexTypeLabel.setVisibility(hasText ? View.VISIBLE : View.GONE);
        }
    }
}
