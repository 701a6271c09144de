/*
 * Entry block of a program or a subroutine. bootstrap wraps a caller's frame in a new VisijEvent
 * and fires it into the first connected block. fireEvent instead passes on an existing event,
 * forwarded through this block. If no block has been mapped, both methods do nothing. getConfigXML
 * declares no inputs and one output.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public class Start extends VisijElement implements EventFiredPipe{
	
	EventFiredPipe myStartingBlock;
	
	public void mapPipes(Object[] mappedPipes) {
		myStartingBlock = (EventFiredPipe)mappedPipes[0];
	}
	/**
	 * The VBB calls this method to trigger the program.
	 */
	public void bootstrap(int[] frame){
		if(myStartingBlock!=null){
			myStartingBlock.fireEvent(new VisijEvent(this, frame));
		}
	}
	/**
	 * A subroutine starts here with its caller's event.
	 */
	public void fireEvent(VisijEvent source){
		if(myStartingBlock!=null){
			myStartingBlock.fireEvent(source.forward(this));
		}
	}
	
	@Override
	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		
		// A null input list leaves the start block with no incoming pipe in the editor.
		String[] inputs =null;
		String[] outputs = new String[]{"com.eltavan.visij.pipe.EventFiredPipe"};
		
		VisijDefinition block = new VisijDefinition(	/**usePersistence*/false,
				/**inputs*/inputs,
				/**outputs*/outputs,
				/** parameters */ null,
				/**blockClass*/"visij-START-LIGHTS",
				/**editorImages*/new String[]{"VisijMini.svg","Visij-MiniTile-1Way-Start","visij-Mini-START-LIGHTS"});
		
		config.addParameter(block);
		
		return config.toXML();
	}
}
