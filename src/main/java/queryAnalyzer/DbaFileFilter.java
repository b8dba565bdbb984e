package queryAnalyzer;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the files of one extension; "txt" is described as "*.txt".
 */
public class DbaFileFilter extends FileFilter {
    private String extension;

    public DbaFileFilter(String extension) {
        this.extension = extension;
    }

    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
    }

    public String getDescription() {
        return "*." + extension;
    }
}
