/*
 * A Branch whose test is always false, so every held event is sent on the first mapped pipe when
 * it is serviced, and the loop repeats indefinitely. getConfigXML declares one event input and a
 * single event output.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijEvent;

public class LoopAlways extends Branch{
	
	public boolean evaluate(VisijEvent source) {
		// never branches, only loops around.
		return false;
	}
	
	@Override
	public String getConfigXML(){
		XMLDocHelper config = new XMLDocHelper();
		
		String[] inputs = new String[]{"com.eltavan.visij.pipe.EventFiredPipe"};
		// Only one output is declared, and Branch.mapPipes takes it as the loop pipe.
		String[] outputs = new String[]{"com.eltavan.visij.pipe.EventFiredPipe"};
		
		VisijDefinition block = new VisijDefinition(	/**usePersistence*/true,
				/**inputs*/inputs,
				/**outputs*/outputs,
				/** parameters */
				null,
				/**blockClass*/"visij-LOOPCOUNTER",
				/**editorImages*/new String[]{"VisijMini.svg","Visij-MiniTile-2WayReturn","Visij-LoopAlways"});
		
		/** Defines the block properties */
		config.addParameter(block);
		
		return config.toXML();
	}
}
