/*
 * Drives the Option, Help, About and exit paths of the started frame's menu bar through GuiDriver.
 * The preferences test covers a rejected value, a saved change that relabels the whole interface
 * with the language at index 2 (its texts match the Japanese bundle), a fresh PreferencesXml read
 * of the saved file, and a switch back; a finally block then forces US English and disconnects.
 * The help test compares the viewer's current topic id for each dialog. The website test runs the
 * program in a child JVM so its PATH can lead to a recording script. The exit test catches
 * System.exit through a security manager.
 */
package queryAnalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.junit.Test;

import preferences.PreferencesXml;
import zenvedex.AboutBox;
import zenvedex.comp.LocaleComboBox;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleManager;
import zenvedex.preference.CorePreferences;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.IntegerField;

/**
 * The jobs of the Option, Help and Login → Exit menus, run on the started window.
 */
public class QueryMenuBarTest {

    /** Opens Option → Preferences and fills it in. */
    private static JDialog prefs(QueryFrame frame, String rec, String his, boolean show, int lang)
            throws Exception {
        GuiDriver.later(() -> frame.menubar.preferItem.doClick());
        JDialog d = GuiDriver.dialog();
        List<IntegerField> f = GuiDriver.find(d, IntegerField.class);
        GuiDriver.onEdt(() -> {
            // The first IntegerField takes the history count and the second the record count, so
            // the two arguments go in that order.
            f.get(0).setText(his);
            f.get(1).setText(rec);
            GuiDriver.find(d, JCheckBox.class).get(0).setSelected(show);
            GuiDriver.find(d, LocaleComboBox.class).get(0).setSelectedIndex(lang);
        });
        return d;
    }

    @Test
    public void preferencesSaveRelabelAndLastAfterRestart() throws Exception {
        QueryFrame frame = GuiDriver.start();
        PreferencesXml px = frame.px;
        int rec = px.getNumRecord(), his = px.getNumHistoryCmd();
        boolean show = px.getDisplayTableModel();
        try {
            // An empty record count is rejected with an error while the dialog stays open; Cancel
            // then leaves every preference and the English labels unchanged.
            JDialog d = prefs(frame, "", "9", !show, 2);
            GuiDriver.click(d, "OK");
            GuiDriver.onEdt(() -> { });
            JDialog error = GuiDriver.dialog();
            assertEquals(QueryFrame.res.getString("Invalid_number_of_record"),
                    GuiDriver.message(error));
            GuiDriver.answer(error, JOptionPane.OK_OPTION);
            assertTrue(d.isShowing());
            GuiDriver.click(d, "Cancel");
            GuiDriver.onEdt(() -> { });
            assertFalse(d.isShowing());
            assertEquals(his, px.getNumHistoryCmd());
            assertEquals(show, px.getDisplayTableModel());
            assertEquals("Login", frame.menubar.getMenu(0).getText());

            // The saved preferences file is removed first, so whatever is read back below can only
            // come from this OK.
            new File(CorePreferences.getConfigName()).delete();
            GuiDriver.click(prefs(frame, "77", "9", !show, 2), "OK");
            GuiDriver.onEdt(() -> { });
            DBAResourceBundle ja = new DBAResourceBundle("resource.jsqltool", Locale.JAPAN);
            // The Japanese text has to differ from the English one, or the label checks below
            // would pass without any relabeling.
            assertNotEquals("Login", ja.getString("Login"));
            assertEquals(ja.getString("Login"), frame.menubar.getMenu(0).getText());
            assertEquals(ja.getString("Run_SQL_F5"),
                    frame.queryToolbar.runCommandButton.getToolTipText());
            assertEquals(ja.getString("Page_Up"),
                    frame.tableToolBar.pageUpDbaButton.getToolTipText());
            assertEquals(ja.getString("SQL_Result"), frame.tabbedPane.getTitleAt(0));
            assertEquals(ja.getString("No_connection"), GuiDriver.label(frame, "messageLabel"));
            // what the next start reads
            CorePreferences.setLanguageChoice((short) 0);
            // The language choice was reset to 0 in memory just before this, so the 2 checked
            // below has to be loaded from the file that OK wrote.
            PreferencesXml read = new PreferencesXml();
            assertEquals(77, read.getNumRecord());
            assertEquals(9, read.getNumHistoryCmd());
            assertEquals(!show, read.getDisplayTableModel());
            assertEquals(2, CorePreferences.getLanguageChoice());

            // The OK button now shows the Japanese label, so it is found by that text; index 0
            // restores English along with the old values.
            GuiDriver.click(prefs(frame, "" + rec, "" + his, show, 0), ja.getString("OK"));
            GuiDriver.onEdt(() -> { });
            assertEquals("Login", frame.menubar.getMenu(0).getText());
            assertEquals(rec, px.getNumRecord());
        } finally { // English again, also when a check fails
            // The locale goes back through both the manager and the frame, even if a check failed
            // while Japanese was active; disconnecting leaves the frame unconnected for later
            // tests.
            LocaleChangeEvent en = new LocaleChangeEvent(frame, Locale.US);
            GuiDriver.onEdt(() -> {
                LocaleManager.getLocaleManager().localeChanged(en);
                frame.localeChanged(en);
                frame.menubar.disconnectItem_actionPerformed(null);
            });
        }
    }

