/*
 * Fills a header row of three labels for a quote list, plus a separator view. The name and price
 * labels always get fixed captions. The third label shows the caption of currentColumn. Captions
 * are re-read through UiUtil.getString whenever bindLabels runs, which a language change triggers.
 * A theme change recolours the separator.
 */
package app.quote.view2;

import android.view.View;
import android.widget.TextView;

import androidx.biometric.LabelRowViews;

import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.lang.Language;
import app.res.ColorIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.ui.base.ListCellHolder;

public final class QuoteLabelHolder extends ListCellHolder {
    /**
     * Chooses the caption of the third label. Starts as None, which gives an empty caption. After
     * changing it, call bindLabels for the change to show.
     */
    public QuoteField currentColumn;
    public final LabelRowViews labelViews;

    public QuoteLabelHolder(View container) {
        super(container);

        // Slots are filled as b = name, c = price, d = other, a = separator.
        LabelRowViews views = new LabelRowViews(0);
        this.labelViews = views;
        this.currentColumn = QuoteField.None;
        views.b = (TextView) container.findViewById(ViewIds.lbl_Name);
        views.c = (TextView) container.findViewById(ViewIds.lbl_Price);
        views.d = (TextView) container.findViewById(ViewIds.lbl_Other);
        views.a = container.findViewById(ViewIds.viewSep);
    }

    /**
     * Maps six column ordinals to string resources. None, any other column, and a null lookup all
     * give "". For example, ordinal 245 gives the LBL_VOLUME text, and ordinal 197 gives "".
     */
    public final String columnLabel(QuoteField field) {
        String result = "";

        if (field == QuoteField.None) {
           return result;
       }

       String label = null;

       switch(field.ordinal()) {
           case 186:
               label = UiUtil.getString(StringIds.LBL_PRICE);
               break;
           case 188:
               label = UiUtil.getString(StringIds.LBL_NAME);
               break;
           case 245:
               label = UiUtil.getString(StringIds.LBL_VOLUME);
               break;
           case 266:
               label = UiUtil.getString(StringIds.LBL_OI);
               break;
           case 226:
               label = UiUtil.getString(StringIds.LBL_NETCHG);
               break;
           case 227:
               label = UiUtil.getString(StringIds.LBL_PCTCHG);
               break;
           default:
               break;
       }

       result = label;

       // Keeps the caption non-null for showPlainText when no case matched.
       if (label == null) {
           result = "";
       }

      return result;
   }

   public final void bindLabels() {
       showPlainText((TextView) this.labelViews.b, this.columnLabel(QuoteField.LongName));
       showPlainText((TextView) this.labelViews.c, this.columnLabel(QuoteField.Price));
       TextView otherLabel = (TextView) this.labelViews.d;
       QuoteField column = this.currentColumn;
       showPlainText(otherLabel, this.columnLabel(column));
   }

   @Override
   public final void onAction(Language language) {
       this.bindLabels();
   }

   @Override
   public final void onState(ColorTheme theme) {
       View separator = (View) this.labelViews.a;
       // findViewById returns null when the layout has no viewSep, so that case is skipped.
       if (separator != null) {
           separator.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF));
       }
   }
}
