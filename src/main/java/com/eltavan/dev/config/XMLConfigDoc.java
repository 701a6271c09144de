/*
 * Holds a project configuration as an in-memory DOM document. The constructor parses a file or an
 * XML string through createXMLDoc, falls back to an empty XMLConfig root when that fails, and
 * copies several values into fields once. The query and set methods run XPath strings through
 * XMLQuery against the same doc. Edits change only the in-memory DOM until save or saveAs writes
 * the root element's string form to a file. Later edits never refresh the fields filled by the
 * constructor.
 */
package com.eltavan.dev.config;

import com.eltavan.config.xml.XMLQuery;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintWriter;

public class XMLConfigDoc {


	/**
	 * XPath read by getIDEConfigWebService.
	 */
	public static final String UVMIDE_JITSERVER_IP_ADDRESS = "/uVMJIT-SERVER/IP-ADDRESS";
	
	/**
	 * Name of the root element; createXPathQuery stops climbing when it reaches this name and maps
	 * it to "/".
	 */
	private static final String UVM_PROJECT_ROOTNODE = "XMLConfig";

	/**
	 * Together with the end tag, this builds the empty fallback document used when parsing fails.
	 */
	private static final String UVM_PROJECT_ROOTTAG = "<XMLConfig>";


	private static final String UVM_PROJECT_ROOTENDTAG = "</XMLConfig>";

	
	private static final String UVM_IDE = "µVM-IDE";

	private static final String UVM_IDE_VERSION = "VERSION";
	
	
	private static final String UVMRUNNABLE_CLASSFILE = "UVMRUNNABLE-CLASSFILE";

	private static final String UVMRUNNABLE_FILENAME = "UVMRUNNABLE-FILENAME";

	private static final String VERSION = "1.0.7";
	
	private static final String UVM_PROJECT_FILTER = "uVM Project File | *.xml";
	
	/**
	 * Callers prepend "/", so the paths built from this start with "//DEVICE" and match a DEVICE
	 * element at any depth.
	 */
	private static final String UVM_DEVICE = "/DEVICE";

	private static final String UVMCONFIG_GATEWAY_PORT = "GATEWAY-PORT";

	private static final String UVMCONFIG_PACKAGER = "PACKAGER";

	private static final String UVMCONFIG_UVMDK = "UVMDK";


	/**
	 * These fields are filled once by the constructor and are not updated by the setters below.
	 */
	String myUVMRunnableClassName;
	
	String myUVMRunnableFilename;
	
	String myDevice;
	
	String myVersion;
	String myDebugMode;
	
	String myServerIP;
	/**
	 * Stays null unless the runnable filename is non-empty.
	 */
	String myRootPath;
	String myDocumentFilename;
	
	Document doc;
	
	public XMLConfigDoc(String configFilename) {
		this(configFilename, true);
	}

	public String getXML()
	{
		return doc.getDocumentElement().toString();
	}
	
	/**
	 * When createFromFle is false, configFilename is parsed as XML text instead of being opened as
	 * a file.
	 */
	public XMLConfigDoc(String configFilename, boolean createFromFle) {
		myDocumentFilename = configFilename;
		doc = createXMLDoc(configFilename, createFromFle);
		// A file that is missing or does not parse reads as an empty config.
		if (doc == null) doc = createXMLDoc(UVM_PROJECT_ROOTTAG + UVM_PROJECT_ROOTENDTAG, false);
		
		myUVMRunnableFilename = getProperty(UVMRUNNABLE_FILENAME);
		myUVMRunnableClassName = getProperty(UVMRUNNABLE_CLASSFILE);
		
		// Reads the name attribute of the DEVICE element; the result is "" when the element or the
		// attribute is missing.
		myDevice = getAttributeValue("/" + UVM_DEVICE, "name");
		myServerIP = getProperty("uVMJIT-SERVER");
		myVersion = getProperty("BOOTLOADER-VERSION");
		myDebugMode = getAttributeValue("//DEBUGGER", "enabled");
		
		// Fills defaults for empty values: the PACKAGER text stands in for the server, version
		// "11", and mode "Release".
		if (myServerIP.equals("")) myServerIP = getProperty(UVMCONFIG_PACKAGER);
		if (myVersion.equals("")) myVersion = "11";
		if (myDebugMode.equals("")) myDebugMode = "Release";
		int length;
		if (!myUVMRunnableFilename.equals(""))
		{
			// strip the class name and ".class" suffix to get the root path
			length = myUVMRunnableFilename.length() - myUVMRunnableClassName.length() - 6; 
			// The filename must end with the class name plus ".class". For example,
			// "/proj/bin/Main.class" (20 chars) with class "Main" (4) gives 20-4-6=10, so the
			// result is "/proj/bin/".
			myRootPath = myUVMRunnableFilename.substring(0, length);
		}
	}

