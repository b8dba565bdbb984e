/*
 * Builds a toolbar of four buttons for running, saving, loading and clearing the SQL command, each
 * dispatched to a handler here by method-name string. The handlers act on the shared
 * QueryFrame.frame: load reuses the menu bar's loader and save creates the same dialog as the menu
 * item. localeChanged resets the tooltips from the frame's bundle.
 */
package queryAnalyzer;

import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ToolBarButton;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JToolBar;

public class QueryToolBar extends JToolBar implements LocaleChangeListener{

    /**
     * Initial tooltips come from this bundle, built with the locale current at construction.
     */
    private DBAResourceBundle res = new DBAResourceBundle("resource.jsqltool",
                                                  LocaleManager.getLocale());
    public ToolBarButton runCommandButton = new ToolBarButton(
            "/images/execute.gif",
            res.getString("Run_SQL_F5"));

    public ToolBarButton saveCommandButton = new ToolBarButton(
            "/images/save.gif",
            res.getString("Save_Command"));
    public ToolBarButton loadCommandButton = new ToolBarButton(
            "/images/load.gif",
            res.getString("Load_Command"));


    public ToolBarButton clearCommandButton = new ToolBarButton(
            "/images/delete.gif",
            res.getString("Clear_command_F4"));

    /**
     * The one-row, five-cell grid holds four buttons, and the clear button starts disabled until
     * other code enables it.
     */
    public QueryToolBar() {

        super();

        runCommandButton.addActionListener(new ReflectionAction(this,
                "runCommandButton_actionPerformed"));
        saveCommandButton.addActionListener(new ReflectionAction(this,
                "saveCommandButton_actionPerformed"));
        loadCommandButton.addActionListener(new ReflectionAction(this,
                "loadCommandButton_actionPerformed"));
        clearCommandButton.addActionListener(new ReflectionAction(this,
                "clearCommandButton_actionPerformed"));
        setLayout(new GridLayout(1, 5, 2, 2));
        setFloatable(false);
        clearCommandButton.setEnabled(false);

        add(runCommandButton);
        add(saveCommandButton);
        add(loadCommandButton);
        add(clearCommandButton);
    }

    public void clearCommandButton_actionPerformed(ActionEvent e) {

        // Disables itself first, since the pane is about to be empty, then clears the query pane
        // and gives focus back to the frame.
        clearCommandButton.setEnabled(false);
        QueryFrame.frame.clearQueryPane();
        QueryFrame.frame.askFocus();
        clearCommandButton.setFocusPainted(false);
    }

    public void loadCommandButton_actionPerformed(ActionEvent e) {

        // Passes the button event straight to the menu's load handler, so both paths share the
        // same file-reading code.
        QueryFrame.frame.menubar.loadCommand_actionPerformed(e);
        // Turns off the focus outline so the button does not stay highlighted after a click.
        loadCommandButton.setFocusPainted(false);
    }

    public void localeChanged(LocaleChangeEvent e) {
        DBAResourceBundle res = QueryFrame.frame.res;
        runCommandButton.setToolTipText(res.getString("Run_SQL_F5"));
        saveCommandButton.setToolTipText(res.getString("Save_Command"));
        loadCommandButton.setToolTipText(res.getString("Load_Command"));
        clearCommandButton.setToolTipText(res.getString("Clear_command_F4"));
    }

    public void runCommandButton_actionPerformed(ActionEvent e) {

        // Same call the menu's execute item makes.
        QueryFrame.frame.ExecuteCommand();
        runCommandButton.setFocusPainted(false);

    }

    public void saveCommandButton_actionPerformed(ActionEvent e) {

        new SaveCommandDlg(QueryFrame.frame, true);
        saveCommandButton.setFocusPainted(false);
    }
}
