// Stand-in for Java Advanced Imaging, which no registry serves: decoding goes through javax.imageio.
package javax.media.jai.widget;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.media.jai.RenderedOp;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * Shows an image in a scrolling view.
 */
public class ScrollingImagePanel extends JScrollPane
{
    public ScrollingImagePanel(RenderedOp op, int width, int height)
    {
        final BufferedImage im = op.image;
        JComponent view = new JComponent()
        {
            protected void paintComponent(Graphics g)
            {
                g.drawImage(im, 0, 0, null);
            }
        };
        view.setPreferredSize(new Dimension(im.getWidth(), im.getHeight()));
        setViewportView(view);
        setPreferredSize(new Dimension(width, height));
    }
}