	/**
	 * Writes the root element's toString() to the named file. Any exception during the write makes
	 * the result false.
	 */
	public boolean saveAs(String filename)
	{
	    boolean ok = true;
	
		try
		{
			String xml = doc.getDocumentElement().toString();
			
			FileWriter fout = new FileWriter(filename);
			
			PrintWriter p = new PrintWriter(fout);
			
			p.print(xml);
			
			fout.close();
			
			p.close();
		}
		catch (Exception e)
		{
			ok = false;
		}
    
		return ok;
		
	}
	
	/**
	 * Writes to the name given to the constructor.
	 */
	public boolean save()
	{
		return saveAs(myDocumentFilename);
	}
	
	/**
	 * Behaves like setProperty: it replaces the first child's value only when exactly one node
	 * matches, and it creates no text node when the match has no children.
	 */
	public void setAttributea(String xPath, String value)
	{
		NodeList nodes = new XMLQuery(doc, xPath);
		
		if (nodes.getLength() == 1)
		{
			if (nodes.item(0).getFirstChild() != null)
				nodes.item(0).getFirstChild().setNodeValue(value);
		}
	}

	public void setProperty(String xPath, String value)
	{
		NodeList nodes = new XMLQuery(doc, xPath);
		
		if (nodes.getLength() == 1)
		{
			if (nodes.item(0).getFirstChild() != null)
				nodes.item(0).getFirstChild().setNodeValue(value);
		}
	}

	/**
	 * Values are assigned by match order, and only when the match count equals values.length;
	 * otherwise nothing changes.
	 */
	public void setPropertyList(String xPath, String[] values)
	{
		NodeList nodes = new XMLQuery(doc, xPath);
		
		if (nodes.getLength() == values.length)
		{
			for (int i=0; i<nodes.getLength(); i++)
			{
				if (nodes.item(i).getFirstChild() != null)
					nodes.item(i).getFirstChild().setNodeValue(values[i]);
			}
		}
	}
	
	public String queryProperty(String xPath)
	{
		return queryProperty(xPath, 0);
	}
	
	/**
	 * Returns null when nothing matches, when index is past the last match, or when the match has
	 * no child. In contrast, getProperty returns "" in these cases.
	 */
	public String queryProperty(String xPath, int index)
	{
		NodeList nodes = new XMLQuery(doc, xPath);
		String nodeValue = null;
		
		if (nodes.getLength() > 0)
			if (nodes.getLength() > index)
				if (nodes.item(index).getFirstChild() != null)
				{
					nodeValue = nodes.item(index).getFirstChild().getNodeValue();
				}
		
		return nodeValue;			
	}

	/**
	 * The first child must be present, yet the method returns the node's "name" attribute rather
	 * than the child's value.
	 */
	public String queryPropertyAttribute(String xPath, int index)
	{
		NodeList nodes = new XMLQuery(doc, xPath);
		String nodeValue = null;
		
		if (nodes.getLength() > 0)
			if (nodes.getLength() > index)
				if (nodes.item(index).getFirstChild() != null)
				{
					nodeValue = nodes.item(index).getAttributes().getNamedItem("name").getNodeValue();
				}
		
		return nodeValue;			
	}

	/**
	 * Returns null when nothing matches; each match without a child gives "".
	 */
	public String[] queryPropertyList(String xPath)
	{
		NodeList nodes = new XMLQuery(doc, xPath);
		String[] values = null;
		
		if (nodes.getLength() > 0)
		{
			values = new String[nodes.getLength()];
			for (int i=0; i<nodes.getLength(); i++)
			{
				values[i] = (nodes.item(i).getFirstChild() == null) ? "" : nodes.item(i).getFirstChild().getNodeValue();
			}
		}
		return values;
	}

	public int queryPropertyCount(String xPath)
	{
		NodeList nodes = new XMLQuery(doc, xPath);
		return nodes.getLength();
	}

	/**
	 * Returns the short device name used to match the device passed to the bootloader executable
	 * @return the device name to match
	 */
	public String getDeviceToMatch()
	{
		// Only uVM-877A is shortened here; getDeviceBootloaderName also maps uVM-876A to "877".
		if (myDevice.equals("uVM-877A")) return "877";
		return myDevice;
	}
	
