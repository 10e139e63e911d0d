package app.ui6;

/** The bid/ask ratio bar of a ticket: bid colour on the left for the bid share, ask colour after. */
public class BidAskBarDrawable extends ViewAction {
    public BidAskBarDrawable(int bidColor, int askColor, float bidRatio) {
        super(bidColor, askColor, bidRatio);
    }
}
