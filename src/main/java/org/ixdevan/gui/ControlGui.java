/*
 * Main control frame offering grid shape, speed, size, number of agent groups, one settings tab
 * per group, and Clear and Start/Stop buttons. It owns the shared Grid and GridGui, creates a
 * fresh GenerationHandler on each start and drops it on stop. It rebuilds the grid whenever the
 * size, the group count or Clear is applied. It also starts one background thread per sensor that
 * polls the sensor server every 500 ms and forwards each reading to the sensor panel.
 */
package org.ixdevan.gui;

import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.ixdevan.object.AgentProperties;
import org.ixdevan.object.Grid;
import org.ixdevan.sensorServer.SensorServer;

public class ControlGui extends JFrame implements  ActionListener,ChangeListener {
	private JComboBox gridType;
	private JTextField gridWidth;
	private JTextField gridHeight;
	private JTextField agentGroup;
	private JSlider speed;
	private JTextField speedField;
	private JToggleButton runButton;
	private JButton clear;
	public GridGui gridGui;
	public Grid grid;
	private GenerationHandler handler;
	private JTabbedPane tab;
	private SensorConnectorGUI sensorGUI = new SensorConnectorGUI();
	/**
	 * Replaced as a whole whenever the group count is applied; setGroup points the grid at the new
	 * vector.
	 */
	public Vector agentProperties;
	private SensorServer sensorServer;

