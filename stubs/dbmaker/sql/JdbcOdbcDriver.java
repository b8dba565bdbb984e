// Stand-in for the database vendor's JDBC driver, which no registry serves, handing on to HSQLDB.
package dbmaker.sql;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

import org.hsqldb.error.ErrorCode;
import org.hsqldb.jdbc.JDBCDriver;

import zenvedex.JdmConfig;

/**
 * Driver for jdbc:dbmaker:NAME URLs: opens the HSQLDB file database DB_DBDIR/NAME of the
 * dmconfig.ini section NAME, creating it with its catalog on the first connection.
 */
public class JdbcOdbcDriver implements Driver
{
    private static final String PREFIX = "jdbc:dbmaker:";
    /** Version this stand-in reports in SYSTEM.SYSINFO. */
    private static final String VERSION = "5.4";

    static
    {
        try
        {
            DriverManager.registerDriver(new JdbcOdbcDriver());
        }
        catch (SQLException e)
        {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException
    {
        if (!acceptsURL(url))
            return null;
        String name = url.substring(PREFIX.length());
        JdmConfig config = new JdmConfig();
        config.fileOpen("dmconfig.ini", name, "r");
        String dir = config.getPara("DB_DBDIR", 4096);
        config.fileClose();
        if (dir == null || dir.length() == 0)
            throw new SQLException("Database " + name + " has no DB_DBDIR in dmconfig.ini");
        Properties p = new Properties();
        p.setProperty("user", info.getProperty("user", "").toUpperCase());
        p.setProperty("password", info.getProperty("password", ""));
        String hsql = "jdbc:hsqldb:file:" + new File(dir, name).getPath()
                      + ";hsqldb.write_delay=false;shutdown=true";
        Connection conn;
        try
        {
            conn = JDBCDriver.getConnection(hsql + ";ifexists=true", p);
        }
        catch (SQLException e)
        {
            if (e.getErrorCode() != -ErrorCode.DATABASE_NOT_EXISTS)
                throw e;
            // The first user of a new HSQLDB database becomes its admin.
            conn = JDBCDriver.getConnection(hsql, p);
            createCatalog(conn, dir);
        }
        return (Connection) JdbcOdbcHandler.wrap(conn, JdbcOdbcConnection.class);
    }

    /** The system table, function and view DatabaseConnection reads. */
    private static void createCatalog(Connection conn, String dir) throws SQLException
    {
        try (Statement st = conn.createStatement())
        {
            st.execute("CREATE SCHEMA SYSTEM");
            st.execute("CREATE TABLE SYSTEM.SYSINFO (ID INT, INFO VARCHAR(32), VALUE VARCHAR(4096))");
            PreparedStatement ps = conn.prepareStatement("INSERT INTO SYSTEM.SYSINFO VALUES (?, ?, ?)");
            String[] rows = {"VERSION", VERSION, "FILE_VERSION", VERSION, "DBDIR", dir};
            for (int i = 0; i < 3; i++)
            {
                ps.setInt(1, i + 1);
                ps.setString(2, rows[2 * i]);
                ps.setString(3, rows[2 * i + 1]);
                ps.executeUpdate();
            }
            ps.close();
            st.execute("CREATE FUNCTION PUBLIC.GETSYSINFO(NAME VARCHAR(32)) RETURNS VARCHAR(4096)"
                       + " READS SQL DATA RETURN (SELECT VALUE FROM SYSTEM.SYSINFO WHERE INFO = NAME)");
            st.execute("CREATE VIEW PUBLIC.SYSAUTHUSER (USER_NAME) AS"
                       + " SELECT USER_NAME FROM INFORMATION_SCHEMA.SYSTEM_USERS");
            st.execute("GRANT SELECT ON SYSTEM.SYSINFO TO PUBLIC");
            st.execute("GRANT SELECT ON PUBLIC.SYSAUTHUSER TO PUBLIC");
            st.execute("GRANT EXECUTE ON ROUTINE PUBLIC.GETSYSINFO TO PUBLIC");
        }
    }

    public boolean acceptsURL(String url)
    {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
    {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion()
    {
        return 5;
    }

    public int getMinorVersion()
    {
        return 4;
    }

    public boolean jdbcCompliant()
    {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException();
    }
}
