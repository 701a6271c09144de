/*
 * Fills three range rows of a SensorConnectorGUI and applies them with its buttons, then feeds
 * readings through setSensorValue and checks where they land on the attached AgentProperties.
 */
package org.ixdevan.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import org.ixdevan.object.AgentProperties;

public class SensorConnectorMappingTest {

	@Test
	public void readingIsMappedThroughTheSensorRangeOntoTheProperties() throws Exception {
		SensorConnectorGUI gui = new SensorConnectorGUI();
		AgentProperties properties = new AgentProperties(Color.red);
		properties.sociability = 7;
		gui.setProperties(properties);
		SwingUtilities.invokeAndWait(() -> {
			setRange(gui.getContentPane(), "Input", "0", "1023");
			setRange(gui.getContentPane(), "Persistence", "20", "40");
			setRange(gui.getContentPane(), "Trail length", "0", "100");
			for (Component c : gui.getContentPane().getComponents()) {
				if (c instanceof JButton) ((JButton) c).doClick();
			}
		});

		// 512 of 0 to 1023 is about half, so persistence should be 20 + 0.5 × 20 = 30 and trail
		// length 0 + 0.5 × 100 = 50.
		gui.setSensorValue(0, 512);
		assertEquals(30, properties.persistence);
		assertEquals(50, properties.trailLength);
		assertEquals(7, properties.sociability);
		// A reading past 1023 is expected to stop at the top of the range, 100, and a reading on
		// sensor 1 to change nothing.
		gui.setSensorValue(0, 5000);
		assertEquals(100, properties.trailLength);
		gui.setSensorValue(1, 0);
		assertEquals(100, properties.trailLength);
		gui.dispose();
	}

	/**
	 * Only a row of five children led by a checkbox with this label is changed; its third and
	 * fifth children are the from and to fields.
	 */
	private static void setRange(Container pane, String name, String from, String to) {
		for (Component c : pane.getComponents()) {
			if (c instanceof Container && ((Container) c).getComponentCount() == 5
					&& ((Container) c).getComponent(0) instanceof JCheckBox
					&& ((JCheckBox) ((Container) c).getComponent(0)).getText().equals(name)) {
				((JCheckBox) ((Container) c).getComponent(0)).setSelected(true);
				((JTextField) ((Container) c).getComponent(2)).setText(from);
				((JTextField) ((Container) c).getComponent(4)).setText(to);
			}
		}
	}
}
