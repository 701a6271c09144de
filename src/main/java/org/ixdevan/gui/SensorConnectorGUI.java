/*
 * Window for mapping each of 16 sensor inputs onto simulation parameters. For the sensor chosen in
 * the combo box, each SettingPanel row holds a checkbox and a from–to range; pressing Update,
 * pressing Enter in a field or toggling a checkbox stores the parsed range in that sensor's
 * SensorSetting, and choosing another sensor loads its stored ranges back into the rows.
 * setSensorValue then maps a raw reading linearly from the sensor's input range into each enabled
 * target range, setting the GenerationHandler's sleep interval from speed and the AgentProperties
 * fields from the others. Both collaborators are injected by setters and may be absent.
 */
package org.ixdevan.gui;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.ixdevan.object.AgentProperties;

public class SensorConnectorGUI extends JFrame implements ActionListener {

	/**
	 * Sentinel stored in a bound when its range is disabled or never set; getSliderValue returns
	 * it to mean leave the target alone.
	 */
	private static final double DONT_USE = Integer.MAX_VALUE;

	private JButton updateButton = new JButton("Update");

	public static final int NUMBER_OF_SENSORS = 16;

	private GenerationHandler generationHandler = null;
	private AgentProperties properties = null;
	private JComboBox sensorList;
	private SettingPanel sensorBox;
	private SettingPanel speedBox;
	private SettingPanel persistenceBox;
	private SettingPanel sociabilityBox;
	private SettingPanel propertyBox;
	private SettingPanel lengthBox;

	/**
	 * One entry per sensor, indexed by combo-box position 0 to 15; all bounds start at DONT_USE,
	 * so a reading changes nothing until its ranges are stored.
	 */
	private SensorSetting[] settings = new SensorSetting[NUMBER_OF_SENSORS];
	
	public void setProperties(AgentProperties properties) {
		this.properties = properties;
	}
	
