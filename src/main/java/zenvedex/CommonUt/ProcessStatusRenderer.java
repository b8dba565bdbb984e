/*
 * Draws the status icon for a cell of the main process table. It maps the Integer cell value
 * through a switch to one of three icons and centres it in the cell.
 */
package zenvedex.CommonUt;

import zenvedex.resource.DBAImageResource;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for main process table
 */
public class ProcessStatusRenderer extends DefaultTableCellRenderer {
	/** Images for status icons */
    private ImageIcon fail = DBAImageResource.getResource(getClass(),"/zenvedex/dbautimages/checkfail.gif");
    private ImageIcon success =DBAImageResource.getResource(getClass(),"/zenvedex/dbautimages/checkok.gif");
    private ImageIcon waiting = new ImageIcon("");

    /** Status for process */
    public static final int WAITING = 0;
    /**
     * These codes differ from CheckingStatusRenderer's: here SUCCESS is 1 and FAIL is 2.
     */
    public static final int SUCCESS = 1;
    public static final int FAIL = 2;

    /**
     * Constructor
     */
    public ProcessStatusRenderer() {
        setHorizontalAlignment(CENTER );
    }

    public Component getTableCellRendererComponent(JTable table, Object value, 
    		boolean isSelected, boolean hasFocus, int row, int col) {
        ImageIcon image=null;
        Integer i = (Integer) value;
        
        // Any code other than 0, 1 or 2, for example 5, takes the default branch and shows the
        // waiting icon, the same as WAITING.
        switch (i.intValue())
        {
			case WAITING:
				image = waiting;
				break;
			case SUCCESS:
				image = success;
				break;
			case FAIL:
				image = fail;
				break;
			default:
				image = waiting;
				break;
        }

        
        setIcon(image);
        return this;
    }
}
