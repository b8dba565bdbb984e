/*
 * Exercises the main window's SQL features end to end on DB1; each test logs in first, and the
 * @After step disconnects. Scripts go into the editor and are run through the Execute item, F5 or
 * the run button. output reads the SQL Result text in tab 0, and every other tab holds the rows of
 * one select. The helpers at the end queue clicks with GuiDriver.later and wait with await, expect
 * and closed for the dialogs, file choosers and message boxes that open. Each one is answered so
 * that its modal loop ends.
 */
package queryAnalyzer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.media.jai.widget.ScrollingImagePanel;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import preferences.PreferencesXml;
import tableCell.BlobEditorButton;
import zenvedex.textField.FilePathField;

/**
 * Running SQL from the main window: scripts, result tabs and their pages, the BLOB cell viewer,
 * saving results and commands, the history, batch files and clearing.
 */
public class RunSqlTest {
    private static final int OK = JOptionPane.OK_OPTION;
    private QueryFrame frame;

    @Before
    public void connect() throws Exception {
        frame = GuiDriver.start();
        GuiDriver.login("DB1", "SYSADM", "");
    }

    @After
    public void disconnect() throws Exception {
        GuiDriver.onEdt(() -> frame.menubar.disconnectItem_actionPerformed(null));
    }

    @Test
    public void executeCommandShowsEachStatementOnce() throws Exception {
        // Eight statements, the last misspelled, each echoed once after a SQL> prompt; splitting
        // with limit -1 keeps trailing empty pieces, so length minus one is the number of prompts.
        String out = run("create table t5run (i int, v varchar(10), b blob, c clob);\n"
                + "insert into t5run values (1, 'one', null, null);\n"
                + "insert into t5run values (2, 'two', X'414243', 'hello');\n"
                + "select * from t5run;\nupdate t5run set v = 'x' where i = 1;\n"
                + "delete from t5run where i = 1;\nselect i from t5run;\nselec wrong;");
        assertEquals(8, out.split("SQL> ", -1).length - 1);
        // A select prints padded, tab-separated column names, a row of = signs, NULL for nulls,
        // and BLOB or CLOB cells as a marker plus their length: X'414243' is 3 bytes and 'hello'
        // is 5 characters.
        assertTrue(out.contains("SQL> select * from t5run \nI          \tV         \t"
                + "B                   \tC                   \t\n===========\t==========\t"
                + "====================\t====================\t\n1          \tone       \t"
                + "NULL                \tNULL                \t\n2          \ttwo       \t"
                + "<BLOB>3             \t<CLOB>5             \t\n\n2 row(s) selected\n"));
        // create reports 0 rows affected; the misspelled statement adds its error code and message
        // to the output.
        for (String s : new String[] {"0 row(s) affected", "1 row(s) inserted", "1 row(s) updated",
                                      "1 row(s) deleted", "Error (-5581): unexpected token: SELEC"})
            assertTrue(s, out.contains(s));
        assertTrue(out.endsWith("\nExecution Complete"));
        // The status bar shows the time of the whole run in milliseconds.
        assertTrue(GuiDriver.label(frame, "queryTimeLabel").matches("Total: \\d+ms"));
        // Tab 0 is SQL Result, and each of the two selects adds one tab, giving 3.
        assertEquals(3, frame.tabbedPane.getTabCount());
        GuiDriver.onEdt(() -> frame.tabbedPane.setSelectedIndex(1));
        // In the table model the CLOB cell prints as its marker, a space and the length 5.
        assertEquals("<CLOB> 5", frame.getSelectedQueryPanel().tableModel.getValueAt(0, 3)
                .toString());

        // A new run replaces the earlier result tabs; F5 runs a single statement that has no
        // semicolon and leaves one tab beside SQL Result.
        out = run("select v from t5run", () -> key(KeyEvent.VK_F5));
        assertTrue(out.startsWith("SQL> select v from t5run \nV "));
        assertEquals(2, frame.tabbedPane.getTabCount());
        // Two statements on one line, separated only by a semicolon, both run and each gets a tab.
        out = run("select i from t5run;select v from t5run;",
                  () -> frame.queryToolbar.runCommandButton.doClick());
        assertEquals(2, out.split("SQL> ", -1).length - 1);
        assertEquals(3, frame.tabbedPane.getTabCount());

        // An editor holding only whitespace brings up No SQL command! and keeps the three tabs
        // from the earlier run.
        GuiDriver.onEdt(() -> frame.sqlTextArea.setText(" \n"));
        GuiDriver.later(() -> frame.menubar.executeItem.doClick());
        expect("No SQL command!", OK);
        assertEquals(3, frame.tabbedPane.getTabCount());
    }

