// Stand-in for the database vendor's JDBC driver, which no registry serves, handing on to HSQLDB.
package dbmaker.sql;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * Forwards a connection, its statements and their result sets to HSQLDB; keeps the connection's
 * options and turns every LOB read, NULL included, into an in-memory JdbcOdbcBlob or JdbcOdbcClob.
 */
final class JdbcOdbcHandler implements InvocationHandler
{
    private final Object target;
    private final Map<Integer, Integer> options = new HashMap<Integer, Integer>();

    private JdbcOdbcHandler(Object target)
    {
        this.target = target;
    }

    static Object wrap(Object target, Class<?> type)
    {
        return Proxy.newProxyInstance(JdbcOdbcHandler.class.getClassLoader(),
                                      new Class<?>[] {type}, new JdbcOdbcHandler(target));
    }

    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
    {
        String name = m.getName();
        if (name.equals("setOption"))
        {
            options.put((Integer) args[0], (Integer) args[1]);
            return null;
        }
        if (name.equals("getOptionInt"))
        {
            Integer v = options.get(args[0]);
            return v == null ? 0 : v;
        }
        if (name.equals("equals"))
            return proxy == args[0];
        if (name.equals("hashCode"))
            return System.identityHashCode(proxy);
        Object r;
        try
        {
            r = m.invoke(target, args);
        }
        catch (InvocationTargetException e)
        {
            throw e.getCause();
        }
        if (name.equals("getBlob"))
        {
            Blob b = (Blob) r;
            return new JdbcOdbcBlob(b == null ? new byte[0] : b.getBytes(1, (int) b.length()));
        }
        if (name.equals("getClob"))
        {
            Clob c = (Clob) r;
            return new JdbcOdbcClob(c == null ? "" : c.getSubString(1, (int) c.length()));
        }
        Class<?> t = m.getReturnType();
        if (r != null && (t == Statement.class || t == PreparedStatement.class
                          || t == CallableStatement.class || t == ResultSet.class))
            return wrap(r, t);
        return r;
    }
}