	/**
	 * Returns the actual device type Family
	 * This converts a 877A into its device type family which is 16
	 * @return the device family
	 */
	public String getDeviceFamily()
	{
		// Any other value, including "" when no device is set, falls into family "18".
		if (myDevice.equals("uVM-877A") ||
			myDevice.equals("uVM-876A")) 
				return "16";
		else 
			return "18";
	}
	
	/**
	 * True when an UVMRUNNABLE-FILENAME element with text was found at construction.
	 */
	public boolean isAValidUVMProject()
	{
		return (!myUVMRunnableFilename.equals(""));
	}

	

	
	/**
	 * Updates this object to the values provided in the document 
	 * @param doc
	 */
	
	public void updateValues(Document doc)
	{

		// Each top-level child of the other document is matched against this one by XPath, and
		// updateNodeValue then recurses into its children.
		if (doc != null)
		{
			NodeList nodes = doc.getDocumentElement().getChildNodes();
			
			for (int i=0; i<nodes.getLength(); i++)
			{
				Node node = nodes.item(i);
				updateNodeValue(node);
			}
		}
	}
	
	private String createXPathQuery(Node node)
	{
		
		node.getNodeName();
		if (node.getNodeName().equals(UVM_PROJECT_ROOTNODE)) return "/";
		
		String xpath = createXPathQuery(node.getParentNode());
		
		if (!node.getNodeName().equals("#text"))
		{
			xpath = xpath + "/" + node.getNodeName();
			
			// CLASS elements always get a name predicate. Other elements get one only when they
			// carry both a name and a value attribute.
			if (node.getNodeName().equals("CLASS"))
			{
				xpath = xpath + "[@name = '" + node.getAttributes().getNamedItem("name").getNodeValue() + "']";
			}
			else if ((node.getAttributes().getNamedItem("name") == null) || (node.getAttributes().getNamedItem("value") == null))
			{
				// no change
			}
			else
			{
				xpath = xpath + "[@name = '" + node.getAttributes().getNamedItem("name").getNodeValue() + "']";
			}
			return xpath;
		}
		return "";
	}
	
	/**
	 * Searches the current document to match the path and updates the value of the node passed in
	 * @param node
	 */
	private void updateNodeValue(Node node)
	{
		String xPath = createXPathQuery(node);
		doc.getDocumentElement().toString();
		
		XMLQuery query = new XMLQuery(doc, xPath);
		Node existingNode = query.selectSingleNode();
		
		if (existingNode != null)
		{
			// Only the "value" attribute is copied from the incoming node; text content is not
			// copied.
			Node childValue = existingNode.getAttributes().getNamedItem("value");
			if (childValue == null)
			{
				node.getFirstChild();
			}
			else if (node.getAttributes().getNamedItem("value") == null)
					;// Nothing to do
			else
			{
				String newText = node.getAttributes().getNamedItem("value").getNodeValue();
				childValue.setNodeValue(newText);
			}
			
			// Children are visited only when their parent matched, so a subtree with no
			// counterpart here is skipped whole.
			NodeList nodes = node.getChildNodes();
			
			for (int i=0; i<nodes.getLength(); i++)
			{
				Node child = nodes.item(i);
				
				updateNodeValue(child);
			}
		}
	}

	public String getRootPath() {
		return myRootPath;
	}
	
	
	public String getWebService()
	{
		return myServerIP;
	}
	
	
	public String getBootloaderVersion()
	{
		return myVersion;
	}

	
	public String getDebugMode()
	{
		return myDebugMode;
	}

	public Document getDocument()
	{
		return doc;
	}
	
	public String getDeviceBootloaderName()
	{
		if (myDevice.equals("uVM-877A") ||
				myDevice.equals("uVM-876A")) 
					return "877";
				else 
					return myDevice;
	}

	public boolean isValidEltavanConfig()
	{
		return true;
	}
	
	public String[] getExtras()
	{
		return new String[0];
	}

	public String getUVMRunnableClassname()
	{
		return myUVMRunnableClassName;
	}

	public String getUVMRunnableFilename()
	{
		return myUVMRunnableFilename;
	}
	
	public String getDevice()
	{
		return myDevice;
	}

	public String getDeviceIPAddress()
	{
		String ip;
		String xPath = "/" + UVM_DEVICE + "/PARAM[@name = '" + "slip" + "']/PARAM[@name = '" + "IP Address" + "']";

		ip =  getAttributeValue(xPath, "value");

		if (ip.equals("")) return "0.0.0.0";
		return ip;
	}

