/*
 * Background loop that sleeps for the timer interval, advances the grid one generation and
 * repaints the window, repeating until setRunning(false) is called.
 */
package org.ixdevan.gui;

import org.ixdevan.object.Grid;

public class GenerationHandler extends Thread {
	
	private int timer;
	private volatile boolean isRunning = true;
	private GridGui gridGui;
	private Grid grid;
	
	public GenerationHandler(GridGui gridGui, Grid grid) {
		this.grid = grid;
		this.gridGui = gridGui;
	}
	
	public void setRunning(boolean bool) {
		isRunning = bool;
	}
	
	public synchronized void run() {
		while (isRunning) {
			try {
				// timer starts at 0, so generations run back to back until setTimer is called.
				Thread.sleep(timer);
				grid.nextGeneration();
				gridGui.repaint();			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setTimer(int time) {
		timer = time;
	}
}
