// Stand-in for Java Advanced Imaging, which no registry serves: decoding goes through javax.imageio.
package javax.media.jai.widget;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.RenderedImage;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * Shows an image in a scrolling view.
 */
public class ScrollingImagePanel extends JScrollPane
{
    public ScrollingImagePanel(final RenderedImage im, int width, int height)
    {
        JComponent view = new JComponent()
        {
            protected void paintComponent(Graphics g)
            {
                ((Graphics2D) g).drawRenderedImage(im, new AffineTransform());
            }
        };
        view.setPreferredSize(new Dimension(im.getWidth(), im.getHeight()));
        setViewportView(view);
        setPreferredSize(new Dimension(width, height));
    }
}
