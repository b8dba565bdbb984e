/*
 * Right-click menu for the query window's tab pane. The constructor sets the item texts, enables
 * items from the tab count and the clicked component, and pops itself up at the given point on
 * QueryFrame.frame.tabbedPane. Each item then forwards to a single QueryFrame method: remove one
 * tab, or clear the result pane.
 */
package queryAnalyzer;

import zenvedex.comp.DbaMenuItem;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * 在 JTabbedPane 上点击鼠标右键弹出的菜单
 */
public class TabbedPanePopupMenu extends JPopupMenu implements LocaleChangeListener {
    private DBAResourceBundle res = new DBAResourceBundle("resource.jsqltool", LocaleManager.getLocale());


    // JPopupMenu 的内容
    private DbaMenuItem removeMenuItem = new DbaMenuItem();
    private JMenuItem removeAllMenuItem = new DbaMenuItem();   // 删除所有的Tab

    /**
     * Copies of the constructor arguments; nothing else in the class reads them after
     * construction.
     */
    private Point p = null;
    private int count = 1;
    private Component comp = null;

    public TabbedPanePopupMenu(java.awt.Point p, int count, Component comp) {
        this.p = p;
        this.count = count;
        this.comp = comp;

        // 添加 popupMenu 上的菜单
        removeMenuItem.setText(res.getString("Remove"));
        removeAllMenuItem.setText(res.getString("Remove_all"));

        add(removeMenuItem);
        addSeparator();
        add(removeAllMenuItem);

        // 决定菜单是否disabled
        removeMenuItem.setEnabled(
            (count > 1) && (comp instanceof AsQueryPane));
        // Removing one tab needs more than one tab and a clicked AsQueryPane, while remove-all
        // needs only more than one tab. With count 1 both items are disabled; with count 3 and a
        // non-AsQueryPane component, only remove-all is enabled.
        removeAllMenuItem.setEnabled(count > 1);

        // 弹出菜单
        pack();
        // p is used as coordinates within tabbedPane, so the caller must supply the point in that
        // component's space.
        show(QueryFrame.frame.tabbedPane, p.x, p.y);

        // 添加 popupMenu 监听器
        removeMenuItem.addActionListener(new ReflectionAction(this, "removeMenuItem_actionPerformed"));
        removeAllMenuItem.addActionListener(new ReflectionAction(this, "removeAllMenuItem_actionPerformed"));
     }


    /**
     * 重置显示字符串
     */
    public void localeChanged( LocaleChangeEvent e ) {
       // Both texts are read again from the bundle field created when the menu was built.
       removeMenuItem.setText(res.getString("Remove"));
       removeAllMenuItem.setText(res.getString("Remove_all"));
    }

    /**
     * 删除所有的 Tab
     */
    public void removeAllMenuItem_actionPerformed(ActionEvent e) {
         // Remove all clears the result pane through QueryFrame.
         QueryFrame.frame.clearResultPane();
    }

    /**
     * 删除当前选定的 AsQueryPane
     */
    public void removeMenuItem_actionPerformed(ActionEvent e) {
         // Which tab goes is decided by QueryFrame.clearATab; this menu passes it nothing.
         QueryFrame.frame.clearATab();
    }

}
