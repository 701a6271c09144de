/*
 * A Branch that leaves a loop after a timed period. Each time the held event is serviced, evaluate
 * keeps it looping on the first mapped pipe until the period has elapsed since the first test. It
 * then branches to the second mapped pipe and rearms. getConfigXML offers the period as a dropdown
 * in milliseconds.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.ListParameter;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijEvent;

public class LoopTimer extends Branch{
	
	private long myDuration;
	private long myTimeStamp;
	
	public LoopTimer(){}
	
	public LoopTimer(long periodMilliSeconds){
		myDuration = periodMilliSeconds;
	}
	
	public boolean evaluate(VisijEvent source) {
		long t = myTimeStamp;

		// in case the robot is starting the program
		if(t == 0){
			myTimeStamp = t = System.currentTimeMillis();
		}

		if( (System.currentTimeMillis() - t) >= myDuration){
			// the interval is up - branch
			myTimeStamp = 0;
			return true;
		}else{
			// not ready yet - loop
			return false;
		}
	}
	
	public String getConfigXML(){
		XMLDocHelper config = new XMLDocHelper();
		
		String[] inputs = new String[]{"com.eltavan.visij.pipe.EventFiredPipe"};
		String[] outputs = new String[]{"com.eltavan.visij.pipe.EventFiredPipe","com.eltavan.visij.pipe.EventFiredPipe"};
		
		VisijDefinition block = new VisijDefinition(	/**usePersistence*/true,
				/**inputs*/inputs,
				/**outputs*/outputs,
				/** parameters */
				new String[]{
					new ListParameter("Period (ms)", "dropdown", "1000", "The duration of the loop period in ms (long)", new String[]{"1000", "5000", "10000"}).toXML("")
				},
				/**blockClass*/"visij-LOOPCOUNTER",
				/**editorImages*/new String[]{"VisijMini.svg","Visij-MiniTile-3Way", "visij-smallclock"});
		
		/** Defines the block properties */
		config.addParameter(block);
		
		return config.toXML();
	}
}
