package zenvedex.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

import zenvedex.comp.LocaleComboBox;

/**
 * The language choice numbers, their locales and the language box.
 */
public class LocaleManagerTest {

    /**
     * The locales PreferencesDlg's switch sends for choices 0 to 3 make those choices current;
     * the box starts on the current one and names that language; only Japanese takes its own
     * help set. Ends on English.
     */
    @Test
    public void choiceLocaleAndBoxAgree() throws Exception {
        Locale[] locales = { Locale.US, Locale.TAIWAN, Locale.JAPAN, Locale.CHINA };
        for (short i = 3; i >= 0; i--) {
            LocaleManager.getLocaleManager().localeChanged(new LocaleChangeEvent(this, locales[i]));
            assertEquals(i, LocaleManager.getLanguageChoice());
            assertEquals(locales[i], LocaleManager.getLocale());
            assertEquals(i == 2, LocaleManager.getHelpFileLanguage() == 2);
            LocaleComboBox box = new LocaleComboBox();
            assertEquals(i, box.getSelectedLanguageChoice());
            assertTrue(box.getItemAt(i).contains(locales[i].getDisplayLanguage(locales[i])));
        }
    }
}
