package zenvedex;

import java.io.File;
import java.util.Vector;

import zenvedex.system.IniFile;

/**
 * Reader of the client database configuration file dmconfig.ini, whose sections are named after
 * databases.
 */
public class JdmConfig
{
    private static final String CONFIG = "dmconfig.ini";
    private IniFile ini;
    private String section;

    /** Full path of the file in the working directory. */
    public String filePath(String name)
    {
        return new File(System.getProperty("user.dir"), name).getPath();
    }

    /** Opens the file and selects the section; the mode is not used. */
    public void fileOpen(String file, String section, String mode)
    {
        ini = new IniFile(filePath(file));
        this.section = section;
    }

    /** The key's value in the selected section cut to maxLength, or null. */
    public String getPara(String key, int maxLength)
    {
        String v = ini.getValue(section, key);
        return (v != null && v.length() > maxLength) ? v.substring(0, maxLength) : v;
    }

    public void fileClose()
    {
        ini = null;
        section = null;
    }

    /** True for a listed database with no server address: one run on this machine. */
    public boolean isTerminalServer(String dbname)
    {
        IniFile f = new IniFile(filePath(CONFIG));
        if (f.findSubjectLine(dbname) < 0)
            return false;
        String adr = f.getValue(dbname, "DB_SVADR");
        return adr == null || adr.length() == 0;
    }

    /** The database names, in file order. */
    public Vector getDatabaseNames()
    {
        return new Vector(new IniFile(filePath(CONFIG)).getSectionNames());
    }
}
