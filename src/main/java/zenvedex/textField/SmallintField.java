/*
 * Text field for a signed 16-bit value from -32768 to 32767. Its document rejects any insertion
 * holding characters other than digits and '-', and in positive mode any '-' as well. getValue
 * parses the text with a US, non-grouping formatter. Text out of range is clamped to the nearest
 * bound with a beep instead of wrapping, and unparseable text gives null.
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

/**
 * 数字类型的文本区域的实现
 * SmallintField
 */
public class SmallintField extends JTextField implements DbaTextField {

	/**
	 * isOverFlow compares field text with these bounds character by character.
	 */
	private static String MAX_VALUE = "32767";
	private static String MIN_VALUE = "-32768";

	/**
	 * 强制输入数字为正数
	 */
	private boolean positive = false;
	/**
	 * 数字的精度格式化类
	 */
	private NumberFormat smallintFormatter;

	/**
	 * positive is set after the document already exists, which works because insertString reads
	 * the flag on each insertion.
	 */
	public SmallintField( boolean positive) {
		this();
		this.positive = positive;
	}

	public SmallintField(short value) {
		this();
		setValue(value);
	}

	public SmallintField() {
		// Grouping is turned off so that 12345 formats as "12345" rather than "12,345", since the
		// document would reject the comma.
		this.smallintFormatter = NumberFormat.getNumberInstance(Locale.US);
		smallintFormatter.setParseIntegerOnly(true);
		smallintFormatter.setGroupingUsed(false);
	}

	/**
	 * JTextField's constructor calls this, so every insertion into the field passes through
	 * SmallintDocument.
	 */
	protected Document createDefaultModel() {
		return new SmallintDocument(this);
	}

	public Object getValue() {
		short retVal = 0;
		try {
			String t=this.getText().trim();
			// For example, "40000" returns 32767 and "-40000" returns -32768.
			if(this.isOverFlow(t)){
				Toolkit.getDefaultToolkit().beep();
				System.out.println(t+" is over flow the smallint range");
				if(t.startsWith("-")){
					retVal=Short.MIN_VALUE;
				}else{
					retVal=Short.MAX_VALUE;
				}
			}else{
				// NumberFormat.parse reads only a leading number and need not use the whole text,
				// so "12-3" yields 12.
				retVal = smallintFormatter.parse(getText()).shortValue();
			}
		} catch (ParseException e) {
			// the text is empty or not a number
			Toolkit.getDefaultToolkit().beep();
			return null;
		}
		return new Short(retVal);
	}


	
	/**
	 * Leading zeros are stripped first, keeping the sign and at least one digit ("-00042" becomes
	 * "-42", "000" becomes "0"). A longer string overflows, a shorter one fits, and for equal
	 * lengths the first differing digit decides; for example, "32768" overflows at its last digit,
	 * '8' > '7'.
	 */
	public boolean isOverFlow(String t){
		t = t.replaceFirst("^(-?)0+(?=\\d)", "$1");
 		if(t.startsWith("-")){
 			if(t.length()>MIN_VALUE.length()){
 				return true;
 			}else if(t.length()<MIN_VALUE.length()){
 				return false;
 			}else{
 				 int size=t.length();
				 for(int i=0;i<size;i++){
					 // The '-' at index 0 matches MIN_VALUE, so the comparison is decided by the
					 // digits that follow.
					 if(t.charAt(i)>MIN_VALUE.charAt(i)){
						 return true;
					 }else if(t.charAt(i)<MIN_VALUE.charAt(i)){
						 return false;
					 }
				 }
				 return false;
 			}
 		}else{
 			if(t.length()>MAX_VALUE.length()){
 				return true;
 			}else if(t.length()<MAX_VALUE.length()){
 				return false;
 			}else{
 				 int size=t.length();
				 for(int i=0;i<size;i++){
					 if(t.charAt(i)>MAX_VALUE.charAt(i)){
						 return true;
					 }else if(t.charAt(i)<MAX_VALUE.charAt(i)){
						 return false;
					 }
				 }
				 return false;
 			}
 		}
 	}

	/**
	 * Set the Value of this component.
	 *
	 * @param value The new value
	 */
	public void setValue(short value) {
		setText(smallintFormatter.format(value));
	}

	//
	// Lets only digits and minus signs into the field
	//
	protected static class SmallintDocument extends PlainDocument {
		private final SmallintField smallintField;

		protected SmallintDocument(SmallintField smallintField) {
			this.smallintField = smallintField;
		}

		public void insertString(int offset, String text, AttributeSet
				attributes) throws BadLocationException {
			// reject the insertion if it doesn't look like a number
			for (int i = 0, size = text.length(); i < size; i++) {
				// One character other than a digit or '-' (no '-' in a positive field) rejects the
				// whole inserted string, so pasting "12a" inserts nothing.
				if (!Character.isDigit(text.charAt(i))
						&& (text.charAt(i) != '-' || smallintField.positive)) {
					// Rejects the insertion by returning without calling super, so the field's
					// text stays as it was.
					Toolkit.getDefaultToolkit().beep();
					return;
				}
			}
			super.insertString(offset, text, attributes);
		}
	}
}
