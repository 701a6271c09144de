// Stand-in for the packager's option reader (part of the remote uJIT packaging service, not of
// this kit): reads the options of the 1.0.7 project config it is given.
package vbb.ujvm;

import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;

/**
 * Stand-in for the packager's option reader (the uJIT packaging service's own
 * library, not part of this kit): reads the options of a 1.0.7 project config.
 */
public class uJITOptions {

	Document myDoc;

	/**
	 * @param config bytes of the 1.0.7 config; a config that does not parse gives no options
	 * @param args further options (none are read)
	 */
	public uJITOptions(byte[] config, String[] args) {
		try {
			myDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(config));
		} catch (Exception e) {
		}
	}

	/**
	 * @return the text of the first element of that tag, or null when absent
	 */
	public String getOption(String tag) {
		Node node = getElement(tag);
		if ((node == null) || (node.getFirstChild() == null)) return null;
		return node.getFirstChild().getNodeValue().trim();
	}

	/**
	 * @return the name of the device the config targets, or null when absent
	 */
	public String getDevice() {
		Element device = getElement("DEVICE");
		if ((device == null) || device.getAttribute("name").equals("")) return null;
		return device.getAttribute("name");
	}

	private Element getElement(String tag) {
		if (myDoc == null) return null;
		NodeList nodes = myDoc.getElementsByTagName(tag);
		if (nodes.getLength() == 0) return null;
		return (Element) nodes.item(0);
	}
}
