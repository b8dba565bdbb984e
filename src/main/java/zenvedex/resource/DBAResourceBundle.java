package zenvedex.resource;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A resource bundle of the given locale that falls back to the base file, never to the machine's
 * default locale.
 */
public class DBAResourceBundle {
    private ResourceBundle bundle;

    public DBAResourceBundle(String baseName, Locale locale) {
        bundle = ResourceBundle.getBundle(baseName, locale,
            ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT));
    }

    public String getString(String key) {
        return bundle.getString(key);
    }
}
