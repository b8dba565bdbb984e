/*
 * A text field that accepts only characters that can appear in a decimal float, and converts its
 * text to and from a Float. The DoubleDocument model filters each insert, getValue parses the
 * trimmed text with Float.parseFloat, and setValue writes text that the filter and the parser both
 * accept.
 */
package zenvedex.textField;

import zenvedex.GuiUt;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class FloatField extends JTextField implements DbaTextField{
    private boolean length_limited = false;
    private FloatField field = null;
    private int max_length = 0;
    private NumberFormat numberFormatter;

    public FloatField() {
        this(5);
    }

    public FloatField(int columns) {
        super(columns);
        field = this;
        // US locale keeps the decimal separator as '.', which the document accepts and
        // Float.parseFloat reads; grouping is off so no ',' is ever written.
        numberFormatter = NumberFormat.getNumberInstance(Locale.US);
        numberFormatter.setGroupingUsed(false);
        numberFormatter.setMaximumFractionDigits(Integer.MAX_VALUE);
    }

    public FloatField(float value, int columns) {
        this(columns);
        setValue(value);
    }

    protected Document createDefaultModel() {
        return new DoubleDocument(this);
    }

    public Object getValue() {
        float retVal = 0f;
        String t = getText().trim();
            try {
                retVal = Float.parseFloat(t);

            } catch (NumberFormatException e) {
                if( t.length() > 0){
                  Toolkit.getDefaultToolkit().beep();
                  GuiUt.showErrorDlg(this, t + " can't be formatted as Float",
                                         null);
                }
                // Empty or blank text returns null quietly; any other unparseable text, such as
                // "1.2.3" or "-", beeps and shows an error first.
                return null;
            }
        return new Float(retVal);
    }

    /**
     * Writes the float's own shortest digits, so getValue reads back the same value.
     */
    public void setValue(float value) {
        // The float goes through its own decimal string before widening: 0.1f becomes "0.1" and
        // then 0.1, where direct widening would give 0.10000000149011612; the formatter also
        // spells out exponents, so 1.0E10f is written as 10000000000.
        setText(numberFormatter.format(Double.parseDouble(Float.toString(value))));
    }

    protected static class DoubleDocument extends PlainDocument {
        private final FloatField outer;

        protected DoubleDocument(FloatField outer) {
            this.outer = outer;
        }

        public void insertString(int offs, String str, AttributeSet a)
                throws BadLocationException {
            // Only applies when length limiting is on; then any insert is refused once the text
            // has reached max_length.
            if (outer.length_limited) {
                String temp = outer.field.getText();
                if (temp.length() >= outer.max_length) {
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
            }

            int length = str.length();
            // A single character other than a digit, '.', '-', 'E' or 'e' rejects the whole
            // inserted string with a beep; the order and count of signs and points are not
            // checked, so "1-2" is accepted here and left for getValue to refuse.
            for (int i = 0; i < length; i++) {
                if (!Character.isDigit(str.charAt(i))
                    && str.charAt(i) != '.'
                    && str.charAt(i) != '-'
                    && str.charAt(i) != 'E'
                    && str.charAt(i) != 'e') {
                    Toolkit.getDefaultToolkit().beep();
                    return;

                }
            }
            super.insertString(offs, str, a);
        }  // method

    }  // class

} // Class
