/*
 * Drives the input fields on Swing's event thread the way a screen would, then reads them back
 * with getText or getValue. Text is typed one character at a time with replaceSelection, so each
 * character passes the field's document filter on its own. FloatField reports text it cannot parse
 * in a modal message, so that test hands getValue to GuiDriver.later and answers the dialog from
 * the test thread. Key releases and focus loss go straight to the fields' registered listeners.
 * Each test builds its own fields.
 */
package zenvedex.textField;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import queryAnalyzer.GuiDriver;

/**
 * The input fields as a screen uses them: their documents filter what is typed, and getValue or
 * getText reads it back.
 */
public class TextFieldsTest {

    /** Types the text a key at a time, as the key-typed action does. */
    static void type(JTextComponent t, String s) throws Exception {
        // The whole loop runs as one event-thread task, and each character is its own insert:
        // "-1a2-" reaches the filter as five separate inserts, not one string.
        GuiDriver.onEdt(() -> {
            for (char c : s.toCharArray())
                t.replaceSelection(String.valueOf(c));
        });
    }

    @Test
    public void integerFieldKeepsDigitsAndClamps() throws Exception {
        IntegerField f = new IntegerField();
        // Letters and a minus that is not first are expected to be dropped, so "-1a2-" keeps "-",
        // "1" and "2".
        type(f, "-1a2-");
        assertEquals("-12", f.getText());
        assertEquals(-12, f.getValue());
        // 3000000000 is past 2147483647, and getValue is expected to give the int maximum rather
        // than fail.
        f.setText("3000000000");
        assertEquals(Integer.MAX_VALUE, f.getValue());
        // One below the int minimum, the nearest value that must clamp low.
        f.setText("-2147483649");
        assertEquals(Integer.MIN_VALUE, f.getValue());
        // Empty text reads as null, not 0.
        f.setText("");
        assertNull(f.getValue());
        // Built with (3, true, true), this field is expected to drop the minus and stop at three
        // digits, so "-12345" leaves "123".
        IntegerField positive = new IntegerField(3, true, true);
        type(positive, "-12345");
        assertEquals("123", positive.getText());
    }

    @Test
    public void smallintFieldRefusesNonNumbersAndClamps() throws Exception {
        SmallintField f = new SmallintField();
        type(f, "12a");
        // Called outside onEdt as one two-character insert, "3x" is refused whole, so the text
        // stays "12"; typed a key at a time, the "3" would have been kept.
        f.replaceSelection("3x");
        assertEquals("12", f.getText());
        assertEquals((short) 12, f.getValue());
        // 40000 is past Short.MAX_VALUE (32767), so it reads as that maximum; -40000 likewise
        // reads as -32768.
        f.setText("40000");
        assertEquals(Short.MAX_VALUE, f.getValue());
        f.setText("-40000");
        assertEquals(Short.MIN_VALUE, f.getValue());
        f.setText("");
        assertNull(f.getValue());
        f.setValue((short) 12345);
        assertEquals("12345", f.getText());
        // Built with true, the field drops the minus, so "-12" leaves "12".
        SmallintField positive = new SmallintField(true);
        type(positive, "-12");
        assertEquals("12", positive.getText());
    }

    @Test
    public void floatFieldParsesAndReportsBadText() throws Exception {
        FloatField f = new FloatField();
        // The "x" is dropped while "." and "e" stay, so the text becomes "2.5e1", which reads as
        // 25.
        type(f, "2.5xe1");
        assertEquals(25f, f.getValue());
        // No grouping separator or exponent is expected in the text.
        f.setValue(1234.5f);
        assertEquals("1234.5", f.getText());
        f.setValue(0.0001f);
        assertEquals(0.0001f, f.getValue());
        f.setText("");
        assertNull(f.getValue());
        // "1-2" is kept as text but does not parse, so getValue opens a message; the test checks
        // the message, presses OK, and getValue then returns null.
        f.setText("1-2");
        // Starts as a non-null marker, so the last assertNull shows that getValue both ran and
        // returned null.
        Object[] got = { "" };
        GuiDriver.later(() -> got[0] = f.getValue());
        JDialog d = GuiDriver.dialog();
        assertTrue(GuiDriver.message(d).contains("1-2 can't be formatted as Float"));
        GuiDriver.answer(d, JOptionPane.OK_OPTION);
        assertNull(got[0]);
    }

