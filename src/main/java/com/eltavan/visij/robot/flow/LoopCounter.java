/*
 * Counts passes through a loop. Each event decrements a counter and goes back round on the first
 * mapped pipe until the counter reaches zero. At zero the event leaves on the second mapped pipe
 * and the counter is reset for the next use. Unlike Branch, this block forwards at once and does
 * not wait for service. getConfigXML declares one input, two outputs and a counter editor.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public class LoopCounter extends VisijElement implements EventFiredPipe{
		
	EventFiredPipe myFallThru;
	EventFiredPipe myLoop;
	
	private int myCounter;
	private int myMaxLoops;
	
	public LoopCounter(){}
	
	public LoopCounter(int maxLoops){
		myMaxLoops = maxLoops;
		myCounter = maxLoops;
	}

	@Override
	public void mapPipes(Object[] mappedPipes) {
		myLoop = (EventFiredPipe)mappedPipes[0];
		myFallThru = (EventFiredPipe)mappedPipes[1];
	}

	public void fireEvent(VisijEvent source) {
		EventFiredPipe fire;
		
		// With maxLoops 3 the counter goes 2, 1, 0: two events loop and the third falls through,
		// resetting the counter to 3. A count of 0, as the no-argument constructor leaves it,
		// decrements to -1, so that event loops.
		myCounter--;
		if(myCounter==0){
			// restart the loop
			myCounter = myMaxLoops;
			fire = myFallThru;
		}else{
			// loop
			fire = myLoop;
		}
		
		runtimeHighlight();
		if(fire!=null){
			fire.fireEvent(
					// pass the event
					source.forward(this)
			);
		}
	}
	
	public String toString(){
		return String.valueOf(myCounter);
	}
	
	
	@Override
	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		
		String[] inputs = new String[]{"com.eltavan.visij.pipe.EventFiredPipe"};
		String[] outputs = new String[]{"com.eltavan.visij.pipe.EventFiredPipe","com.eltavan.visij.pipe.EventFiredPipe"};
		
		VisijDefinition block = new VisijDefinition(	/**usePersistence*/false,
				/**inputs*/inputs,
				/**outputs*/outputs,
				/** parameters */
				new String[]{
					new CustomEditorParam("org.openVBB.sim.components.visij.editors.Counter", /**isRequired*/false).toXML("")
				},
				/**blockClass*/"visij-LOOPCOUNTER",
				/**editorImages*/new String[]{"VisijMini.svg","Visij-MiniTile-3Way","Visij-Loop"});
		
		/** Defines the block properties */
		config.addParameter(block);
		
		return config.toXML();
	}
}
