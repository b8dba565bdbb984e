/*
 * Menu items are built from text and a mnemonic plus either a listener or an accelerator key. The
 * accelerator form adds no listener, so its caller must attach one.
 */
package zenvedex.comp;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class DbaMenuItem extends JMenuItem {

    public DbaMenuItem() {
    }

    public DbaMenuItem(String text, char mnemonic, ActionListener l) {
        super(text, mnemonic);
        addActionListener(l);
    }

    public DbaMenuItem(String text, char mnemonic, KeyStroke accelerator) {
        super(text, mnemonic);
        setAccelerator(accelerator);
    }
}
