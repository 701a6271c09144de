/*
 * Drives a two-servo base from gear, speed and steering, using the same wheel profile and servo
 * scaling as JobotJnrBaseController. Only the String constructor creates the servo controller,
 * reads its range and registers this object with RobotBase as the driver. The no-argument
 * constructor leaves servoDirect null, which stop checks for. getConfigXML describes the element's
 * settings as XML.
 */
package com.eltavan.visij.robot.platform.jobotJnr;

import com.eltavan.apt.MultiServoController;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.robot.platform.DriveControl;
import com.eltavan.visij.robot.platform.RobotBase;

public class RoboDriverController extends VisijElement implements DriveControl {

    private  MultiServoController servoDirect;
    private boolean inGear;
	int servoMax;
	int servoMid;

    public RoboDriverController() {}

    public RoboDriverController(String configPinMap) {
    	servoDirect=PeripheralFactoryImpl.factory.createMultiServoController(2);
    	servoMax = servoDirect.getMaxPosition();
    	servoMid = servoMax >> 1;
        RobotBase.setDriver(this);
    }

    public void stop() {
       if (servoDirect != null) {
          servoDirect.stop();
       }
    }

    private int profileDriveWheels(int angle,int speed) {
	  	if(angle>=0)
    		return speed;
    	int n=66;
    	if (angle > -n) {// angle=0..-n -> speed down to 0
	  		return (speed+(speed*angle)/n);
    	} else {// beyond -n the wheel turns backwards
	  		// Division truncates: speed 50 at angle -83 gives 50 * -17 / 34 = -25.
	  		return ((speed*(angle+n))/(100-n));
    	}
    }
    
     public void drive(int gear,int speed,int steering) {
        if(gear==GEAR_NEUTRAL) {
            	if(inGear)
                	servoDirect.stop();
                // Cleared even when already out of gear, so the next driveDirect starts the servos
                // again.
                inGear=false;
        } else { 
	        int a=profileDriveWheels(-steering, speed),b=profileDriveWheels(steering, speed);
	        if(gear==GEAR_REVERSE) // reverse 
	        {
	        	a=-a;
	        	b=-b;
	        }
	        driveDirect(a,b,0);
        }
     }

    public void driveDirect(int a,int b ,int c)
    {
    	if(!inGear) {
    		try {
    			servoDirect.start();
    			inGear=true;
    		} catch (Exception e) {
    			// Returning leaves inGear false, so a later call retries the start.
    			return;
    		}
    	}
    	servoDirect.setPosition(scale(a),0);
    	servoDirect.setPosition(scale(b),1);
    }
    
    public int scale(int val) 
    {
            int value = val;

            if(val >= 100) {
                    value =  99;
            }
            if(val <= -100) {
                    value =  -99;
            }
            // Inputs at or beyond ±100 clamp to ±99, which keeps the position inside 0..servoMax.
            return value*servoMid/100+servoMid;
    }

    public String getConfigXML() {
       // Builds one definition with a pin-map parameter named PinCount defaulting to R0R1 and two
       // icon keys, then serialises it.
       XMLDocHelper config = new XMLDocHelper();
       // TODO i18n
       config.addParameter(new VisijDefinition(
               false,
               null,
               null,
               new String[]{new PortPinMapParam("PinCount", "R0R1", "Pins to IO Pins").toXML("")},
               "visij-LEGO-MOTOR;visij-JobotJnrJPBIcon"));
       return config.toXML();
    }

}