    @Test
    public void charFieldLimitAndFilePathText() throws Exception {
        CharField c = new CharField(4, true);
        // With true, a fifth typed character is refused.
        type(c, "abcde");
        assertEquals("abcd", c.getText());
        CharField free = new CharField(4, false);
        free.setText("abcde");
        assertEquals("abcde", free.getText());
        FilePathField p = new FilePathField(true);
        // The path is typed into the first JTextField inside the FilePathField, and p.getText
        // reads it back.
        JTextField path = GuiDriver.find(p, JTextField.class).get(0);
        type(path, "/tmp/bk");
        // A 250-character insert on top of "/tmp/bk" is refused whole, so the typed path is left
        // unchanged.
        path.replaceSelection("x".repeat(250));
        assertEquals("/tmp/bk", p.getText());
    }

    @Test
    public void rangeButtonsStepWithinMinAndMax() throws Exception {
        IntegerRangeField r = new IntegerRangeField(3, 1);
        List<JButton> b = GuiDriver.find(r, JButton.class);
        int[] fired = { 0 };
        r.addActionListener(e -> fired[0]++);
        StringBuilder seen = new StringBuilder();
        GuiDriver.onEdt(() -> {
            // Four up clicks from empty give 1, 2, 3, 3, and three down clicks give 2, 1, 1.
            for (int i : new int[] { 0, 0, 0, 0, 1, 1, 1 }) {
                b.get(i).doClick(0);
                seen.append(r.getText());
            }
            // From empty text, one down click is expected to land on 3, the top of the range.
            r.setValue("");
            b.get(1).doClick(0);
            seen.append(r.getText());
        });
        assertEquals("12332113", seen.toString());
        // Each of the eight clicks fires one action, including clicks at a bound that leave the
        // text unchanged.
        assertEquals(8, fired[0]);
    }

    @Test
    public void rangeFieldClampsOnlyValuesPastTheBounds() throws Exception {
        IntegerRangeField r = new IntegerRangeField(100, 10);
        IntegerField f = r.Value_Field;
        r.setValue(100);
        GuiDriver.onEdt(() -> {
            f.selectAll();
            release(f, KeyEvent.VK_SHIFT);
            f.replaceSelection("5");
            release(f, KeyEvent.VK_5);
        });
        // A value inside the range is left as typed when the key is released.
        assertEquals("5", f.getText());
        type(f, "00");
        GuiDriver.onEdt(() -> release(f, KeyEvent.VK_0));
        // The typed text "500" is past 100, so on the release of 0 it is set back to 100.
        assertEquals("100", f.getText());
    }

    /**
     * Calls each key listener's keyReleased directly with a release event that has no character,
     * so the field's release handling runs at once on the caller's thread; the tests call it from
     * inside onEdt.
     */
    static void release(JTextComponent t, int code) {
        for (KeyListener l : t.getKeyListeners())
            l.keyReleased(new KeyEvent(t, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
    }

    @Test
    public void intervalJoinsDayAndTime() throws Exception {
        IntervalField f = new IntervalField();
        assertEquals("00:00:00", f.getTime());
        type(f.Day_Field.Value_Field, "3");
        // With the caret at the start, the typed "12:3005" is expected to fill the time as
        // 12:30:05.
        f.Time_Field.setCaretPosition(0);
        type(f.Time_Field, "12:3005");
        // Day 3 and time 12:30:05 are joined with a hyphen as "3-12:30:05".
        assertEquals("3-12:30:05", f.getValue());
        // setDayTime splits the same form back into day 2 and time 01:30:00.
        f.setDayTime("2-01:30:00");
        assertEquals(Integer.valueOf(2), f.getDay());
        assertEquals("01:30:00", f.getTime());
        assertEquals("2-01:30:00", f.getValue());
        // With day 0 set and focus lost on the day box, the time is expected to reset to 00:00:00.
        f.Day_Field.setValue(0);
        for (FocusListener l : f.Day_Field.Value_Field.getFocusListeners())
            l.focusLost(new FocusEvent(f.Day_Field.Value_Field, FocusEvent.FOCUS_LOST));
        assertEquals("00:00:00", f.getTime());
    }
}
