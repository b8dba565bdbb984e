/*
 * Text field used as a table cell editor; getValue and setValue read and write its text, and its
 * document is a TableTextDocument.
 */
package tableCell;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * TextField Cell component for table editing
 */
public class ColumnTextField extends JTextField {
  private Toolkit toolkit = Toolkit.getDefaultToolkit();

  /**
   * JTextField calls this from its own constructor when no document is given, so it runs before
   * this class's field initialisers.
   */
  protected Document createDefaultModel() {
    return new TableTextDocument(this);
  }

  public String getValue() {
    return this.getText();
  }

  public void setValue(String value) {
    this.setText(value);
  }

  protected static class TableTextDocument extends PlainDocument {

    private final ColumnTextField columnTextField;

    protected TableTextDocument(ColumnTextField columnTextField) {
      this.columnTextField = columnTextField;
    }

    /**
     * Passes every insert straight to PlainDocument, so any text is accepted.
     */
    public void insertString(int offs, String str, AttributeSet a) throws
        BadLocationException {
      super.insertString(offs, str, a);
    }
  }
}
