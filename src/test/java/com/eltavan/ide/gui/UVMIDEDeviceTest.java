/*
 * Drives one IDE window through the whole device cycle in a fixed order: a project is made from a
 * compiled program class, saved, built, connected, programmed and run, then text goes out through
 * the output panel and a page comes back through the HTTP panel. Each action's result shows up
 * later in a status or text field, so every step waits on that field before the next action,
 * because each action needs the state the one before it leaves. Settings are saved into a
 * temporary kit folder before the window is built.
 */
package com.eltavan.ide.gui;

import static org.junit.Assert.*;

import com.eltavan.ide.DeviceSession;
import com.eltavan.ide.IDE;
import com.eltavan.ide.ScanDemoRunnable;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.eltavan.dev.uvmc.ClientPackagingTest;

/**
 * The IDE window packages through the packager stand-in, then connects, uploads, runs and
 * talks to the uVM board behind COM4.
 */
public class UVMIDEDeviceTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The file the overridden dialog hands back, set just before each action that asks for one.
	 */
	private File myChosen;

	/**
	 * Depth-first search that returns the first component that is an instance of type. It returns
	 * null when no descendant matches.
	 */
	static Component find(Container c, Class type)
	{
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) return child;
			if (child instanceof Container && find((Container) child, type) != null) return find((Container) child, type);
		}
		return null;
	}

	/**
	 * Polls up to 300 times at 100 ms, which gives about 30 seconds, then asserts with the last
	 * text as the failure message.
	 */
	static void waitFor(Supplier<String> text, String part) throws Exception
	{
		for (int i = 0; i < 300 && !read(text).contains(part); i++) Thread.sleep(100);
		assertTrue(read(text), read(text).contains(part));
	}

	/**
	 * Runs the supplier on the Swing event thread and blocks until it has returned. The
	 * one-element array carries the value out, since a lambda cannot assign a local variable.
	 */
	static String read(Supplier<String> text) throws Exception
	{
		String[] read = new String[1];
		SwingUtilities.invokeAndWait(() -> read[0] = text.get());
		return read[0];
	}

	@Test
	public void packagesConnectsUploadsRunsAndTalksToTheDevice() throws Exception
	{
		String port = ClientPackagingTest.packagerPort();
		String kit = UVMIDEStateAndRecentFilesTest.kitFolder(tmp);
		IDE settings = new IDE(kit);
		// Points the JIT server address at the local packager port, so Build packages through it.
		settings.getIDESettings().setProperty(IDE.UVMIDE_JITSERVER_IP_ADDRESS, "127.0.0.1:" + port);
		settings.getIDESettings().setProperty(IDE.UVMIDE_BOOTLOADER_PORT, "COM4");
		settings.save();

		// user.dir is moved to the temporary root for this test and put back in the finally block,
		// so later tests see the old value.
		String userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", tmp.getRoot().getPath());
		// Replaces the file dialog, so each action takes myChosen instead of prompting.
		UVMIDE ide = new UVMIDE(kit, false) {
			File getFileNameDialog(boolean save, String name, String description, String image, File dir) { return myChosen; }
		};
		try {
			myChosen = new File(ScanDemoRunnable.class.getResource("ScanDemoRunnable.class").toURI());
			new NewProjectAction(ide).actionPerformed(null);
			myChosen = new File(tmp.getRoot(), "demo.xml");
			new SaveProjectAsAction(ide).actionPerformed(null);

			new BuildAction(ide).actionPerformed(null);
			waitFor(() -> ide.myStatusReport.getText(), "Packaging Successful");
			assertTrue(new File(tmp.getRoot(), "demo.uvm").exists());
			new ConnectAction(ide).actionPerformed(null);
			waitFor(() -> ide.myStatusReport.getText(), "Bootmode OK!");
			assertTrue(ide.myStateModel.buttonProgram.isEnabled());
			new ProgramAction(ide).actionPerformed(null);
			waitFor(() -> ide.myStatusReport.getText(), "Upload Successful");
			new RunAction(ide).actionPerformed(null);
			waitFor(() -> ide.myStdIn.getText(), "uVM 877 running");
			assertEquals("Running", ide.myConnectionMode.getText());

			StdOutPanel stdOut = (StdOutPanel) find(ide.frame.getContentPane(), StdOutPanel.class);
			stdOut.myText.setText("hello device");
			stdOut.actionPerformed(null);
			waitFor(() -> ide.myStdIn.getText(), "hello device");
			HttpPanel http = (HttpPanel) find(ide.frame.getContentPane(), HttpPanel.class);
			http.actionPerformed(null);
			waitFor(() -> http.myViewer.getText(), "uVM board");
		} finally {
			System.setProperty("user.dir", userDir);
			// Disconnecting in finally releases the device session even when a wait above fails.
			ide.myDeviceSession.doCommand(DeviceSession.COMMAND_DISCONNECT, null);
			ide.frame.dispose();
		}
	}
}
