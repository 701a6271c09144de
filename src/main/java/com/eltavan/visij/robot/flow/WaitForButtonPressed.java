/*
 * Holds an incoming event until a port pin reads high, then passes it on. WaitFor does the
 * holding: fireEvent stores the forwarded event, each service poll calls evaluate, and the first
 * true result clears the wait and fires the event down the continue pipe.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.io.PinIO;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public class WaitForButtonPressed extends WaitFor implements EventFiredPipe
{
	byte myPortPin;
	boolean myPrevious;
	
	public WaitForButtonPressed(){}
	
	public WaitForButtonPressed(byte portIOPin)
	{
		myPortPin = portIOPin;
		myPrevious = PinIO.isPinHigh(portIOPin);
	}
	
	/**
	 * The event argument is ignored and only the live pin level counts, so an event that arrives
	 * while the pin is already high goes out on the next poll.
	 */
	public boolean evaluate(VisijEvent event)
	{
		return PinIO.isPinHigh(myPortPin);
	}

	public String getConfigXML()
	{
		XMLDocHelper config = new XMLDocHelper();

		VisijDefinition d = new VisijDefinition(true,
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, // input pipes
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, // output pipes
				new String[] {
						// properties (and param for parent). These param are packed into constuctor.
						new CustomEditorParam("org.openVBB.sim.components.visij.editors.ButtonEditor", false)
								.toXML("") }, "visij-PUSHBUTTON",
				new String[] {
	
						// pipops icon
						"VisijMini.svg", "Visij-MiniTile-2Way",
						"visij-BUTTONPRESS" });
		config.addParameter(d);
		return config.toXML();
	}
}
