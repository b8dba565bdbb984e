/*
 * A plain combo box of any objects, empty or filled from an array.
 */
package zenvedex.comp;

import javax.swing.JComboBox;

public class SteppedComboBox extends JComboBox<Object> {

    public SteppedComboBox() {
    }

    public SteppedComboBox(Object[] items) {
        super(items);
    }
}
