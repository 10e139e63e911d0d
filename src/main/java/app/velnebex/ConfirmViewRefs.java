package app.velnebex;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Plain holder of view references for the confirm screen. Fields are filled and read by other
 * classes.
 */
public final class ConfirmViewRefs {
    public ImageView titleIcon;
    public TextView titleText;

    public TextView nameText;
    public TextView symbolText;

    public View separatorView;
    public View separatorLine;
    public View topBar;
    public View separatorIcon;

    public View exchangeText;
    public View table;
    public ViewPager2 pager;
    public Object tag;

    public View headerView;
    public View footerView;

    public Button confirmButton;
    public Button backButton;
    public ImageButton backImageButton;

    public ConfirmViewRefs(int type) {
        // Type 1 sets every field to null explicitly, which matches Java's defaults. Any other
        // type leaves the same defaults.
        switch (type) {
            case 1:
                titleIcon = null;
                titleText = null;
                nameText = null;
                symbolText = null;
                separatorView = null;
                separatorLine = null;
                topBar = null;
                separatorIcon = null;
                exchangeText = null;
                table = null;
                pager = null;
                tag = null;
                headerView = null;
                footerView = null;
                confirmButton = null;
                backButton = null;
                backImageButton = null;
                break;
        }
    }
}
