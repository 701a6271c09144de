/*
 * Builds the grid, its view and the control frame, then fills the grid from the frame's size and
 * group settings and hands it to the view.
 */
import org.ixdevan.gui.ControlGui;
import org.ixdevan.gui.GridGui;
import org.ixdevan.object.Grid;

public class Start {

	public Start() {
		Grid grid = new Grid();
		GridGui gridGui = new GridGui();
		ControlGui controlGui = new ControlGui(gridGui, grid);
		grid.initGrid(controlGui.getGridWidth(), controlGui.getGridHeight(),
				controlGui.agentProperties);
		gridGui.setGrid(grid);
	}

	public static void main(String[] args) {
		new Start();
	}
}
