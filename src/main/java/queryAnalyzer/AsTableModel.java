/*
 * A Swing table model for a result grid that keeps each row as an Object[] in a Vector, with
 * column headers and column type names held in parallel lists. JTable reads it through
 * getRowCount, getColumnCount and getValueAt. isEditable decides whether cells can be edited,
 * except that blob-typed columns are always editable.
 */
package queryAnalyzer;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import tableCell.BlobCellObject;

public class AsTableModel extends AbstractTableModel

{

    /**
     * Each element must be an Object[], because getValueAt casts every row to that type, and rows
     * passed to addAll must follow the same rule.
     */
    public Vector dataRecord = new Vector();

    public boolean isEditable = false;

    ArrayList columnNames;

    ArrayList colTypeNames;

    /**
     * The fields keep the caller's own list and vector objects, so later changes the caller makes
     * to them show in the model.
     */
    public AsTableModel(ArrayList cols_v, ArrayList colTypes_v, Vector data_v)

    {

	columnNames = cols_v;

	colTypeNames = colTypes_v;

	dataRecord = data_v;

    }

    public void addAll(Vector newDataArray)

    {

	dataRecord.addAll(newDataArray);

    }

    public void addValue(Object[] newValue) //레코드를 dataRecord에 넣음

    {

	dataRecord.addElement(newValue);

    }

    public int getColumnCount()

    {

	return columnNames.size();

    }

    public String getColumnName(int index)

    {

	return columnNames.get(index).toString();

    }

    public int getRowCount()

    {

	return dataRecord.size();

    }

    public Object getRowValue(int row_index)

    {

	return dataRecord.elementAt(row_index);

    }

    public Object getValueAt(int row, int col)

    {

	Object[] obj = (Object[]) dataRecord.get(row);

	return obj[col];

    }

    public boolean isCellEditable(int row, int col)

    {

	// Negative columns are rejected first, so colTypeNames is never read at a negative index.
	if (col < 0)

	    {



		return false;





	    }

		else if (col >= 0	    && QueryFrame.frame.isBlobType(colTypeNames.get(col).toString()))

	    return true;



	// For example, with isEditable false a blob column still returns true, while every other
	// column returns false.
	return isEditable;

    }

    public void removeAll()

    {

	dataRecord.removeAllElements();

    }

    public void removeRow(int index)

    {

	dataRecord.removeElementAt(index);

    }

    public void setValueAt(Object value, int row, int col)

    {

		// Column 0 is never written. Other columns read their type one position back, so column 3
		// uses colTypeNames entry 2.
		if (col == 0) { //row colunm 변경불가?

	    	return;

		}

		String dataType = colTypeNames.get((col - 1)).toString();

		if (QueryFrame.frame.isBlobType(dataType))

		    {

			if (! (value instanceof BlobCellObject))

			    {

				return;

			    }

			BlobCellObject obj = (BlobCellObject) value;

			// A blob with a negative size or marked null ends the call here.
			if (obj.size < 0 || obj.isNull)

			    return;

		    }

    }

    public void switchOrder(int row_down, int row_up)

    {

	// Both rows are read before either is written, so neither is lost. Equal indices leave the
	// vector unchanged.
	Object down = dataRecord.elementAt(row_down);

	Object up = dataRecord.elementAt(row_up);



	dataRecord.setElementAt(down, row_up);

	dataRecord.setElementAt(up, row_down);



	return;

    }

}
