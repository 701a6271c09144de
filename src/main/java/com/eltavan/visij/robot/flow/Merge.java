package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public class Merge extends VisijElement implements EventFiredPipe{

	EventFiredPipe myOutput;
	private VisijEvent waiting;
	
	public void mapPipes(Object[] mappedPipes) {
		myOutput = (EventFiredPipe)mappedPipes[0];
	}

	/*
	 * Hold the event until the next service() call,
	 * which forwards it to the output.
	 */
	public void fireEvent(VisijEvent source) {
			waiting = source.forward(this);
	}

	public boolean service(){
		if(waiting!=null){
			// clear the event being punted
			VisijEvent fireMe = waiting;
			waiting = null;
			if(myOutput != null){
				myOutput.fireEvent(fireMe);
			}
		}
		return false;
	}
	
	@Override
	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		
		String[] inputs = new String[]{"com.eltavan.visij.pipe.EventFiredPipe", "com.eltavan.visij.pipe.EventFiredPipe"};
		String[] outputs = new String[]{"com.eltavan.visij.pipe.EventFiredPipe"};
	
		/** Defines the block properties */
		VisijDefinition block = new VisijDefinition(	/**usePersistence*/true,
				/**inputs*/inputs,
				/**outputs*/outputs,
				/** parameters */
				null,
				/**blockClass*/"visij-MERGE",
				/**editorImages*/new String[]{"VisijMini.svg","Visij-MiniTile-3Way","Visij-Merge"});
		
		config.addParameter(block);
		
		return config.toXML();
	}
}
