/*
 * Bare holder of view references for a ticket screen: header, footer and side layouts, a
 * ViewPager2 with its ChartPager adapter and page indicator, three image buttons, previous, next
 * and two action buttons, title and subtitle text, an image and a CompositeCtrl. It has no
 * constructor body or methods, so every field is null until other code assigns it.
 */
package app.ticket.panel;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.pager.ChartPager;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

public final class TicketPanelViews
{

    public RelativeLayout headerLayout;

    public RelativeLayout footerLayout;

    public RelativeLayout leftPanel;

    public RelativeLayout rightPanel;

    public ViewPager2 pager;
    
    public ChartPager pagerAdapter;

    public CustPageIndicator pageIndicator;

    public CustImageButton buttonPrimary;

    public CustImageButton buttonSecondary;

    public CustImageButton buttonTertiary;

    public Button prevButton;

    public Button nextButton;
    
    public Button actionButtonA;
    public Button actionButtonB;

    public TextView titleView;

    public TextView subtitleView;

    public CompositeCtrl compositeCtrl;

    public ImageView imageView;
}
