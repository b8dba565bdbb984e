/*
 * Table cell editor for large-object cells: it hands each cell value to a
 * BlobEditorButtonInterface component, shows that component as the editor, and reads the value
 * back from it when editing ends.
 */
package tableCell;

import java.awt.Component;

import javax.swing.JTable;

import queryAnalyzer.AsTableModel;

public class BlobEditor extends DBAAbstractCellEditor {
  private BlobEditorButtonInterface editorComponent = null;
  private JTable table = null;
  private AsTableModel model = null;
  
  public BlobEditor(BlobEditorButtonInterface button)
  {
    this.editorComponent = button;
    this.setClickCountToStart(1);
    editorComponent.setEditor(this);
  }
  
  public BlobEditor(BlobEditorButtonInterface button, JTable table, AsTableModel model)
  {
    this(button);
    this.table = table;
    this.model = model;
    editorComponent.setTableAndModel(table, model);
  }  
  
  public Object getCellEditorValue() {
    return editorComponent.getValue();
  }

  public Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected, int row, int column) {
        BlobCellObject bo = null;
    if (value instanceof BlobCellObject) {
      bo = (BlobCellObject) value;
    } else {
      // Values that are not a BlobCellObject, including null, become a null placeholder with size
      // -1, so the button shows empty text.
      bo = new BlobCellObject("", "", -1L, true, null);
    }
    editorComponent.setValue(bo);
    // The cast requires every implementation to be a Component; both shown implementations extend
    // JButton.
    return (Component) editorComponent;
  }  
  
}
