/*
 * Binds one quote to a list row and keeps its labels current. bindQuote swaps the listener
 * registration from the old quote to the new one, rebuilds the column list, and redraws every
 * cell. Later field changes come through onQuoteFieldChanged and redraw just that cell. updateCell
 * writes the symbol, name, percent-change and nominal labels directly. It also writes the "other"
 * label when the changed column is currentColumn. The columns list is shared with the quote's
 * registration and with refreshAll, which lock on the list itself.
 */
package app.quote.view2;

import android.support.v4.media.f_2;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.lang.Language;
import app.model2.QuoteRow;
import app.quote.Quote2;
import app.res.ViewIds;
import app.res.ViewUpdateTask;
import app.settings2.AppConfig;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.base.ListCellHolder;
import app.ui.click.RoutedClickListener;
import app.ui.click.ViewHolderRefs;
import app.ui5.ViewClickHandler;
import app.ui6.DataSource;

import com.taltelin.mobilecore.customctrl.CustButton;

import java.util.ArrayList;
import java.util.Iterator;

public final class QuoteRowHolder extends ListCellHolder {
    public static final int VIEW_TYPE = 0;
    /**
     * Column set passed to the quote on registration and walked by refreshAll. Access it only
     * while holding its own lock.
     */
    public final ArrayList<QuoteField> columns;
    /**
     * Selects which field the "other" label shows. None keeps that label untouched.
     */
    public QuoteField currentColumn;
    public Quote2 quoteSource;
    /**
     * Row whose text stands in for the name when the quote's own name fails the f_2.isNullOrEmpty
     * check.
     */
    public QuoteRow quoteSelection;
    public final ViewHolderRefs viewHolder;
    /**
     * Filled in the constructor with four fields under its own lock.
     */
    public final ArrayList<QuoteField> summaryColumns;

   public QuoteRowHolder(View container) {
       super(container);

       ViewHolderRefs holder = new ViewHolderRefs(null);

       viewHolder = holder;

       currentColumn = QuoteField.None;
       columns = new ArrayList<QuoteField>();
       summaryColumns = new ArrayList<QuoteField>();
       quoteSource = null;
       quoteSelection = null;

       holder.priceButton = (Button)container.findViewById(ViewIds.btn_Price);
       holder.otherButton = (CustButton)container.findViewById(ViewIds.btn_Other);
       holder.exchgLabel = (TextView)container.findViewById(ViewIds.lbl_Exchg);
       holder.nameLabel = (TextView)container.findViewById(ViewIds.lbl_Name);
       holder.symbolLabel = (TextView)container.findViewById(ViewIds.lbl_Symbol);
       holder.otherLabel = (TextView)container.findViewById(ViewIds.lbl_Other);
       holder.priceLabel = (TextView)container.findViewById(ViewIds.lbl_Price);
       holder.separatorView = container.findViewById(ViewIds.viewSep);

       Button priceButton = holder.priceButton;

       if (priceButton != null) {
           // Buttons are wired to click objects built with codes 13 and 8 and this holder. Either
           // button may be absent from the layout, hence the null checks.
           priceButton.setOnClickListener(new ViewClickHandler(13, this));
       }

       CustButton otherButton = holder.otherButton;

       if (otherButton != null) {
           otherButton.setOnClickListener(new RoutedClickListener(8, this));
       }

       // Columns are filled before any quote is bound, so refreshAll has cells to draw even with
       // no quote.
       buildColumns();

       final ArrayList summaryCols = this.summaryColumns;

       synchronized(summaryCols) {
           if (summaryCols.size() > 0) {
               summaryCols.clear();
           }

           summaryCols.add(QuoteField.PctChg);
           summaryCols.add(QuoteField.NetChg);
           summaryCols.add(QuoteField.Volume);
           summaryCols.add(QuoteField.OpenInterest);
       }

   }

   /**
    * Clears and refills the seven columns in a fixed order. Holding the list's lock stops any
    * other code that locks it, such as refreshAll, from seeing a half-built list.
    */
   public final void buildColumns() {
       final ArrayList cols = this.columns;

       synchronized(cols) {
           if (cols.size() > 0) {
               cols.clear();
           }

           cols.add(QuoteField.Symbol);
           cols.add(QuoteField.LongName);
           cols.add(QuoteField.Nominal);
           cols.add(QuoteField.PctChg);
           cols.add(QuoteField.NetChg);
           cols.add(QuoteField.Volume);
           cols.add(QuoteField.OpenInterest);
       }
   }

   public final void bindQuote(Quote2 quote, QuoteRow selection) {
       // Registration only changes when a different quote object arrives. Rebinding the same quote
       // just stores the selection and redraws.
       Quote2 previous = this.quoteSource;

       if (previous != quote) {
           if (previous != null) {
               // The old quote is released and quoteSource cleared first, so passing null leaves
               // the holder unbound.
               previous.removeListener(this);
               this.quoteSource = null;
           }

           if (quote != null) {
               this.quoteSource = quote;
               // Columns are rebuilt before addListener so the quote receives the full column
               // list.
               this.buildColumns();
               quote = this.quoteSource;
               quote.addListener(this, this.columns);
           }
       }

       // Stored even when the quote is unchanged, because the name fallback reads it during the
       // redraw.
       this.quoteSelection = selection;
       this.refreshAll();
   }

