/*
 * Uses DatabaseConnection directly on the two databases that GuiDriver.start writes into
 * dmconfig.ini: DB1 with only a database folder, and DB2 that also has a server address. Each test
 * starts the program first, so those settings and folders exist.
 */
package queryAnalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/**
 * DatabaseConnection's public calls on a connection through the driver stand-in.
 */
public class DatabaseConnectionTest {

    @Test
    public void readsUsersFolderAndNameRule() throws Exception {
        GuiDriver.start();
        DatabaseConnection c = new DatabaseConnection("DB1", "SYSADM", "", null);
        try {
            assertTrue(c.isConnected);
            // The user list holds an empty name before SYSADM, in that order.
            assertEquals(Arrays.asList("", "SYSADM"), c.getUserNames());
            assertEquals(new File(GuiDriver.dir, "db1").getPath(), c.getDBDir());
            // A name may begin with an underscore and contain digits, but may not begin with a
            // digit or contain a space or hyphen.
            assertTrue(c.isLegalDatabaseObjectName("_a1"));
            assertFalse(c.isLegalDatabaseObjectName("1a"));
            assertFalse(c.isLegalDatabaseObjectName("a b"));
            assertFalse(c.isLegalDatabaseObjectName("a-b"));
        } finally {
            c.disconnect();
        }
    }

    @Test
    public void disconnectTerminatesOnlyADatabaseItStarted() throws Exception {
        GuiDriver.start();
        new DatabaseConnection("DB1", "SYSADM", "", null).disconnect();
        // Disconnect leaves its mode in a system property: for DB1 it is TERMINATE_DB, and for
        // DB2, which has a server address, the property is left unset.
        assertEquals("TERMINATE_DB", System.getProperty("DM_DISCONNECT_MODE"));
        new DatabaseConnection("DB2", "SYSADM", "", null).disconnect();
        assertNull(System.getProperty("DM_DISCONNECT_MODE"));
    }
}
