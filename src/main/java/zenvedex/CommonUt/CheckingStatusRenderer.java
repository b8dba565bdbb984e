/*
 * Draws the status icon for a cell of the checking table. The cell value is an Integer status
 * code, used directly as an index into an array of six icons and centred in the cell.
 */
package zenvedex.CommonUt;

import zenvedex.resource.DBAImageResource;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for zenvedex checking table
 */
public class CheckingStatusRenderer extends DefaultTableCellRenderer {
	/** Images for status icons */
    private ImageIcon[] images = { 
    	new ImageIcon(""), 
    	DBAImageResource.getResource(getClass(), "/zenvedex/dbautimages/inprocess.gif"),
    	DBAImageResource.getResource(getClass(), "/zenvedex/dbautimages/checkok.gif"),
    	DBAImageResource.getResource(getClass(), "/zenvedex/dbautimages/repairok.gif"),
    	DBAImageResource.getResource(getClass(),"/zenvedex/dbautimages/checkfail.gif"),
    	DBAImageResource.getResource(getClass(),"/zenvedex/dbautimages/checkfail.gif")
    };
    
    /** Status for check table */
    public static final int WAITING = 0;
    /**
     * Each constant is the index of its icon in images, so the values must stay 0 to 5 in this
     * order; FAIL and REPAIRFAIL share the same image.
     */
    public static final int INPROCESS = 1;
    public static final int SUCCESS = 2;
    public static final int REPAIROK=3;
    public static final int FAIL = 4;
    public static final int REPAIRFAIL = 5;

    /**
     * Constructor
     */
    public CheckingStatusRenderer() {
        setHorizontalAlignment(CENTER );
    }

    public Component getTableCellRendererComponent(JTable table, Object value, 
    		boolean isSelected, boolean hasFocus, int row, int col) {
        // The value must be an Integer; any other type makes this cast throw ClassCastException.
        Integer i = (Integer) value;
        
        // A code of 7, for example, is not below images.length (6), so it is drawn with the
        // WAITING icon at index 0.
        if (i.intValue() < 0 || i.intValue() >= images.length)
        	i = new Integer(WAITING);
        
        setIcon(images[i.intValue()] );
        return this;
    }
}
