package app.quote;

/**
 * One symbol's market data: see Quote, which holds the fields and the behaviour. Most screens
 * and the stores use this name.
 */
public class Quote2 extends Quote {

    public Quote2(String code) {
        super(code);
    }

    public Quote2() {
        super("");
    }

    @Override
    protected Quote newInstance() {
        return new Quote2(code);
    }

    @Override
    public Quote2 clone() {
        return (Quote2) super.clone();
    }
}
