/*
 * Exercises the IDE's project handling. A project is made from a compiled UVMRunnable class, its
 * scanned tree is read through view, a property is changed and edited, and the project is saved in
 * the current and 1.0.7 forms and reopened. Files that are not runnables must be refused with an
 * error, and BootLoader must build a jar of the runnable and the classes it reaches.
 * ScanDemoRunnable and ScanDemoLamp are the test data; ScanDemoLamp's getConfigXML supplies the
 * colour list.
 */
package com.eltavan.ide;

import static org.junit.Assert.*;

import com.eltavan.dev.common.BootLoader;
import com.eltavan.dev.common.xmlPropBag;
import com.eltavan.ide.pluginAPI.PropertyEditor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectScanTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit makes a new instance for each test, so each test gets its own IDE built from the
	 * working directory.
	 */
	private IDE ide = new IDE(System.getProperty("user.dir"));

	private static String classFile(Class c) throws Exception
	{
		// The code source folder plus the package path, so ScanDemoLamp gives
		// root/com/eltavan/ide/ScanDemoLamp.class.
		return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath() + "/" + c.getName().replace('.', '/') + ".class";
	}

	private static Hashtable view(Project project)
	{
		Hashtable keys = new Hashtable();
		// Each tree node's display text is mapped to its key; if two nodes show the same text, the
		// later one overwrites the earlier.
		project.view((relative, key, text, image, selectedImage) -> { keys.put(text, key); return key; });
		return keys;
	}

	@Test
	public void newProjectIsScannedEditedSavedAndReopened() throws Exception
	{
		Project project = ide.createNewProject();
		assertTrue(project.fileNew(classFile(ScanDemoRunnable.class)));

		Hashtable keys = view(project);
		assertTrue(keys.containsKey("uVM-877A"));
		assertTrue(keys.containsKey("uart = 19200"));
		assertTrue(keys.containsKey("IP Address = 127.0.0.1"));
		assertTrue(keys.containsKey("ScanDemoLamp"));

		String colour = (String) keys.get("colour = red");
		project.setProperty(colour, "green");
		Vector shown = new Vector();
		project.editProperty(colour, new PropertyEditor() {
			public void EditNew(String name, String description) { shown.add(name + ":" + description); }
			public void AddOption(String option, boolean selected) { shown.add(option + (selected ? "*" : "")); }
			public void EditText(String value) { shown.add("text " + value); }
		});
		// The editor is shown the name and description, then each option, with the selected one
		// starred; after setProperty that is green.
		assertEquals("[colour:Lamp colour, red, green*]", shown.toString());

		File saved = tmp.newFile("lamp.xml");
		assertTrue(project.save(saved.getPath()));
		String xml = new String(Files.readAllBytes(saved.toPath()));
		assertTrue(xml.contains("<PARAM name=\"colour\" value=\"green\""));
		// The saved XML keeps the new value but leaves out the description attribute.
		assertFalse(xml.contains("description="));

		Project reopened = ide.createNewProject();
		assertTrue(reopened.fileOpen(saved.getPath()));
		assertTrue(view(reopened).containsKey("colour = green"));

		File legacy = tmp.newFile("legacy.xml");
		assertTrue(project.save(legacy.getPath(), "1.0.7"));
		xmlPropBag bag = new xmlPropBag(legacy.getPath());
		// The 1.0.7 form takes IP-ADDRESS from the IDE settings' uVMJIT server and writes the
		// class name, and it has no JNI property.
		assertEquals(ide.getIDESettings().queryProperty("/uVMJIT-SERVER/IP-ADDRESS"), bag.getProperty("IP-ADDRESS"));
		assertEquals("4243", bag.getProperty("PORT"));
		assertEquals("com.eltavan.ide.ScanDemoRunnable", bag.getProperty("UVMRUNNABLE-CLASSFILE"));
		assertNull(bag.getProperty("JNI"));
	}

	@Test
	public void fileNewRefusesWhatIsNotARunnable() throws Exception
	{
		File text = tmp.newFile("notes.txt");
		File garbage = tmp.newFile("Garbage.class");
		FileWriter w = new FileWriter(garbage);
		w.write("not a class");
		w.close();
		// Four cases: a path that does not exist, a text file, a .class file that is not a class,
		// and a real class that does not extend UVMRunnable.
		String[] files = {tmp.getRoot() + "/Missing.class", text.getPath(), garbage.getPath(), classFile(ScanDemoLamp.class)};

		for (int i = 0; i < files.length; i++)
		{
			// Errors are cleared before each attempt, so hasErrors reports only the current file.
			new IDEErrors().clear();
			assertFalse(files[i], ide.createNewProject().fileNew(files[i]));
			assertTrue(files[i], IDEErrors.hasErrors());
		}

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try { ide.createNewProject().printErrors(); } finally { System.setOut(out); }
		// The printed report must hold the plain explanation and not the raw "//ERRORS/" path.
		assertTrue(printed.toString().contains("No project could be made from the file: it must be a compiled class that extends com.eltavan.UVMRunnable."));
		assertFalse(printed.toString().contains("//ERRORS/"));
	}

	@Test
	public void jarHoldsTheRunnableAndWhatItReaches() throws Exception
	{
		String runnable = classFile(ScanDemoRunnable.class);
		// The root is the path cut just before the package folders; BootLoader takes it as a
		// classpath ending in ';'.
		String root = runnable.substring(0, runnable.indexOf("com/eltavan/ide/"));
		BootLoader boot = new BootLoader(ScanDemoRunnable.class.getName(), root + ";");
		assertTrue(boot.loadedOK());

		// With no extra names, the jar must still hold ScanDemoLamp as well as the runnable.
		JarInputStream jar = new JarInputStream(new ByteArrayInputStream(boot.createJar(new String[0])));
		Vector names = new Vector();
		for (JarEntry e = jar.getNextJarEntry(); e != null; e = jar.getNextJarEntry())
			names.add(e.getName());
		assertTrue(names.contains("com/eltavan/ide/ScanDemoRunnable.class"));
		assertTrue(names.contains("com/eltavan/ide/ScanDemoLamp.class"));
		assertFalse(new BootLoader("com.eltavan.ide.NoSuchRunnable", root + ";").loadedOK());
	}
}
