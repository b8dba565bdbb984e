package zenvedex.locale;

import zenvedex.preference.CorePreferences;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the current language: 0 English (US), 1 Traditional Chinese (Taiwan), 2 Japanese,
 * 3 Simplified Chinese (China). The first choice is the one saved in the preferences file.
 */
public class LocaleManager implements LocaleChangeListener {
    private static final List<Locale> LOCALES =
        Arrays.asList(Locale.US, Locale.TAIWAN, Locale.JAPAN, Locale.CHINA);
    private static final LocaleManager manager = new LocaleManager();
    private static short choice = -1;

    public static LocaleManager getLocaleManager() {
        return manager;
    }

    public static short getLanguageChoice() {
        if (choice < 0)
            choice = CorePreferences.getLanguageChoice();
        return choice;
    }

    public static Locale getLocale() {
        return LOCALES.get(getLanguageChoice());
    }

    /**
     * The help set's language: 2 (Japanese) selects the Japanese help set.
     */
    public static int getHelpFileLanguage() {
        return getLanguageChoice();
    }

    /**
     * Which ODBC driver name the Windows helper registers.
     */
    public static boolean getIsDBMaker() {
        return true;
    }

    public void localeChanged(LocaleChangeEvent e) {
        choice = (short) LOCALES.indexOf(e.getLocale());
    }
}
