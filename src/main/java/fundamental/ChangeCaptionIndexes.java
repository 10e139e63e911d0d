package fundamental;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Which rows of the price change table's columns are captions, for the row names column (every row is a caption). Rows are: header,
 * price, sector, market, average daily volume.
 */
public final class ChangeCaptionIndexes extends ArrayList<Integer> {
    private static final long serialVersionUID = 1L;

    public ChangeCaptionIndexes() {
        super(Arrays.asList(0, 1, 2, 3, 4));
    }
}
