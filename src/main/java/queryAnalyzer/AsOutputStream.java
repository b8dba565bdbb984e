package queryAnalyzer;

import java.io.IOException;
import java.io.Writer;

import javax.swing.JTextArea;

/**
 * The writer AsJsql prints to: appends to the text area and copies to the given writer, if any.
 */
public class AsOutputStream extends Writer {
    private JTextArea area;
    private Writer copy;

    public AsOutputStream(JTextArea area) {
        this(area, null);
    }

    public AsOutputStream(JTextArea area, Writer copy) {
        this.area = area;
        this.copy = copy;
    }

    public void write(char[] cbuf, int off, int len) throws IOException {
        area.append(new String(cbuf, off, len));
        if (copy != null)
            copy.write(cbuf, off, len);
    }

    public void flush() throws IOException {
        if (copy != null)
            copy.flush();
    }

    public void close() throws IOException {
        if (copy != null)
            copy.close();
    }
}
