package app.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.data2.ColorTheme;
import app.res.ColorIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.ui.base.ListCellHolder;

/**
 * A row of a headline table: the headline's title, date and time, source and its type icon. The
 * row view comes from the table; views it lacks stay null.
 */
public class NewsHeadlineViewHolder extends ListCellHolder {

    /** The row's views. */
    public static final class Views {
        public TextView titleText;
        public TextView dateText;
        public TextView timeText;
        public TextView sourceText;
        public ImageView iconView;
    }

    public final Views views = new Views();

    public NewsHeadlineViewHolder(View itemView) {
        super(itemView);
        views.titleText = (TextView) itemView.findViewById(ViewIds.lblTitle);
        views.dateText = (TextView) itemView.findViewById(ViewIds.lblDate);
        views.timeText = (TextView) itemView.findViewById(ViewIds.lblTime);
        views.sourceText = (TextView) itemView.findViewById(ViewIds.lbl_Source);
        views.iconView = (ImageView) itemView.findViewById(ViewIds.imgIcon);
    }

    /** Shows one headline: title, date, time and source. */
    public final void bind(String title, String date, String time, String source) {
        showPlainText(views.titleText, title);
        showPlainText(views.dateText, date);
        showPlainText(views.timeText, time);
        showPlainText(views.sourceText, source);
    }

    @Override
    public void onState(ColorTheme theme) {
        int sub = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_NEWS_SUBINFO);
        if (views.titleText != null) views.titleText.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_NEWS_CONTENT));
        if (views.dateText != null) views.dateText.setTextColor(sub);
        if (views.timeText != null) views.timeText.setTextColor(sub);
        if (views.sourceText != null) views.sourceText.setTextColor(sub);
    }
}
