package zenvedex.resource;

import java.util.Locale;

/**
 * Maps the code's help keys to the help set's map ids.
 */
public class HelpResourceBundle extends DBAResourceBundle {

    public HelpResourceBundle(String baseName) {
        super(baseName, Locale.ROOT);
    }
}
