/*
 * Holds an editable two-column table of backup directories and sizes in a Vector of DbaBkRowInfo
 * rows, one row each. The constructor fills it with MAX blank rows, so the table starts with 32
 * rows. Reads return a row's value as a trimmed string; writes go into the row and fire a
 * whole-table change event.
 */
package zenvedex.CommonUt;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Table Model for backup panel
 */
public class DbaBkTableModel extends AbstractTableModel {
    /** column names */
    private String[] names;

    /** Data for table model */
    private Vector data;

	private ActionListener listener;
	/**
	 * Column indexes passed to DbaBkRowInfo: 0 for the directory and 1 for the size, both set in
	 * the constructor.
	 */
	public final int BACKUP_DIRECTORY;
	public final int SIZE;

	public final int MAX = 32;

	private DBAResourceBundle res = new DBAResourceBundle(
		"zenvedex.dbautproperties.zenvedex.Res", LocaleManager.getLocale());

    /**
     * Constructor
     */
    public DbaBkTableModel() {
		names = new String[] { res.getString("Directory"), res.getString("Size")};
        data=new Vector(MAX);
		listener = null;
		BACKUP_DIRECTORY = 0;
		SIZE = 1;

		DbaBkRowInfo new_row=null;
		for (int i=0; i<MAX; i++) {
        	new_row = new DbaBkRowInfo("", "");
        	addValue(new_row);
		}

    }

    public void addActionListener(ActionListener l) {
        // Only one listener is kept, and a later call replaces the earlier one.
        listener = l;
    }

    public void addValue(DbaBkRowInfo info) {
        data.addElement(info);
    }

    public Class getColumnClass(int c) {
		DbaBkRowInfo rowInfo=
			(DbaBkRowInfo)data.elementAt(0);

		// The class comes from the value in row 0, so every row is taken to hold the same types
		// per column.
		return rowInfo.getValueAt(c).getClass();
    }

    public int getColumnCount() {
        return names.length;
    }

    public String getColumnName(int column) {
        return names[column].trim();
    }

    public int getRowCount() {
        return data.size();
    }

    public Object getValueAt(int row, int col) {
		DbaBkRowInfo rowInfo=
			(DbaBkRowInfo)data.elementAt(row);

        return rowInfo.getValueAt(col).toString().trim();
    }

    public boolean isCellEditable(int row, int col) {
        return true;
    }

    public void removeAll() {
    	// Neither removal fires a table event.
    	data.removeAllElements();
    }

    public void removeValue(int idx) {
    	data.remove(idx);
    }

    public void setValueAt(Object value, int row, int col) {
        // A null value is ignored, leaving the row unchanged and firing no event.
        if (value == null)
            return;

        getValueAt(row, col);
		DbaBkRowInfo rowInfo=
			(DbaBkRowInfo)data.elementAt(row);

		rowInfo.setValueAt(value,col);

        fireTableChanged(new TableModelEvent(this));
    }
}