    @Test
    public void connectAndDisconnectInAScript() throws Exception {
        // The script disconnects, shows that a statement then fails with No database connection,
        // reconnects with its own connect statement, and queries again.
        File in = new File(GuiDriver.dir, "connect5.sql");
        Files.write(in.toPath(), ("disconnect;\nselect 1 from t5none;\nconnect to DB1 SYSADM;\n"
                                  + "select id from system.sysinfo where id = 2;").getBytes());
        JDialog d = open(frame.menubar.executeBatchItem);
        // fill takes the input and output paths as separate lines; the output path goes into the
        // second field.
        fill(d, in.getPath() + "\n" + new File(GuiDriver.dir, "connect5.out"), "Default");
        closed(d);
        assertTrue(output().startsWith("SQL> disconnect\nSQL> select 1 from t5none \n"
                + "No database connection.\n\nSQL> connect to DB1 SYSADM \n\n"
                + "SQL> select id from system.sysinfo where id = 2 \nID"));
        assertTrue(output().contains("1 row(s) selected"));
        // After the script's connect, the frame shows DB1 again and Execute is enabled.
        assertEquals("DB1/SYSADM", GuiDriver.label(frame, "dbLabel"));
        assertTrue(frame.menubar.executeItem.isEnabled());

        // A fresh login gives a connection for a disconnect typed into the editor, which disables
        // Execute and clears the editor just as the menu item does.
        GuiDriver.login("DB1", "SYSADM", "");
        run("disconnect;");
        assertFalse(frame.menubar.executeItem.isEnabled());
        assertEquals("", frame.sqlTextArea.getText());
    }

    @Test
    public void scriptConnectHandsTheWindowTheNewDatabase() throws Exception {
        // A connect inside a script moves the frame's connection, label and title to DB2, and the
        // statements after it run there.
        String out = run("connect to DB2 SYSADM; create table t9c (a int);\n"
                         + "insert into t9c values (7); select * from t9c;");
        assertTrue(out, out.contains("SQL> connect to DB2 SYSADM \n") && out.contains("1 row(s) selected"));
        assertEquals("DB2", frame.conn.dbname);
        assertEquals("DB2/SYSADM", GuiDriver.label(frame, "dbLabel"));
        GuiDriver.onEdt(() -> assertEquals("JSQL - DB2", frame.getTitle()));
        assertTrue(frame.menubar.executeItem.isEnabled() && frame.sqlTextArea.isEnabled());
        // The select after the connect still gets its own tab, and running again replaces it with
        // one new tab.
        assertEquals(2, frame.tabbedPane.getTabCount());
        run("select a from t9c;");
        assertEquals(2, frame.tabbedPane.getTabCount());
    }

    @Test
    public void aComputedSelectTakesNoTab() throws Exception {
        // count(*) returns a row but takes no tab, so the two column selects become tabs 1 and 2;
        // each tooltip is the statement text, with a trailing space where the semicolon was.
        run("create table t9n (i int);\nselect count(*) from t9n;\nselect * from t9n;\n"
            + "select i from t9n;");
        assertEquals(3, frame.tabbedPane.getTabCount());
        assertEquals("select * from t9n ", frame.tabbedPane.getToolTipTextAt(1));
        assertEquals("select i from t9n ", frame.tabbedPane.getToolTipTextAt(2));
    }

