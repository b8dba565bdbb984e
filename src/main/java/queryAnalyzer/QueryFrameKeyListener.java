package queryAnalyzer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Hands keys released in the editor to the frame (F5 runs, F4 clears).
 */
public class QueryFrameKeyListener extends KeyAdapter {
    private QueryFrame frame;

    public QueryFrameKeyListener(QueryFrame frame) {
        this.frame = frame;
    }

    public void keyReleased(KeyEvent e) {
        frame.sqlTextPane_keyRelease(e);
    }
}
