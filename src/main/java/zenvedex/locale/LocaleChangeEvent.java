/*
 * Carries the newly chosen locale; LocaleManager.localeChanged maps it back to a language choice
 * number.
 */
package zenvedex.locale;

import java.util.EventObject;
import java.util.Locale;

public class LocaleChangeEvent extends EventObject {
    private Locale locale;

    public LocaleChangeEvent(Object source, Locale locale) {
        super(source);
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }
}
