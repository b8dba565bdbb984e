package zenvedex.textField;

/**
 * An input field that hands back its content as a typed value.
 */
public interface DbaTextField {
    /**
     * The field's value, or null when the text cannot be read as one.
     */
    Object getValue();
}
