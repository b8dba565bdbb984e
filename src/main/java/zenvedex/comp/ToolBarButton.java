/*
 * Image-only toolbar button with its icon loaded relative to this class and focus painting turned
 * off.
 */
package zenvedex.comp;

import zenvedex.resource.DBAImageResource;

import javax.swing.JButton;

/**
 * Image-only toolbar button with a tooltip.
 */
public class ToolBarButton extends JButton {

    public ToolBarButton(String imagePath, String toolTip) {
        super(DBAImageResource.getResource(ToolBarButton.class, imagePath));
        setToolTipText(toolTip);
        setFocusPainted(false);
    }
}
