package zenvedex.comp;

import zenvedex.locale.LocaleManager;

import javax.swing.JComboBox;

/**
 * The four languages, in the order of the language choice numbers, starting on the current one.
 */
public class LocaleComboBox extends JComboBox<String> {

    public LocaleComboBox() {
        super(new String[] { "English", "\u7e41\u9ad4\u4e2d\u6587", "\u65e5\u672c\u8a9e",
                             "\u7b80\u4f53\u4e2d\u6587" });
        setSelectedIndex(LocaleManager.getLanguageChoice());
    }

    public short getSelectedLanguageChoice() {
        return (short) getSelectedIndex();
    }
}