	public SensorConnectorGUI() {
		super("Sensor setup");
		Container cp = getContentPane();
		cp.setLayout(new GridLayout(10, 1));

		String[] sensorNames = new String[NUMBER_OF_SENSORS];
		for (int i = 1; i <= NUMBER_OF_SENSORS; i++) {
			sensorNames[i - 1] = new StringBuffer("Sensor ").append(i).toString();

			settings[i - 1] = new SensorSetting();
		}
		sensorList = new JComboBox(sensorNames);
		cp.add(sensorList);

		cp.add(new JLabel("Set the sensor input range"));
		cp.add(sensorBox = new SettingPanel(this, "Input"));
		// Only the row's text shows 0 to 1023; the stored bounds stay DONT_USE until an update
		// event copies them.
		sensorBox.setDefaultTo(1023);
		sensorBox.setToValue(1023);

		cp.add(new JLabel("Set the range of the properties"));
		cp.add(speedBox = new SettingPanel(this, "Speed"));
		cp.add(persistenceBox = new SettingPanel(this, "Persistence"));
		cp.add(sociabilityBox = new SettingPanel(this, "Sociability"));
		cp.add(propertyBox = new SettingPanel(this, "Property"));
		cp.add(lengthBox = new SettingPanel(this, "Trail length"));

		cp.add(updateButton);
		updateButton.addActionListener(this);
		sensorList.addActionListener(this);
		setBounds(100, 400, 500, 400);
		setVisible(true);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	/**
	 * Copies a panel's range into the selected sensor's setting, matching the panel by identity;
	 * with no selection it selects the first sensor and drops this update.
	 */
	protected void updateEvent(SettingPanel panel, double fromValue, double toValue) {
		int index = sensorList.getSelectedIndex();
		if (index == -1) {
			sensorList.setSelectedIndex(0);
			index = 0;
			return;
		} else if (panel == sensorBox) {
			settings[index].sensorFrom = fromValue;
			settings[index].sensorTo = toValue;
		}
		if (panel == speedBox) {
			settings[index].speedFrom = fromValue;
			settings[index].speedTo = toValue;
		}
		if (panel == persistenceBox) {
			settings[index].persistenceFrom = fromValue;
			settings[index].persistenceTo = toValue;
		}
		if (panel == sociabilityBox) {
			settings[index].sociabilityFrom = fromValue;
			settings[index].sociabilityTo = toValue;
		}
		if (panel == propertyBox) {
			settings[index].propertyFrom = fromValue;
			settings[index].propertyTo = toValue;
		}
		if (panel == lengthBox) {
			settings[index].lengthFrom = fromValue;
			settings[index].lengthTo = toValue;
		}
	}

	/**
	 * Maps one raw reading through each enabled range of that sensor; sensor must be 0 to 15 or
	 * the array access throws. Speed sets the sleep in milliseconds even when no AgentProperties
	 * is set.
	 */
	public void setSensorValue(int sensor, int newValue) {
		double value = settings[sensor].getSliderValue(settings[sensor].speedFrom, settings[sensor].speedTo, newValue);
		if (value != DONT_USE && generationHandler != null) {
			generationHandler.setTimer((int) value);
		}
		if (properties == null) {
			return;
		}
		// Each remaining target is written only when its range and the input range are both set;
		// the int cast truncates toward zero.
		value = settings[sensor].getSliderValue(settings[sensor].persistenceFrom, settings[sensor].persistenceTo, newValue);
		if (value != DONT_USE) properties.persistence = (int) value;
		value = settings[sensor].getSliderValue(settings[sensor].sociabilityFrom, settings[sensor].sociabilityTo, newValue);
		if (value != DONT_USE) properties.sociability = (int) value;
		value = settings[sensor].getSliderValue(settings[sensor].propertyFrom, settings[sensor].propertyTo, newValue);
		if (value != DONT_USE) properties.property = (int) value;
		value = settings[sensor].getSliderValue(settings[sensor].lengthFrom, settings[sensor].lengthTo, newValue);
		if (value != DONT_USE) properties.trailLength = (int) value;
		if (value != DONT_USE) System.out.println(value);
	}

	/**
	 * One labelled row: a checkbox enabling the target plus from and to fields, reporting to the
	 * owning window through updateEvent.
	 */
	private static class SettingPanel extends JPanel implements ActionListener {
		JCheckBox	checkBox;
		JTextField	fromField;
		JTextField	toField;
		private double defaultFrom;
		private double defaultTo;
		final SensorConnectorGUI sensorConnector;

		public SettingPanel(SensorConnectorGUI gui, String text) {
			sensorConnector = gui;
			fromField = new JTextField("0");
			toField = new JTextField("100");
			defaultFrom = 0;
			defaultTo = 100;			
			setLayout(new GridLayout(1, 4));

			checkBox = new JCheckBox(text);
			add(checkBox);
			add(new JLabel("Range:"));
			add(fromField);
			add(new JLabel("-", JLabel.CENTER));
			add(toField);

			// Enter in either field or toggling the checkbox stores this row's range at once,
			// without pressing Update.
			fromField.addActionListener(this);
			toField.addActionListener(this);
			checkBox.addActionListener(this);
		}

		/**
		 * DONT_USE unchecks the row and shows the default bound instead; other values are shown
		 * truncated to an int.
		 */
		public void setFromValue(double value) {
			if (value == DONT_USE) {
				checkBox.setSelected(false);
				value = defaultFrom;
			}
			fromField.setText(new StringBuffer().append((int)value).toString());
		}

		public void select() {
			checkBox.setSelected(true);
		}

		public void setToValue(double value) {
			if (value == DONT_USE) {
				checkBox.setSelected(false);
				value = defaultTo;
			}
			toField.setText(new StringBuffer().append((int)value).toString());
		}

		/**
		 * An unchecked row sends DONT_USE for both bounds, disabling that target; unparsable text
		 * throws NumberFormatException, which is swallowed so the stored range stays unchanged.
		 */
		public void actionPerformed(ActionEvent e) {
			try {
				double from;
				double to;

				if (checkBox.isSelected()) {
					from = Double.parseDouble(fromField.getText());
					to = Double.parseDouble(toField.getText());
				} else {
					from = to = DONT_USE;
				}

				sensorConnector.updateEvent(this, from, to);
			} catch (Exception e1) {}
		}

		public void setDefaultFrom(double defaultFrom) {
			this.defaultFrom = defaultFrom;
		}

		public void setDefaultTo(double defaultTo) {
			this.defaultTo = defaultTo;
		}
	}

	private class SensorSetting {
		public double sensorFrom = DONT_USE;
		public double sensorTo = DONT_USE;
		public double speedFrom = DONT_USE;
		public double speedTo = DONT_USE;
		public double sociabilityFrom = DONT_USE;
		public double sociabilityTo = DONT_USE;
		public double persistenceFrom = DONT_USE;
		public double persistenceTo = DONT_USE;
		public double propertyFrom = DONT_USE;
		public double propertyTo = DONT_USE;
		public double lengthFrom = DONT_USE;
		public double lengthTo = DONT_USE;

		/**
		 * Linear map: e.g. input 0–1023, target 0–100, reading 512 gives ratio 512/1023 ≈ 0.5005
		 * and returns about 50.05; readings outside the input range clamp to from or to.
		 */
		public double getSliderValue(double from, double to, double value) {
			if (from != DONT_USE && to != DONT_USE && sensorTo != DONT_USE && sensorFrom != DONT_USE) {
				double sensorRange = sensorTo - sensorFrom;
				double valueRatio = Math.min(Math.max(value - sensorFrom, 0), sensorRange) / sensorRange;
				double sliderRange = to - from;
				double slideValue =  from + (sliderRange * valueRatio);
				return slideValue;
			} else {
				return DONT_USE;
			}
		}
	}

	public void setGenerationHandler(GenerationHandler generationHandler) {
		this.generationHandler = generationHandler;
	}

	public void actionPerformed(ActionEvent e) {
		// Update pushes all six rows, storing every target for the selected sensor from the
		// current checkboxes and fields.
		if (e.getSource() == updateButton) {
			sensorBox.actionPerformed(e);
			speedBox.actionPerformed(e);
			persistenceBox.actionPerformed(e);
			propertyBox.actionPerformed(e);
			sociabilityBox.actionPerformed(e);
			lengthBox.actionPerformed(e);
		} else {
			// Otherwise the combo box changed: each row is checked first, then
			// setFromValue/setToValue uncheck rows whose stored bound is DONT_USE.
			int index = sensorList.getSelectedIndex();
			if (index == -1) return;

			sensorBox.select();
			sensorBox.setFromValue(settings[index].sensorFrom);
			sensorBox.setToValue(settings[index].sensorTo);

			speedBox.select();
			speedBox.setFromValue(settings[index].speedFrom);
			speedBox.setToValue(settings[index].speedTo);

			persistenceBox.select();
			persistenceBox.setFromValue(settings[index].persistenceFrom);
			persistenceBox.setToValue(settings[index].persistenceTo);

			sociabilityBox.select();
			sociabilityBox.setFromValue(settings[index].sociabilityFrom);
			sociabilityBox.setToValue(settings[index].sociabilityTo);

			propertyBox.select();
			propertyBox.setFromValue(settings[index].propertyFrom);
			propertyBox.setToValue(settings[index].propertyTo);

			lengthBox.select();
			lengthBox.setFromValue(settings[index].lengthFrom);
			lengthBox.setToValue(settings[index].lengthTo);
		}
	}
}
