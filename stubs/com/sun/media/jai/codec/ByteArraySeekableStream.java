// Stand-in for Java Advanced Imaging, which no registry serves: decoding goes through javax.imageio.
package com.sun.media.jai.codec;

import java.io.ByteArrayInputStream;

/**
 * Holds image bytes in memory for JAI.create.
 */
public class ByteArraySeekableStream extends ByteArrayInputStream
{
    public ByteArraySeekableStream(byte[] src)
    {
        super(src);
    }
}
