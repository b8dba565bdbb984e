/*
 * A help button that takes its label and tooltip from the shared resource bundle. When the main
 * frame has a help broker, a click shows context-sensitive help through it. Without a broker the
 * button is disabled.
 */
package queryAnalyzer;

import zenvedex.comp.DbaButton;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;

import javax.help.CSH;
import javax.help.DefaultHelpBroker;

public class HelpButton extends DbaButton {
    DefaultHelpBroker	broker;
    DBAResourceBundle	res;

    public HelpButton() {
        // The default size is 80 by 20 pixels.
        this(new Dimension(80, 20));
    }
    public HelpButton(Dimension d) {
        super(d, true);
        res = QueryFrame.res;
        broker = QueryFrame.frame.mainHB;
        setText(res.getString("Help"));
        setMnemonic('H');
        setIcon(DBAImageResource.getResource(getClass(),
		"/zenvedex/dbautimages/help.gif"));
        setToolTipText(res.getString("Help"));
        if( broker == null )
            setEnabled( false );
        else
            super.addActionListener( new CSH.DisplayHelpFromSource( broker ));
    }
}
