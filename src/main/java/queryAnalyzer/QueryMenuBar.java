/*
 * Builds the query window's menu bar of five menus and routes each menu item to a public handler
 * method on this class, named by string in the item's ReflectionAction. The handlers work almost
 * entirely through the shared static QueryFrame.frame: they open the login, batch, preferences,
 * save and about dialogs, run the current command, drop the connection and reset the window, or
 * read a command file into the SQL text area. The toolbar's load button calls the load handler
 * here, so both paths share one loader. setHelpButton wires the help item once the frame has a
 * help broker, and localeChanged relabels the menus and items.
 */
package queryAnalyzer;

import zenvedex.GuiUt;
import zenvedex.WebBrowser;
import zenvedex.comp.DbaFileChooser;
import zenvedex.comp.DbaMenu;
import zenvedex.comp.DbaMenuItem;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.help.CSH;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;

import preferences.PreferencesDlg;

public class QueryMenuBar extends JMenuBar implements LocaleChangeListener{

    /**
     * Bundle built with the locale current when the bar is created; it is never reassigned, so
     * strings read through it later (load messages, the preferences title) stay in that locale
     * even after localeChanged runs.
     */
    private DBAResourceBundle res = new DBAResourceBundle("resource.jsqltool",
                                                  LocaleManager.getLocale());

    /**
     * Each item's string matches the name of a public handler below exactly, including the
     * spelling connecItem_actionPerformed, so renaming a handler means changing its string as
     * well.
     */
    public DbaMenu loginMenu = new DbaMenu(res.getString("Login"), 'L');
    public DbaMenuItem connectItem = new DbaMenuItem(res.getString("Connect_Database"), 'C',
                                                   new ReflectionAction(this,"connecItem_actionPerformed"));
    public DbaMenuItem disconnectItem = new DbaMenuItem(res.getString("Disconnect_Database"), 'D',
                                                      new ReflectionAction(this, "disconnectItem_actionPerformed"));
    public DbaMenu fileMenu = new DbaMenu(res.getString("File"), 'F');
    public DbaMenuItem exitItem = new DbaMenuItem(res.getString("Exit"), 'E',
                                                new ReflectionAction(this, "exitItem_actionPerformed"));
    public DbaMenuItem saveItem = new DbaMenuItem(res.getString("Save_Command"), 'S',
                                                new ReflectionAction(this, "saveCommand_actionPerformed"));
    public DbaMenuItem loadItem = new DbaMenuItem(res.getString("Load_Command"), 'M',
                                                new ReflectionAction(this, "loadCommand_actionPerformed"));
    public DbaMenu runMenu = new DbaMenu(res.getString("Run"), 'R');
    public DbaMenuItem executeItem = new DbaMenuItem(res.getString("Execute_Command"), 'X',
                                                   new ReflectionAction(this, "executeItem_actionPerformed"));
    public DbaMenuItem executeBatchItem = new DbaMenuItem(res.getString("Execute_Batch"), 'B',
                                                        new ReflectionAction(this, "executeBatchItem_actionPerformed"));
    public DbaMenu optionMenu = new DbaMenu(res.getString("Option"), 'O');
    public DbaMenuItem preferItem = new DbaMenuItem(res.getString("Preferences"), 'P',
                                                  new ReflectionAction(this, "preferItem_actionPerformed"));
    public DbaMenu helpMenu = new DbaMenu(res.getString("Help"), 'H');
    /**
     * The help item gets no handler here, only an F1 keystroke; its action is attached later by
     * setHelpButton and stays missing until that runs with a help broker present.
     */
    public DbaMenuItem helpMenuItem = new DbaMenuItem(res.getString("Help"), 'L',
                                                     KeyStroke.getKeyStroke(KeyEvent.getKeyText(KeyEvent.VK_F1)));
    public DbaMenuItem websiteMenuItem = new DbaMenuItem(res.getString("Website"), 'W',
                                                       new ReflectionAction(this, "websiteMenuItem_actionPerformed"));
    public DbaMenuItem aboutMenuItem = new DbaMenuItem(res.getString("About"), 'A',
                                                     new ReflectionAction(this, "aboutMenuItem_actionPerformed"));

    /**
     * Listener currently attached to helpMenuItem, kept so a later setHelpButton(false) can remove
     * it before adding a fresh one.
     */
    private ActionListener cshListener_menuitem = null;
    private ActionListener cshListener_popup_menuitem = null;

