package zenvedex.comp;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Button of a fixed preferred size.
 */
public class DbaButton extends JButton {

    public DbaButton(Dimension d) {
        setPreferredSize(d);
    }

    /**
     * With fixed true the button keeps that size in any layout.
     */
    public DbaButton(Dimension d, boolean fixed) {
        this(d);
        if (fixed) {
            setMinimumSize(d);
            setMaximumSize(d);
        }
    }

    public DbaButton(Dimension d, String text, char mnemonic, ImageIcon icon, ActionListener l) {
        this(d);
        setText(text);
        setMnemonic(mnemonic);
        setIcon(icon);
        addActionListener(l);
    }
}
