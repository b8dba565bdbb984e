package zenvedex.textField;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field that, when limited, refuses (with a beep) any insert that would make the text longer
 * than maxLength.
 */
public class CharField extends JTextField {
    private final int max_length;
    private final boolean length_limited;

    public CharField(int maxLength, boolean limited) {
        max_length = maxLength;
        length_limited = limited;
    }

    protected Document createDefaultModel() {
        return new PlainDocument() {
            public void insertString(int offs, String str, AttributeSet a)
                    throws BadLocationException {
                // Called from JTextField's constructor before the fields are set; nothing is
                // inserted then.
                if (str != null && length_limited
                        && getLength() + str.length() > max_length) {
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
                super.insertString(offs, str, a);
            }
        };
    }
}