	public int getUartBaud()
	{
		String xPath = "/" + UVM_DEVICE + "/PARAM[@name = '" + "uart" + "']";

		// Returns 0 when the uart PARAM or its value is missing; non-numeric text throws
		// NumberFormatException.
		return getAttributeValueInt(xPath, "value");
	}

	
	public String getUVMDK() {return getProperty(UVMCONFIG_UVMDK);}
	
	public String getGatewayPort() {return getProperty(UVMCONFIG_GATEWAY_PORT);}

	/**
	 * Takes the first element with this tag name at any depth below the root, in document order.
	 * Returns "" when there is none or it has no child.
	 */
	public String getProperty(String attrib)
	{
		NodeList nodes = doc.getDocumentElement().getElementsByTagName(attrib);
		
		if (nodes.getLength() == 0) return "";

		Node node = nodes.item(0);
		
		if (node.getFirstChild() == null) return "";
		
		return node.getFirstChild().getNodeValue();					
	}

	
	public NodeList getNodes(String xPath)
	{
			return new XMLQuery(doc, xPath);
		
	}

	/**
	 * Returns null for zero matches and also for more than one match.
	 */
	public Node getNode(String xPath)
	{
		NodeList selectAll = getNodes(xPath);
		if (selectAll.getLength() == 1)
			return selectAll.item(0);
		return null;
	}

	/**
	 * Creates a PARAM element with name and value attributes and appends it as the last child of
	 * parent.
	 */
	public void appendParam(Node parent, String name, String value)
	{
		Attr attr;
		
		Element child;

		child = doc.createElement("PARAM");
		attr = doc.createAttribute("name");
		attr.setValue(name);
		child.setAttributeNode(attr);
		attr = doc.createAttribute("value");
		attr.setValue(value);
		child.setAttributeNode(attr);
		
		parent.appendChild(child);
		
	}
	
	
	
	public void appendNode(Node node)
	{
		appendNode(node, null);
	}
	
	/**
	 * Rebuilds node inside this document by copying the element name and attributes, recursing
	 * into its children. Text children are skipped, so text content is not carried over. A null
	 * parent places the copy under the root.
	 */
	public void appendNode(Node node, Node parent)
	{
		if (node != null)
		{
			
			node.getNodeName();
			Element child = doc.createElement(node.getNodeName());
			
			if (parent != null)
				parent.appendChild(child);
			else	
				doc.getDocumentElement().appendChild(child);

			NamedNodeMap attributes = node.getAttributes();

			for (int i=0; i<attributes.getLength(); i++)
			{
				Node attrib = attributes.item(i);
				Attr attr = doc.createAttribute(attrib.getNodeName());
				attr.setValue(attrib.getNodeValue());
				child.setAttributeNode(attr);
			}
			
			
			NodeList children = node.getChildNodes();
			for (int i=0; i<children.getLength(); i++)
			{
				Node grandChild = children.item(i);
				if (!(grandChild instanceof Text))
				{
					appendNode(grandChild, child);
				}
			}
		}
	}
	
	/**
	 * A childless match contributes its toString() instead of a text value.
	 */
	public String[] getAttributeArray(String xPath)
	{
		NodeList nodes = new XMLQuery(doc, xPath);

		String ret[] = new String[nodes.getLength()];
		
		for(int i=0; i<nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			if(node.getFirstChild() == null)
				ret[i] = node.toString();
			else
				ret[i] = node.getFirstChild().getNodeValue();
		}
		return ret;
	}
	
	public String[] getAttributeOptionArray(String xPath)
	{
		NodeList nodes = new XMLQuery(doc, xPath);
		String ret[] = new String[nodes.getLength()];
		
		for(int i=0; i<nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			ret[i] = node.toString();
		}
		return ret;
	}

	/**
	 * Returns false when no single node is selected or when the attribute does not already exist.
	 */
	public boolean setAttributeValue(String xPath, String attributeName, String attributeValue) {

		XMLQuery query = new XMLQuery(doc, xPath);
		Node matchingNode = query.selectSingleNode();

		if (matchingNode != null) {
			Node valueAttribute = matchingNode.getAttributes().getNamedItem(attributeName);
			// Only an existing attribute is changed. The result is true when it was.
			if (valueAttribute == null) return false;
			valueAttribute.setNodeValue(attributeValue);
			return true;
		}
		return false;
		
	}
	
	
	public String getAttributeParameterValue(String xPath, String paramName)
	{
		// For example, ("DEVICE", "uart") queries "//DEVICE/PARAM[@name= 'uart']" and returns its
		// value attribute, or "".
		return getAttributeValue("//" + xPath + "/PARAM[@name= '" + paramName + "']", "value");
	}
	
