/*
 * SAX handler that records the code and desc attributes of a status element, matched by local or
 * qualified name; if several appear, the last one wins. If none appears, the status code stays -1.
 */
package com.jalravan.localmusic.contentprovider;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class StatusCodeParserDelegate extends DefaultHandler {

	private boolean foundStatusCode = false;
	private int statusCode = -1;
	private String desc = null;

	public void endDocument() throws SAXException {
		if (!foundStatusCode) {
			statusCode = -1;
		}
	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		if (localName.equals("status") || qName.equals("status")) {
			// A missing or non-numeric code attribute makes parseInt throw NumberFormatException,
			// which ends the parse.
			statusCode = Integer.parseInt(atts.getValue("code"));
			foundStatusCode = true;
			desc = atts.getValue("desc");
		}
	}

	public int getStatusCode() {
		return statusCode;
	}
	
	public String getDescription(){
		return desc;
	}
}