    /** Waits for the help viewer, checks its topic and closes it. */
    private static void helpShows(QueryFrame frame, String id) throws Exception {
        // The viewer is polled up to 100 times, 50 ms apart, about five seconds, because it
        // appears only after the queued click has run.
        for (int i = 0; i < 100 && !frame.mainHB.isDisplayed(); i++)
            Thread.sleep(50);
        // A one-element array carries the id out of the event-thread lambda; it stays null if the
        // viewer never showed, which fails the check.
        String[] shown = { null };
        GuiDriver.onEdt(() -> {
            if (frame.mainHB.isDisplayed())
                shown[0] = frame.mainHB.getCurrentID().getIDString();
            // The viewer is hidden each time, so the next wait sees only the next topic.
            frame.mainHB.setDisplayed(false);
        });
        assertEquals(id, shown[0]);
    }

    @Test
    public void helpOpensHomeAndTheDialogsTopics() throws Exception {
        QueryFrame frame = GuiDriver.start();
        // F1 is the accelerator of the Help item, and the plain item opens the home topic.
        assertEquals(KeyStroke.getKeyStroke("F1"), frame.menubar.helpMenuItem.getAccelerator());
        GuiDriver.later(() -> frame.menubar.helpMenuItem.doClick());
        helpShows(frame, "jsql.home");
        Runnable[] open = { () -> frame.menubar.preferItem.doClick(),
            // Save Command and Execute Batch are off without a connection: their handlers
            () -> frame.menubar.saveCommand_actionPerformed(null),
            () -> frame.menubar.executeBatchItem_actionPerformed(null) };
        String[] ids = { "jsql.preferences", "jsql.savecommand", "jsql.runbatch" };
        // The HelpButton of each dialog has to open that dialog's own topic; Cancel then closes
        // the dialog before the next one opens.
        for (int i = 0; i < 3; i++) {
            GuiDriver.later(open[i]);
            JDialog d = GuiDriver.dialog();
            GuiDriver.later(GuiDriver.find(d, HelpButton.class).get(0)::doClick);
            helpShows(frame, ids[i]);
            GuiDriver.click(d, "Cancel");
            GuiDriver.onEdt(() -> { });
        }
    }

