package zenvedex;

/**
 * Shared constants.
 */
public class ZenveDexDef {
    /** Return code of a native call that succeeded. */
    public static final int RTN_OK = 0;
}
