/*
 * Renders a Boolean cell as a centred icon: true shows a check for editable cells or a grey check
 * for read-only ones, and false shows the notcheck icon. Editability is asked of the table model
 * for the given row and column.
 */
package tableCell;

import zenvedex.resource.DBAImageResource;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class display a checked/not-checked/fixed/editable icon for 
 * boolean value.
 *
 */
public class BooleanRenderer extends DefaultTableCellRenderer
{
	private ImageIcon check;
	private ImageIcon greenCheck;
	private ImageIcon greycheck;
	private ImageIcon notcheck = new ImageIcon("");
	
  /**
   * constructor
   */
	public BooleanRenderer() {
		super();
		check = DBAImageResource.getResource(this.getClass(),"/jdbaimages/checkbox.gif");
		greycheck = DBAImageResource.getResource(this.getClass(),"/jdbaimages/greycheck.gif");
		greenCheck = DBAImageResource.getResource(this.getClass(),"/jdbaimages/greencheck.gif");
		setHorizontalAlignment(SwingConstants.CENTER);
	}

  /**
   * constructor
   * @param backgroundColor color
   * @param foregroundColor color
   */
	public BooleanRenderer(Color backgroundColor,Color foregroundColor) {
		this();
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
		// The value must be a non-null Boolean; anything else throws here.
		Boolean b = (Boolean)value;
		boolean isEditable = table.getModel().isCellEditable(row,col);

		setIcon(b.booleanValue() ? (isEditable ? check : greycheck) : notcheck);
		// Selected read-only cells get light grey instead of the table's selection colour, e.g. a
		// selected true cell that the model marks read-only shows the grey check on light grey.
		setBackground(isSelected ?
			(isEditable ? table.getSelectionBackground() : Color.lightGray)
			: table.getBackground());
		return this;
	}
}
