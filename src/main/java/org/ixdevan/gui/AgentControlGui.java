/*
 * Per-group settings panel holding three 0-100 sliders, an agent count, a trail length and a
 * predator/prey checkbox. Whenever any control fires, the values are written straight into the
 * group's shared AgentProperties object. Every listener funnels into setVariables, which copies
 * the whole panel at once, so the properties follow the full panel rather than only the control
 * that changed. Confirming a new agent count also stops the running generation and rebuilds the
 * grid through the owning ControlGui.
 */
package org.ixdevan.gui;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.ixdevan.object.AgentProperties;

public class AgentControlGui extends JPanel implements  ActionListener,ChangeListener {
	private JTextField trailLength;
	private JTextField agentNr;
	private JSlider persistence;
	private JSlider sociability;
	private JSlider property;
	private JTextField persistenceField;
	private JTextField sociabilityField;
	private JTextField propertyField;
	private AgentProperties properties;
	private ControlGui control;
	private JCheckBox ppBox = new JCheckBox("P/P");

	/**
	 * The group's colour tints the panel and checkbox; the inner rows are made transparent so the
	 * colour shows through.
	 */
	public AgentControlGui(AgentProperties p,ControlGui c) {
		this.control = c;
		properties = p;

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		JPanel p3 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		add(p3);
		p3.add(new JLabel("persistence"));
		p3.add(persistence = new JSlider(0, 100));
		p3.add(persistenceField = new JTextField(3));
		persistenceField.setEditable(false);

		JPanel p4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		add(p4);
		p4.add(new JLabel("sociability"));
		p4.add(sociability = new JSlider(0, 100));
		p4.add(sociabilityField = new JTextField(3));
		sociabilityField.setEditable(false);

		JPanel p5 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		add(p5);
		p5.add(new JLabel("property"));
		p5.add(property = new JSlider(0, 100));
		p5.add(propertyField = new JTextField(3));
		propertyField.setEditable(false);

		JPanel p1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		add(p1);
		p1.add(ppBox);
		p1.add(new JLabel("NrOfAgents"));
		p1.add(agentNr = new JTextField(3));
		p1.add(new JLabel("TrailLength"));
		p1.add(trailLength = new JTextField(3));
		
		trailLength.addActionListener(this);
		persistence.addChangeListener(this);
		sociability.addChangeListener(this);
		property.addChangeListener(this);
		agentNr.addActionListener(this);
		ppBox.addActionListener(this);

		ppBox.setBackground(p.color);
		setBackground(p.color);
		p1.setOpaque(false);
		p3.setOpaque(false);
		p4.setOpaque(false);
		p5.setOpaque(false);

		// Defaults are set before the first copy, so the properties start at 50 agents, trail
		// length 10 and all sliders at 50.
		startVariables();
		setVariables();
	}

	private void startVariables() {
		agentNr.setText("50");
		trailLength.setText("10");
		persistence.setValue(50);
		sociability.setValue(50);
		property.setValue(50);
	}


	public void actionPerformed(ActionEvent e)  {
		setVariables();
		// Only the agent count triggers a rebuild. The 100 ms pause after stopping comes before
		// the grid is reinitialised with the new counts.
		if(e.getSource() == agentNr) {
			control.stopGeneration();
			try {Thread.sleep(100);} catch (Exception e1) {}
			control.grid.initGrid(control.getGridWidth(),control.getGridHeight(),control.agentProperties);
			control.gridGui.setGrid(control.grid);
		}
	}

	/**
	 * All three sliders share one path; other sources are ignored.
	 */
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() == persistence) {
			setVariables();
		} else if (e.getSource() == sociability) {
			setVariables();
		} else if (e.getSource() == property) {
			setVariables();
		}
	}

	private void setVariables() {
		properties.persistence = persistence.getValue();
		properties.property = property.getValue();
		properties.sociability = sociability.getValue();
		properties.predatorPrey = ppBox.isSelected();
		// Unparseable text leaves the previous value in place and shows Err, which then fails
		// again on every later copy until it is corrected.
		try {
			properties.trailLength = Integer.parseInt(trailLength.getText());
		} catch (Exception e) {trailLength.setText("Err");}

		try {
			properties.agentCount = Integer.parseInt(agentNr.getText());
		} catch (Exception e) {agentNr.setText("Err");}


		// Mirrors the slider values into the read-only fields.
		persistenceField.setText(new StringBuffer().append(persistence.getValue()).toString());
		sociabilityField.setText(new StringBuffer().append(sociability.getValue()).toString());
		propertyField.setText(new StringBuffer().append(property.getValue()).toString());
	}
}
