/*
 * Reads an XML file with the JDK DOM parser and copies its element tree into the program's own
 * Element objects. parserXMLFile parses the file and hands the document element to convert.
 * convert copies the node's attributes, converts each element child recursively with the new
 * Element as its parent, and joins text and CDATA into the value.
 */
package DataExtraction;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLParser {
	// Returns the root Element of the file, or null if it cannot be read or parsed
	public Element parserXMLFile(String path) {
		try {
			Node root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path))
					.getDocumentElement();
			return convert(root, null);
		} catch (Exception e) {
			System.err.println("Could not parse " + path + ": " + e.getMessage());
			return null;
		}
	}

	private Element convert(Node node, Element parent) {
		Element element = new Element(node.getNodeName(), parent);
		// getAttributes is non-null here because convert only receives element nodes: the document
		// element or children checked at the ELEMENT_NODE test.
		NamedNodeMap attributes = node.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			element.addAttribute(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}
		// Text split by child elements is joined: " x <b/> y " becomes " x  y ", trimmed to "x
		// y".
		StringBuilder text = new StringBuilder();
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				element.addChild(convert(child, element));
			} else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(child.getNodeValue());
			}
		}
		element.setValue(text.toString().trim());
		return element;
	}
}
