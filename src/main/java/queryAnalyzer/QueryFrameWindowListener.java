package queryAnalyzer;

import java.awt.event.WindowAdapter;

/**
 * The frame's window listener; closing is handled by the frame's own processWindowEvent.
 */
public class QueryFrameWindowListener extends WindowAdapter {
    private QueryFrame frame;

    public QueryFrameWindowListener(QueryFrame frame) {
        this.frame = frame;
    }
}
