/*
 * Drives UVMICD through the steps ICDHost runs (connect, boot mode, program, run) against the
 * shared packager from ClientPackagingTest and the board on COM4. It then calls a web method on
 * the running device, disconnects and connects again. The project file names IcdBlink's compiled
 * class file and the packager port. Text sent to the device through setStdIn is captured and
 * checked at the end. user.dir points at a temporary folder during the run and is restored in
 * finally, where the ICD also disconnects and its form is disposed.
 */
package com.eltavan.icd;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.eltavan.dev.uvmc.ClientPackagingTest;

/**
 * The ICD's steps as ICDHost runs them, against the packager stand-in and the uVM board
 * on COM4, then a web method of the running device.
 */
public class ICDSequenceTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void connectsBootsProgramsRunsAndCallsTheDevice() throws Exception
	{
		String port = ClientPackagingTest.packagerPort();

		// This is the folder the test classes were compiled into, so the project can point at
		// IcdBlink.class on disk.
		String classes = new File(IcdBlink.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		File project = tmp.newFile("HelloWorld.xml");
		FileWriter w = new FileWriter(project);
		w.write("<XMLConfig><DEVICE name=\"uVM-877A\"><PARAM name=\"slip\" value=\"enabled\"><PARAM name=\"IP Address\" value=\"127.0.0.1\"/></PARAM></DEVICE>"
			+ "<UVMRUNNABLE-FILENAME>" + classes + "/com/eltavan/icd/IcdBlink.class</UVMRUNNABLE-FILENAME>"
			+ "<UVMRUNNABLE-CLASSFILE>com.eltavan.icd.IcdBlink</UVMRUNNABLE-CLASSFILE><PACKAGER>127.0.0.1:" + port + "</PACKAGER>"
			+ "<BOOTLOADER name=\"HardBootSerialPort\"><PARAM name=\"comm\" value=\"4\"/><PARAM name=\"baud\" value=\"19200\"/></BOOTLOADER></XMLConfig>");
		w.close();

		// the ICD keeps its build files next to the working folder
		String userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", tmp.newFolder("work").getPath());
		ByteArrayOutputStream device = new ByteArrayOutputStream();
		UVMICD icd = new UVMICD(tmp.newFolder("uvmdk").getPath(), project.getPath());
		try
		{
			icd.setStdIn(new PrintStream(device, true));
			// Programming before any connection must fail.
			assertFalse(icd.program());
			assertTrue(icd.connect());
			assertTrue(icd.bootmode());
			assertTrue(icd.program());
			icd.run();
			// getInteger is called with 2 and 3, and the device must answer 5.
			assertEquals(5, icd.invokeRemoteMethod(WebServicesInterface.class.getMethod("getInteger", int.class, int.class), new Object[] {2, 3}));
			// connecting again after a disconnect opens the link again
			assertTrue(icd.disconnect());
			assertTrue(icd.connect());
			assertTrue(icd.bootmode());
		}
		finally
		{
			System.setProperty("user.dir", userDir);
			icd.disconnect();
			icd.form.dispose();
		}
		assertTrue(device.toString(), device.toString().startsWith("uVM 877 running "));
		assertTrue(device.toString(), device.toString().contains("com/eltavan/icd/IcdBlink.class"));
		// No name in the temporary root may begin with "work\", which shows the build files went
		// inside the work folder and not beside it under a joined name.
		assertEquals(0, tmp.getRoot().list((dir, name) -> name.startsWith("work\\")).length);
	}
}
