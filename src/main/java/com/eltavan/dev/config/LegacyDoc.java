/*
 * Rewrites a project config into the XMLConfig layout. It writes server address and port, then a
 * JNI entry per extra file, then the runnable class name. After those come the DEVICE and CLASS
 * elements copied from the document, then the bootloader version and debugger flag. save writes
 * that text to a file.
 */
package com.eltavan.dev.config;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.FileWriter;

/**
 * A project in the 1.0.7 form the packager reads: the packager's address, any JNI files, the
 * runnable, the device and classes with their values, the bootloader version and the debug mode.
 */
public class LegacyDoc
{
	private XMLConfigDoc myDoc;
	private String myServerIP;
	private String myPort;
	private String myBootloaderVersion;
	private String myDebugMode;

	public LegacyDoc(XMLConfigDoc doc, String serverIP, String port, String bootloaderVersion, String debugMode)
	{
		myDoc = doc;
		myServerIP = serverIP;
		myPort = port;
		myBootloaderVersion = bootloaderVersion;
		myDebugMode = debugMode;
	}

	public String getXML()
	{
		StringBuffer buf = new StringBuffer();
		String[] extras = myDoc.getExtras();

		buf.append("<XMLConfig>\r\n");
		buf.append("\t<IP-ADDRESS>" + myServerIP + "</IP-ADDRESS>\r\n");
		buf.append("\t<PORT>" + myPort + "</PORT>\r\n");
		for (int i = 0; i < extras.length; i++)
		{
			buf.append("\t<JNI>" + extras[i] + "</JNI>\r\n");
		}
		buf.append("\t<UVMRUNNABLE-CLASSFILE>" + myDoc.getUVMRunnableClassname() + "</UVMRUNNABLE-CLASSFILE>\r\n");
		// All DEVICE elements are written before any CLASS element, whatever their order in the
		// source document.
		appendElements("DEVICE", buf);
		appendElements("CLASS", buf);
		buf.append("\t<BOOTLOADER-VERSION>" + myBootloaderVersion + "</BOOTLOADER-VERSION>\r\n");
		buf.append("\t<DEBUGGER enabled=\"" + myDebugMode + "\" />\r\n");
		buf.append("</XMLConfig>\r\n");

		return buf.toString();
	}

	private void appendElements(String tag, StringBuffer buf)
	{
		// getElementsByTagName searches every depth below the root in document order, so nested
		// DEVICE or CLASS elements are copied as well.
		NodeList nodes = myDoc.getDocument().getDocumentElement().getElementsByTagName(tag);

		for (int i = 0; i < nodes.getLength(); i++)
		{
			buf.append(nodes.item(i).toString() + "\r\n");
		}
	}

	public boolean save(String filename)
	{
		try
		{
			FileWriter fout = new FileWriter(filename);
			fout.write(getXML());
			fout.close();
			return true;
		}
		catch (Exception e)
		{
			// Any exception, from opening or from writing, becomes false with nothing printed.
			return false;
		}
	}
}
