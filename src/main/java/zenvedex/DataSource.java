package zenvedex;

/**
 * An ODBC data source as winlib's native getDataSource fills it in: its name and its driver.
 */
public class DataSource {
    public String name;
    public String driver;
}
