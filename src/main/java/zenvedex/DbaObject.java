package zenvedex;

import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Quiet, null-safe closing of database and stream objects.
 */
public class DbaObject {

    public static void close(ResultSet rs) {
        try {
            if (rs != null)
                rs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void close(Statement stmt) {
        try {
            if (stmt != null)
                stmt.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void close(InputStream in) {
        try {
            if (in != null)
                in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
