/*
 * Checks that XMLParameter.createParameter maps each paramType to its class and reads its own XML
 * back, that empty attributes stay empty, that a block definition writes its images and editor,
 * and that the 40 pin device lists its port pins.
 */
package com.eltavan.config.xml;

import static org.junit.Assert.*;

import com.eltavan.config.devices.uVM877A;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class XMLParameterTypesTest
{
	/**
	 * Parses with DOM, so malformed XML output throws and fails the test.
	 */
	private static Document parse(String xml) throws Exception
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	@Test
	public void eachTypeGivesItsParameterWhoseXMLParses() throws Exception
	{
		String[] types = {"port", "portpinmap", "textBox", "dropdown"};
		Class[] classes = {PortParameter.class, PortPinMapParam.class, TextBoxParam.class, ListParameter.class};

		for (int i = 0; i < types.length; i++)
		{
			// The input uses paramType but toXML writes type; the second createParameter call
			// requires the written form to read back to the same class.
			XMLParameter p = XMLParameter.createParameter("<PARAM paramType=\"" + types[i] + "\" name=\"n\" default=\"d\" description=\"about\">"
				+ "<OPTION>d</OPTION><OPTION>e</OPTION></PARAM>");
			assertEquals(classes[i], p.getClass());
			Document doc = parse(p.toXML());
			assertEquals(types[i], doc.getDocumentElement().getAttribute("type"));
			assertEquals(classes[i], XMLParameter.createParameter(p.toXML()).getClass());
		}
		// A dropdown must keep both OPTION children.
		assertEquals(2, parse(XMLParameter.createParameter("<PARAM paramType=\"dropdown\" name=\"n\" default=\"d\"><OPTION>d</OPTION><OPTION>e</OPTION></PARAM>").toXML())
			.getElementsByTagName("OPTION").getLength());
		// An unknown type gives null, not an exception.
		assertNull(XMLParameter.createParameter("<PARAM paramType=\"pin\" name=\"n\" />"));
	}

	@Test
	public void emptyAttributeReadsEmpty() throws Exception
	{
		XMLParameter p = XMLParameter.createParameter("<PARAM paramType=\"textBox\" name=\"n\" default=\"\" description=\"\" value=\"v\" />");
		// Empty attributes must come back as empty strings rather than null.
		assertEquals("", p.getDefaultValue());
		assertEquals("", p.getDescription());
		assertEquals("v", p.getValue());
	}

	@Test
	public void blockDefinitionWithEditorImagesParses() throws Exception
	{
		XMLDocHelper config = new XMLDocHelper();
		// The two image names must become two IMAGE elements, and the custom editor parameter an
		// EDITOR element with its class.
		config.addParameter(new VisijDefinition(true, new String[]{"In"}, null,
			new String[]{new PortPinMapParam("PinCount", "R0R1", "Pins").toXML(""), new CustomEditorParam("x.Editor", false).toXML("")},
			"visij-ICON", new String[]{"VisijMini.svg", "Tile"}));

		Document doc = parse(config.toXML());
		assertEquals(2, doc.getElementsByTagName("IMAGE").getLength());
		assertEquals("portpinmap", ((org.w3c.dom.Element) doc.getElementsByTagName("PARAM").item(0)).getAttribute("type"));
		assertEquals("x.Editor", ((org.w3c.dom.Element) doc.getElementsByTagName("EDITOR").item(0)).getAttribute("class"));
	}

	@Test
	public void portsOfThe40PinDeviceListTheirPins()
	{
		uVM877A device = new uVM877A();
		// Port B gives all eight pins, 0 to 7; ports A and E give six and three.
		assertArrayEquals(new String[]{"0", "1", "2", "3", "4", "5", "6", "7"}, device.getPortPins("B"));
		assertEquals(6, device.getPortPins("A").length);
		assertEquals(3, device.getPortPins("E").length);
	}
}