    /**
     * Help → Website in a program of its own, whose PATH starts with a stand-in xdg-open that
     * writes down the address it gets.
     */
    @Test
    public void websiteHandsTheAddressToTheOpener() throws Exception {
        // The script is named xdg-open and writes its arguments to xdg-open.out beside itself,
        // since $0 is its own path.
        File bin = Files.createTempDirectory("bin").toFile(), opener = new File(bin, "xdg-open");
        Files.writeString(opener.toPath(), "#!/bin/sh\necho \"$@\" > \"$0.out\"\n");
        opener.setExecutable(true);
        // The child JVM runs this class's main with the same class path; only its PATH differs,
        // with bin first so this script is found before any other opener.
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), getClass().getName());
        pb.redirectErrorStream(true).redirectOutput(new File(bin, "log"));
        pb.environment().put("PATH", bin + File.pathSeparator + System.getenv("PATH"));
        // Exit code 0 comes from the System.exit(0) at the end of main.
        assertEquals(0, pb.start().waitFor());
        File out = new File(bin, "xdg-open.out");
        // The output file is polled for up to about five seconds, since the script may still be
        // writing it after the child has exited.
        for (int i = 0; i < 100 && out.length() == 0; i++)
            Thread.sleep(50);
        assertEquals("http://www.vendor.example", Files.readString(out.toPath()).trim());
    }

    /** The program of the website test: starts, chooses Help → Website, ends. */
    public static void main(String[] args) throws Exception {
        // In the child JVM, start writes its own temporary configuration; System.exit ends the
        // program, because its showing window would otherwise keep the JVM running.
        QueryFrame frame = GuiDriver.start();
        GuiDriver.later(() -> frame.menubar.websiteMenuItem.doClick());
        // The empty onEdt returns only after the queued click has been handled, so exit comes
        // after the opener was started.
        GuiDriver.onEdt(() -> { });
        System.exit(0);
    }

    @Test
    public void aboutOpensTheAboutBox() throws Exception {
        QueryFrame frame = GuiDriver.start();
        GuiDriver.later(() -> frame.menubar.aboutMenuItem.doClick());
        JDialog d = GuiDriver.dialog();
        // The first label of the about box holds the program name.
        assertTrue(d instanceof AboutBox);
        assertTrue(GuiDriver.find(d, JLabel.class).get(0).getText().contains("JSQL"));
        GuiDriver.click(d, "OK");
        GuiDriver.onEdt(() -> { });
        assertFalse(d.isShowing());
    }

    @Test
    public void exitAsksNoStaysYesSavesAndEnds() throws Exception {
        QueryFrame frame = GuiDriver.start();
        Rectangle old = frame.getBounds();
        // Counts windowClosing events, so the check can tell that one close request reached the
        // frame exactly once.
        int[] closings = { 0 };
        WindowAdapter listener = new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closings[0]++;
            }
        };
        frame.addWindowListener(listener);
        // A WINDOW_CLOSING event, dispatched through later, acts like the close button; the frame
        // answers with the quit question.
        GuiDriver.later(() -> frame.dispatchEvent(
                new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        JDialog d = GuiDriver.dialog();
        assertEquals(QueryFrame.res.getString("Do_you_want_to_quit"), GuiDriver.message(d));
        // Answering No keeps the frame showing; the listener is removed so that it counts only
        // this close.
        GuiDriver.answer(d, JOptionPane.NO_OPTION);
        frame.removeWindowListener(listener);
        assertTrue(frame.isShowing());
        assertEquals(1, closings[0]);

        // The frame gets new bounds, and the preferences file is deleted, so the read below can
        // match only what this exit saved.
        GuiDriver.onEdt(() -> frame.setBounds(30, 40, 720, 530));
        new File(CorePreferences.getConfigName()).delete();
        int[] status = { -1 };
        SecurityManager sm = System.getSecurityManager();
        // Every permission except exit is allowed; checkExit records the status and throws, so
        // answering Yes runs the save and the exit call without ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) { }
            public void checkExit(int s) {
                status[0] = s;
                throw new SecurityException("exit");
            }
        });
        try {
            GuiDriver.later(() -> frame.menubar.exitItem.doClick());
            GuiDriver.answer(GuiDriver.dialog(), JOptionPane.YES_OPTION);
        } finally {
            // The old manager is restored, and the frame gets back its old bounds and is shown
            // again for later tests.
            System.setSecurityManager(sm);
            GuiDriver.onEdt(() -> {
                frame.setBounds(old);
                frame.setVisible(true);
            });
        }
        // Status 0 was the value passed to System.exit.
        assertEquals(0, status[0]);
        PreferencesXml read = new PreferencesXml();
        // Location, width and height read back from the file must equal the bounds set above, and
        // the divider position must equal the frame's current one.
        assertEquals(new Rectangle(30, 40, 720, 530), new Rectangle(read.getLocation().x,
                read.getLocation().y, read.getFrameWidth(), read.getFrameHeight()));
        assertEquals(frame.getDividerLocation(), read.getDividerLocation());
    }
}
