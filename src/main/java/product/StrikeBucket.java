package product;

import java.util.Date;

import app.derivs.OptionSeries;

/** The strikes of one expiry of a futures product, as the product list fills them (see OptionSeries). */
public class StrikeBucket extends OptionSeries {

    public StrikeBucket(Date expiry) {
        super(expiry);
    }
}
