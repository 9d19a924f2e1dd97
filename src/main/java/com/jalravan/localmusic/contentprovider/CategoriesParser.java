/*
 * Parses a categories XML stream into a Category tree by running a SAX XMLReader with a
 * CategoriesHandler and returning the handler's root. The stream is held in a field between
 * parse() and createSaxAndParse().
 */
package com.jalravan.localmusic.contentprovider;

import com.jalravan.util.CustomAppLog;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class CategoriesParser {

    private static final String TAG = "CategoriesParser";

    private InputStream iStream;

    private Category menu;

    public Category parse(final InputStream is) throws ParserConfigurationException, SAXException, IOException {
        CustomAppLog.Log("i", TAG, "parse(final InputStream iS)");
        iStream = is;
        createSaxAndParse();

        // Null when the stream was null or the XML held no orbCategory element.
        return menu;
    }

    private void createSaxAndParse() throws ParserConfigurationException, SAXException, IOException {
        CustomAppLog.Log("i", TAG, "createSaxAndParse()");
        // A null stream skips parsing entirely, leaving menu as it was.
        if (iStream != null) {
            final SAXParserFactory spf = SAXParserFactory.newInstance();
            final SAXParser sp = spf.newSAXParser();

            final XMLReader xr = sp.getXMLReader();
            final CategoriesHandler handler = new CategoriesHandler();
            xr.setContentHandler(handler);
            xr.parse(new InputSource(iStream));

            menu = handler.getResult();
            // The stream is closed only after parse() returns normally; a thrown exception skips
            // this line.
            iStream.close();
        }
    }

}
