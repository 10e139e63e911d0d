package app.derivs;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.model2.DerivativeCode;
import app.model2.QuoteRow;

/**
 * The options of one product and expiry: the strikes, and per strike the call (bid side) and
 * put (ask side) rows.
 */
public class OptionSeries {

    public DerivativeCode product;
    public Date expiry;
    public boolean expired;
    /** Hidden series are not offered in the expiry list. */
    public boolean hidden;
    public final ArrayList<Double> strikes = new ArrayList<>();
    /** Calls by strike. */
    public final HashMap<Double, QuoteRow> bidRows = new HashMap<>();
    /** Puts by strike. */
    public final HashMap<Double, QuoteRow> askRows = new HashMap<>();

    public OptionSeries(Date expiry) {
        this.expiry = expiry;
    }

    private void addStrike(double strike) {
        synchronized (strikes) {
            if (!strikes.contains(strike)) strikes.add(strike);
        }
    }

    public void addCall(double strike, QuoteRow row) {
        if (Double.isNaN(strike) || row == null) return;
        addStrike(strike);
        synchronized (bidRows) {
            bidRows.put(strike, row);
        }
        if (product == null) product = row.derivativeCode;
    }

    public void addPut(double strike, QuoteRow row) {
        if (Double.isNaN(strike) || row == null) return;
        addStrike(strike);
        synchronized (askRows) {
            askRows.put(strike, row);
        }
        if (product == null) product = row.derivativeCode;
    }
}