    /**
     * Only assembles the menus; apart from optionMenu, nothing is enabled or disabled here, and
     * the final add calls set the left-to-right order of the menus.
     */
    public QueryMenuBar() {

        loginMenu.add(connectItem);
        loginMenu.add(disconnectItem);
        loginMenu.addSeparator();
        loginMenu.add(exitItem);

        fileMenu.add(saveItem);
        fileMenu.add(loadItem);

        runMenu.add(executeItem);
        runMenu.add(executeBatchItem);

        optionMenu.add(preferItem);
        optionMenu.setEnabled(true);

        helpMenu.add(helpMenuItem);
        helpMenu.addSeparator();
        helpMenu.add(websiteMenuItem);
        helpMenu.addSeparator();
        helpMenu.add(aboutMenuItem);

        add(loginMenu);
        add(fileMenu);
        add(runMenu);
        add(optionMenu);
        add(helpMenu);

    }

    public void aboutMenuItem_actionPerformed(ActionEvent e) {

        // The about box is created by class name through a (Frame, Integer) constructor, given the
        // main frame and 0; if no dialog comes back, the handler returns without showing anything.
        JDialog dlg = (JDialog) GuiUt.getNewInstance("zenvedex.AboutBox",
                                             new Class[] { Frame.class, Integer.class },
                                             new Object[] {
                                             QueryFrame.frame,
                                             new Integer(0) });

        if (dlg == null) {
            return;
        }

        GuiUt.setCenterLocation(QueryFrame.frame, dlg);
        dlg.show();

    }

    public void connecItem_actionPerformed(ActionEvent e) {

        // Resets the row field, then packs the login dialog before centring it, so it is
        // positioned using its packed size.
        QueryFrame.frame.setRowField("", 0, 0, -1);

        LoginDlg dlg = new LoginDlg(QueryFrame.frame, true);
        dlg.pack();
        dlg.setResizable(false);
        dlg.validate();
        GuiUt.setCenterLocation(QueryFrame.frame, dlg);
        dlg.show();

    }

    public void disconnectItem_actionPerformed(ActionEvent e) {

        // The result pane is cleared before the connection is dropped; conn is closed and nulled
        // only when present, so repeating the action skips the disconnect call.
        QueryFrame.frame.clearResultPane();

        if (QueryFrame.frame.conn != null) {
            QueryFrame.frame.conn.disconnect();
            QueryFrame.frame.conn = null;
        }

        QueryFrame.frame.isConnect = false;

        // Disables the items and toolbar buttons tied to a connection, plus the SQL area; the
        // connect item is left as it is so the user can log in again.
        disconnectItem.setEnabled(false);
        executeItem.setEnabled(false);
        saveItem.setEnabled(false);
        loadItem.setEnabled(false);
        executeBatchItem.setEnabled(false);

        QueryFrame.frame.queryToolbar.runCommandButton.setEnabled(false);
        QueryFrame.frame.queryToolbar.loadCommandButton.setEnabled(false);
        QueryFrame.frame.queryToolbar.saveCommandButton.setEnabled(false);
        QueryFrame.frame.queryToolbar.clearCommandButton.setEnabled(false);

        QueryFrame.frame.sqlTextArea.setEnabled(false);
        QueryFrame.frame.clearButtonStatus(false);

        // Empties both panes and the command history, then puts the status fields and title back
        // to their no-connection state.
        QueryFrame.frame.clearQueryPane();
        QueryFrame.frame.clearNonQueryPane();
        QueryFrame.frame.killHistory();

        QueryFrame.frame.setMessageField(QueryFrame.res.getString(
                "No_database_connected"));
        QueryFrame.frame.setDBField("");
        QueryFrame.frame.setRowField("", 0, 0, -1);
        QueryFrame.frame.setQueryTimeField( -1);

        QueryFrame.frame.setTitle("JSQL");
        // The five-element array passed to setToolbarStatus has every flag false.
        boolean[] enable = { false, false, false, false, false };
        QueryFrame.frame.setToolbarStatus(enable);

    }

