// Stand-in for the database vendor's JDBC driver, which no registry serves, handing on to HSQLDB.
package dbmaker.sql;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

/**
 * A BLOB value read whole into memory; SQL NULL is an empty one.
 */
public class JdbcOdbcBlob implements Blob
{
    private final byte[] data;

    public JdbcOdbcBlob(byte[] data)
    {
        this.data = data;
    }

    /** Nothing to release: the data stays readable. */
    public void close()
    {
    }

    public long length()
    {
        return data.length;
    }

    public InputStream getBinaryStream()
    {
        return new ByteArrayInputStream(data);
    }

    public byte[] getBytes(long pos, int length) throws SQLException
    {
        throw new SQLFeatureNotSupportedException();
    }

    public InputStream getBinaryStream(long pos, long length) throws SQLException
    {
        throw new SQLFeatureNotSupportedException();
    }

    public void free() throws SQLException
    {
        throw new SQLFeatureNotSupportedException();
    }

    public long position(byte[] pattern, long start) throws SQLException
    {
        throw new SQLFeatureNotSupportedException();
    }

    public long position(Blob pattern, long start) throws SQLException
    {
        throw new SQLFeatureNotSupportedException();
    }

    public int setBytes(long pos, byte[] bytes) throws SQLException
    {
        throw new SQLFeatureNotSupportedException();
    }

    public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException
    {
        throw new SQLFeatureNotSupportedException();
    }

    public OutputStream setBinaryStream(long pos) throws SQLException
    {
        throw new SQLFeatureNotSupportedException();
    }

    public void truncate(long len) throws SQLException
    {
        throw new SQLFeatureNotSupportedException();
    }
}
