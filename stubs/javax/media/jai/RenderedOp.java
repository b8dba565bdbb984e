// Stand-in for Java Advanced Imaging, which no registry serves: decoding goes through javax.imageio.
package javax.media.jai;

import java.awt.image.BufferedImage;

/**
 * A decoded image, which ScrollingImagePanel draws.
 */
public class RenderedOp
{
    public final BufferedImage image;

    RenderedOp(BufferedImage image)
    {
        this.image = image;
    }
}
