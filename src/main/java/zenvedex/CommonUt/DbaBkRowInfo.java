package zenvedex.CommonUt;

/**
 * One row of DbaBkTableModel: column 0 is the backup directory, column 1 its size.
 */
public class DbaBkRowInfo {
    private String directory;
    private String size;

    public DbaBkRowInfo(String directory, String size) {
        this.directory = directory;
        this.size = size;
    }

    public Object getValueAt(int column) {
        return column == 0 ? directory : size;
    }

    public void setValueAt(Object value, int column) {
        if (column == 0)
            directory = value.toString();
        else
            size = value.toString();
    }
}
