/*
 * Drives each renderer through getTableCellRendererComponent and reads the description of the icon
 * it sets, where an empty description means the blank icon. The status renderers map their
 * constants to image files and any other value to blank. The boolean renderer uses a grey check
 * and a light grey background for a selected read-only cell. The header renderer puts an arrow
 * only on the model's sorting column.
 */
package tableCell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import tableModel.DBAToolAbstractTableModel;
import zenvedex.CommonUt.CheckingStatusRenderer;
import zenvedex.CommonUt.ProcessStatusRenderer;

/**
 * The cell and header renderers pick the icon their value and table call for.
 */
public class RenderersTest {

    /** The description (image URL, "" for the blank icon) of the icon the cell shows. */
    static String icon(DefaultTableCellRenderer r, JTable t, Object v, boolean selected) {
        // Renders at row 0, column 0 without focus. The cast assumes every renderer under test
        // sets an ImageIcon.
        r.getTableCellRendererComponent(t, v, selected, false, 0, 0);
        return ((ImageIcon) r.getIcon()).getDescription();
    }

    @Test
    public void statusRenderersShowTheStatusIcon() {
        JTable t = new JTable(1, 1);
        CheckingStatusRenderer c = new CheckingStatusRenderer();
        assertTrue(icon(c, t, CheckingStatusRenderer.REPAIROK, false).endsWith("/repairok.gif"));
        assertTrue(icon(c, t, CheckingStatusRenderer.REPAIRFAIL, false).endsWith("/checkfail.gif"));
        // 9 is not one of the status constants, so the blank icon is expected.
        assertEquals("", icon(c, t, 9, false));
        ProcessStatusRenderer p = new ProcessStatusRenderer();
        assertTrue(icon(p, t, ProcessStatusRenderer.SUCCESS, false).endsWith("/checkok.gif"));
        assertTrue(icon(p, t, ProcessStatusRenderer.FAIL, false).endsWith("/checkfail.gif"));
        assertEquals("", icon(p, t, 9, false));
    }

    @Test
    public void booleanRendererMarksReadOnlyCells() {
        BooleanRenderer r = new BooleanRenderer();
        JTable t = new JTable(1, 1);
        assertTrue(icon(r, t, true, false).endsWith("/checkbox.gif"));
        assertEquals("", icon(r, t, false, false));
        // A model that refuses edits on every cell is what makes the table read-only for the
        // renderer.
        JTable readOnly = new JTable(new DefaultTableModel(1, 1) {
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        });
        // A cell that is selected and read-only calls for the grey check and a light grey
        // background.
        assertTrue(icon(r, readOnly, true, true).endsWith("/greycheck.gif"));
        assertEquals(Color.lightGray, r.getBackground());
    }

    /**
     * A bare model that only sets the sorting column name and direction the header renderer reads.
     * It has no rows and two columns.
     */
    static class Model extends DBAToolAbstractTableModel {
        Model(String column, boolean desc) {
            sortingColumn = column;
            descSort = desc;
        }

        public int getRowCount() {
            return 0;
        }

        public int getColumnCount() {
            return 2;
        }

        public Object getValueAt(int row, int col) {
            return null;
        }
    }

    @Test
    public void headerShowsSortIconOnTheSortingColumnOnly() {
        TableHeaderRenderer r = new TableHeaderRenderer();
        // With descSort true the sorting column shows the down arrow; with false, the up arrow.
        assertTrue(icon(r, new JTable(new Model("B", true)), "B", false).endsWith("/images/down.gif"));
        assertTrue(icon(r, new JTable(new Model("B", false)), "B", false).endsWith("/images/up.gif"));
        assertEquals("", icon(r, new JTable(new Model("B", false)), "A", false));
        // A column that is not sorted shows its value as plain header text.
        assertEquals("A", r.getText());
    }
}
