// Stand-in for the database vendor's JDBC driver, which no registry serves, handing on to HSQLDB.
package dbmaker.sql;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

/**
 * A CLOB value read whole into memory; SQL NULL is an empty one.
 */
public class JdbcOdbcClob implements Clob
{
    private final String data;

    public JdbcOdbcClob(String data)
    {
        this.data = data;
    }

    /** Nothing to release: the data stays readable. */
    public void close()
    {
    }

    public long length()
    {
        return data.length();
    }

    /** The text in the platform's default encoding. */
    public InputStream getAsciiStream()
    {
        return new ByteArrayInputStream(data.getBytes());
    }

    public String getSubString(long pos, int length) throws SQLException
    {
        throw new SQLFeatureNotSupportedException();
    }

    public Reader getCharacterStream() throws SQLException
    {
        throw new SQLFeatureNotSupportedException();
    }

    public Reader getCharacterStream(long pos, long length) throws SQLException
    {
        throw new SQLFeatureNotSupportedException();
    }

    public void free() throws SQLException
    {
        throw new SQLFeatureNotSupportedException();
    }

    public long position(String searchstr, long start) throws SQLException
    {
        throw new SQLFeatureNotSupportedException();
    }

    public long position(Clob searchstr, long start) throws SQLException
    {
        throw new SQLFeatureNotSupportedException();
    }

    public int setString(long pos, String str) throws SQLException
    {
        throw new SQLFeatureNotSupportedException();
    }

    public int setString(long pos, String str, int offset, int len) throws SQLException
    {
        throw new SQLFeatureNotSupportedException();
    }

    public OutputStream setAsciiStream(long pos) throws SQLException
    {
        throw new SQLFeatureNotSupportedException();
    }

    public Writer setCharacterStream(long pos) throws SQLException
    {
        throw new SQLFeatureNotSupportedException();
    }

    public void truncate(long len) throws SQLException
    {
        throw new SQLFeatureNotSupportedException();
    }
}
