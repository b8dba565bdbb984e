package zenvedex;

import java.awt.Component;

/**
 * Opens an address or a file with the platform's opener program.
 */
public class WebBrowser {

    public static void displayURL(Component parent, String url) {
        String[] cmd = GuiUt.isWindows()
            ? new String[] { "rundll32", "url.dll,FileProtocolHandler", url }
            : new String[] { "xdg-open", url };
        try {
            Runtime.getRuntime().exec(cmd);
        } catch (Exception e) {
            GuiUt.showErrorDlg(parent, e.getMessage(), null);
        }
    }
}
