package tableCell;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor that starts after a given number of mouse clicks.
 */
public abstract class DBAAbstractCellEditor extends AbstractCellEditor implements TableCellEditor {
    private int clickCountToStart = 2;

    public void setClickCountToStart(int count) {
        clickCountToStart = count;
    }

    public boolean isCellEditable(EventObject e) {
        return !(e instanceof MouseEvent) || ((MouseEvent) e).getClickCount() >= clickCountToStart;
    }
}
