/*
 * Lets BlobEditor push values, table and model into its component and read values back.
 */
package tableCell;

import javax.swing.JTable;

import queryAnalyzer.AsTableModel;

public interface BlobEditorButtonInterface {
  BlobCellObject getValue();
  void setEditor(BlobEditor editor);

  void setTableAndModel(JTable table, AsTableModel model);

  void setValue(BlobCellObject object);
}
