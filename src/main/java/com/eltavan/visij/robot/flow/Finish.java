/*
 * Ends the program. An incoming event is highlighted, the robot is stopped through RobotBase, and
 * VBBVisij.running is cleared. The event is not passed on, which matches the missing outputs that
 * getConfigXML declares for this end block.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VBBVisij;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.robot.platform.RobotBase;

public class Finish extends VisijElement implements EventFiredPipe{

	EventFiredPipe myStartingBlock;
	boolean myFired = false;
	
	public void fireEvent(VisijEvent source) {
		runtimeHighlight();

		// Stop the robot
		RobotBase.stop();
		
		// Tell the module that the program has finished
		VBBVisij.running = false;
	}

	@Override
	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		
		String[] inputs = new String[]{"com.eltavan.visij.pipe.EventFiredPipe"};
		// Passing null for outputs declares no outgoing pipe for the block.
		String[] outputs = null;
		
		VisijDefinition block = new VisijDefinition(	/**usePersistence*/false,
				/**inputs*/inputs,
				/**outputs*/outputs,
				/** parameters */ null,
				/**blockClass*/"visij-FINISH-FLAG",
				/**editorImages*/new String[]{"VisijMini.svg","Visij-MiniTile-1Way-End","visij-Mini-FINISH-FLAG"});
		
		config.addParameter(block);
		
		return config.toXML();
	}
	
}
