package zenvedex.resource;

import javax.swing.ImageIcon;

/**
 * Loads an image from the class path.
 */
public class DBAImageResource {

    public static ImageIcon getResource(Class c, String path) {
        return new ImageIcon(c.getResource(path));
    }
}
