/*
 * Leaves a subroutine. Each event has pop applied and goes to the parent pipe, which
 * Subroutine.mapPipes sets to the block's own output. A null parent drops the event.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public class SubroutineExit extends VisijElement implements EventFiredPipe{
	
	EventFiredPipe myParent;
	
	public SubroutineExit(EventFiredPipe parent){
		myParent = parent;
	}

	public void fireEvent(VisijEvent source) {
		if(myParent!=null){
			myParent.fireEvent(
					source.pop());
		}
	}

}
