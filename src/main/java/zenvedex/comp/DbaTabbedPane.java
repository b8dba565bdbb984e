package zenvedex.comp;

import javax.swing.JTabbedPane;

/**
 * Tabbed pane that remembers the width its tabs were laid out for.
 */
public class DbaTabbedPane extends JTabbedPane {
    private int initWidth;

    public DbaTabbedPane(int tabPlacement) {
        super(tabPlacement);
    }

    public void setInitWidth(int width) {
        initWidth = width;
    }

    public JTabbedPane getTabbedPane() {
        return this;
    }
}