    public void executeBatchItem_actionPerformed(ActionEvent e) {

        // The batch dialog is centred on the main frame without a pack call, so its size comes
        // from the dialog itself.
        RunBatchDlg encDlg = new RunBatchDlg(QueryFrame.frame, true);
        GuiUt.setCenterLocation(QueryFrame.frame, encDlg);
        encDlg.show();

    }

    public void executeItem_actionPerformed(ActionEvent e) {

        // Same call the toolbar's run button makes.
        QueryFrame.frame.ExecuteCommand();

    }

    public void exitItem_actionPerformed(ActionEvent e) {

        QueryFrame.frame.exitApplication();

    }

    public void loadCommand_actionPerformed(ActionEvent e) {

        DbaFileChooser inputFileChooser = null;

        // The chooser starts in px's blob file path when there is one, otherwise in px's selected
        // directory.
        if (QueryFrame.frame.px.getBlobFilePath() != null) {
            inputFileChooser = new DbaFileChooser(QueryFrame.frame.px.
                                            getBlobFilePath());
        } else {
            inputFileChooser = new DbaFileChooser(QueryFrame.frame.px.getSelectedDirectory());
        }

        // Any answer other than approve falls to the else branch and returns without touching the
        // text area.
        int loadResponse = inputFileChooser.showOpenDialog(QueryFrame.frame);

        if (loadResponse == JFileChooser.APPROVE_OPTION) {

            File file = inputFileChooser.getSelectedFile();
            String enc = null;
            InputStreamReader reader = null;

            try {

                QueryFrame.frame.setMessageField(res.getString(
                        "Load_Command"));

                // A missing file gets a warning with its path substituted into the localized
                // message, rather than an exception.
                if (file.exists()) {

                    FileInputStream stream = new FileInputStream(file);
                    // available() gives the byte count that sizes the char buffer; the first two
                    // bytes are read on a separate stream, which is closed and reopened so the
                    // reader starts again from the first byte.
                    int size = stream.available();

                    byte[] b = new byte[2];
                    stream.read(b, 0, 2);
                    stream.close();

                    stream = new FileInputStream(file);

                    // Pick the charset from a UTF-16 byte order mark, if any
                    if ( (b[0] == 0xFFFFFFFE) &&
                        (b[1] == 0xFFFFFFFF)) {
                        // A byte is signed, so 0xFE reads as -2 and 0xFF as -1, equal to the int
                        // constants 0xFFFFFFFE and 0xFFFFFFFF; this branch matches FE FF. The char
                        // count is the byte count minus the two mark bytes, halved: a 10-byte file
                        // gives (10 - 2) / 2 = 4 chars.
                        enc = "UnicodeBig";
                        size = (size - 2) / 2;
                        reader = new InputStreamReader(stream, enc);
                    } else if ( (b[0] == 0xFFFFFFFF) &&
                               (b[1] == 0xFFFFFFFE)) {
                        // Bytes FF FE select little-endian with the same size rule.
                        enc = "UnicodeLittle";
                        size = (size - 2) / 2;
                        reader = new InputStreamReader(stream, enc);
                    } else {
                        // With no mark the platform default charset is used and size stays the
                        // byte count, which is at least the char count when every char takes one
                        // or more bytes.
                        reader = new InputStreamReader(stream);
                    }
                    char[] chars = new char[size];
                    int breakpoint = 0;
                    // A single read fills at most size chars; any positions it does not fill stay
                    // 0.
                    reader.read(chars);

                    reader.close();

                    // Drop the unfilled trailing part of the buffer
                    for (int n = size; n > 0; n--) {

                        // Scans back from the end to the last non-zero char and cuts the text
                        // there, so unfilled buffer slots do not reach the text area; a file whose
                        // content really ends in NUL chars loses them too, and a buffer with no
                        // non-zero char gives empty text.
                        if (chars[ (n - 1)] != 0) {
                            breakpoint = n;
                            break;
                        }
                    }
                    QueryFrame.frame.sqlTextArea.setText(new String(chars, 0,
                            breakpoint));
                    GuiUt.showInformationDlg(QueryFrame.frame,
                                             res.getString("Load_file_successful"));

                    // The clear button follows the computed size, not the trimmed text: size 0 (an
                    // empty file, or a marked file of only its two mark bytes) disables it, and
                    // any positive size enables it.
                    if (size > 0) {
                        QueryFrame.frame.clearButtonStatus(true);
                    } else {
                        QueryFrame.frame.clearButtonStatus(false);
                    }

                } else {

                    String s1 = res.getString("file_does_not_exist");

                    String s2 = GuiUt.mapStringForProperty(s1,
                            file.toString());

                    GuiUt.showWarningDlg(QueryFrame.frame,
                                         res.getString("Warning"), s2);

                }
            }

            catch (Exception ee) {

                // Any exception in the block lands here, setting the failure status and showing
                // its message; one thrown before setText leaves the text area unchanged.
                QueryFrame.frame.setMessageField(res.getString("Load_Failed"));
                GuiUt.showWarningDlg(QueryFrame.frame,
                                     res.getString("Warning"), ee.getMessage());

            }

        } else {
            return;
        }

    }

