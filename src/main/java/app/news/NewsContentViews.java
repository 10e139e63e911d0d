/*
 * Holds the news content screen's views for NewsContentFragment, which fills each field in
 * onCreateView and reads them in its other methods; a field stays null when the layout has no view
 * with that id.
 */
package app.news;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

public final class NewsContentViews
{
  public TextView titleText;
  public ImageView titleImage;
  public RelativeLayout titleBar;
  public CustImageButton backButton;
  public CustImageButton shareButton;
  public TextView contentText;

  /**
   * headlineBar and contentBar start in the inflated root and are moved into compositeCtrl in
   * onViewCreated.
   */
  public RelativeLayout headlineBar;
  public RelativeLayout contentBar;
  public ImageView logoImage;
  public TextView headlineText;
  public TextView dateTimeText;

  public SwipeRefreshLayout refreshLayout;
  public CompositeCtrl compositeCtrl;

  /** The share action's names: the content (the composite) and the header put before it. */
  public CompositeCtrl contentView;
  public RelativeLayout headerLayout;
}
