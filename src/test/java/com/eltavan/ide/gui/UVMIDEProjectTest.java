/*
 * Exercises the IDE window's project handling through its actions, with the file dialog answered
 * from myChosen. The first test creates a project from a compiled class, edits a parameter through
 * the tree and editor, saves, closes, reopens from the recent-file menu, saves options and the
 * device and debug choices, and opens the reduced editor. The second test checks that a repeat
 * Save As leaves an existing package file alone. It also checks that Save after openProject of
 * another file still writes the edited robot.xml, and that Save on a new, unnamed project asks for
 * a file.
 */
package com.eltavan.ide.gui;

import static org.junit.Assert.*;

import com.eltavan.ide.IDE;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The IDE window's project actions, the file dialog answered by the test.
 */
public class UVMIDEProjectTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private File myChosen;

	/**
	 * Resolves the compiled examples.RobotProgram class from the classpath to a file path.
	 */
	static String exampleClassFile() throws Exception
	{
		return new File(examples.RobotProgram.class.getResource("RobotProgram.class").toURI()).getPath();
	}

	/**
	 * Walks the whole tree from myRoot depth first and returns the first node whose text matches
	 * exactly, or null.
	 */
	static DefaultMutableTreeNode node(UVMIDE ide, String text)
	{
		for (Enumeration e = ide.myRoot.depthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n.toString().equals(text)) return n;
		}
		return null;
	}

	/**
	 * Recursive search for a button or menu item whose text matches exactly. It returns null when
	 * none matches.
	 */
	static AbstractButton button(Container c, String text)
	{
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) return (AbstractButton) child;
			if (child instanceof Container && button((Container) child, text) != null) return button((Container) child, text);
		}
		return null;
	}

	@Test
	public void newEditSaveCloseReopenOptionsAndReducedEditor() throws Exception
	{
		String kit = UVMIDEStateAndRecentFilesTest.kitFolder(tmp);
		UVMIDE ide = new UVMIDE(kit, false) {
			File getFileNameDialog(boolean save, String name, String description, String image, File dir) { return myChosen; }
		};
		// A text file is not a program class, so no project opens and the tree stays null.
		myChosen = tmp.newFile("notes.txt");
		new NewProjectAction(ide).actionPerformed(null);
		assertNull(ide.tree);

		myChosen = new File(exampleClassFile());
		new NewProjectAction(ide).actionPerformed(null);
		assertNotNull(node(ide, "uVM-877A"));
		assertNotNull(node(ide, "TimeDelay"));
		// Selecting the uart node puts it into the editor, and choosing 57600 in the options box
		// rewrites the node's text.
		ide.tree.setSelectionPath(new TreePath(node(ide, "uart = 19200").getPath()));
		ide.editor.myOptions.setSelectedItem("57600");
		assertNotNull(node(ide, "uart = 57600"));

		File project = new File(tmp.getRoot(), "robot.xml");
		myChosen = project;
		new SaveProjectAsAction(ide).actionPerformed(null);
		// The saved XML carries the edited value as a PARAM element.
		assertTrue(new String(Files.readAllBytes(project.toPath())).contains("<PARAM name=\"uart\" value=\"57600\""));
		new CloseAction(ide).actionPerformed(null);
		assertNull(ide.tree);
		// Once the project is closed, Save is disabled.
		assertFalse(ide.myStateModel.menuSave.isEnabled());

		// myChosen is still robot.xml, so this opens the saved project. After the close, myChosen
		// is null, so the recent-file item, matched by its action command equal to the path, has
		// to open the project without the dialog.
		new OpenProjectAction(ide).actionPerformed(new ActionEvent(this, 0, "Open"));
		new CloseAction(ide).actionPerformed(null);
		myChosen = null;
		JMenu file = ide.frame.getJMenuBar().getMenu(0);
		for (Component item : file.getMenuComponents())
			if (item instanceof JMenuItem && project.getPath().equals(((JMenuItem) item).getActionCommand())) ((JMenuItem) item).doClick();
		assertNotNull(node(ide, "uart = 57600"));

		// A fresh IDE over the same kit reads all three values back, so OK and the two combo boxes
		// write the settings straight away.
		UVMPrefs options = new UVMPrefs(ide.frame, ide.ide);
		options.myGatewayPort.setText("8181");
		button(options.getContentPane(), "OK").doClick();
		ide.myDebugOrRelease.setSelectedItem("Debug");
		ide.mySupportedDevices.setSelectedItem("uVM-876A");
		IDE reread = new IDE(kit);
		assertEquals("8181", reread.getIDESettings().queryProperty("/GATEWAY-PORT"));
		assertEquals("Debug", reread.getIDESettings().queryProperty("/DEBUG-MODE"));
		assertEquals("uVM-876A", reread.getIDESettings().queryProperty("/SELECTED-DEVICE"));
		ide.frame.dispose();

		// The reduced window opens the given project but has no Save As item.
		UVMIDE reduced = new UVMIDE(kit, project.getPath());
		assertNotNull(node(reduced, "uart = 57600"));
		assertNull(reduced.myStateModel.menuSaveAs);
		reduced.frame.dispose();
	}

	@Test
	public void saveKeepsToTheShownProjectAndItsFiles() throws Exception
	{
		UVMIDE ide = new UVMIDE(UVMIDEStateAndRecentFilesTest.kitFolder(tmp), false) {
			File getFileNameDialog(boolean save, String name, String description, String image, File dir) { return myChosen; }
		};
		myChosen = new File(exampleClassFile());
		new NewProjectAction(ide).actionPerformed(null);
		File project = new File(tmp.getRoot(), "robot.xml"), uvm = new File(tmp.getRoot(), "robot.uvm");
		myChosen = project;
		new SaveProjectAsAction(ide).actionPerformed(null);
		// A marker is written into robot.uvm, and a second Save As to the same project must leave
		// its content alone.
		Files.write(uvm.toPath(), "package".getBytes());
		new SaveProjectAsAction(ide).actionPerformed(null);
		assertEquals("package", new String(Files.readAllBytes(uvm.toPath())));

		ide.tree.setSelectionPath(new TreePath(node(ide, "uart = 19200").getPath()));
		ide.editor.myOptions.setSelectedItem("57600");
		File other = tmp.newFile("other.xml");
		Files.write(other.toPath(), "<XMLConfig></XMLConfig>".getBytes());
		// other.xml holds only an empty XMLConfig root.
		ide.openProject(other);
		new SaveProjectAction(ide).actionPerformed(null);
		assertTrue(new String(Files.readAllBytes(project.toPath())).contains("<PARAM name=\"uart\" value=\"57600\""));

		myChosen = new File(exampleClassFile());
		// The new project has no file yet, so Save asks the dialog and writes second.xml, and
		// robot.xml keeps its 57600.
		new NewProjectAction(ide).actionPerformed(null);
		File second = new File(tmp.getRoot(), "second.xml");
		myChosen = second;
		new SaveProjectAction(ide).actionPerformed(null);
		assertTrue(second.exists());
		assertTrue(new String(Files.readAllBytes(project.toPath())).contains("<PARAM name=\"uart\" value=\"57600\""));
		ide.frame.dispose();
	}
}
