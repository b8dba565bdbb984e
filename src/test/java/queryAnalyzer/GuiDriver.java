package queryAnalyzer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the program once through its start class, in a temporary home and working
 * folder with a dmconfig.ini of two databases, and drives its windows and dialogs.
 */
public class GuiDriver {
    static File dir;

    /**
     * The main frame as QueryAnalyzer.main creates it; the program starts once per test JVM.
     */
    public static synchronized QueryFrame start() throws Exception {
        if (QueryFrame.frame == null) {
            dir = Files.createTempDirectory("jsql").toFile();
            System.setProperty("user.home", dir.getPath());
            System.setProperty("user.dir", dir.getPath());
            FileWriter w = new FileWriter(new File(dir, "dmconfig.ini"));
            w.write("[DB1]\nDB_DBDIR=" + new File(dir, "db1") + "\n\n[DB2]\nDB_DBDIR="
                    + new File(dir, "db2") + "\nDB_SVADR=127.0.0.1\n");
            w.close();
            QueryAnalyzer.main(new String[0]);
            onEdt(() -> { });
        }
        return QueryFrame.frame;
    }

    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Runs an action that may open a modal dialog, without waiting for it.
     */
    public static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    /**
     * Waits for a showing dialog and returns the newest.
     */
    public static JDialog dialog() throws Exception {
        for (int i = 0; i < 200; i++) {
            JDialog found = null;
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    found = (JDialog) w;
            if (found != null)
                return found;
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    /**
     * Logs in through Login, Connect Database and OK; returns the login dialog, which is closed
     * when the connection was made and is left under the error dialog when not.
     */
    public static JDialog login(String db, String user, String password) throws Exception {
        QueryFrame frame = start();
        later(() -> frame.menubar.connectItem.doClick());
        JDialog d = dialog();
        List<JTextField> fields = find(d, JTextField.class);
        onEdt(() -> {
            fields.get(0).setText(db);
            fields.get(1).setText(user);
            fields.get(2).setText(password);
        });
        click(d, "OK");
        for (int i = 0; i < 200 && d.isShowing() && dialog() == d; i++)
            Thread.sleep(50);
        onEdt(() -> { });
        return d;
    }

    /**
     * The message of an option-pane dialog.
     */
    public static String message(JDialog d) {
        return String.valueOf(find(d, JOptionPane.class).get(0).getMessage());
    }

    /**
     * Answers an option-pane dialog (e.g. JOptionPane.YES_OPTION) and waits for the event thread.
     */
    public static void answer(JDialog d, int value) throws Exception {
        JOptionPane pane = find(d, JOptionPane.class).get(0);
        onEdt(() -> pane.setValue(value));
        Thread.sleep(100);
        onEdt(() -> { });
    }

    /**
     * Clicks the button of that text in the window, on the event thread, without waiting.
     */
    public static void click(Container c, String text) {
        for (AbstractButton b : find(c, AbstractButton.class))
            if (text.equals(b.getText())) {
                later(() -> b.doClick());
                return;
            }
        throw new AssertionError("no button " + text);
    }

    /**
     * The text of one of the frame's private status bar labels, e.g. "messageLabel".
     */
    public static String label(QueryFrame frame, String name) throws Exception {
        java.lang.reflect.Field f = QueryFrame.class.getDeclaredField(name);
        f.setAccessible(true);
        return ((javax.swing.JLabel) f.get(frame)).getText();
    }

    public static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(find((Container) child, type));
        }
        return found;
    }
}
