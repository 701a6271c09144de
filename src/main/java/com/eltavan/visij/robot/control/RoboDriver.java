/*
 * Drives the robot base with a fixed gear, speed and steering each time an event arrives, then
 * passes the event on. The three values are set only in the constructor, and mapPipes supplies the
 * single downstream EventFiredPipe.
 */
package com.eltavan.visij.robot.control;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.robot.platform.RobotBase;

public class RoboDriver extends VisijElement implements EventFiredPipe {

	EventFiredPipe myNotify;
	  
	byte myGear;
	int mySpeed;
	int mySteering;
	
	public RoboDriver() {
	}
	
	public RoboDriver(int gear, int speed, int steering) {
		// The gear is narrowed to a byte, keeping only its low eight bits.
		myGear = (byte)gear;
		mySpeed = speed;
		mySteering = steering;
	}
	
	public void mapPipes(Object[] mappedPipes) {
		// Only the first mapped pipe is used, and an empty array throws here.
		myNotify = ((EventFiredPipe) mappedPipes[0]);
	}

	public void fireEvent(VisijEvent source) {
		runtimeHighlight();
		
		// Without a base driver nothing moves, but the event is still forwarded below.
		if (RobotBase.driver != null)
			RobotBase.driver.drive(myGear, mySpeed, mySteering);
		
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
					new CustomEditorParam("org.openVBB.sim.components.visij.editors.RoboDriver", false).toXML("")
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
