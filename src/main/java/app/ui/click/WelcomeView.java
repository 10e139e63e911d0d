/*
 * Builds one welcome page entirely in code: a picture stretched over the whole page, a centred
 * column of a title and a text laid over it, and a bottom row of three empty, equally wide areas
 * for buttons. The constructor hands the same views to three holders, so callers reach the title
 * through holder or refs and fill the button areas through views. The setters replace null text
 * with an empty string and skip a zero image id.
 */
package app.ui.click;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.refs.ViewRefs;
import welcome.WelcomeViews;

/**
 * One page of the welcome pager: a picture filling the page, a title and a text over it, and up
 * to three button areas at the bottom.
 */
public class WelcomeView extends RelativeLayout {

    /** The page's picture and its two lines. */
    public static final class Holder {
        public View imageView;
        public View primaryText;
        public View secondaryText;
    }

    public final Holder holder = new Holder();
    public final ViewRefs refs = new ViewRefs();
    public final WelcomeViews views = new WelcomeViews();

    public WelcomeView(Context context) {
        this(context, null);
    }

    public WelcomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added first, so the text column and button row added after it are drawn on top of it.
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout text = new LinearLayout(context);
        text.setOrientation(LinearLayout.VERTICAL);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp in pixels, truncated: with a display density of 2.5 this gives 40.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        title.setGravity(Gravity.CENTER);
        TextView content = new TextView(context);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        content.setGravity(Gravity.CENTER);
        text.addView(title);
        text.addView(content);
        LayoutParams lpText = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lpText.addRule(CENTER_VERTICAL);
        addView(text, lpText);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout[] areas = new RelativeLayout[3];
        for (int i = 0; i < 3; i++) {
            areas[i] = new RelativeLayout(context);
            // Width 0 with weight 1 each splits the row into three equal thirds whatever the areas
            // hold.
            buttons.addView(areas[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        LayoutParams lpButtons = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lpButtons.addRule(ALIGN_PARENT_BOTTOM);
        addView(buttons, lpButtons);

        // holder.primaryText and refs.titleView are the same TextView, so a change made through
        // either shows on the page.
        holder.imageView = image;
        holder.primaryText = title;
        holder.secondaryText = content;
        refs.titleView = title;
        refs.contentView = content;
        views.firstButtonLayout = areas[0];
        views.secondButtonLayout = areas[1];
        views.thirdButtonLayout = areas[2];
    }

    /**
     * Casts the stored view to TextView; assigning some other kind of view to holder.primaryText
     * would make this throw ClassCastException.
     */
    public void setTitle(String text) {
        ((TextView) holder.primaryText).setText(text == null ? "" : text);
    }

    public void setContent(String text) {
        ((TextView) holder.secondaryText).setText(text == null ? "" : text);
    }

    public void setBGImage(int resId) {
        if (resId != 0) ((ImageView) holder.imageView).setImageResource(resId);
    }
}
