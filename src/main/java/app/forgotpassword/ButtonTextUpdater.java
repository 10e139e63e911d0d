/*
 * Pushes three caption strings onto the views of a PanelController's item holder when run,
 * typically as a task posted to the UI thread. The title gets the primary text, the extra button
 * gets the secondary text and the given visibility, and the footer button gets the tertiary text.
 * Each view is skipped when null.
 */
package app.forgotpassword;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.options.ItemHolder;

public final class ButtonTextUpdater implements Runnable 
{
      /**
       * Only its itemHolder is read; the holder's views are looked up again on every run.
       */
      public final PanelController host;
      public final String primaryText;
      public final String secondaryText;
      /**
       * Passed straight to setVisibility, so it should be View.VISIBLE, INVISIBLE or GONE.
       */
      public final int secondaryVisibility;
      public final String tertiaryText;

  public ButtonTextUpdater
  ( PanelController host
  , String primaryText
  , String secondaryText
  , int secondaryVisibility
  , String tertiaryText
  )
  {
    this.host = host;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.secondaryVisibility = secondaryVisibility;
    this.tertiaryText = tertiaryText;
  }

  @Override
  public final void run()
  {
    TextView textView = 
      host.itemHolder.titleView;

    if (textView != null)
    {
	  textView.setText(primaryText);
    }

    ItemHolder items;
    items = host.itemHolder;

    // extraView and footerView are cast to Button, so each must be a Button or null, or the cast
    // throws ClassCastException.
    TextView subButton = 
      (Button)items.extraView;

    if (subButton != null)
    {
      subButton.setText(secondaryText);

      ((Button)items.extraView).setVisibility
  (secondaryVisibility);
    }

    // The local is reused for the footer; a null footer leaves the other two updates in place.
    subButton = (Button)items.footerView;

    if (subButton != null)
    {
      // The footer is always made visible.
      subButton.setText(tertiaryText);

      ((Button)items.footerView).setVisibility
  (View.VISIBLE);
    }
  }
}
