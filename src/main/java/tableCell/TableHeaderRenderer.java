/*
 * Renders each column header as its name in an etched border with a matching tooltip, and, when
 * the table model is a DBAToolAbstractTableModel, marks the column that model sorts by with an up
 * or down arrow. Other columns in such a table get the notsort icon.
 */
package tableCell;

import zenvedex.resource.DBAImageResource;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import tableModel.DBAToolAbstractTableModel;

public class TableHeaderRenderer extends DefaultTableCellRenderer
{
    private ImageIcon asc;
    private ImageIcon desc;
    private ImageIcon notsort = new ImageIcon("");

    public TableHeaderRenderer()
    {
        super();
        asc = DBAImageResource.getResource(this.getClass(),"/images/up.gif");
        desc = DBAImageResource.getResource(this.getClass(),"/images/down.gif");
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    /* returen cell component */
    public Component getTableCellRendererComponent(
                                                  JTable table,
                                                  Object value,
                                                  boolean isSelected,
                                                  boolean hasFocus,
                                                  int row,
                                                  int col)
    {
        // Header values must be Strings or null; any other type fails this cast.
        this.setToolTipText( (String)value );
        this.setText( (String)value );
        this.setBorder(BorderFactory.createEtchedBorder());

        TableModel model = table.getModel();
        if(model instanceof DBAToolAbstractTableModel) {
            DBAToolAbstractTableModel t = (DBAToolAbstractTableModel)model;
            String sort_column_name = t.getSortingColumn();
            boolean isDesc = t.isDescSort();
            // The comparison is exact, e.g. with sort column "NAME" and descending order the
            // "NAME" header shows the down arrow, while a header "name" would not.
            if(sort_column_name.equals(value)) {
                this.setIcon( isDesc ? desc : asc );
            } else {
                this.setIcon(notsort);
            }

        }
        return this;
    }
}