   public final void updateCell(QuoteField column, Quote2 quote) {
       // None or a null quote makes this a no-op. showField with no bound quote therefore draws
       // nothing.
       if (column != QuoteField.None) {
           if (quote != null) {
               String symbol;
               TextStyle style;
               switch (column.ordinal()) {
                   case 184: {
                       showPlainText(this.viewHolder.symbolLabel, quote.symbol);
                       break;
                   }
                   case 188: {
                       AppConfig config = cellState;
                       String name = quote.getString(config.language);

                       // When the quote's own name fails the f_2.isNullOrEmpty check, the bound row's text is
                       // used instead. With no row bound, the original value is shown.
                       if (f_2.isNullOrEmpty(name)) {
                           QuoteRow selection = this.quoteSelection;
                           if (selection != null) {
                               name = selection.quote.getText(config.language);
                           }
                       }

                       showPlainText(this.viewHolder.nameLabel, name);
                       break;
                   }
                   case 227: {
                       style = TextStyle.PctChg;
                       this.showDoubleValue(this.viewHolder.otherLabel, style, quote.pctChange, false);
                       // the nominal price is styled by the percentage change, so refresh it too
                       this.updateCell(QuoteField.Nominal, quote);
                       break;
                   }
                   // Nominal is formatted as a futures price and styled up or down by pctChange,
                   // not by its own value.
                   case 223: {
                       symbol = ValueFormatter.format(FormatType.FuturesNominal, quote.nominal);
                       style = TextStyle.StyleUpDown;
                       this.showValue(this.viewHolder.priceLabel, symbol, style, quote.pctChange, true);
                       break;
                   }
               }

               // The "other" label changes only for the selected column. For example, with
               // currentColumn Volume, a Volume change writes the formatted volume, while a NetChg
               // change leaves the label as it is.
               if (column == this.currentColumn) {
                   String result;
                   FormatType format;
                   Number value;
                   switch (column.ordinal()) {
                       case 266: {
                           format = FormatType.FuturesQty;
                           value = quote.futuresQty;
                           result = ValueFormatter.format(format, value);
                           break;
                       }
                       case 245: {
                           format = FormatType.Volume;
                           value = quote.volume;
                           result = ValueFormatter.format(format, value);
                           break;
                       }
                       case 227: {
                           format = FormatType.PctChg;
                           value = quote.pctChange;
                           result = ValueFormatter.format(format, value);
                           break;
                       }
                       case 226: {
                           format = FormatType.NetChg;
                           value = quote.netChange;
                           result = ValueFormatter.format(format, value);
                           break;
                       }
                       default: {
                           result = null;
                           break;
                       }
                   }

                   // A column with no case here clears the label rather than keeping stale text.
                   if (result == null) {
                       result = "";
                   }

                   showPlainText(this.viewHolder.otherLabel, result);
               }
           }
       }
   }

   public final void refreshAll() {
       // Clears the inherited pending flag before redrawing.
       refreshPending = false;
       Quote2 core = this.quoteSource;
       Quote2 quote;
       if (core != null) {
           quote = core;
       } else {
           // With no bound quote, an empty placeholder quote draws blank or default values, so the
           // cells are reset instead of keeping old text. The placeholder is not registered with
           // anything.
           quote = new Quote2("");
       }

       final ArrayList colArr = this.columns;

       // Iterating under the list's lock keeps buildColumns from another thread from clearing it
       // mid-loop.
       synchronized(colArr) {
           Iterator iterator = this.columns.iterator();

           while(true) {
               if (!iterator.hasNext()) {
                   break;
               }
               Object instance = iterator.next();
               this.updateCell((QuoteField)instance, quote);

           }
       }
       // Queued on the UI thread only after every cell has been written.
       UiUtil.runOnUiThread((Runnable)(new ViewUpdateTask(14, this)));
   }

   @Override
   public final void onAction(Language language) {
       this.refreshAll();
   }

   @Override
   public final void onQuoteFieldChanged(DataSource source, QuoteField field) {
       // Only Quote2 sources equal to the bound quote are handled. Updates from any other source
       // are ignored.
       if (source instanceof Quote2) {
           Quote2 q = (Quote2)source;
           if (q.equals(this.quoteSource)) {
               this.updateCell(field, q);
           }
       }
   }

   @Override
   public final void onState(ColorTheme theme) {
   }

   /** Shows the given column in the other label, from the bound quote (nothing without one). */
   public final void showField(QuoteField field) {
       updateCell(field, this.quoteSource);
   }
}
