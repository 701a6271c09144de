/*
 * Holds an incoming event until a port pin reads low, then passes it on, using the same
 * store-and-poll cycle from WaitFor as the pressed variant.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.io.PinIO;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public class WaitForButtonReleased extends WaitFor implements EventFiredPipe
{
	byte myPortPin;
	boolean myPrevious;
	
	VisijEvent waiting;

	public WaitForButtonReleased(){}
	
	public WaitForButtonReleased(byte portIOPin)
	{
		myPortPin = portIOPin;
		myPrevious = PinIO.isPinHigh(portIOPin);
	}
	
	public boolean evaluate(VisijEvent event)
	{
		// Only the current pin level counts, so if the pin is already low when the event arrives,
		// the event is released on the very next poll.
		return PinIO.isPinLow(myPortPin);
	}
	
	public String getConfigXML()
	{
		XMLDocHelper config = new XMLDocHelper();

		// Apart from the last icon name, this definition matches the pressed variant, so the same
		// button editor supplies the pin.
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
						"visij-BUTTONRELEASE" });
		config.addParameter(d);
		return config.toXML();
	}

}
