package zenvedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Test;

/**
 * The four language bundles of the tool.
 */
public class LanguageBundlesTest {

    /**
     * Each has the English keys, and each message that takes a file name takes it through
     * GuiUt.mapStringForProperty, whatever characters the name holds.
     */
    @Test
    public void fourBundlesHaveTheKeysAndTakeTheFileName() throws Exception {
        Properties en = new Properties();
        en.load(getClass().getResourceAsStream("/resource/jsqltool.properties"));
        String name = "C:\\$1\\a%2.sql";
        for (String s : new String[] { "_zh_TW", "_ja_JP", "_zh_CN" }) {
            Properties p = new Properties();
            p.load(getClass().getResourceAsStream("/resource/jsqltool" + s + ".properties"));
            assertEquals(s, en.keySet(), p.keySet());
            for (String k : en.stringPropertyNames())
                if (en.getProperty(k).contains("%1"))
                    assertTrue(s + k,
                            GuiUt.mapStringForProperty(p.getProperty(k), name).contains(name));
        }
        assertEquals("File " + name + " does not exist.",
                GuiUt.mapStringForProperty(en.getProperty("file_does_not_exist"), name));
    }
}
