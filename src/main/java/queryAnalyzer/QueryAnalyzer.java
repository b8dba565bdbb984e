package queryAnalyzer;

import javax.swing.SwingUtilities;

import preferences.PreferencesXml;

/**
 * Starts the query analyzer: loads the preferences, then shows the main frame, not connected.
 */
public class QueryAnalyzer {

    public static void main(String[] args) {
        PreferencesXml.initPreferencesXml();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                QueryFrame frame = new QueryFrame();
                frame.setSize(frame.px.getFrameWidth(), frame.px.getFrameHeight());
                frame.setLocation(frame.px.getLocation());
                frame.menubar.disconnectItem_actionPerformed(null);
                frame.setVisible(true);
            }
        });
    }
}
