/*
 * Attached to the result tabs, this listener checks both press and release because platforms
 * differ on which one is the popup trigger. On a trigger it builds a TabbedPanePopupMenu from the
 * click point, the tab count and the selected tab, and keeps it in frame.popupMenu.
 */
package queryAnalyzer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the Remove / Remove all menu on the popup trigger over the result tabs.
 */
public class QueryFrameMouseListener extends MouseAdapter {
    private QueryFrame frame;

    public QueryFrameMouseListener(QueryFrame frame) {
        this.frame = frame;
    }

    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        if (e.isPopupTrigger())
            frame.popupMenu = new TabbedPanePopupMenu(e.getPoint(), frame.tabbedPane.getTabCount(),
                                                      frame.tabbedPane.getSelectedComponent());
    }
}