    @Test
    public void binaryCellsShowTheirOwnValueOrBlank() throws Exception {
        // A BINARY cell shows its bytes as hex digits, X'4142' as 4142, and a null as an empty
        // string; the row with the null i comes first in this order.
        run("create table t15bin (i int, b binary(2));\ninsert into t15bin values (null, X'4142');\n"
            + "insert into t15bin values (1, null);\nselect * from t15bin order by i;");
        GuiDriver.onEdt(() -> frame.tabbedPane.setSelectedIndex(1));
        AsTableModel page = frame.getSelectedQueryPanel().tableModel;
        assertEquals("4142", page.getValueAt(0, 1));
        assertEquals("", page.getValueAt(1, 1));
    }

    @Test
    public void runningWithNoConnectionSaysSo() throws Exception {
        // Once disconnected, F5 puts No connection in the status bar instead of running anything.
        GuiDriver.onEdt(() -> frame.menubar.disconnectItem_actionPerformed(null));
        run("select 1 from t15none", () -> key(KeyEvent.VK_F5));
        assertEquals("No connection", GuiDriver.label(frame, "messageLabel"));
    }

    @Test
    public void pagesThroughAResultTab() throws Exception {
        // The page size is shared through px, so it is set to 50 here and restored in finally.
        int saved = frame.px.getNumRecord();
        frame.px.updateVariables(PreferencesXml.NUM_RECORD, "50");
        try {
            run("create table t5page (i int);");
            // The 120 rows are inserted through the frame's JDBC connection rather than through
            // the editor.
            PreparedStatement ps = frame.conn.getDbConnection()
                    .prepareStatement("insert into t5page values (?)");
            for (int i = 1; i <= 120; i++) {
                ps.setInt(1, i);
                ps.executeUpdate();
            }
            run("select * from t5page;");
            TableToolBar bar = frame.tableToolBar;
            GuiDriver.onEdt(() -> frame.tabbedPane.setSelectedIndex(1));
            // With 50 rows per page and 120 rows there are three pages, 1–50, 51–100 and 101–120;
            // the back buttons are disabled only on the first page and the forward buttons only on
            // the last.
            page(null, "Row# :(1 - 50)", 1, false, true);
            page(bar.pageDownDbaButton, "Row# :(51 - 100)", 51, true, true);
            page(bar.lastPageDbaButton, "Row# :(101 - 120)", 101, true, false);
            page(bar.pageUpDbaButton, "Row# :(51 - 100)", 51, true, true);
            page(bar.firstPageDbaButton, "Row# :(1 - 50)", 1, false, true);
        } finally {
            frame.px.updateVariables(PreferencesXml.NUM_RECORD, String.valueOf(saved));
        }
    }

    @Test
    public void viewsABlobCell() throws Exception {
        // A 4×4 GIF made by ImageIO provides image bytes; rows 1 and 2 both get it, so the same
        // data is opened once as GIF and once as BMP.
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "gif", gif);
        byte[] html = "<html>hi</html>".getBytes();
        byte[][] cells = {"hello".getBytes(), gif.toByteArray(), gif.toByteArray(), html};
        run("create table t5blob (i int, b blob);");
        PreparedStatement ps = frame.conn.getDbConnection()
                .prepareStatement("insert into t5blob values (?, ?)");
        for (int i = 0; i < 4; i++) {
            ps.setInt(1, i);
            ps.setBytes(2, cells[i]);
            ps.executeUpdate();
        }
        run("select * from t5blob;");
        GuiDriver.onEdt(() -> frame.tabbedPane.setSelectedIndex(1));
        // The editor's handlers are called directly; the text view shows the cell's bytes as text
        // in a JTextArea, which is closed before the next view.
        GuiDriver.onEdt(() -> cell(0).text_actionPerformed(null));
        JTextArea text = await(JTextArea.class);
        assertEquals("hello", text.getText());
        GuiDriver.onEdt(() -> SwingUtilities.getWindowAncestor(text).dispose());
        GuiDriver.onEdt(() -> cell(1).image_actionPerformed(new ActionEvent(this, 0, "gif image")));
        // The GIF opens in a ScrollingImagePanel, whose window is closed before the next cell.
        ScrollingImagePanel image = await(ScrollingImagePanel.class);
        GuiDriver.onEdt(() -> SwingUtilities.getWindowAncestor(image).dispose());
        GuiDriver.later(() -> cell(2).image_actionPerformed(new ActionEvent(this, 0, "bmp image")));
        // Opening the GIF bytes as BMP brings up a message that mentions BMP.
        expect("BMP", OK);

