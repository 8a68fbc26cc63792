/*
 * Orders UnitItem objects by label using String.compareTo, so the order is case-sensitive and goes
 * by character code.
 */
package com.selvania.cal.stockcalculation;

import java.util.Comparator;

class LabelComparator implements Comparator<UnitItem> {

    public LabelComparator(int a) {
    }
    @Override
    public int compare(UnitItem e1, UnitItem e2) {
        return e1.getLabel().compareTo(e2.getLabel());
    }
}
