/*
 * Paints the grid as one coloured rectangle per element, scaled so the whole grid fills the
 * panel's current size.
 */
package org.ixdevan.gui;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

import org.ixdevan.object.Grid;
import org.ixdevan.object.GridElement;

class GridPanel extends JPanel {
  private Grid grid;

  public GridPanel() {
	  setPreferredSize(new Dimension(750, 750));
  }
  
  public void setGrid(Grid grid) {
	  this.grid = grid;
	  repaint();
  }
  
  public void paintComponent(Graphics g) {
	  if (grid != null) {
		  Dimension size = getSize();
		  
		  // Cell size in pixels; e.g. a 750-pixel panel over a 100-column grid gives 7.5 per cell.
		  double w = size.width*1.0/grid.getGrid().length;
		  double h = size.height*1.0/grid.getGrid()[0].length;
	      
		  for (int x = 0; x < grid.getGrid().length; x++) {
			  for (int y = 0; y < grid.getGrid()[x].length; y++) {
				  GridElement e = grid.getGrid()[x][y];
				  
				  g.setColor(e.getColor());
				  // Each rectangle starts one pixel up and left and is one pixel larger, so
				  // truncating fractional sizes leaves no gaps.
				  g.fillRect((int)(x*w-1), (int)(y*h-1), (int)w+1, (int)h+1);
			  }
		  }
	  }
  }
}
