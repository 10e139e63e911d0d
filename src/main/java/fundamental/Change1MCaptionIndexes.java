package fundamental;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Which rows of the price change table's columns are captions, for the one-month column (only its header row). Rows are: header,
 * price, sector, market, average daily volume.
 */
public final class Change1MCaptionIndexes extends ArrayList<Integer> {
    private static final long serialVersionUID = 1L;

    public Change1MCaptionIndexes() {
        super(Arrays.asList(0));
    }
}
