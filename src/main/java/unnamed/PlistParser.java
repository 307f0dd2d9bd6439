/*
 * Reads an XML property list into a tree of NamedMap nodes, dispatching each element child by its
 * upper-cased name to a PlistType case. Dicts and arrays add a child map under the element name
 * and fill it, with dict entries keyed by key text and array entries by position. Scalar elements
 * set the name and source type of the map they land in instead of adding a child. Checked parser
 * exceptions are rethrown unchecked through SneakyThrows.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import lombok.SneakyThrows;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class PlistParser {

	/**
	 * Returned for text-less nodes and used as the body of any external entity.
	 */
	private static final String EMPTY = "";
	
	@SneakyThrows
	public static NamedMap parse(InputStream xmlStream) {
    	NamedMap map = new NamedMap();
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        // The plist DTD named in the DOCTYPE is not fetched: a parser that would fetch it reads
        // nothing instead.
        builder.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(EMPTY));
            }
        });
        // Malformed XML throws here; SneakyThrows lets the checked exception through without a
        // throws clause.
        Element root = builder.parse(xmlStream).getDocumentElement();

        parseChildren(root, map);
		return map;
	}

	/**
	 * The stream is closed in the finally block, also when parsing throws.
	 */
	public static NamedMap parseFile(String wobblePlistPath) throws IOException {
	    InputStream xmlStream = null;
		try {
			xmlStream = new FileInputStream(wobblePlistPath);
			return parse(xmlStream);
		} finally {
			if (xmlStream != null)
				xmlStream.close();
		}
	}

	/**
	 * Uses the first child's value, the element's text: the string element "abc" gives "abc",
	 * while an empty element has no child and a null value, so it gives an empty string.
	 */
	private static String getNodeText(Node node) {
		String text = node.getFirstChild() != null ?
				node.getFirstChild().getNodeValue() : node.getNodeValue();
		
		return text == null ? EMPTY : text;
	}

	private static void parseChildren(Element element, NamedMap map) {
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				parseNode(node, map);
			}
		}
	}

	/**
	 * newMap is only added for DICT, ARRAY, TRUE and FALSE. Types with no case here, such as KEY,
	 * leave the map unchanged.
	 */
	private static void parseNode(Node node, NamedMap map) {
		NamedMap newMap = new NamedMap();
		// An element name not found in PlistType makes valueOf throw, which aborts the whole
		// parse. Element names are upper-cased the same way in every locale.
		PlistType type = PlistType.valueOf(node.getNodeName().toUpperCase(Locale.ENGLISH));

		switch (type) {
		case DICT:
			map.put(node.getNodeName(), newMap);
			parseDict((Element) node, newMap);
			break;
			
		case ARRAY:
			map.put(node.getNodeName(), newMap);
			parseArray((Element) node, newMap);
			break;

		// A boolean adds an empty child under its element name and also names this map "true" or
		// "false" with the matching source type.
		case TRUE:
			map.put(node.getNodeName(), newMap);
			map.setName("true");
			map.setSource(type);
			break;
		case FALSE:
			map.put(node.getNodeName(), newMap);
			map.setName("false");
			map.setSource(type);
			break;
			
		case DATA:
		case DATE:
		case REAL:
		case INTEGER:
		case STRING:
			map.setName(getNodeText(node));
			map.setSource(type);
			break;
		}
	}

	/**
	 * index counts only element children, so whitespace text between items leaves no gaps: three
	 * items get the keys "0", "1" and "2".
	 */
	private static void parseArray(Element element, NamedMap map) {
		NodeList nodes = element.getChildNodes();
		int index = 0;
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				NamedMap newMap = new NamedMap();
				
				map.put(String.valueOf(index), newMap);
				parseNode(node, newMap);
				index++;
			}
		}
	}

	/**
	 * Entries pair by order: a key adds an empty map under its text, and the next non-key element
	 * fills it. Two keys in a row leave the first entry empty, and a value with no key before it
	 * is skipped.
	 */
	private static void parseDict(Element element, NamedMap map) {
		NodeList children = element.getChildNodes();
		NamedMap value = null;
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				PlistType type = PlistType.valueOf(node.getNodeName().toUpperCase(Locale.ENGLISH));

				switch (type) {
				case KEY:
					value = new NamedMap();
					map.put(getNodeText(node), value);
					break;

				default:
					// the element after a key fills that key's entry
					if (value != null) {
						parseNode(node, value);
						value = null;
					}
				}
			}
		}
	}
}
