// Stand-in for the database vendor's JDBC driver, which no registry serves, handing on to HSQLDB.
package dbmaker.sql;

import java.sql.Connection;

/**
 * A driver connection with numbered options.
 */
public interface JdbcOdbcConnection extends Connection
{
    /** Keeps the option's value. */
    void setOption(int option, int value);

    /** The value last set for the option, 0 when never set. */
    int getOptionInt(int option);
}
