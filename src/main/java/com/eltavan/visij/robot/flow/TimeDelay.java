package com.eltavan.visij.robot.flow;

import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;
import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

/**
 * 
 * Any event that comes into this will be delayed by
 * stopwatchseconds.stopwatchms
 * 
 * This is useful for creating a wait or pause. The result of an incoming event will be sent out on after the interval has expired.
 * 
 *
 */
public class TimeDelay extends VisijElement implements EventFiredPipe, TimerListener
{
	EventFiredPipe myPipe;
	PeriodicTimer timer;
	VisijEvent myEvent;
	
	int myVariableIndex;
	
	public TimeDelay()
	{
		super();
	}
	
	/**
	 * A negative variable takes the delay from frame variables instead of fixed values. For
	 * example, -1 gives index 0 and -3 gives index 2. Otherwise one timer is built here and reused
	 * for every event.
	 */
	public TimeDelay(int stopwatchseconds,int stopwatchms, int variable)
	{
		if (variable < 0)
		{
			// The seconds are read at this index and the milliseconds at the next one.
			myVariableIndex = (-variable)-1;
		} else
		{
			myVariableIndex = -1;
			createTimer(stopwatchseconds, stopwatchms);
		}
	}
	
	private void createTimer(int stopwatchseconds, int stopwatchms)
	{
		// The period is in milliseconds. For example, 2 seconds and 250 ms give 2250.
		timer=PeripheralFactoryImpl.getPeripheralFactory().createPeriodicTimer(this,(stopwatchseconds*1000)+stopwatchms, 0);
	}
	
	public void Timer(TimerEvent evt)
	{
		// Stopping here makes each incoming event fire once rather than repeat.
		timer.stop();
		// A variable index drops the timer, so the next event rebuilds it from that event's own
		// variables.
		if (myVariableIndex >= 0)
		{
			// this assumes that event is only our own
			// if this is changed, then rethink locking this timer.
			timer = null;
		}
		if (myPipe != null) myPipe.fireEvent(myEvent);
	}
	
	public void fireEvent(VisijEvent event)
	{
		runtimeHighlight();
		// Any failure here, such as an index past frameVariables, drops the event without a timer
		// or a forward.
		try
		{
			// if we are our own variable index, then dont create upon init, but create when we get an event. (the above parameters are ignored)
			if (timer == null) createTimer(event.frameVariables[myVariableIndex],event.frameVariables[myVariableIndex+1]);
			timer.start();
			myEvent = event.forward(this);
		} catch (Exception e)
		{
			
		}
	}
	
	public void mapPipes(Object[] pipes)
	{
		// pipes[0] is the single output that receives the delayed event.
		myPipe=(EventFiredPipe)pipes[0];
	}
	
	public String getConfigXML()
	{
		XMLDocHelper config = new XMLDocHelper();
		
		
		VisijDefinition d = new VisijDefinition(false, new String[]{"com.eltavan.visij.pipe.EventFiredPipe"}, // input pipes
				new String[]{"com.eltavan.visij.pipe.EventFiredPipe"}, // output pipes
				new String[]{
					// properties (and param for parent). These param are packed into constuctor.
					new CustomEditorParam("org.openVBB.sim.components.visij.editors.StopWatch",false).toXML("")
		}, 
		"visij-TIME", 
		new String[]{
				// pipops icon 
				"VisijMini.svg",
				"Visij-Standard-2Way"
		});
		config.addParameter(d);
		return config.toXML();
	}
}
