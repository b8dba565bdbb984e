/*
 * Checks the main frame right after GuiDriver.start has run the program's main method once: its
 * title, five menus, the result tab, and which controls start disabled. A second test reads the
 * private clock label twice, 1.5 seconds apart, and expects the text to have changed.
 */
package queryAnalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The start opens the main window, not connected, with its clock running.
 */
public class QueryAnalyzerTest {

    @Test
    public void startShowsTheWindowNotConnected() throws Exception {
        QueryFrame frame = GuiDriver.start();
        // Swing components are read on the event thread.
        GuiDriver.onEdt(() -> {
            assertTrue(frame.isShowing());
            assertEquals("JSQL", frame.getTitle());
            assertEquals(5, frame.menubar.getMenuCount());
            assertEquals("Login", frame.menubar.getMenu(0).getText());
            assertEquals("SQL Result", frame.tabbedPane.getTitleAt(0));
            assertFalse(frame.menubar.executeItem.isEnabled());
            assertFalse(frame.queryToolbar.runCommandButton.isEnabled());
            assertFalse(frame.sqlTextArea.isEnabled());
            assertTrue(frame.menubar.connectItem.isEnabled());
        });
    }

    @Test
    public void statusBarClockTicks() throws Exception {
        QueryFrame frame = GuiDriver.start();
        String before = GuiDriver.label(frame, "systemTimeLabel");
        // The wait is longer than one second, so a clock that shows seconds will have moved on.
        Thread.sleep(1500);
        assertNotEquals(before, GuiDriver.label(frame, "systemTimeLabel"));
    }
}
