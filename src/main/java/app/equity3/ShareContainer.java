package app.equity3;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.chart.ChartFragment;
import app.res.UCContainerView;

/**
 * The container the main screen hands its content to when the user taps share: the views stay
 * where they are and are offered as pictures to the apps that take images.
 */
public final class ShareContainer extends UCContainerView {
    public final ChartFragment.ShareController shareController = new ChartFragment.ShareController();

    public ShareContainer(Context context) {
        super(context);
    }

    @Override
    public void addViews(List<?> views) {
        if (views == null || views.isEmpty()) {
            return;
        }
        shareController.share(new ArrayList<Object>(views));
    }
}
