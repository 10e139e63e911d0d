package fundamental;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Which rows of the price change table's columns are captions, for the three-month column (only its header row). Rows are: header,
 * price, sector, market, average daily volume.
 */
public final class Change3MCaptionIndexes extends ArrayList<Integer> {
    private static final long serialVersionUID = 1L;

    public Change3MCaptionIndexes() {
        super(Arrays.asList(0));
    }
}
