package zenvedex;

/**
 * Quiet, null-safe closing of database and stream objects.
 */
public class DbaObject {

    public static void close(AutoCloseable c) {
        try {
            if (c != null)
                c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
