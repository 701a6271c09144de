/*
 * Checks EnableStateModel's rules by calling its state methods in order and reading five controls
 * and the connection text as one string. It also checks that MRUManager keeps recent project files
 * newest first in a menu, and that a fresh manager over the same kit resolves only files still on
 * the list and on disk. kitFolder builds the kit folder the other IDE tests use as well.
 */
package com.eltavan.ide.gui;

import static org.junit.Assert.*;

import com.eltavan.ide.IDE;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The enable states of the IDE window, and its recent-file list.
 */
public class UVMIDEStateAndRecentFilesTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Copies both config files from the config folder under the working directory. newFolder fails
	 * if kit already exists, so it can be called once per TemporaryFolder.
	 */
	static String kitFolder(TemporaryFolder tmp) throws Exception
	{
		File kit = tmp.newFolder("kit");
		new File(kit, "config").mkdir();
		for (String name : new String[] {"uVMIDE.xml", "uVM-DEVICES.xml"})
			Files.copy(new File("config", name).toPath(), new File(kit, "config/" + name).toPath());
		return kit.getPath();
	}

	/**
	 * Letters S, B, C, P and R stand for save, build, connect, program and run, with a dash for
	 * each disabled one, followed by the connection text. For example, "SBC-R Boot mode" means
	 * everything but Program is on.
	 */
	private static String enabled(EnableStateModel m)
	{
		return (m.menuSave.isEnabled() ? "S" : "-") + (m.buttonBuild.isEnabled() ? "B" : "-") + (m.menuConnect.isEnabled() ? "C" : "-")
			+ (m.buttonProgram.isEnabled() ? "P" : "-") + (m.menuRun.isEnabled() ? "R" : "-") + " " + m.textConnection.getText();
	}

	@Test
	public void eachStateEnablesWhatItAllows()
	{
		EnableStateModel m = new EnableStateModel();
		m.menuSave = new JMenuItem(); m.buttonBuild = new JButton(); m.menuConnect = new JMenuItem();
		m.buttonProgram = new JButton(); m.menuRun = new JMenuItem(); m.textConnection = new JTextField();
		// With no state call yet, everything is disabled and the model reads as disconnected.
		m.doEnables();
		assertEquals("----- Disconnected", enabled(m));
		m.openProject();
		assertEquals("SBC-- Disconnected", enabled(m));
		m.connectedBootmode();
		assertEquals("SBC-R Boot mode", enabled(m));
		// Program needs both boot mode and a built project.
		m.projectBuilt(true);
		assertEquals("SBCPR Boot mode", enabled(m));
		m.connectedRunMode();
		assertEquals("SBC-- Running", enabled(m));
		m.connectedBootmode();
		m.disconnected();
		assertEquals("SBC-- Disconnected", enabled(m));
		m.connectedBootmode();
		// Closing in boot mode keeps the connection text, and reopening brings Run back.
		m.closeProject();
		assertEquals("----- Boot mode", enabled(m));
		m.openProject();
		assertEquals("SBC-R Boot mode", enabled(m));
	}

	@Test
	public void recentFilesAreKeptNewestFirstAndResolved() throws Exception
	{
		String kit = kitFolder(tmp);
		MRUManager mrus = new MRUManager(new IDE(kit));
		JMenu menu = new JMenu();
		menu.add(new JMenuItem("Options..."));
		// Recent items go between Options... and Exit, which ends up at index 5 after four
		// entries.
		mrus.add(menu, null);
		menu.add(new JMenuItem("Exit"));
		File[] files = new File[5];
		for (int i = 0; i < files.length; i++) {
			files[i] = tmp.newFile("p" + i + ".xml");
			mrus.open(files[i]);
		}
		// Reopening p2 moves it to the top. Only four entries are kept, p2, p4, p3 and p1, so p0
		// drops off.
		mrus.open(files[2]);
		assertEquals("1 p2.xml", menu.getItem(1).getText());
		assertEquals("2 p4.xml", menu.getItem(2).getText());
		assertEquals("4 p1.xml", menu.getItem(4).getText());
		assertEquals("Exit", menu.getItem(5).getText());

		// A new manager reads the saved list: p4 resolves, p0 is no longer listed, and p3 is
		// listed but deleted, so both give null.
		MRUManager reread = new MRUManager(new IDE(kit));
		assertEquals(files[4], reread.getFile(files[4].getPath()));
		assertNull(reread.getFile(files[0].getPath()));
		files[3].delete();
		assertNull(reread.getFile(files[3].getPath()));
	}
}
