package app.order;

/** A futures or stock options order request, made for the market the order trades on. */
public class DerivativesOrderBase extends OrderBase {

    public DerivativesOrderBase(String market) {
        super((String) null);
        this.market = market;
    }
}
