package zenvedex.editorPanel;

import javax.swing.JTextPane;

/**
 * The SQL editor.
 */
public class SQLTextPane extends JTextPane {
}
