/*
 * Loads the settings and supported-device XML documents from a kit directory and hands them out.
 * It also saves the settings back and creates projects that share this object and the normalised
 * kit path. The constructor does all loading, so both getters return the same documents for the
 * life of the object.
 */
package com.eltavan.ide;

import com.eltavan.dev.config.XMLConfigDoc;

public class IDE  {

	public static final String UVMIDE_LANGUAGE = "/LANGUAGE";
	public static final String UVMIDE_CLASSPATH = "/CLASSPATH";	
	public static final String UVMIDE_SELECTED_DEVICE = "/SELECTED-DEVICE";	
	public static final String UVMIDE_DEBUG_MODE = "/DEBUG-MODE";	
	public static final String UVMIDE_JIT_SERVER = "/uVMJIT-SERVER";
	public static final String UVMIDE_JITSERVER_IP_ADDRESS = "/uVMJIT-SERVER/IP-ADDRESS";
	public static final String UVMIDE_BOOTLOADER_COMMPORT = "/BOOTLOADER-COMMPORT";
	public static final String UVMIDE_BOOTLOADER_BAUD     = "/BOOTLOADER-COMMPORT/BAUD";
	public static final String UVMIDE_BOOTLOADER_PORT     = "/BOOTLOADER-COMMPORT/PORT";
	public static final String UVMIDE_SUPPORTED_DEVICES   = "/SUPPORTED-DEVICES/DEVICE";
	public static final String UVMIDE_DEVICE_VERIFY  = "/DEVICE-VERIFY";

	public static final String UVMIDE_MRUS     = "/MRUS/MRU";

	public static final String UVMIDE_GATEWAY_PORT     = "/GATEWAY-PORT";

	public static final String	UVMIDE_BOOTLOADER_VERSION = "/BOOTLOADER-VERSION";
	
	/**
	 * Resource paths below the kit root; the leading slash lets them be appended straight to the
	 * root.
	 */
	private static final String XML_SUPPORTED_DEVICES = "/config/uVM-DEVICES.xml";
	private static final String XML_CONFIG = "/config/uVMIDE.xml";

	private String myUVMDKPath;
	private XMLConfigDoc  myIDE;
	private XMLConfigDoc mySupportedDevices;
	
	public IDE(String uVMDKPath) {

		myUVMDKPath = uVMDKPath;
		// Adds a slash unless the path already ends in either separator. save() and new
		// projects use this form; the two loads below use the argument as given.
		if (!myUVMDKPath.endsWith("/"))
		{
			if (!myUVMDKPath.endsWith("\\"))
			{
				// For example "C:\kit" becomes "C:\kit/", while "kit/" and "kit\" are kept as they
				// are.
				myUVMDKPath+="/";
			}
		}
		myIDE = new XMLConfigDoc(uVMDKPath + XML_CONFIG, true);
		mySupportedDevices = new XMLConfigDoc(uVMDKPath + XML_SUPPORTED_DEVICES, true);

	}
	
	public XMLConfigDoc getDevices()
	{
		return mySupportedDevices;
	}

	public XMLConfigDoc getIDESettings()
	{
		return myIDE;
	}

	/**
	 * Writes the in-memory settings document to the config file under the normalised kit path.
	 */
	public void save()
	{
		myIDE.saveAs(myUVMDKPath + XML_CONFIG);
	}

	/**
	 * Each call returns a new Project bound to this IDE and to the normalised kit path.
	 */
	public Project createNewProject() {
		return new Project(this,myUVMDKPath);
	}
}
