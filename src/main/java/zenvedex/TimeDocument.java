package zenvedex;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of a fixed "HH:MM:SS" time field, shown as "  :  :  " while unfilled. Typed digits
 * overwrite the place at the caret, skipping the colons; deleting blanks the places again.
 */
public class TimeDocument extends PlainDocument {
    private static final String MASK = "  :  :  ";

    /** The text the document starts with. */
    public String initString = MASK;
    private final JTextField field;

    public TimeDocument(JTextField field) {
        this.field = field;
        try {
            super.insertString(0, initString, null);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }

    /**
     * A whole well-formed time at offset 0 (as setText sends it) replaces the text. Otherwise
     * every character must be a digit, and each one overwrites the next place.
     */
    public void insertString(int offs, String str, AttributeSet a)
            throws BadLocationException {
        if (str == null || str.length() == 0)
            return;
        if (offs == 0 && str.matches("\\d\\d:\\d\\d:\\d\\d")) {
            super.remove(0, getLength());
            super.insertString(0, str, a);
            return;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
        }
        for (int i = 0; i < str.length(); i++) {
            if (offs < MASK.length() && MASK.charAt(offs) == ':')
                offs++;
            if (offs >= MASK.length()) {
                Toolkit.getDefaultToolkit().beep();
                break;
            }
            super.remove(offs, 1);
            super.insertString(offs, str.substring(i, i + 1), a);
            offs++;
        }
        moveCaret(offs);
    }

    /**
     * The removed places go back to blanks; the colons and the length stay.
     */
    public void remove(int offs, int len) throws BadLocationException {
        if (len <= 0)
            return;
        super.remove(offs, len);
        super.insertString(offs, MASK.substring(offs, offs + len), null);
        moveCaret(offs);
    }

    private void moveCaret(int offs) {
        if (field.getDocument() == this)
            field.setCaretPosition(Math.min(offs, getLength()));
    }
}
