package app.ui6;

import android.view.View;

import app.dialog.DialogHost;

// holds a tag object and up to four views
public final class ViewHolder 
{
	public Object tag;
	public View viewA, viewB, viewC, viewD;
	/** A settings page header: the title bar, its back arrow and label, and the title text. */
	public View titleView;
	public android.widget.ImageView backImage;
	public android.widget.TextView backLabel, titleLabel;

	/**
	 * The constructor arguments kind, holderB and dialog are ignored, and every field starts as
	 * null.
	 */
	public ViewHolder(int kind) {
	}
	
	public ViewHolder(android.support.v4.media.ViewHolderMarker holderB) 
	{
		super();
		tag = null;
		viewA = null;
		viewB = null;
		viewC = null;
		viewD = null;
	}
	public ViewHolder(Object object) {
		super();
		tag = object;
		viewA = null;
		viewB = null;
		viewC = null;
		viewD = null;
	}
	
	public ViewHolder(DialogHost dialog)
	{
		super();
		tag = null;
		viewA = null;
		viewB = null;
		viewC = null;
		viewD = null;
	}
}
