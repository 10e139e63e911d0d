/*
 * Orders list rows for sorting by the chosen column and direction, comparing Holding objects when
 * mode is 0 and Transaction objects in any other mode. Each branch compares the second argument
 * against the first, which gives a descending order, and the sign is flipped unless sortOrder is
 * Descending. Columns without a branch compare as equal.
 */
package app.portfolio2;

import app.account.Holding;
import app.account.Transaction;
import app.data2.FieldUpdate;
import app.data2.QuoteField;
import app.login.WorkspaceFragment;

import java.util.Comparator;

public final class RowComparator
    implements Comparator
{

    public final WorkspaceFragment settings;
    public final QuoteField column;
    public final FieldUpdate sortOrder;
    public final int mode;

    @Override
    public final int compare(Object obj, Object obj1)
    {
        FieldUpdate fieldupdate = FieldUpdate.Descending;
        int result = 0;
        switch (mode)
        {
        case 0:
        {
            Holding holding = (Holding)obj;
            Holding holding1 = (Holding)obj1;
            int i = column.ordinal();
            // The static WorkspaceFragment.ltbVisible flag chooses between displayOrder and code
            // for the same three columns.
            if (WorkspaceFragment.ltbVisible)
            {
                if (i == 188 || i == 489 || i == 520)
                    result = Integer.compare(holding1.displayOrder, holding.displayOrder);
            } else
            {
                if (i == 188 || i == 489 || i == 520)
                    result = holding1.code.compareTo(holding.code);
            }
            // the comparison is descending; any other order flips it
            return result * (sortOrder != fieldupdate ? -1 : 1);
        }

        default:
        {
            Transaction transaction = (Transaction)obj;
            Transaction transaction1 = (Transaction)obj1;
            int i = column.ordinal();
            // Four column ordinals are handled, comparing creation date, last update, quantity or
            // sequence number, each obj1 against obj.
            if (i == 195)
                result = transaction1.createDate.compareTo(transaction.createDate);
            else
            if (i == 746)
                result = transaction1.lastUpdate.compareTo(transaction.lastUpdate);
            else
            if (i == 755)
                result = Integer.valueOf(transaction1.quantity).compareTo(Integer.valueOf(transaction.quantity));
            else
            if (i == 758)
                result = Long.valueOf(transaction1.sequenceNo).compareTo(Long.valueOf(transaction.sequenceNo));
            return result * (sortOrder != fieldupdate ? -1 : 1);
        }
        }
    }

    public RowComparator(WorkspaceFragment workspacefragment, QuoteField quotefield, FieldUpdate fieldupdate, int i)
    {
        // mode picks the type that compare casts both arguments to, so it must match the kind of
        // list being sorted.
        mode = i;
        settings = workspacefragment;
        column = quotefield;
        sortOrder = fieldupdate;
    }
}