        // The opener is started after the cell's bytes are written; without one an error shows.
        long start = System.currentTimeMillis() - 1000;
        // The html view writes the bytes to a temporary B_temp file ending in .html; start lies
        // one second back so that a file written just now still passes the time check.
        GuiDriver.later(() -> cell(3).tmpfile_actionPerformed(new ActionEvent(this, 0, "html")));
        // An error dialog is expected only when no executable xdg-open is on the PATH.
        if (Arrays.stream(System.getenv("PATH").split(File.pathSeparator))
                .noneMatch(p -> new File(p, "xdg-open").canExecute()))
            expect("xdg-open", OK);
        GuiDriver.onEdt(() -> { });
        File newest = null;
        // The newest matching file written since start is picked, so files from earlier runs are
        // ignored; it must hold exactly the HTML bytes.
        for (File f : new File(System.getProperty("java.io.tmpdir")).listFiles())
            if (f.getName().matches("B_temp.*\\.html") && f.lastModified() >= start
                    && (newest == null || f.lastModified() >= newest.lastModified()))
                newest = f;
        assertArrayEquals(html, Files.readAllBytes(newest.toPath()));
        newest.delete();
    }

    @Test
    public void saveTableWritesTheRunsOutput() throws Exception {
        String out = run("create table t5save (i int);\ninsert into t5save values (7);\n"
                         + "select * from t5save;");
        GuiDriver.onEdt(() -> frame.tabbedPane.setSelectedIndex(1));
        GuiDriver.later(() -> frame.tableToolBar.saveTableDbaButton.doClick());
        // The chooser gets the name without an extension, and with the *.txt filter selected the
        // saved file becomes table5.txt.
        choose(new File(GuiDriver.dir, "table5"));
        expect("Table saved successfully.", OK);
        byte[] saved = Files.readAllBytes(new File(GuiDriver.dir, "table5.txt").toPath());
        // The saved file equals the run's output minus the closing Execution Complete.
        assertEquals(out, new String(saved) + "Execution Complete");
    }

    @Test
    public void removesResultTabsFromThePopup() throws Exception {
        run("create table t5tab (i int);\nselect * from t5tab;\nselect i from t5tab;");
        GuiDriver.onEdt(() -> frame.tabbedPane.setSelectedIndex(1));
        // With tab 1 selected, item 0 removes that tab, and the second select's tab moves to index
        // 1.
        GuiDriver.onEdt(() -> popup(0).doClick());
        assertEquals(2, frame.tabbedPane.getTabCount());
        assertEquals("select i from t5tab ", frame.tabbedPane.getToolTipTextAt(1));
        GuiDriver.onEdt(() -> frame.tabbedPane.setSelectedIndex(0));
        // With SQL Result selected, item 0 is disabled; item 2 removes the remaining result tab,
        // and after that it is disabled as well.
        GuiDriver.onEdt(() -> assertFalse(popup(0).isEnabled()));
        GuiDriver.onEdt(() -> popup(2).doClick());
        assertEquals(1, frame.tabbedPane.getTabCount());
        GuiDriver.onEdt(() -> assertFalse(popup(2).isEnabled()));
        // Hides the popup that popup() showed.
        GuiDriver.onEdt(() -> frame.popupMenu.setVisible(false));
    }

    @Test
    public void historyKeepsTheNewestStatements() throws Exception {
        int saved = frame.px.getNumHistoryCmd();
        // History holds three entries here; the shared setting is restored in finally.
        frame.px.updateVariables(PreferencesXml.NUM_HISTORY_CMD, "3");
        try {
            run("create table t5his (i int);\nselec bad;\nselect i from t5his where i = 1;");
            run("select i from t5his where i = 2;\nselect i from t5his where i = 3;");
            JComboBox<?> history = frame.historyComboBox;
            // With room for three, the newest statements remain, newest first: the selects for 3,
            // 2 and 1, each stored with a space before its semicolon.
            assertEquals(3, history.getItemCount());
            for (int i = 0; i < 3; i++)
                assertEquals("select i from t5his where i = " + (3 - i) + " ;",
                             history.getItemAt(i));
            // Choosing a history entry copies it into the editor.
            GuiDriver.onEdt(() -> history.setSelectedIndex(1));
            assertEquals("select i from t5his where i = 2 ;", frame.sqlTextArea.getText());
        } finally {
            frame.px.updateVariables(PreferencesXml.NUM_HISTORY_CMD, String.valueOf(saved));
        }
    }

    @Test
    public void savesAndLoadsCommands() throws Exception {
        File dir = new File(GuiDriver.dir, "cmd5");
        dir.mkdir();
        File cmd = new File(dir, "cmd.txt");
        File plain = new File(dir, "plain.txt");
        // The é gives different bytes in each encoding, so the check shows whether the chosen
        // encoding was used.
        String text = "select 'é' from t5x";
        GuiDriver.onEdt(() -> frame.sqlTextArea.setText(text));
        JDialog d = open(frame.menubar.saveItem);
        // OK with no path is rejected first; the ... button then opens the file chooser.
        GuiDriver.click(d, "OK");
        expect("Please specify an output file name.", OK);
        GuiDriver.click(d, "...");
        // choose selects the *.txt filter for the name cmd, so the file written is cmd.txt.
        choose(new File(dir, "cmd"));
        // With paths null, the chosen path stays in its field and only the encoding is set.
        fill(d, null, "UnicodeLittle");
        expect("File saved successfully.", OK);
        // UnicodeLittle is the Java charset alias for little-endian UTF-16 with a byte order mark.
        assertArrayEquals(text.getBytes("UnicodeLittle"), Files.readAllBytes(cmd.toPath()));
        fill(open(frame.menubar.saveItem), cmd.getPath(), "UnicodeBig");
        // Saving over cmd.txt warns that it already exists; answering OK overwrites it with
        // big-endian bytes.
        expect("already exists", OK);
        expect("File saved successfully.", OK);
        assertArrayEquals(text.getBytes("UnicodeBig"), Files.readAllBytes(cmd.toPath()));
        fill(open(frame.menubar.saveItem), plain.getPath(), "Default");
        expect("File saved successfully.", OK);
        assertArrayEquals(text.getBytes(), Files.readAllBytes(plain.toPath()));

        // The UTF-16 file and the default-encoding file each load back to the same text.
        for (File f : new File[] {cmd, plain}) {
            GuiDriver.onEdt(() -> frame.sqlTextArea.setText(""));
            GuiDriver.later(() -> frame.menubar.loadItem.doClick());
            choose(f);
            expect("File loaded successfully.", OK);
            assertEquals(text, frame.sqlTextArea.getText());
        }
    }

    @Test
    public void runsABatchFile() throws Exception {
        run("create table t5bat (i int);");
        File in = new File(GuiDriver.dir, "batch5.sql");
        File out = new File(GuiDriver.dir, "batch5.out");
        String both = in.getPath() + "\n" + out.getPath();
        JDialog d = open(frame.menubar.executeBatchItem);
        // The checks come in order: no batch file, then no output name, then a batch file that
        // does not exist; the dialog stays open through all three and is disposed at the end.
        fill(d, "", "Default");
        expect("Please input a batch file.", OK);
        fill(d, in.getPath(), "Default");
        expect("Please specify an output file name.", OK);
        fill(d, both, "Default");
        expect("does not exist", OK);
        GuiDriver.onEdt(d::dispose);

        String script = "insert into t5bat values (5);\nselect * from t5bat;";
        // The script is written as UnicodeLittle and run with Auto; the output file must match the
        // SQL Result text in that same encoding.
        Files.write(in.toPath(), script.getBytes("UnicodeLittle"));
        fill(d = open(frame.menubar.executeBatchItem), both, "Auto");
        closed(d);
        assertTrue(output().contains("\n5          \t\n\n1 row(s) selected"));
        assertEquals("Process done", GuiDriver.label(frame, "messageLabel"));
        assertEquals(output(), new String(Files.readAllBytes(out.toPath()), "UnicodeLittle"));
        // The second run uses the default encoding, warns that the output file exists, and finds
        // two rows, since the first batch inserted one.
        Files.write(in.toPath(), script.getBytes());
        fill(d = open(frame.menubar.executeBatchItem), both, "Default");
        expect("already exists", OK);
        closed(d);
        assertTrue(output().contains("2 row(s) selected"));
        assertEquals(output(), new String(Files.readAllBytes(out.toPath())));
    }

    @Test
    public void clearsTheEditor() throws Exception {
        AbstractButton clear = frame.queryToolbar.clearCommandButton;
        GuiDriver.onEdt(() -> {
            // Releasing F4 in the editor clears it and disables Clear; releasing A after text is
            // set enables Clear again.
            frame.sqlTextArea.setText("select 1");
            key(KeyEvent.VK_F4);
        });
        assertEquals("", frame.sqlTextArea.getText());
        assertFalse(clear.isEnabled());
        GuiDriver.onEdt(() -> {
            frame.sqlTextArea.setText("select 2");
            key(KeyEvent.VK_A);
        });
        assertTrue(clear.isEnabled());
        GuiDriver.onEdt(clear::doClick);
        assertEquals("", frame.sqlTextArea.getText());
        assertFalse(clear.isEnabled());
    }

    /** Puts the script into the editor, runs it that way and returns the SQL Result text. */
    private String run(String script, Runnable how) throws Exception {
        // The text is set and the run started in one event-thread task, so the run sees the new
        // script; output is read after that task returns.
        GuiDriver.onEdt(() -> {
            frame.sqlTextArea.setText(script);
            how.run();
        });
        return output();
    }

    private String run(String script) throws Exception {
        // By default the script runs through the Execute menu item.
        return run(script, () -> frame.menubar.executeItem.doClick());
    }

    private String output() {
        // Tab 0 holds the SQL Result pane, whose area collects the echoed statements and messages.
        return ((AsSQLResultPane) frame.tabbedPane.getComponentAt(0)).area.getText();
    }

    /** Hands a released key to the editor's key listener. */
    private void key(int code) {
        // Only the QueryFrameKeyListener gets the event, with a key code and no character, as a
        // released key would give.
        for (KeyListener l : frame.sqlTextArea.getKeyListeners())
            if (l instanceof QueryFrameKeyListener)
                l.keyReleased(new KeyEvent(frame.sqlTextArea, KeyEvent.KEY_RELEASED, 0, 0, code,
                                           KeyEvent.CHAR_UNDEFINED));
    }

    /** Clicks the page button, if any, then checks the row label, the first row and the buttons. */
    private void page(AbstractButton b, String label, int first, boolean back, boolean forward)
            throws Exception {
        // A null button checks the current page without clicking anything.
        if (b != null)
            GuiDriver.onEdt(b::doClick);
        assertEquals(label, GuiDriver.label(frame, "rowPositionLabel"));
        Object row = frame.getSelectedQueryPanel().tableModel.getValueAt(0, 0);
        // Column 0 of row 0 is the first i on the page, given as a Number by the table model.
        assertEquals(first, ((Number) row).intValue());
        TableToolBar bar = frame.tableToolBar;
        assertEquals(back, bar.firstPageDbaButton.isEnabled());
        assertEquals(back, bar.pageUpDbaButton.isEnabled());
        assertEquals(forward, bar.pageDownDbaButton.isEnabled());
        assertEquals(forward, bar.lastPageDbaButton.isEnabled());
    }

    /** Starts editing the BLOB cell of that row in the first result tab; returns its button. */
    private BlobEditorButton cell(int row) {
        // editCellAt on column 1 installs the BLOB editor, whose component is the button with one
        // handler for each view.
        JTable table = ((AsQueryPane) frame.tabbedPane.getComponentAt(1)).resultTable;
        table.editCellAt(row, 1);
        return (BlobEditorButton) table.getEditorComponent();
    }

    /** Right-clicks the result tabs and returns that item of the popup menu. */
    private JMenuItem popup(int item) {
        // A right-button press at (20, 20) with the popup-trigger flag set makes the tab pane show
        // its popup; item is the position in that menu.
        frame.tabbedPane.dispatchEvent(new MouseEvent(frame.tabbedPane, MouseEvent.MOUSE_PRESSED, 0,
                                                      0, 20, 20, 1, true, MouseEvent.BUTTON3));
        return (JMenuItem) frame.popupMenu.getComponent(item);
    }

    /** Opens the dialog of that menu item and returns it. */
    private static JDialog open(AbstractButton item) throws Exception {
        GuiDriver.later(item::doClick);
        // The dialog is found through the window holding its first FilePathField, a field both the
        // save and batch dialogs contain.
        return (JDialog) SwingUtilities.getWindowAncestor(await(FilePathField.class));
    }

    /**
     * Fills the dialog's path fields (lines of paths, unless null) and encoding, then presses OK.
     */
    private static void fill(JDialog d, String paths, String encoding) throws Exception {
        List<FilePathField> fields = GuiDriver.find(d, FilePathField.class);
        GuiDriver.onEdt(() -> {
            // Field i gets line i of paths, or an empty string when there are fewer lines; with
            // paths null the fields keep their text.
            for (int i = 0; paths != null && i < fields.size(); i++)
                fields.get(i).setText(i < paths.split("\n").length ? paths.split("\n")[i] : "");
            // The first combo box in the dialog is the encoding choice.
            GuiDriver.find(d, JComboBox.class).get(0).setSelectedItem(encoding);
        });
        GuiDriver.click(d, "OK");
    }

    private static void closed(JDialog d) throws Exception {
        // Waits up to 200 × 50 ms, ten seconds, for the dialog to close, then lets the event
        // thread finish one more task.
        for (int i = 0; i < 200 && d.isShowing(); i++)
            Thread.sleep(50);
        GuiDriver.onEdt(() -> { });
    }

    /** Picks the file in the showing file chooser, with the "*.txt" filter if offered. */
    private static void choose(File f) throws Exception {
        JFileChooser chooser = await(JFileChooser.class);
        GuiDriver.onEdt(() -> {
            // Selecting and approving the file in one task ends the chooser's modal loop with that
            // file.
            for (FileFilter filter : chooser.getChoosableFileFilters())
                if (filter instanceof DbaFileFilter)
                    chooser.setFileFilter(filter);
            chooser.setSelectedFile(f);
            chooser.approveSelection();
        });
    }

    /** Waits for a message dialog, checks that its message holds the text and answers it. */
    private static void expect(String text, int answer) throws Exception {
        JOptionPane pane = await(JOptionPane.class);
        // The check needs only part of the message, and the full message is shown if it fails.
        assertTrue(GuiDriver.message((JDialog) SwingUtilities.getWindowAncestor(pane)),
                   String.valueOf(pane.getMessage()).contains(text));
        GuiDriver.answer((JDialog) SwingUtilities.getWindowAncestor(pane), answer);
    }

    /** Waits for the newest dialog to hold a component of that type and returns it. */
    private static <T extends Component> T await(Class<T> type) throws Exception {
        // Each try looks up the newest showing dialog again; there are up to 100 tries, 50 ms
        // apart.
        for (int i = 0; i < 100; i++) {
            List<T> found = GuiDriver.find(GuiDriver.dialog(), type);
            if (!found.isEmpty())
                return found.get(0);
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
