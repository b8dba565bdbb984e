// Stand-in for Java Advanced Imaging, which no registry serves: decoding goes through javax.imageio.
package javax.media.jai;

import java.io.InputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

/**
 * Decodes an image of a named format ("BMP", "JPEG", "GIF", "TIFF") from a ByteArraySeekableStream.
 */
public class JAI
{
    public static RenderedOp create(String format, Object stream) throws IOException
    {
        try (ImageInputStream iis = new MemoryCacheImageInputStream((InputStream) stream))
        {
            Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName(format);
            while (readers.hasNext())
            {
                ImageReader reader = readers.next();
                iis.seek(0);
                // Checks the data's header, so a reader never takes another format's bytes.
                if (reader.getOriginatingProvider().canDecodeInput(iis))
                {
                    iis.seek(0);
                    reader.setInput(iis);
                    return new RenderedOp(reader.read(0));
                }
            }
        }
        catch (IOException e)
        {
            throw new IOException("The data is not a readable " + format + " image: " + e, e);
        }
        throw new IOException("The data is not a " + format + " image.");
    }
}
