/*
 * Checks XMLConfigDoc's path queries, saving and reloading through a file, its answers for missing
 * or malformed files, and how it picks a bootloader. Documents are built either from an XML string
 * or from a file path. The file test starts from config/uVMIDE.xml, read relative to the working
 * directory, and writes its change only to a copy in a temporary folder.
 */
package com.eltavan.dev.config;

import static org.junit.Assert.*;

import com.eltavan.config.xml.XMLQuery;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLConfigDocQueryTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void pathFormsSelectRelativeToTheRoot()
	{
		// Paths start below the XMLConfig root: "/A/B" with index 1 picks the second B, "/B" finds
		// nothing because B sits under A, and "//D" counts both D elements, including the nested
		// one.
		XMLConfigDoc doc = new XMLConfigDoc("<XMLConfig><A><B>one</B><B>two</B></A>"
			+ "<C><D name=\"x\" value=\"1\"><D name=\"y\" value=\"2\"/></D></C></XMLConfig>", false);

		assertEquals("two", doc.queryProperty("/A/B", 1));
		assertEquals(0, doc.queryPropertyCount("/B"));
		assertEquals(2, doc.queryPropertyCount("//D"));
		// The predicate is written with different spacing around '=' in each query, and both forms
		// must match.
		assertEquals("2", doc.getAttributeValue("//D[@name = 'y']", "value"));
		assertEquals("1", doc.getAttributeValue("/C/D[@name= 'x']", "value"));
		// selectSingleNode gives the first match in document order, the outer D named x, and null
		// when nothing matches.
		assertEquals("x", new XMLQuery(doc.getDocument(), "//D").selectSingleNode().getAttributes().getNamedItem("name").getNodeValue());
		assertNull(new XMLQuery(doc.getDocument(), "/C/D[@name = 'z']").selectSingleNode());
	}

	@Test
	public void documentRoundTripsThroughAFile() throws Exception
	{
		XMLConfigDoc settings = new XMLConfigDoc("config/uVMIDE.xml");
		// The shipped file is expected to read Release here and to hold a baud of 19200, which is
		// checked after the reload.
		assertEquals("Release", settings.queryProperty("/DEBUG-MODE"));
		settings.setProperty("/DEBUG-MODE", "Debug");

		File copy = new File(tmp.getRoot(), "copy.xml");
		assertTrue(settings.saveAs(copy.getPath()));
		XMLConfigDoc again = new XMLConfigDoc(copy.getPath());
		assertEquals("Debug", again.queryProperty("/DEBUG-MODE"));
		assertEquals("19200", again.queryProperty("/BOOTLOADER-COMMPORT/BAUD"));
	}

	@Test
	public void missingOrMalformedFileReadsAsEmpty() throws Exception
	{
		File broken = tmp.newFile("broken.xml");
		// The text is cut off before its closing tags, so it cannot be parsed.
		java.nio.file.Files.write(broken.toPath(), "<XMLConfig><A>".getBytes());
		String[] files = {new File(tmp.getRoot(), "missing.xml").getPath(), broken.getPath()};
		for (int i = 0; i < files.length; i++)
		{
			// Both a path that does not exist and unparseable XML must give a document that is not
			// a valid project and answers null.
			XMLConfigDoc doc = new XMLConfigDoc(files[i], true);
			assertFalse(doc.isAValidUVMProject());
			assertNull(doc.queryProperty("/A"));
		}
	}

	@Test
	public void bootloaderComesFromTheProjectOrTheMode()
	{
		XMLConfigDoc doc = new XMLConfigDoc("<XMLConfig><BOOTLOADER name=\"SoftBootSerialPort\">"
			+ "<PARAM name=\"comm\" value=\"3\"/><PARAM name=\"baud\" value=\"19200\"/></BOOTLOADER></XMLConfig>", false);

		// Without a name, the bootloader comes from the BOOTLOADER element: SoftBootSerialPort
		// gives a SoftSerialPortBootloader whose port and baud come from its PARAM values.
		SerialPortBootloader fromXML = (SerialPortBootloader) doc.getBootloader();
		assertTrue(fromXML instanceof SoftSerialPortBootloader);
		assertEquals(3, fromXML.getCommPort());
		assertEquals(19200, fromXML.getBaud());
		// "ConfigBootFromXML" gives the same kind as the XML, an explicit name builds that kind,
		// and an unknown name gives null.
		assertTrue(doc.getBootloader("ConfigBootFromXML") instanceof SoftSerialPortBootloader);
		assertEquals("HardBootSerialPort", ((SerialPortBootloader) doc.getBootloader("HardBootSerialPort")).getName());
		assertTrue(doc.getBootloader("SoftBootSerialPort") instanceof SoftSerialPortBootloader);
		assertNull(doc.getBootloader("UsbBoot"));
	}
}
