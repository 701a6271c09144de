/*
 * Runs the uvmc Client command line against a uVMJITService packager that is started once on a
 * free loopback port. Each test compiles a small runnable from source and writes a 1.0.7 config
 * with LegacyDoc. run captures standard output while startClient works, then returns the printed
 * text and puts the answer bytes in result[0]. The tests cover a packaged image, an ERR answer for
 * an unknown runnable, and the messages for missing logon tags. packagerPort and freePort are
 * public so other test classes, such as ICDSequenceTest, can share the same packager.
 */
package com.eltavan.dev.uvmc;

import static org.junit.Assert.*;

import com.eltavan.dev.config.LegacyDoc;
import com.eltavan.dev.config.XMLConfigDoc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vbb.ujvm.uVMJITService;

/**
 * The uvmc command line against the packager stand-in, with a runnable
 * compiled here and a 1.0.7 config written by LegacyDoc.
 */
public class ClientPackagingTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private static String ourAddress;
	private static String ourPackagerPort;

	@BeforeClass
	public static void startPackager() throws Exception
	{
		// Every config written by config() points at this address.
		ourAddress = "127.0.0.1:" + packagerPort();
	}

	/** the port of the packager stand-in, started once on a free loopback port for every test that packages */
	public static synchronized String packagerPort() throws Exception
	{
		// Being synchronized, together with the null check, starts the packager only once per JVM
		// even when several test classes ask for it; the port reaches it through the uvmjit.port
		// property, which must be set before main runs.
		if (ourPackagerPort == null)
		{
			ourPackagerPort = freePort();
			System.setProperty("uvmjit.port", ourPackagerPort);
			uVMJITService.main(new String[0]);
		}
		return ourPackagerPort;
	}

	/** a loopback port nothing listens on now */
	public static String freePort() throws Exception
	{
		// Port 0 lets the system choose a free port, and closing the socket releases it so the
		// packager can bind to it.
		ServerSocket s = new ServerSocket(0);
		String port = String.valueOf(s.getLocalPort());
		s.close();
		return port;
	}

	/** compiles demo.Blink (and the class it reaches) into a fresh folder */
	private String compileRunnable() throws Exception
	{
		File src = new File(tmp.newFolder("src"), "Blink.java");
		FileWriter w = new FileWriter(src);
		// Blink refers to Lamp, so the packaged jar has to carry a second class.
		w.write("package demo; public class Blink extends com.eltavan.UVMRunnable { public void run() { Lamp.on = !Lamp.on; } }"
				+ " class Lamp { static boolean on; }");
		w.close();
		File classes = tmp.newFolder("classes");
		// The test's own classpath lets com.eltavan.UVMRunnable resolve, and a result of 0 means
		// the compile succeeded.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
				"-cp", System.getProperty("java.class.path"), "-d", classes.getPath(), src.getPath()));
		return classes.getPath();
	}

	private String config(String runnable) throws Exception
	{
		XMLConfigDoc project = new XMLConfigDoc("<XMLConfig><UVMRUNNABLE-CLASSFILE>" + runnable
				+ "</UVMRUNNABLE-CLASSFILE><DEVICE name=\"uVM-877A\"><PARAM name=\"uart\" value=\"19200\"/></DEVICE></XMLConfig>", false);
		// ".xml" is appended to the new empty file's path, so the config goes to a separate file
		// next to it.
		String file = tmp.newFile().getPath() + ".xml";
		assertTrue(new LegacyDoc(project, ourAddress, "4243", "11", "Release").save(file));
		return file;
	}

	private String run(String[] args, byte[][] result)
	{
		// Standard output is restored in finally, so a failing startClient does not leave later
		// output captured.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			// A one-element array lets run return the answer bytes alongside the printed text.
			result[0] = new Client().startClient(args, null);
		} finally {
			System.setOut(out);
		}
		return buf.toString();
	}

	@Test
	public void packagesTheRunnableIntoTheTarget() throws Exception
	{
		File target = new File(tmp.getRoot(), "blink.uvm");
		byte[][] image = new byte[1][];
		String out = run(new String[]{"demo.Blink", config("demo.Blink"), target.getPath(), "/s" + compileRunnable()}, image);

		assertArrayEquals(image[0], Files.readAllBytes(target.toPath()));
		// The test reads the image as bytes 2..10 "uVM-877A\n", a big-endian packet count in bytes
		// 11 and 12, then 12 bytes per packet; for example 20 packets give 13 + 240 = 253 bytes
		// and utilisation 100 * 84 / 2048 = 4%.
		assertEquals("uVM-877A\n", new String(image[0], 2, 9));
		int packets = (image[0][11] & 0xff) * 256 + (image[0][12] & 0xff);
		assertEquals(13 + packets * 12, image[0].length);
		assertTrue(out, out.contains("Packaging Successful - Device Utilisation " + (100 * (packets + 64) / 2048) + "%"));
		assertTrue(out, out.contains("eltavan packaging service time : "));
	}

	@Test
	public void errAnswerIsReportedLineByLine() throws Exception
	{
		File target = new File(tmp.getRoot(), "missing.uvm");
		byte[][] image = new byte[1][];
		// The config names demo.Missing, which is not among the compiled classes, so the answer
		// begins with ERR, is printed line by line, and no target file is written.
		String out = run(new String[]{"demo.Blink", config("demo.Missing"), target.getPath(), "/s" + compileRunnable()}, image);

		assertTrue(new String(image[0]).startsWith("ERR"));
		assertTrue(out, out.contains("ERR uVMJIT packaging failed\nuVMRunnable demo.Missing not found in the jar\n"));
		assertFalse(target.exists());
	}

	@Test
	public void missingLogonTagsAreNamed() throws Exception
	{
		String file = config("demo.Blink");
		String xml = new String(Files.readAllBytes(new File(file).toPath()));
		FileWriter w = new FileWriter(file);
		// Removing both logon elements makes the client return null and name each missing tag;
		// this run also passes no target path.
		w.write(xml.replaceAll("<IP-ADDRESS>.*</IP-ADDRESS>|<PORT>.*</PORT>", ""));
		w.close();
		byte[][] image = new byte[1][];
		String out = run(new String[]{"demo.Blink", file, "/s" + compileRunnable()}, image);

		assertNull(image[0]);
		assertTrue(out, out.contains("<IP-ADDRESS> Config Tag Missing\n<PORT> Config Tag Missing"));
	}
}
