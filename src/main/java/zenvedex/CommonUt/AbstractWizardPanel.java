package zenvedex.CommonUt;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base wizard page. The image sits to the west, the content panel in the center (text north, page
 * body center), and the button bar south.
 */
public abstract class AbstractWizardPanel extends JPanel implements WizardPanel {
    private JPanel content = new JPanel(new BorderLayout() );
    
    /**
     * Public constructor
     */
    public AbstractWizardPanel() {
        setBorder(BorderFactory.createEmptyBorder(5, 3, 0, 3) );
        setLayout(new BorderLayout(10, 5) );
        add(content, BorderLayout.CENTER);
    }

	/**
	 * Null means the page names no component to focus.
	 */
	public Component getFocusComponent() {
		return null;
	}

	/**
	 * Used to initialize this panel when the wizard begins.
	 * @return true to succeed and start wizard, false to abort
	 */
	public boolean initResult() {
		return true;
	}

    /**
     * Sets the button bar at the bottom of the screen
     */
    public void setButtonBar(JPanel bpanel) {
        JPanel panel = new JPanel(new VerticalFlowLayout() );
        JPanel temp = new JPanel();
        // A thin etched strip drawn as a separator line above the buttons.
        temp.setPreferredSize(new Dimension(630, 2) );
        temp.setBorder(BorderFactory.createEtchedBorder() );
        panel.add(temp, null);
        panel.add(bpanel, null);
        add(panel, BorderLayout.SOUTH);
    }

    /**
     * Sets the main content area of the screen
     */
    public void setContent(JPanel panel) {
        panel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140) ),
            BorderFactory.createEmptyBorder(10, 10, 10, 10) ) );
        // Adding again to the center region displaces the earlier panel in the layout.
        content.add(panel, BorderLayout.CENTER);
    }

    /**
     * Allow user to determine if border should be added.
     */
    public void setContent(JPanel panel, boolean noBorder) {
    	if (noBorder)
    		content.add(panel, BorderLayout.CENTER);
    	else
    		setContent(panel);
    }

    /**
     * Sets the left image on the screen
     */
    public void setImage(ImageIcon image) {
        // Each call adds another label to the west region.
        add(new JLabel(image), BorderLayout.WEST);
    }

	/**
	 * Sets the top text of the screen
	 */
    public void setTextArea(WizardTextArea text) {
        content.add(text, BorderLayout.NORTH);
    }
}
