/*
 * Drives the login dialog through GuiDriver against the two configured databases and checks what
 * the shared main frame shows after connecting, failing and disconnecting. The @After step
 * disconnects, so each test begins unconnected; tests that disconnect partway call the same method
 * directly. run types SQL into the editor and presses the run button, and output reads the frame's
 * private result text.
 */
package queryAnalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zenvedex.JdmConfigTest;

/**
 * Login, Connect Database and Disconnect Database through the login dialog, the real
 * DatabaseConnection and the driver stand-in.
 */
public class LoginDlgTest {
    private QueryFrame frame;

    @Before
    public void start() throws Exception {
        frame = GuiDriver.start();
    }

    @After
    public void disconnect() throws Exception {
        // The handler is called directly on the event thread, so it runs even when the menu item
        // is disabled because nothing is connected.
        GuiDriver.onEdt(() -> frame.menubar.disconnectItem_actionPerformed(null));
    }

    private void run(String sql) throws Exception {
        GuiDriver.onEdt(() -> frame.sqlTextArea.setText(sql));
        // The click is queued with later; the empty onEdt after it returns only once the queued
        // click has been handled.
        GuiDriver.later(() -> frame.queryToolbar.runCommandButton.doClick());
        GuiDriver.onEdt(() -> { });
    }

    private String output() throws Exception {
        // nonQueryTextArea is private in QueryFrame, so it is read by reflection.
        Field f = QueryFrame.class.getDeclaredField("nonQueryTextArea");
        f.setAccessible(true);
        return ((JTextArea) f.get(frame)).getText();
    }

    @Test
    public void okConnectsAndEnablesRun() throws Exception {
        JDialog d = GuiDriver.login("DB1", "SYSADM", "");
        assertFalse(d.isShowing());
        assertEquals("DB1/SYSADM", GuiDriver.label(frame, "dbLabel"));
        assertEquals("Database connected", GuiDriver.label(frame, "messageLabel"));
        GuiDriver.onEdt(() -> {
            assertEquals("JSQL - DB1", frame.getTitle());
            assertTrue(frame.queryToolbar.runCommandButton.isEnabled());
            assertTrue(frame.menubar.executeItem.isEnabled());
            assertTrue(frame.sqlTextArea.isEnabled());
        });
        assertEquals("DB1", LoginDlg.login_db);
    }

    @Test
    public void wrongPasswordShowsAnError() throws Exception {
        // A first login to DB2 with the empty password has to succeed, so the later failure
        // depends only on the password.
        GuiDriver.login("DB2", "SYSADM", "");
        assertNotNull(frame.conn);
        disconnect();
        JDialog d = GuiDriver.login("DB2", "SYSADM", "wrong");
        // The error is a second dialog opened over the login dialog, so the newest showing dialog
        // is not d.
        JDialog error = GuiDriver.dialog();
        assertNotSame(d, error);
        assertTrue(GuiDriver.message(error), GuiDriver.message(error).startsWith("Error code"));
        GuiDriver.answer(error, JOptionPane.OK_OPTION);
        // Once the error is answered, the login dialog stays open for another attempt, and the
        // frame holds no connection.
        assertTrue(d.isShowing());
        assertNull(frame.conn);
        assertFalse(frame.isConnect);
        GuiDriver.click(d, "Cancel");
        GuiDriver.onEdt(() -> { });
        assertFalse(d.isShowing());
    }

    @Test
    public void connectingAgainClosesTheReplacedConnection() throws Exception {
        GuiDriver.login("DB2", "SYSADM", "");
        run("select * from sysauthuser;");
        // The select adds one result tab beside SQL Result; logging in to DB1 removes it again.
        assertEquals(2, frame.tabbedPane.getTabCount());
        GuiDriver.login("DB1", "SYSADM", "");
        assertEquals(1, frame.tabbedPane.getTabCount());
        disconnect();
        // No DB2.lck file is left, so the DB2 connection replaced by the second login was closed.
        assertFalse(new File(GuiDriver.dir, "db2/DB2.lck").exists());
    }

    @Test
    public void userNamesAreTakenInUpperCase() throws Exception {
        // The login uses a lower-case user, and bob is created in lower case as well; bob can
        // still log in, and the label keeps the case as typed.
        GuiDriver.login("DB2", "sysadm", "");
        run("create user bob password 'pw';");
        disconnect();
        assertFalse(GuiDriver.login("DB2", "bob", "pw").isShowing());
        assertEquals("DB2/bob", GuiDriver.label(frame, "dbLabel"));
    }

    @Test
    public void tableIsThereAfterTheDatabaseRestarts() throws Exception {
        GuiDriver.login("DB1", "SYSADM", "");
        // Two statements in one script; the table and its row have to survive a full shutdown of
        // the database.
        run("CREATE TABLE KEEP4 (N INT);\nINSERT INTO KEEP4 VALUES (4242);");
        disconnect();
        // the last close shut the database down
        assertFalse(new File(GuiDriver.dir, "db1/DB1.lck").exists());
        GuiDriver.login("DB1", "SYSADM", "");
        run("SELECT N FROM KEEP4;");
        // output() is also the failure message, so a failed check shows the result text.
        assertTrue(output(), output().contains("4242"));
    }

    @Test
    public void disconnectDisablesAndClears() throws Exception {
        GuiDriver.login("DB1", "SYSADM", "");
        run("SELECT USER_NAME FROM SYSAUTHUSER;");
        assertTrue(frame.historyComboBox.getItemCount() > 0 && output().length() > 0);
        // The click is queued; the onEdt block after it runs only after the click has been
        // handled.
        GuiDriver.later(() -> frame.menubar.disconnectItem.doClick());
        GuiDriver.onEdt(() -> {
            QueryMenuBar m = frame.menubar;
            QueryToolBar t = frame.queryToolbar;
            // Every command that needs a connection must be disabled, and the editor, history and
            // title are reset.
            for (AbstractButton b : new AbstractButton[] {m.disconnectItem, m.executeItem,
                    m.executeBatchItem, m.saveItem, m.loadItem, t.runCommandButton,
                    t.loadCommandButton, t.saveCommandButton, t.clearCommandButton})
                assertFalse(b.getText(), b.isEnabled());
            assertFalse(frame.sqlTextArea.isEnabled());
            assertEquals("", frame.sqlTextArea.getText());
            assertEquals(0, frame.historyComboBox.getItemCount());
            assertEquals("JSQL", frame.getTitle());
        });
        assertEquals("", output());
        assertNull(frame.conn);
    }

    @Test
    public void isLocalHostByServerAddress() throws Exception {
        // useConfig installs a dmconfig.ini with three sections and returns the old user.dir,
        // which finally restores. E has an empty server address and L the local one, so only R
        // counts as remote.
        String old = JdmConfigTest.useConfig(
            "[E]\nDB_SVADR=\n[L]\nDB_SVADR=127.0.0.1\n[R]\nDB_SVADR=192.0.2.1\n");
        try {
            assertTrue(LoginDlg.isLocalHost("E"));
            assertTrue(LoginDlg.isLocalHost("L"));
            assertFalse(LoginDlg.isLocalHost("R"));
        } finally {
            System.setProperty("user.dir", old);
        }
    }
}