    public void localeChanged(LocaleChangeEvent e) {
        // Shadows the field with the frame's bundle and relabels the same menus and items the
        // constructor created; the help menu and help item both use the Help key.
        DBAResourceBundle res = QueryFrame.frame.res;
        loginMenu.setText(res.getString("Login"));
        connectItem.setText(res.getString("Connect_Database"));
        disconnectItem.setText(res.getString("Disconnect_Database"));
        fileMenu.setText(res.getString("File"));
        exitItem.setText(res.getString("Exit"));
        saveItem.setText(res.getString("Save_Command"));
        loadItem.setText(res.getString("Load_Command"));
        runMenu.setText(res.getString("Run"));
        executeItem.setText(res.getString("Execute_Command"));
        executeBatchItem.setText(res.getString("Execute_Batch"));
        optionMenu.setText(res.getString("Option"));
        preferItem.setText(res.getString("Preferences"));
        helpMenu.setText(res.getString("Help"));
        helpMenuItem.setText(res.getString("Help"));
        websiteMenuItem.setText(res.getString("Website"));
        aboutMenuItem.setText(res.getString("About"));
    }

    public void preferItem_actionPerformed(ActionEvent e) {

        PreferencesDlg preferDlg = new PreferencesDlg(QueryFrame.frame,
                res.getString("Setup_preferences"), true);
        // Placed at a fixed screen position rather than centred on the frame as the other dialogs
        // are.
        preferDlg.setLocation(350, 250);
        preferDlg.show();

    }

    public void saveCommand_actionPerformed(ActionEvent e) {

        // The dialog is created and not kept; nothing here calls show on it, so showing it is left
        // to SaveCommandDlg.
        new SaveCommandDlg(QueryFrame.frame, true);

    }

    public void setHelpButton(boolean first) {

        // Without a help broker on the frame the item is disabled and no listener is added or
        // removed.
        if (QueryFrame.frame.mainHB != null) {

            helpMenuItem.setEnabled(true);
            // A true call attaches one listener and stores it in both fields; a false call
            // detaches the stored listener before adding a new one, so repeated false calls keep a
            // single listener on the item.
            if (first == true) {
                cshListener_menuitem = new CSH.DisplayHelpFromSource(QueryFrame.frame.
                        mainHB);
                cshListener_popup_menuitem = cshListener_menuitem;
                helpMenuItem.addActionListener(cshListener_menuitem);
            } else {
                helpMenuItem.removeActionListener(cshListener_menuitem);

                cshListener_menuitem = new CSH.DisplayHelpFromSource(QueryFrame.frame.
                        mainHB);
                cshListener_popup_menuitem = new CSH.DisplayHelpFromSource(
                        QueryFrame.frame.
                        mainHB);
                helpMenuItem.addActionListener(cshListener_menuitem);

            }

        } else {
            helpMenuItem.setEnabled(false);
        }

    }

    public void websiteMenuItem_actionPerformed(ActionEvent e) {

        // Language choice 1 opens one site, 0 or 3 a second, and any other value the third; the
        // choice is read up to three times.
        if (LocaleManager.getLanguageChoice() == 1) {
            WebBrowser.displayURL(QueryFrame.frame, "http://tw.vendor.example");
        } else if ( (LocaleManager.getLanguageChoice() == 0) ||
                   (LocaleManager.getLanguageChoice() == 3)) {
            WebBrowser.displayURL(QueryFrame.frame, "http://www.vendor.example");
        } else {
            WebBrowser.displayURL(QueryFrame.frame, "http://jp.vendor.example");
        }
    }

}
