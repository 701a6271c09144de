/*
 * Runs a nested block program as one block. mapPipes wraps the block's output in a SubroutineExit
 * and hands it to mapConnections. A subclass overrides mapConnections to build its elements, set
 * beginElement and call initialise. Events entering the block go to beginElement, and service
 * polls each element listed for servicing. getConfigXML declares one input, one output and a
 * references editor.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VBBVisij;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public class Subroutine extends VisijElement implements EventFiredPipe{
	
	VisijElement[] servicedElements;
	protected VisijElement beginElement;
	
	protected int[] myConstantsVariables;
	protected int[] myVariablesMap;
	
	/**
	 * Empty here, which leaves beginElement null, so a plain Subroutine ignores incoming events.
	 */
	public void mapConnections(VisijElement next){}

	/**
	 * Initialise the elements in the routine. It is important that this 
	 * method is called from the mapConnections method of each subclass
	 */
	public void initialise(String pipeMap, String servicesMap, VisijElement[] visijElements){
		VBBVisij.initialisePortMap(visijElements, pipeMap);
		// service reads this array, so initialise must run before the first service call.
		servicedElements = VBBVisij.getServices(visijElements, servicesMap);
	}

	public void mapPipes(Object[] mappedPipes) {
		mapConnections(new SubroutineExit((EventFiredPipe)mappedPipes[0]));
	}

	public void fireEvent(VisijEvent source) {
		// run the subroutine from its first element
		if(beginElement!=null){
			((EventFiredPipe)beginElement).fireEvent(
					source.forward(this)
			);
		}
	}

	public boolean service(){
		for(int i = 0; i < servicedElements.length; i++){
			servicedElements[i].service();
		}
		// Returns true, unlike Branch and Merge, which return false.
		return true;
	}

	@Override
	public String getConfigXML(){
		XMLDocHelper config = new XMLDocHelper();
		
		String[] inputs = new String[]{"com.eltavan.visij.pipe.EventFiredPipe"};
		String[] outputs = new String[]{"com.eltavan.visij.pipe.EventFiredPipe"};		
		
		VisijDefinition block = new VisijDefinition(	/**usePersistence*/true,
				/**inputs*/inputs,
				/**outputs*/outputs,
				/** parameters */
				new String[]{
					new CustomEditorParam("org.openVBB.sim.components.visij.editors.ReferencesList", /**isRequired*/false).toXML("")
				},
				/**blockClass*/"visij-SUBROUTINE",
				/**editorImages*/new String[]{"VisijMini.svg","Visij-Standard-2Way-Borderless","Visij-Subroutine"});
		
		/** Defines the block properties */
		config.addParameter(block);
		
		return config.toXML();
	}
}
