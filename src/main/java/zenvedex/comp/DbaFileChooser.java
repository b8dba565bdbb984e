package zenvedex.comp;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * File chooser opened on a folder given by its path; null opens the default folder.
 */
public class DbaFileChooser extends JFileChooser {

    public DbaFileChooser() {
    }

    public DbaFileChooser(String dir) {
        super(dir);
    }

    public void setCurrentDirectory(String dir) {
        setCurrentDirectory(dir == null ? null : new File(dir));
    }
}
