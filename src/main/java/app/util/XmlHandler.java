package app.util;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the settings XML readers: parse() walks the document and hands each element's start
 * (with its attributes), its text (setValue, on the element's end) and its end to the subclass.
 * A subclass sets matched once it has seen the document it expects.
 */
public abstract class XmlHandler {

    public boolean matched = false;

    public abstract void setValue(String tag, String value);

    public abstract void startElement(String tag, HashMap<String, String> attrMap);

    public abstract void endElement(String tag);

    /** The attribute as an int, or the default when it is absent or not a number. */
    protected static int getIntAttr(int defValue, String name, HashMap<String, String> attrMap) {
        String value = attrMap == null ? null : attrMap.get(name);
        if (value == null)
            return defValue;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** The attribute's text, or the default when it is absent. */
    protected static String getStringAttr(String name, String defValue, HashMap<String, String> attrMap) {
        String value = attrMap == null ? null : attrMap.get(name);
        return value == null ? defValue : value;
    }

    /** Parses the document; true when it was well formed and the subclass matched it. */
    public boolean parse(byte[] data) {
        this.matched = false;
        if (data == null || data.length == 0)
            return false;
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(data), new DefaultHandler() {
                private final StringBuilder text = new StringBuilder();

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attrs) {
                    HashMap<String, String> map = new HashMap<>();
                    for (int i = 0; i < attrs.getLength(); i++)
                        map.put(attrs.getQName(i), attrs.getValue(i));
                    this.text.setLength(0);
                    XmlHandler.this.startElement(qName, map);
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    this.text.append(ch, start, length);
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    XmlHandler.this.setValue(qName, this.text.toString().trim());
                    this.text.setLength(0);
                    XmlHandler.this.endElement(qName);
                }
            });
        } catch (Exception e) {
            return false;
        }
        return this.matched;
    }
}
