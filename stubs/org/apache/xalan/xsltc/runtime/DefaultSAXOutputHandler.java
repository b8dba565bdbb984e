/*
 * Stand-in for org.apache.xalan.xsltc.runtime.DefaultSAXOutputHandler of older Xalan releases,
 * which the served xalan 2.7.3 jar no longer has: a SAX ContentHandler that writes the events it
 * receives as an XML document.
 */
package org.apache.xalan.xsltc.runtime;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Writes SAX events to a stream as XML in the given encoding; the writer is flushed, not closed,
 * at endDocument.
 */
public class DefaultSAXOutputHandler implements ContentHandler {
    private final Writer out;
    private final String encoding;

    public DefaultSAXOutputHandler(OutputStream stream, String encoding) throws IOException {
        this.out = new OutputStreamWriter(stream, encoding);
        this.encoding = encoding;
    }

    public void startDocument() throws SAXException {
        write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>\n");
    }

    public void endDocument() throws SAXException {
        try {
            out.flush();
        } catch (IOException e) {
            throw new SAXException(e);
        }
    }

    public void startElement(String uri, String localName, String qName, Attributes atts)
            throws SAXException {
        StringBuilder sb = new StringBuilder("<").append(qName);
        for (int i = 0; i < atts.getLength(); i++) {
            sb.append(' ').append(atts.getQName(i)).append("=\"")
                    .append(escape(atts.getValue(i), true)).append('"');
        }
        write(sb.append('>').toString());
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        write("</" + qName + ">");
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        write(escape(new String(ch, start, length), false));
    }

    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        characters(ch, start, length);
    }

    public void processingInstruction(String target, String data) throws SAXException {
        write("<?" + target + (data == null || data.length() == 0 ? "" : " " + data) + "?>");
    }

    public void setDocumentLocator(Locator locator) {
    }

    public void startPrefixMapping(String prefix, String uri) {
    }

    public void endPrefixMapping(String prefix) {
    }

    public void skippedEntity(String name) {
    }

    private static String escape(String s, boolean attribute) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append(attribute ? "&quot;" : "\""); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private void write(String s) throws SAXException {
        try {
            out.write(s);
        } catch (IOException e) {
            throw new SAXException(e);
        }
    }
}
