/*
 * Sends three fixed values straight to the robot base's driveDirect each time an event arrives,
 * then forwards the event to the one mapped downstream pipe. The values come only from the
 * constructor, and the default constructor leaves them at zero.
 */
package com.eltavan.visij.robot.control;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.robot.platform.RobotBase;

public class ThrottleControl extends VisijElement implements EventFiredPipe {

	EventFiredPipe myNotify;

	int paramA;
	int paramB;
	int paramC;

	public ThrottleControl() {
	}

	public ThrottleControl(int a, int b, int c) {
		paramA = a;
		paramB = b;
		paramC = c;
	}
	
	public void mapPipes(Object[] mappedPipes) {
		// Only index 0 is read, and a null entry is allowed and ends the chain.
		myNotify = ((EventFiredPipe) mappedPipes[0]);
	}

	public void fireEvent(VisijEvent source) {
		runtimeHighlight();
		
		// With no base driver the call is skipped, but the event is still forwarded.
		if (RobotBase.driver != null) {
			RobotBase.driver.driveDirect(paramA, paramB, paramC);
		}
		
		if (myNotify != null)
			myNotify.fireEvent(source.forward(this));
	}
	
	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		
		config.addParameter(new VisijDefinition(
			false,
			new String[] {
			 	EventFiredPipe.class.getName()
			 },
		   new String[] {
				EventFiredPipe.class.getName()
		   },
		   new String[] {
				new CustomEditorParam("org.openVBB.sim.components.visij.editors.SlideEditor", false).toXML("")
		   },
				"visij-ROBODRIVER",
				new String[] {
						"VisijMini.svg",
						"Visij-Standard-2Way"
				}
			));

		return config.toXML();
	}

	
}
