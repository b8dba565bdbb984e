/*
 * A text field limited to digits and an optional leading minus, whose text is read back as an
 * Integer. IntegerDocument filters each insert against the positive flag and an optional length
 * limit. getValue uses isOverFlow to clamp text beyond the int range to Integer.MIN_VALUE or
 * Integer.MAX_VALUE, and otherwise parses it with a US integer-only NumberFormat. setValue writes
 * plain decimal text.
 */
package zenvedex.textField;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class IntegerField
    extends JTextField implements DbaTextField {
  private boolean length_limited = false;
  private boolean positive = false;
  public IntegerField field = null;
  private int max_length = 0;
  private NumberFormat integerFormatter;
  /**
   * Decimal text of the int bounds, "2147483647" and "-2147483648", compared character by
   * character in isOverFlow.
   */
  private static String MAX_VALUE;
  private static String MIN_VALUE;
  static {
      MAX_VALUE = Integer.toString(Integer.MAX_VALUE);
      MIN_VALUE = Integer.toString(Integer.MIN_VALUE);
  }
  public IntegerField() {
    this(5);
  }

  public IntegerField(int value, int columns) {
    this(columns);
    setValue(value);
  }

  public IntegerField(int max_length, boolean flag) {
    this(5);
    this.max_length = max_length;
    // The flag decides whether max_length is enforced at all; without it max_length is ignored.
    length_limited = flag;
  }

  public IntegerField(int max_length, boolean flag, boolean positive) {
    this(5);
    this.max_length = max_length;
    length_limited = flag;
    this.positive = positive;
  }

  public IntegerField(boolean positive) {
    this(5);
    this.positive = positive;
  }

  public IntegerField(int value, int columns, int max_length) {
    this(columns);
    // The value is written before the limit is switched on, so it is inserted even when it is
    // longer than max_length.
    setValue(value);
    this.max_length = max_length;
    length_limited = true;
  }

  public IntegerField(int columns) {
    super(columns);
    field = this;
    integerFormatter = NumberFormat.getNumberInstance(Locale.US);
    integerFormatter.setParseIntegerOnly(true);
  }

  protected Document createDefaultModel() {
    return new IntegerDocument(this);
  }

  public Object getValue() {
    int retVal = 0;
    try {
        String t = getText().trim();
        // Overflowing text is clamped by its sign instead of parsed: "99999999999" gives
        // Integer.MAX_VALUE and "-99999999999" gives Integer.MIN_VALUE, with a console message.
        if( isOverFlow(t)){
            System.out.println(t+" is over flow the int range");
            if( t.startsWith("-")){
                retVal = Integer.MIN_VALUE;
            }else {
                retVal = Integer.MAX_VALUE;
            }
        }else {
            retVal = integerFormatter.parse(t).intValue();
        }
    }
    catch (ParseException e) {
      // Empty text, or a lone "-", cannot be parsed and yields null.
      return null;
    }

    return new Integer(retVal);
  }

    /**
     * Text longer than the bound's text is overflow and shorter is not. Equal lengths compare
     * digit by digit: "2147483648" differs from "2147483647" at the last digit, so it returns
     * true. Leading zeros are dropped first.
     */
    public boolean isOverFlow(String t){
        // Strips leading zeros but keeps the sign and at least one digit: "-007" becomes "-7" and
        // "000" becomes "0".
        t = t.replaceFirst("^(-?)0+(?=\\d)", "$1");
        if(t.startsWith("-")){
            if(t.length()>MIN_VALUE.length()){
                return true;
            }else if(t.length()<MIN_VALUE.length()){
                return false;
            }
            int size = t.length();
            for(int i=0;i<size;i++){
                if(t.charAt(i)>MIN_VALUE.charAt(i))
                return true;
                else if(t.charAt(i)<MIN_VALUE.charAt(i))
                return false;
            }

        }else {
            if(t.length()>MAX_VALUE.length()){
                return true;
            }else if(t.length()<MAX_VALUE.length()){
                return false;
            }
            int size = t.length();
            for(int i=0;i<size;i++){
                if(t.charAt(i)>MAX_VALUE.charAt(i))
                return true;
                else if(t.charAt(i)<MAX_VALUE.charAt(i))
                return false;
            }

        }
        // Text equal to the bound, such as "2147483647", runs through the loop without a
        // difference and is not overflow.
        return false;
    }

    public void setPositive(boolean b) {
        positive = b;
    }

  public void setValue(String value) {
    if( value.length()>0){
      if(value.trim().length()>0){
        // Non-blank text goes to Integer.parseInt, whose NumberFormatException for text such as
        // "abc" reaches the caller.
        int i = Integer.parseInt(value);
        setValue(i);
      }else {
          // Whitespace then passes through the document, which drops each space with a beep.
          setText(value);
      }
          }else {
      setText(value);
    }

  }

  public void setValue(int value) {
      setText(Integer.toString(value));
  }

  protected static class IntegerDocument
      extends PlainDocument {
    private final IntegerField outer;

    protected IntegerDocument(IntegerField outer) {
      this.outer = outer;
    }

    public void insertString(int offs, String str, AttributeSet a) throws
        BadLocationException {
      if (str == null) {
        return;
      }

      char[] source = str.toCharArray();
      char[] result = new char[source.length];
      int j = 0;
      // The limit counts every inserted character, including ones the loop below would drop, and
      // refuses the whole insert when the total would pass max_length.
      if (outer.length_limited) {
        String temp = outer.field.getText();
        if (temp.length() + source.length > outer.max_length) {
          Toolkit.getDefaultToolkit().beep();
          return;
        }
      }

      int length = result.length;
      // Digits are kept and other characters are dropped one by one with a beep, so pasting "1a2"
      // inserts "12"; '-' is kept only when negatives are allowed and it is the first character
      // inserted at offset 0, so with positive set setValue(-5) shows "5".
      for (int i = 0; i < length; i++) {
        if (Character.isDigit(source[i])) {
          result[j++] = source[i];
        }
        else if (!outer.positive && offs == 0 && i == 0 && source[i] == '-') {
          result[j++] = source[i];
        }
        else {
          Toolkit.getDefaultToolkit().beep();
        }
      }
      super.insertString(offs, new String(result, 0, j), a);
    }  // method

  }  // class
} // Class
