/*
 * Sorts DerivativeCode items by name in ascending order, using String.compareTo, which is
 * case-sensitive.
 */
package app.options;

import java.util.Comparator;

import app.model2.DerivativeCode;

/**
 * Name ASC comparator class.
 **/
public final class NameComparator implements Comparator {
  /**
   * Compare the code.
   */
  @Override
  public final int compare(Object o1, Object o2) {
    DerivativeCode code1 = (DerivativeCode) o1;
    DerivativeCode code2 = (DerivativeCode) o2;
    // value is not used
    int unusedIndex = CodeListPage.initialIndex;
    String name1 = code1.name;
    String name2 = code2.name;
    // A null name sorts before any non-null name, and two null names are equal; for example, null
    // against "A" gives -1.
    return (name1 != null && name2 != null) ? name1.compareTo(name2)
        : (name1 == null && name2 != null) ? -1 : (name1 != null && name2 == null) ? 1 : 0;
  }
}
