package tableModel;

import javax.swing.table.AbstractTableModel;

/**
 * Table model that remembers which column it is sorted on, so the header can show the sort icon.
 */
public abstract class DBAToolAbstractTableModel extends AbstractTableModel {
    /** Name of the sorted column; "" when the table is not sorted. */
    protected String sortingColumn = "";
    /** True when the sort is descending. */
    protected boolean descSort = false;

    public String getSortingColumn() {
        return sortingColumn;
    }

    public boolean isDescSort() {
        return descSort;
    }
}
