package com.eltavan.visij.robot.flow;

import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public abstract class Branch extends VisijElement implements EventFiredPipe{

	protected boolean BRANCH = true;
	protected boolean LOOP = false;

	EventFiredPipe myBranch;
	EventFiredPipe myLoop;
	
	/*
	 * A branch can punt events backwards and forwards
	 * signalling that it wants to be serviced;
	 * during the service() call the branch 
	 * passes the event to its chosen route.
	 */
	VisijEvent waiting = null;

	public void mapPipes(Object[] mappedPipes) {
		myLoop = (EventFiredPipe)mappedPipes[0];
		if(mappedPipes.length==2){
			myBranch = (EventFiredPipe)mappedPipes[1];
		}
	}

	public void fireEvent(VisijEvent source) {
		runtimeHighlight();

		// the event is held until the robot is serviced
		waiting = source.forward(this);
	}

	// User-data method must give an answer
	public abstract boolean evaluate(VisijEvent source);

	public boolean service(){
		if(waiting!=null){
			// clear the event being punted
			VisijEvent fireMe = waiting;
			waiting = null;
			try {
				if(evaluate(fireMe)){
					myBranch.fireEvent(fireMe);
				}else{
					myLoop.fireEvent(fireMe);
				}
			} catch (Exception e) {
			}
		}
		// branches always return false
		return false;
	}
}
