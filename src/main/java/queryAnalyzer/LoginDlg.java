/*
 * Dialog that opens a database connection from a name, a user and a password. The name comes from
 * an editable list of dmconfig.ini section names. OK builds a DatabaseConnection. On success it
 * closes the frame's previous connection, installs the new one, records the name in login_db so
 * the next dialog preselects it, enables the commands that need a connection and closes; on
 * failure the dialog stays open. The constructor needs QueryFrame.frame already set, because
 * jbInit registers help through it. isLocalHost separately reads one database's DB_SVADR key.
 */
package queryAnalyzer;

import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.net.InetAddress;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The Connect Database dialog: a database that dmconfig.ini lists, a user and a password.
 */
public class LoginDlg extends JDialog {
    /**
     * The last database logged into.
     */
    public static String login_db = null;

    private DBAResourceBundle res = new DBAResourceBundle("resource.jsqltool", LocaleManager.getLocale());
    /**
     * The names are read once, in file order, when the dialog is created.
     */
    private SteppedComboBox dbBox = new SteppedComboBox(new JdmConfig().getDatabaseNames().toArray());
    private JTextField userField = new JTextField();
    private JPasswordField passwordField = new JPasswordField();

    public LoginDlg(Frame frame, boolean modal) {
        super(frame, "", modal);
        jbInit();
    }

    /**
     * True when the database's server address is empty or this machine.
     */
    public static boolean isLocalHost(String dbName) {
        JdmConfig config = new JdmConfig();
        // The mode "r" is ignored by fileOpen; only the section name matters, choosing which
        // database's keys getPara reads.
        config.fileOpen("dmconfig.ini", dbName, "r");
        // Null when the key is absent; a longer value is cut to 256 characters.
        String address = config.getPara("DB_SVADR", 256);
        config.fileClose();
        // A blank address counts as local, the same rule JdmConfig.isTerminalServer uses for a
        // database run on this machine.
        if (address == null || address.trim().length() == 0)
            return true;
        try {
            InetAddress host = InetAddress.getByName(address.trim());
            return host.isLoopbackAddress() || host.equals(InetAddress.getLocalHost());
        } catch (Exception e) {
            // A name that cannot be resolved counts as remote.
            return false;
        }
    }

    private void jbInit() {
        setTitle(res.getString("Connect_Database"));
        final HelpButton helpButton = new HelpButton(new Dimension(130, 20));
        JPanel containPane = new JPanel(new BorderLayout(4, 4));
        // Editable so a database not listed in dmconfig.ini can be typed in.
        dbBox.setEditable(true);
        if (login_db != null)
            dbBox.setSelectedItem(login_db);

        // ReflectionAction looks the handler up by name at click time, so okButton_actionPerformed
        // must stay public and take one ActionEvent.
        DbaButton okButton = new DbaButton(new Dimension(130, 20), res.getString("OK"), 'O',
            DBAImageResource.getResource(getClass(), "/zenvedex/dbautimages/ok.gif"),
            new ReflectionAction(this, "okButton_actionPerformed"));
        DbaButton cancelButton = new DbaButton(new Dimension(130, 20), res.getString("Cancel"), 'C',
            DBAImageResource.getResource(getClass(), "/zenvedex/dbautimages/cancel.gif"),
            new ReflectionAction(this, "cancelButton_actionPerformed"));
        JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 20));
        buttonPane.add(okButton);
        buttonPane.add(cancelButton);
        buttonPane.add(helpButton);

        JPanel centerPane = new JPanel(new GridLayout(3, 2, 5, 10));
        centerPane.add(new JLabel(res.getString("Database_Name")));
        centerPane.add(dbBox);
        centerPane.add(new JLabel(res.getString("User_Name")));
        centerPane.add(userField);
        centerPane.add(new JLabel(res.getString("Password")));
        centerPane.add(passwordField);

        containPane.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)),
            BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        containPane.add(centerPane, BorderLayout.CENTER);
        containPane.add(buttonPane, BorderLayout.SOUTH);
        getContentPane().add(containPane);
        // Enter in any field presses OK.
        getRootPane().setDefaultButton(okButton);

        QueryFrame.frame.enableDialogHelp(getRootPane(), helpButton, "LoginDlg", null);
    }

    public void cancelButton_actionPerformed(ActionEvent e) {
        dispose();
    }

    /**
     * Connects and hands the connection to the frame; on failure DatabaseConnection has shown the
     * error and the dialog stays open.
     */
    public void okButton_actionPerformed(ActionEvent e) {
        // Reads the editor's text rather than the selected item, so a name typed but not yet
        // committed is used.
        Object item = dbBox.getEditor().getItem();
        String db = item == null ? "" : item.toString().trim();
        String user = userField.getText().trim();
        DatabaseConnection conn = new DatabaseConnection(db, user,
            new String(passwordField.getPassword()), this);
        if (!conn.isConnected)
            return;

        QueryFrame frame = QueryFrame.frame;
        // The replaced connection is closed as Login -> Disconnect Database closes it.
        if (frame.conn != null) {
            frame.clearResultPane();
            frame.conn.disconnect();
        }
        // The frame's connection is replaced only after a successful connect, so a failed attempt
        // leaves the old one in use.
        frame.conn = conn;
        login_db = db;
        frame.menubar.disconnectItem.setEnabled(true);
        frame.menubar.executeItem.setEnabled(true);
        frame.menubar.executeBatchItem.setEnabled(true);
        frame.menubar.saveItem.setEnabled(true);
        frame.menubar.loadItem.setEnabled(true);
        frame.queryToolbar.runCommandButton.setEnabled(true);
        frame.queryToolbar.loadCommandButton.setEnabled(true);
        frame.queryToolbar.saveCommandButton.setEnabled(true);
        frame.queryToolbar.clearCommandButton.setEnabled(true);
        frame.sqlTextArea.setEnabled(true);
        frame.setTitle("JSQL - " + db);
        // Shows database and user joined by a slash, e.g. "SALES/sysadm".
        frame.setDBField(db + "/" + user);
        frame.setMessageField(QueryFrame.res.getString("Database_connected"));
        // Reached only on success.
        dispose();
    }
}
