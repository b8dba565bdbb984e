/*
 * Holds one large-object cell value (column name, type, size and an open stream) and renders it as
 * a short tag plus size for display in a table cell.
 */
package tableCell;

import java.io.InputStream;

/**
 * wrapper  to blob/text/file object
 */
public class BlobCellObject {
  public String column_name = "";
  public String type = "";
  public long size = 0;
  public InputStream in = null;
  public boolean isNull = false;
  
  public BlobCellObject(String column_name, String type, long size,
  boolean isNull, InputStream in)
  {
    this.column_name = column_name;
    this.type = type;
    this.isNull = isNull;
    this.size = size;
    this.in = in;
    // A null cell always ends with size -1, whatever size was passed, and toString reads that as
    // empty text.
    if(this.isNull) {
      this.size = -1;
    }
  }
  
  public String toString() {
    // Type matching ignores case, e.g. type "CLOB" with size 2048 gives "<CLOB> 2048"; any other
    // type falls back to "<BLOB>".
    if(isNull || size == -1) {
      return "";
    }else if(this.type.equalsIgnoreCase("file")) {
      return "<FILE> "+ size;
    } else if(this.type.equalsIgnoreCase("long varchar") || this.type.equalsIgnoreCase("clob")) {
      return "<CLOB> "+ size;
    } else if(this.type.equalsIgnoreCase("nclob")) {
      return "<NCLOB> "+ size;      
    } else {
      return "<BLOB> "+ size;
    }
    
  }
}
