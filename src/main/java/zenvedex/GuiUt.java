package zenvedex;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Static helpers for the message dialogs, dialog placement and reflection shared by the screens.
 */
public class GuiUt {

    private static DBAResourceBundle res() {
        return new DBAResourceBundle("zenvedex.dbautproperties.zenvedex.Res", LocaleManager.getLocale());
    }

    /**
     * The detail, when given, goes on a line of its own under the message.
     */
    public static void showErrorDlg(Component parent, String message, String detail) {
        String text = (detail == null || detail.length() == 0) ? message : message + "\n" + detail;
        JOptionPane.showMessageDialog(parent, text, res().getString("Error"), JOptionPane.ERROR_MESSAGE);
    }

    public static void showWarningDlg(Component parent, String title, String message) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.WARNING_MESSAGE);
    }

    public static void showInformationDlg(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, res().getString("Information"),
                                      JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Returns the JOptionPane answer: YES_OPTION (the same value as OK_OPTION) or NO_OPTION.
     */
    public static int showOptionDlg(Component parent, String title, String message) {
        return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION,
                                             JOptionPane.QUESTION_MESSAGE);
    }

    public static void showSQLException(Component parent, String message, SQLException e) {
        String text = res().getString("Error_code") + " (" + e.getErrorCode() + "): " + e.getMessage();
        showErrorDlg(parent, message == null ? text : message, message == null ? null : text);
    }

    /**
     * Centres the dialog on the parent, or on the screen when the parent is not showing.
     */
    public static void setCenterLocation(Component parent, Component dialog) {
        Rectangle r = (parent != null && parent.isShowing())
            ? new Rectangle(parent.getLocationOnScreen(), parent.getSize())
            : new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        Dimension d = dialog.getSize();
        dialog.setLocation(r.x + (r.width - d.width) / 2, r.y + (r.height - d.height) / 2);
    }

    /**
     * Creates the class through the constructor of the given types; null when that fails.
     */
    public static Object getNewInstance(String className, Class[] types, Object[] args) {
        try {
            return Class.forName(className).getConstructor(types).newInstance(args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Puts the value into the "%1" placeholder of a bundle message.
     */
    public static String mapStringForProperty(String text, String value) {
        return text.replace("%1", value);
    }

    public static boolean isWindows() {
        return File.separatorChar == '\\';
    }

    public static Font getDefaultFont() {
        return UIManager.getFont("Label.font");
    }
}
