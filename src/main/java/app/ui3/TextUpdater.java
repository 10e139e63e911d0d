/*
 * Runnable that sets the chart title text and shows the title or makes it GONE, which frees its
 * space. It does nothing when the fragment's views or titleView are null.
 */
package app.ui3;

import android.view.View;

public final class TextUpdater implements Runnable {

	public final ChartFragment owner;
	public final String text;
	public final boolean visible;

	public TextUpdater(final ChartFragment owner, final String text, final boolean visible) {
		super();
		this.owner = owner;
		this.text = text;
		this.visible = visible;
	}

	@Override
	public void run() {
        final ViewHolder views;
        if((views = owner.views) != null && views.titleView !=null){
                views.titleView.setText(text);
                views.titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
	}
}