	public ControlGui(GridGui g,Grid grid) {
		super("ControlFrame");
		this.grid = grid;
		this.gridGui = g;
		
		
		// The sensor server is created before the poller threads below, which read from it.
		sensorServer = new SensorServer(true);
		
		Container container = getContentPane();
		container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));

		JPanel p0 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		container.add(p0);
		p0.add(new JLabel("GridType"));
		p0.add(gridType = new JComboBox(new String[] {"Toroid", "Flat"}));

		JPanel p6 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		container.add(p6);
		p6.add(new JLabel("speed"));
		p6.add(speed = new JSlider(0, 1000));
		p6.add(speedField = new JTextField(3));
		speedField.setEditable(false);


		JPanel p2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		container.add(p2);
		p2.add(new JLabel("GridWidth"));
		p2.add(gridWidth = new JTextField(3));
		p2.add(new JLabel("GridHeight"));
		p2.add(gridHeight = new JTextField(3));

		JPanel p8 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		container.add(p8);
		p8.add(new JLabel("NrOfAgentGroup"));
		p8.add(agentGroup = new JTextField(3));

		
		container.add(tab = new JTabbedPane());

		JPanel p7 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		container.add(p7);
		p7.add(clear = new JButton("Clear"));		
		p7.add(runButton = new JToggleButton("Start"));

		// Defaults are filled in before listeners are attached, so setting them fires no handlers.
		// setVariables(true) then builds the group tabs and agentProperties, which Start reads
		// right after construction.
		startVariables();
		
		runButton.addActionListener(this);
		clear.addActionListener(this);
		gridWidth.addActionListener(this);
		gridHeight.addActionListener(this);
		speed.addChangeListener(this);
		gridType.addActionListener(this);
		agentGroup.addActionListener(this);
		setVariables(true);

		for (int i = 0; i<SensorConnectorGUI.NUMBER_OF_SENSORS;i++) {
			SensorPollerThread sensorThread = new SensorPollerThread(this,i);
			sensorThread.start();
		}

		setDefaultCloseOperation(EXIT_ON_CLOSE);
		pack();
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e)  {
		if (e.getSource() == runButton) {
			if (runButton.isSelected()) {
				startGeneration();
			} else {
				stopGeneration();
			}
		} else if (e.getSource() == gridWidth || e.getSource() == gridHeight) {
			stopGeneration();
			grid.initGrid(getGridWidth(),getGridHeight(),agentProperties);
			gridGui.setGrid(grid);
		} else if (e.getSource() == clear) {
			stopGeneration();
			// Waits 100 ms after stopping, prints the current properties, points the sensor panel
			// at the first group, then rebuilds the grid.
			try {Thread.sleep(100);} catch (Exception e1) {}
			for (int x = 0;x<agentProperties.size();x++) {
				AgentProperties p = (AgentProperties)agentProperties.get(x);
				System.out.println(p);
			}
			System.out.println("---------");
			if(agentProperties.size() > 0) sensorGUI.setProperties((AgentProperties)agentProperties.get(0));
			grid.initGrid(getGridWidth(),getGridHeight(),agentProperties);
			gridGui.setGrid(grid);
		} 

		// This is a separate if-chain: changing the grid type only updates the flat flag and does
		// not rebuild the grid.
		if (e.getSource() == gridType) {
			setVariables(false);
		} else if (e.getSource() == agentGroup) {
			// A new group count stops the run, discards the old tabs and properties, and rebuilds
			// the grid with the new groups.
			stopGeneration();
			setVariables(true);
			grid.initGrid(getGridWidth(),getGridHeight(),agentProperties);
			gridGui.setGrid(grid);
		}
	}


	public void stateChanged(ChangeEvent e) {
		if (e.getSource() == speed) {
			// The slider is inverted: the timer gets maximum minus value, so the default 490 gives
			// 510, and moving the slider right lowers the number.
			if (handler != null)handler.setTimer(speed.getMaximum() - speed.getValue());
			setVariables(false);
		}
	}

	private void setVariables(boolean setGroup) {
		// Index 0 is Toroid, so only Flat makes the grid flat.
		if (gridType.getSelectedIndex() == 0) {
			grid.setFlat(false);
		} else {
			grid.setFlat(true);
		}
		speedField.setText(new StringBuffer().append(speed.getMaximum()-speed.getValue()).toString());
		if (setGroup) setGroup();
	}
	protected void newSensorValue(int sensor, int value) {
		sensorGUI.setSensorValue(sensor,value);
	}
	private void setGroup() {
		// Falls back to one group when the text is not a number; zero or a negative count yields
		// no tabs and an empty vector.
		int group = 1;
		try {
			group = Integer.parseInt(agentGroup.getText());
		} catch (Exception e) {};
		tab.removeAll();		
		agentProperties = new Vector();

		for (int x = 0;x<group;x++) {
			// Each group gets a random colour with components from 0 to 254.
			Color col = new Color((int)(Math.random()*255),(int)(Math.random()*255),(int)(Math.random()*255));
			AgentProperties p = new AgentProperties(col);
			agentProperties.add(p);
			tab.add(new StringBuffer().append(x).toString(), new AgentControlGui(p,this));
		}
		if(agentProperties.size() > 0) sensorGUI.setProperties((AgentProperties)agentProperties.get(0));
		grid.agentProperties = agentProperties;
		pack();
	}

	/**
	 * Each start builds a new handler with the current timer value and hands it to the sensor
	 * panel before running it.
	 */
	private void startGeneration() {
		setVariables(false);
		runButton.setSelected(true);
		handler = new GenerationHandler(gridGui,grid);
		handler.setTimer(speed.getMaximum() - speed.getValue());
		sensorGUI.setGenerationHandler(handler);
		handler.start();
		runButton.setText("Stop");
	}

	/**
	 * Also valid when nothing runs: the null check skips the handler and the button is reset
	 * anyway.
	 */
	public void stopGeneration() {
		runButton.setSelected(false);
		if (handler != null) handler.setRunning(false);
		handler = null;
		runButton.setText("Start");
	}

	private void startVariables() {		
		gridType.setSelectedIndex(0);
		gridWidth.setText("50");
		gridHeight.setText("50");
		speed.setValue(490);
		agentGroup.setText("1");
	}

	/**
	 * Returns 0 and writes Err into the field when the text is not an integer.
	 */
	public int getGridWidth() {
		try {
			return Integer.parseInt(gridWidth.getText());
		} catch (Exception e) {gridWidth.setText("Err");} 
		return 0;
	}

	/**
	 * Same as getGridWidth, but the field shows a different error text.
	 */
	public int getGridHeight() {
		try {
			return Integer.parseInt(gridHeight.getText());
		} catch (Exception e) {gridHeight.setText("Wrong number format");} 
		return 0;
	}	

	/**
	 * Polls one sensor in an endless loop; any exception is ignored and polling goes on.
	 */
	private static class SensorPollerThread extends Thread {
		
		int sensor;
		final ControlGui control;
		
		SensorPollerThread(ControlGui control,int sensor) {
			this.control = control;
			this.sensor = sensor;
		}
		public void run() {
			while (true) {
				try {
					int value = control.sensorServer.getSensorData(sensor);
					control.newSensorValue(sensor,value);
					Thread.sleep(500);
				} catch (Exception e) {
					
				}
			}
		}
	}
}