	public String getAttributeValue(String xPath, String attribute)
	{
		XMLQuery query = new XMLQuery(doc, xPath);
		Node matchingNode = query.selectSingleNode();

		if (matchingNode != null) {
			Node valueAttribute = matchingNode.getAttributes().getNamedItem(attribute);
			if (valueAttribute == null) return "";
			return valueAttribute.getNodeValue();
		}
		return "";
	}
	
	public int getAttributeValueInt(String xPath, String attribute)
	{
		// A missing node or attribute yields "", read as 0.
		String value = getAttributeValue(xPath, attribute);
		if (value.equals("")) return 0;
		// Text that is not numeric throws NumberFormatException to the caller.
		return Integer.parseInt(value);
	}
	
	
	
	
	/**
	 * The error string records the current stage. On any exception that stage and the reason are
	 * printed, and null is returned. The finally block closes the stream even after a successful
	 * parse.
	 */
	protected Document createXMLDoc(String createFrom, boolean createFromFile)
	{
		String error = "";
		InputStream fin = null;
	
		try
		{
			error = "Create document factory";
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	
	
			error = "Create DocumentBuilder";
	
			
	        DocumentBuilder db = dbf.newDocumentBuilder();
	
	        if (createFromFile)
	        {
	        	error = "Reading the file Input Stream";
	        	fin = new FileInputStream(createFrom);
	        }
	        else
	        {
	        	error = "Reading the XML String";
	            // getBytes() uses the platform default charset to encode the XML text.
	            fin = new ByteArrayInputStream(createFrom.getBytes());
	        }
	        
	        if (fin != null)
	        {
	        	error = "Parsing Document";
	        	return db.parse(fin);
	        }
	
	        else
	        	error = "Null InputStream";
		}
		catch (Exception e)
		{
			error = "Error creating XML Document " + error;
			error = error + "Reason : " + e.toString();
			System.out.println(error);
		}
		finally
		{
			try { if (fin != null) fin.close(); } catch (Exception e) {}
		}

        return null;
    }

	public String getIDEConfigWebService() {
		return queryProperty(UVMIDE_JITSERVER_IP_ADDRESS);
	}

	
	/**
	 * Uses the first element with this tag name anywhere below the root. If there is none, it
	 * appends a new element with the text under the root. If the element is empty, it adds a text
	 * node; otherwise it overwrites the first child. Exceptions are swallowed.
	 */
	public void updateAttribute(String nodeName, String nodeValue) 
	{
		try 
		{
			NodeList lst = doc.getDocumentElement().getElementsByTagName(nodeName);
			if (lst.getLength() == 0)
			{
				Node child = doc.createElement(nodeName);
				Node childValue = doc.createTextNode(nodeValue);
				child.appendChild(childValue);
				
				doc.getDocumentElement().appendChild(child);
				
			}
			else if (lst.item(0).getFirstChild() == null) lst.item(0).appendChild(doc.createTextNode(nodeValue));
			else lst.item(0).getFirstChild().setNodeValue(nodeValue);
		}
		catch (Exception e) {e.toString();}
	}

	
	
	public void appendParameterNode(String nodeTag, String nodeName, String[] params) 
	{
		Element parent = doc.createElement(nodeTag);

		Attr attr = doc.createAttribute("name");
		attr.setValue(nodeName);
		parent.setAttributeNode(attr);

		// params holds name/value pairs
		for (int i=0; i<params.length; i+=2)
		{
			Element param = doc.createElement("PARAM");
			
			Attr paramAttr = doc.createAttribute("name");
			paramAttr.setValue(params[i]);
			param.setAttributeNode(paramAttr);
			
			paramAttr = doc.createAttribute("value");
			paramAttr.setValue(params[i+1]);
			param.setAttributeNode(paramAttr);
			
			parent.appendChild(param);
		}
		// The new element always goes directly under the root.
		doc.getDocumentElement().appendChild(parent);

	}



	public String getLegacyXML()
	{
		// Passes the server value cached at construction, so later edits to the DOM are not
		// reflected here.
		LegacyDoc legacy = new LegacyDoc(this, myServerIP, "0", getBootloaderVersion(), getDebugMode());
		return legacy.getXML();
	}

	public Bootloader getBootloader()
	{
		return Bootloader.createBootloader(this);
	}

	public Bootloader getBootloader(String bootloaderMode)
	{
		return Bootloader.createBootloader(this, bootloaderMode);
	}


	
}
