/*
 * Checks the BLOB cell viewers against a stream that inParts builds in two pieces. The text view
 * is tried on both button variants. The first view must show the full text, and a second view on
 * the now-read stream must show only an error dialog and throw nothing. The image view must decode
 * a GIF that arrives in two pieces into one image panel.
 */
package tableCell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.media.jai.widget.ScrollingImagePanel;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.Test;

import queryAnalyzer.GuiDriver;

/**
 * The BLOB cell viewers on a driver stream that hands its bytes over in parts, as database
 * streams do: available() tells only of the first part.
 */
public class BlobViewersTest {

    /**
     * Splits at length / 2, so the 11 bytes of "hello world" become pieces of 5 and 6. While
     * nothing is buffered, available() at first reports 5 rather than 11.
     */
    static InputStream inParts(byte[] b) {
        int half = b.length / 2;
        return new BufferedInputStream(new SequenceInputStream(
                new ByteArrayInputStream(Arrays.copyOf(b, half)),
                new ByteArrayInputStream(Arrays.copyOfRange(b, half, b.length))));
    }

    @Test
    public void textViewShowsTheWholeValueAndASecondViewOnlyTheError() throws Exception {
        BlobEditorButton jai = new BlobEditorButton();
        BlobEditorNoJAIButton noJai = new BlobEditorNoJAIButton();
        // Both variants run the same check through their shared interface, and each is passed a
        // null event.
        viewTextTwice(jai, () -> jai.text_actionPerformed(null));
        viewTextTwice(noJai, () -> noJai.text_actionPerformed(null));
    }

    static void viewTextTwice(BlobEditorButtonInterface b, Runnable view) throws Exception {
        // The length 11 is the full byte count, so the text area must get the whole value and not
        // just the first piece.
        b.setValue(new BlobCellObject("C", "clob", 11, false, inParts("hello world".getBytes())));
        GuiDriver.later(view);
        JDialog d = GuiDriver.dialog();
        assertEquals("hello world", GuiDriver.find(d, JTextArea.class).get(0).getText());
        GuiDriver.onEdt(d::dispose);

        // the stream is closed now: the error is shown, and nothing fails after it
        Throwable[] thrown = { null };
        // Whatever the second view throws is caught inside the queued task and kept in the array,
        // so the test thread can assert on it afterwards.
        GuiDriver.later(() -> {
            try {
                view.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        // Answering the error dialog with OK lets the queued view finish.
        GuiDriver.answer(GuiDriver.dialog(), JOptionPane.OK_OPTION);
        assertNull(thrown[0]);
    }

    @Test
    public void imageViewDecodesAStreamThatComesInParts() throws Exception {
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        // A blank 40 by 40 image written as GIF gives real encoded bytes, and their size becomes
        // the cell's length.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "gif", gif);
        BlobEditorButton b = new BlobEditorButton();
        b.setValue(new BlobCellObject("B", "blob", gif.size(), false, inParts(gif.toByteArray())));
        GuiDriver.later(() -> b.image_actionPerformed(new ActionEvent(b, 0, "gif image")));
        JDialog d = GuiDriver.dialog();
        // Exactly one image panel shows that the viewer read across both pieces and decoded them.
        assertEquals(1, GuiDriver.find(d, ScrollingImagePanel.class).size());
        GuiDriver.onEdt(d::dispose);
    }
}
