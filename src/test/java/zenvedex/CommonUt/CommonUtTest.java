/*
 * Checks that a wizard text area shows its title label, and also a text area with the given text
 * unless the third argument is false. Also checks that the backup table model starts with 32 blank
 * rows, names its columns, trims stored text and fires an event for each non-null edit.
 */
package zenvedex.CommonUt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.Test;

import queryAnalyzer.GuiDriver;

/**
 * A wizard page's text area, and the backup table's model.
 */
public class CommonUtTest {

    @Test
    public void wizardTextAreaShowsItsTextOnlyWhenAsked() {
        WizardTextArea text = new WizardTextArea("Backup", "Choose a directory");
        assertEquals("Backup", GuiDriver.find(text, JLabel.class).get(0).getText());
        assertEquals("Choose a directory", GuiDriver.find(text, JTextArea.class).get(0).getText());
        assertTrue(GuiDriver.find(new WizardTextArea("T", "more", false), JTextArea.class).isEmpty());
    }

    @Test
    public void backupModelHas32EmptyRowsAndStoresEdits() {
        DbaBkTableModel m = new DbaBkTableModel();
        assertEquals(32, m.getRowCount());
        assertEquals("Directory", m.getColumnName(m.BACKUP_DIRECTORY));
        assertEquals("Size", m.getColumnName(m.SIZE));
        assertEquals(String.class, m.getColumnClass(m.SIZE));
        int[] events = { 0 };
        m.addTableModelListener(e -> events[0]++);
        // The spaces around the path are expected to be trimmed when the value is read back.
        m.setValueAt(" /backup/full ", 5, m.BACKUP_DIRECTORY);
        m.setValueAt("12MB", 5, m.SIZE);
        m.setValueAt(null, 6, m.BACKUP_DIRECTORY);
        assertEquals("/backup/full", m.getValueAt(5, 0));
        assertEquals("12MB", m.getValueAt(5, 1));
        // A cell set to null and a cell never set both read back as an empty string.
        assertEquals("", m.getValueAt(6, 0));
        assertEquals("", m.getValueAt(4, 0));
        // Three edits give two events, since the null edit on row 6 fires none.
        assertEquals(2, events[0]);
    }
}
