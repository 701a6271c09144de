package com.eltavan.dev.config;

/**
 * How a uVM device is put into boot mode to take a new program; made from a project's
 * BOOTLOADER setting or a mode asked for by name.
 */
public abstract class Bootloader
{
	public static final String CONFIG_BOOT_FROM_XML = "ConfigBootFromXML";

	/**
	 * The bootloader the project names in its BOOTLOADER element.
	 */
	public static Bootloader createBootloader(XMLConfigDoc doc)
	{
		return createBootloader(doc, CONFIG_BOOT_FROM_XML);
	}

	/**
	 * Null for an unknown mode.
	 */
	public static Bootloader createBootloader(XMLConfigDoc doc, String mode)
	{
		if (mode.equals(CONFIG_BOOT_FROM_XML))
			mode = doc.getAttributeValue("/BOOTLOADER", "name");

		if (mode.equals(HardSerialPortBootloader.NAME))
			return new HardSerialPortBootloader(doc);
		if (mode.equals(SoftSerialPortBootloader.NAME))
			return new SoftSerialPortBootloader(doc);
		return null;
	}
}
