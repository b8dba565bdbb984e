package zenvedex.system;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * An INI file of [section] and key=value lines, read whole into memory; section and key names
 * match without regard to case.
 */
public class IniFile
{
    private final File file;
    private final List<String> lines = new ArrayList<String>();

    public IniFile(String path)
    {
        this(path, false);
    }

    /** With create set, a missing file is created empty. */
    public IniFile(String path, boolean create)
    {
        file = new File(path);
        try
        {
            if (create && !file.exists())
                file.createNewFile();
            if (file.exists())
                lines.addAll(Files.readAllLines(file.toPath()));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /** Line index of the section header, or -1 when the section is absent. */
    public int findSubjectLine(String section)
    {
        for (int i = 0; i < lines.size(); i++)
            if (lines.get(i).trim().equalsIgnoreCase("[" + section + "]"))
                return i;
        return -1;
    }

    /** Section names in file order. */
    public List<String> getSectionNames()
    {
        List<String> names = new ArrayList<String>();
        for (String line : lines)
        {
            String s = line.trim();
            if (s.startsWith("[") && s.endsWith("]"))
                names.add(s.substring(1, s.length() - 1).trim());
        }
        return names;
    }

    /** The trimmed value, or null when the section or key is absent. */
    public String getValue(String section, String key)
    {
        int i = findKeyLine(section, key);
        if (i < 0)
            return null;
        String line = lines.get(i);
        return line.substring(line.indexOf('=') + 1).trim();
    }

    /** Sets the value, adding the section or key when missing, and writes the file at once. */
    public void setValue(String section, String key, String value)
    {
        int i = findKeyLine(section, key);
        if (i >= 0)
        {
            lines.set(i, key + "=" + value);
        }
        else
        {
            int s = findSubjectLine(section);
            if (s < 0)
            {
                lines.add("[" + section + "]");
                s = lines.size() - 1;
            }
            lines.add(s + 1, key + "=" + value);
        }
        try
        {
            Files.write(file.toPath(), lines);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    private int findKeyLine(String section, String key)
    {
        int s = findSubjectLine(section);
        if (s < 0)
            return -1;
        for (int i = s + 1; i < lines.size(); i++)
        {
            String line = lines.get(i).trim();
            if (line.startsWith("["))
                break;
            int eq = line.indexOf('=');
            if (eq > 0 && line.substring(0, eq).trim().equalsIgnoreCase(key))
                return i;
        }
        return -1;
    }
}
