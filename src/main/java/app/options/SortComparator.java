/*
 * Comparator chosen by mode. Mode 0 orders OptionBucket objects by name through ByteUtils.compare
 * and treats a null bucket as equal to anything. Every other mode compares the arguments as Double
 * in ascending order, and a cast fails if they are of another type.
 */
package app.options;

import java.util.Comparator;

import app.model2.OptionBucket;
import app.util.ByteUtils;

public final class SortComparator implements Comparator
{
    public final int mode;

    public SortComparator(final int orderType) {
        this.mode = orderType;
    }

    @Override
    public final int compare(final Object o1, final Object o2) {
        switch (this.mode) {
            case 0: {
                final OptionBucket group1 = (OptionBucket)o1;
                final OptionBucket group2 = (OptionBucket)o2;
                return (group1 == null || group2 == null) ? 0 : ByteUtils.compare(group1.name, group2.name);
            }
            default: {
                return 1 * ((Double)o1).compareTo((Double)o2);
            }
        }
    }
}
