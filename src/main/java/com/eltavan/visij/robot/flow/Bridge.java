package com.eltavan.visij.robot.flow;

import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public class Bridge extends VisijElement implements EventFiredPipe{

	EventFiredPipe myStartingBlock;
	/**
	 * Constant values to initialise the event frame
	 */
	int[] myDefaultValues;
	/**
	 * Mapping of active variables to 
	 * constants (byte) or variables (all other).
	 */
	int [] myVariablesMap;

	public Bridge(int[] defaultFrameValues, int[] variablesMap){
		myDefaultValues = defaultFrameValues;
		myVariablesMap = variablesMap;
	}
	public void mapPipes(Object[] mappedPipes) {
		myStartingBlock = (EventFiredPipe)mappedPipes[0];
	}

	public void fireEvent(VisijEvent source) {
		if(myStartingBlock!=null){
			myStartingBlock.fireEvent(
					source.push(myDefaultValues, myVariablesMap)
			);
		}
	}

}
