/*
 * Parses an XML stream into a list of string maps, one for each item element under the root. Each
 * map holds the text of six child fields, keyed by their tag names.
 */
package com.zenlalix.dicksonphrase.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlItemParser {

	/**
	 * Returns the node value of the first child of the first matching descendant. A missing or
	 * empty element throws NullPointerException. If that first child is an element, as in
	 * <name><b>x</b></name>, the value is null.
	 */
	private String getChildText(Element parent, String elementName) {
		return ((Element) parent.getElementsByTagName(elementName).item(0)).getChildNodes().item(0).getNodeValue();
	}
	
	public List<HashMap<String, String>> parseItems(InputStream is) throws IOException,
			ParserConfigurationException, SAXException {
		List<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// do not expand entities declared in the document
		dbf.setExpandEntityReferences(false);
		// do not fetch external entities or external DTDs
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder builder = dbf.newDocumentBuilder();

		Document doc = builder.parse(is);
		// getElementsByTagName matches at any depth in document order, so nested item elements
		// each become their own entry.
		NodeList nl = doc.getDocumentElement().getElementsByTagName("item");

		for(int i = 0; i < nl.getLength(); i++) {
			HashMap<String, String> itemHash = new HashMap<String, String>();
			Node item = nl.item(i);
			if(item.getNodeType() == Node.ELEMENT_NODE) {
				Element e = (Element) item;
				
				// All six fields must be present. A missing one aborts the whole parse with an
				// exception rather than storing null.
				itemHash.put("name", getChildText(e, "name"));
				itemHash.put("url", getChildText(e, "url"));
				itemHash.put("icon", getChildText(e, "icon"));
				itemHash.put("content", getChildText(e, "content"));
				itemHash.put("package", getChildText(e, "package"));
				itemHash.put("type", getChildText(e, "type"));
			}
			itemList.add(itemHash);
		}
		
		
		return itemList;
	}
}
