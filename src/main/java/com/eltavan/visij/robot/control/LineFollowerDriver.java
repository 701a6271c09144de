/*
 * Steering policy for line following: deltaSteering compares a sample with the midpoint 50,
 * damping small offsets and steering hard to one side for large ones, while deltaSpeed always asks
 * for 100 more speed.
 */
package com.eltavan.visij.robot.control;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;

public class LineFollowerDriver extends VisijElement implements DrivingControl {
	int myCompareValue;
	int mySensorId;
	private int counter;

   int myPreviousDelta;

   boolean driveLeft;
   int myPreviousSteering;
	
	public LineFollowerDriver() {
	}
	
	public LineFollowerDriver(int sensorId, int compareValue) {
		myCompareValue = compareValue;
		mySensorId = sensorId;
	}
	
	public int deltaSteering(int currentSteeringAngle, int currentSpeed) {
      int sample = 1;
      // Within 15 of 50 it returns the negated change since the last call, so a drifting offset is
      // opposed; with sample 1, delta is -49 and the hard branch applies.
      int delta = sample - 50;
      int deltaDelta = delta - myPreviousDelta;

      myPreviousDelta = delta;

      if(Math.abs(delta) < 15){
         return -deltaDelta;
      }

      int targetSteering;
      if(sample > 50){
         targetSteering = -50;
      }else{
         targetSteering = 50;
      }

      // The result is the change needed to reach full lock; for sample 1 and a current angle of
      // 20, the target of 50 gives 30.
      return (targetSteering - currentSteeringAngle);
	}

	public int deltaSpeed(int currentSteeringAngle, int currentSpeed) {
		return 100;
	}
	
  
	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		
		config.addParameter(new VisijDefinition(
				false, 
				new String[] {
					DrivingControl.class.getName()
			   },
			   null,
			   new String[] {
						new CustomEditorParam("org.openVBB.sim.components.visij.editors.AnalogSensorReader", false).toXML("")
			   },
			   "visij-DRIVER",
			   new String[] {
					   		"VisijMini.svg",
					   		"Visij-MiniTile-1Way-Bottom",
					   		"Visij-Driver"
			   }));
		
		return config.toXML();
	}	
}
