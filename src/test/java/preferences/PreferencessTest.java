/*
 * Saves Preferencess values through its static fields, scrambles the in-memory copies and reloads
 * them, so the checks can pass only if the values really come back from the ini file.
 * GuiDriver.start has already pointed user.dir at a temporary folder. The finally block puts back
 * the login database and the three saved values and deletes the ini file, so later tests see the
 * state from before this test.
 */
package preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import org.junit.Test;

import queryAnalyzer.GuiDriver;
import queryAnalyzer.LoginDlg;
import zenvedex.system.IniFile;

/**
 * Saved preferences come back from jquery.ini beside dmconfig.ini.
 */
public class PreferencessTest {

    /**
     * The order is getPath, save, overwrite, reload; each field gets a value different from the
     * one saved, and show_result is flipped, so a reload that does nothing fails the checks.
     */
    static void saveThenReload() {
        Preferencess.getPath();
        Preferencess.savePreferences();
        Preferencess.num_hisCommand = 0;
        Preferencess.num_record = 0;
        Preferencess.show_result = !Preferencess.show_result;
        Preferencess.osString = null;
        Preferencess.initialPreferences();
    }

    @Test
    public void savedValuesComeBack() throws Exception {
        GuiDriver.start();
        String db = LoginDlg.login_db;
        int his = Preferencess.num_hisCommand, rec = Preferencess.num_record;
        boolean show = Preferencess.show_result;
        // The ini is expected in user.dir, which GuiDriver.start set to its temporary folder.
        File ini = new File(System.getProperty("user.dir"), "jquery.ini");
        try {
            LoginDlg.login_db = "DB2";
            Preferencess.num_hisCommand = 7;
            Preferencess.num_record = 250;
            Preferencess.show_result = false;
            saveThenReload();
            assertEquals(7, Preferencess.num_hisCommand);
            assertEquals(250, Preferencess.num_record);
            assertFalse(Preferencess.show_result);
            // The login database is read straight from the file, under section PreviousLoginDB, so
            // this checks what was written rather than what was reloaded.
            assertEquals("DB2", new IniFile(ini.getPath()).getValue("PreviousLoginDB", "Login_DB_Name"));
        } finally {
            LoginDlg.login_db = db;
            Preferencess.num_hisCommand = his;
            Preferencess.num_record = rec;
            Preferencess.show_result = show;
            ini.delete();
        }
    }
}
