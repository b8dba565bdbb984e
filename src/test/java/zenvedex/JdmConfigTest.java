/*
 * Writes a two-section dmconfig.ini into a fresh temporary folder, points user.dir at it and
 * checks JdmConfig against it, restoring user.dir afterwards. File paths must resolve under the
 * working folder whether or not the file exists. Keys must be looked up within the opened section,
 * and section names must come back in file order. The terminal-server flag must hold for A and not
 * for B, the only section with DB_SVADR.
 */
package zenvedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * JdmConfig reads the dmconfig.ini of the working folder by section.
 */
public class JdmConfigTest {

    /**
     * Writes the text as dmconfig.ini in a new working folder; returns the previous folder.
     */
    public static String useConfig(String text) throws Exception {
        File dir = Files.createTempDirectory("cfg").toFile();
        Files.write(new File(dir, "dmconfig.ini").toPath(), text.getBytes());
        String old = System.getProperty("user.dir");
        // user.dir is a process-wide setting, so every caller must put back the returned value.
        System.setProperty("user.dir", dir.getPath());
        return old;
    }

    @Test
    public void readsSectionsOfTheWorkingFoldersFile() throws Exception {
        String old = useConfig("[A]\nDB_DBDIR=/data/a\n\n[B]\nDB_DBDIR=/data/b\nDB_SVADR=10.1.2.3\n");
        try {
            String dir = System.getProperty("user.dir");
            JdmConfig c = new JdmConfig();
            assertEquals(new File(dir, "dmconfig.ini").getPath(), c.filePath("dmconfig.ini"));
            // jquery.ini is never written, yet its path must still resolve under the working
            // folder.
            assertEquals(new File(dir, "jquery.ini").getPath(), c.filePath("jquery.ini"));
            c.fileOpen("dmconfig.ini", "B", "r");
            assertEquals("/data/b", c.getPara("DB_DBDIR", 4096));
            // A key that is not in section B reads as null.
            assertNull(c.getPara("DB_USRID", 256));
            c.fileClose();
            assertTrue(c.isTerminalServer("A"));
            assertFalse(c.isTerminalServer("B"));
            assertEquals(Arrays.asList("A", "B"), c.getDatabaseNames());
        } finally {
            // Restoring in finally keeps a failed assertion from leaving later tests pointed at
            // the temporary folder.
            System.setProperty("user.dir", old);
        }
    }
}
