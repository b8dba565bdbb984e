/*
 * Modal dialog built entirely in its constructor: a localized title, a centred label with the
 * program name and version, and an OK button that disposes it.
 */
package zenvedex;

import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The about box: the program's name and version and an OK button.
 */
public class AboutBox extends JDialog {

    public AboutBox(Frame frame, Integer type) {
        // Modal, so setVisible(true) blocks the caller until OK disposes the dialog.
        super(frame, true);
        DBAResourceBundle res = new DBAResourceBundle("zenvedex.dbautproperties.zenvedex.Res",
                                                      LocaleManager.getLocale());
        setTitle(res.getString("About"));
        // HTML puts the name and the version line centred on two lines inside one label.
        JLabel label = new JLabel("<html><center><b>JSQL</b><br>" + res.getString("Version")
                                  + " 1.0</center></html>", SwingConstants.CENTER);
        label.setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 40));
        JButton okButton = new JButton(res.getString("OK"));
        // The string must match the public okButton_actionPerformed below, or clicking throws
        // IllegalStateException.
        okButton.addActionListener(new ReflectionAction(this, "okButton_actionPerformed"));
        JPanel buttonPane = new JPanel();
        buttonPane.add(okButton);
        getContentPane().add(label, BorderLayout.CENTER);
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
        // pack fixes the size, so a caller that centres the dialog, e.g. with
        // GuiUt.setCenterLocation, must do so after construction.
        pack();
    }

    public void okButton_actionPerformed(ActionEvent e) {
        dispose();
    }
}
