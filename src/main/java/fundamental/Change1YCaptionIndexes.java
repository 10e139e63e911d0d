package fundamental;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Which rows of the price change table's columns are captions, for the one-year column (only its header row). Rows are: header,
 * price, sector, market, average daily volume.
 */
public final class Change1YCaptionIndexes extends ArrayList<Integer> {
    private static final long serialVersionUID = 1L;

    public Change1YCaptionIndexes() {
        super(Arrays.asList(0));
    }
}
