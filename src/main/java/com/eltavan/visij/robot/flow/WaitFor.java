package com.eltavan.visij.robot.flow;

import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

/**
 * Holds one incoming event until a later service() call finds evaluate true, then forwards it on
 * myContinue.
 */
abstract public class WaitFor extends VisijElement implements EventFiredPipe
{
	/**
	 * These are return values for service(); this class always returns WAIT.
	 */
	protected static final boolean WAIT = false;
	protected static final boolean FALLTHRU = true;
	
	EventFiredPipe myContinue;
	VisijEvent waiting = null;
	
	public void mapPipes(Object[] pipes)
	{
		myContinue = (EventFiredPipe)pipes[0];
	}
	
	public void fireEvent(VisijEvent event)
	{
		runtimeHighlight();
		// we will only accept one waiting event at a time
		waiting = event.forward(this);
		// event will be sent when evaluate returns true.
	}
		
	public abstract boolean evaluate(VisijEvent event);
	
	public boolean service()
	{
		if (waiting != null)
		{
			try
			{
			// A true result forwards the event once, and the next event must arrive before
			// anything else is sent.
			if (evaluate(waiting))
			{
				VisijEvent wa = waiting;
				// before firing event, we must clear waiting in case
				// the evaluate is run multiple times before next fireEvent occurs
				waiting = null;
				if (myContinue != null) myContinue.fireEvent(wa);
			}
			} catch (Exception e)
			{
				// error evaluating, clear the wait
				waiting = null;
			}
		}
		return WAIT; // No fall thru
	}
}
