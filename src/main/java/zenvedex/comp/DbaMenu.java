/*
 * A menu that takes its mnemonic key along with its text.
 */
package zenvedex.comp;

import javax.swing.JMenu;

public class DbaMenu extends JMenu {

    public DbaMenu(String text, char mnemonic) {
        super(text);
        setMnemonic(mnemonic);
    }
}
