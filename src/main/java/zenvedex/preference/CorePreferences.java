package zenvedex.preference;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The preferences file's root &lt;syscom&gt; and the language choice it keeps. The file is
 * .jsql.xml in the user's home folder.
 */
public class CorePreferences {
    private static short languageChoice = 0;

    public static String getConfigName() {
        return System.getProperty("user.home") + File.separator + ".jsql.xml";
    }

    public static short getLanguageChoice() {
        return languageChoice;
    }

    public static void setLanguageChoice(short choice) {
        languageChoice = choice;
    }

    /**
     * Reads the language choice of a loaded document.
     */
    protected void resetDOM(Document doc) {
        Element root = doc.getDocumentElement();
        if (root != null && root.getAttribute("language").length() > 0)
            languageChoice = Short.parseShort(root.getAttribute("language"));
    }

    /**
     * Gives a new document its root and writes the language choice before a save.
     */
    protected void setDOM(Document doc) {
        Element root = doc.getDocumentElement();
        if (root == null) {
            root = doc.createElement("syscom");
            doc.appendChild(root);
        }
        root.setAttribute("language", Short.toString(languageChoice));
    }
}
