/*
 * Sample Subroutine that builds a Start, a RoboDriverController and the exit, then passes them
 * with its two map strings to initialise.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.visij.VisijElement;
import com.eltavan.visij.robot.platform.legoRCX.RoboDriverController;

public class SubroutineTemplate extends Subroutine{

	private static final String servicesMap = "\0";
	private static final String pipeMap = "\2\1\3";

	@Override
	public void mapConnections(VisijElement next) {
		// beginElement is assigned inside the array so that it is already set before initialise
		// runs.
		VisijElement[] visijElements = new VisijElement[]{
				beginElement = new Start(),

				new RoboDriverController("")
				// the exit back to the calling routine
				, next
		};
		
		initialise(pipeMap, servicesMap, visijElements);
	}
}
