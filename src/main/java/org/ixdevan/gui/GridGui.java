/*
 * Main window whose centre is one GridPanel; grid changes and repaint requests are forwarded to
 * that panel.
 */
package org.ixdevan.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;

import javax.swing.JFrame;

import org.ixdevan.object.Grid;

public class GridGui extends JFrame {

	private GridPanel gridPanel;
	private Grid grid;
	
	public GridGui() {
  		super("ArtDialog");
  		Container con = getContentPane();
  		con.setLayout(new BorderLayout());
  		con.add(gridPanel = new GridPanel(), BorderLayout.CENTER);
  		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
  		setLocation(350, 0);
		pack();
  		setBackground(Color.WHITE);
  		setVisible(true);
	}
	
	public void setGrid(Grid grid) {
		this.grid = grid;
		gridPanel.setGrid(grid);
		repaint();
	}
	
	/**
	 * Overridden so that each repaint of the frame, including those from the generation thread,
	 * also repaints the panel that draws the cells.
	 */
	public void repaint() {
		super.repaint();
		gridPanel.repaint();
	}
}
