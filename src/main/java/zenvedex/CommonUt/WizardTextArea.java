/*
 * Builds a wizard heading panel, with a bold title label on top. When show is true, the longer
 * text appears below it in a read-only, wrapping text area.
 */
package zenvedex.CommonUt;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleManager;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class WizardTextArea extends JPanel {
	private boolean haveText = true;

    public WizardTextArea(String text, String more) {
    	this(text, more, true);
   	}
    
    public WizardTextArea(String text, String more, boolean show) {
        this.haveText = show;

		JLabel label = new JLabel(text );
		Font f = GuiUt.getDefaultFont();
		if (f != null) {
			// The title is 8 points larger than the default font, so a 12-point default gives a
			// 20-point bold title. With no default font, it uses Dialog bold 20.
			label.setFont(new Font(f.getName(), Font.BOLD, f.getSize()+8) );
		}
		else {
			label.setFont(new Font("Dialog", Font.BOLD, 20) );
		}

        JTextArea editor = new JTextArea(more);
		// The text area takes the button background colour.
		editor.setBackground(UIManager.getColor("Button.background"));
		editor.setBorder(BorderFactory.createEmptyBorder(0,0,0,4) );
		editor.setEditable(false);
        editor.setLineWrap(true);

        /* Wrap at word boundaries only for language choice 0 */
        if (LocaleManager.getLanguageChoice() == 0)
            editor.setWrapStyleWord(true);
        else
            editor.setWrapStyleWord(false);

		setLayout(new BorderLayout(0, 0) );
		add(label, BorderLayout.NORTH);
        // With show false the text area is still built but never added, so only the title appears.
        if (haveText)
        	add(editor, BorderLayout.CENTER);
    }
}
