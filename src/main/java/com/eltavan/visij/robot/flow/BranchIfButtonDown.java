/*
 * Two-way branch on the level of one port pin. Branch holds each incoming event until service,
 * then calls evaluate; the event goes to the second mapped pipe while PinIO reports the pin low,
 * and to the first mapped pipe otherwise. getConfigXML describes the block to the editor as one
 * event input, two event outputs and a button editor parameter.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.io.PinIO;
import com.eltavan.visij.VisijEvent;

public class BranchIfButtonDown extends Branch{
	
	/**
	 * Pin number passed to PinIO; the no-argument constructor leaves it at 0.
	 */
	byte myPortPin;
	
	public BranchIfButtonDown(){}
	
	public BranchIfButtonDown(byte portPin){
		myPortPin = portPin;
	}

	public boolean evaluate(VisijEvent source) {
		return PinIO.isPinLow(myPortPin);
	}
	
	@Override
	public String getConfigXML(){
		XMLDocHelper config = new XMLDocHelper();
		
		String[] inputs = new String[]{"com.eltavan.visij.pipe.EventFiredPipe"};
		String[] outputs = new String[]{"com.eltavan.visij.pipe.EventFiredPipe","com.eltavan.visij.pipe.EventFiredPipe"};
		
		VisijDefinition block = new VisijDefinition(	/**usePersistence*/true,
				/**inputs*/inputs,
				/**outputs*/outputs,
				/** parameters */
				new String[]{
					new CustomEditorParam("org.openVBB.sim.components.visij.editors.ButtonEditor", /**isRequired*/false).toXML("")
				},
				/**blockClass*/"visij-ANALOG-SENSOR",
				/**editorImages*/new String[]{"VisijMini.svg","Visij-MiniTile-3Way","visij-BRANCH-BUTTONUP"});
		
		/** Defines the block properties */
		config.addParameter(block);
		
		return config.toXML();
	}
}
