package zenvedex.comp;

import java.io.File;

/**
 * File chooser that stays in the folder it was opened on.
 */
public class LockedJFileChooser extends DbaFileChooser {
    private File lockedDir;

    public LockedJFileChooser(String dir) {
        super(dir);
        lockedDir = getCurrentDirectory();
    }

    public void setCurrentDirectory(File dir) {
        if (lockedDir == null)
            super.setCurrentDirectory(dir);
    }
}
