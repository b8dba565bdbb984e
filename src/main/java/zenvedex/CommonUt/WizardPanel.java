package zenvedex.CommonUt;

import java.awt.Component;

/**
 * A page of a wizard.
 */
public interface WizardPanel {
    /**
     * The component to focus when the page shows, or null for none.
     */
    Component getFocusComponent();

    /**
     * Prepares the page when the wizard begins; false aborts the wizard.
     */
    boolean initResult();
}
