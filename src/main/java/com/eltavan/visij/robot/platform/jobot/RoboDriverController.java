/*
 * Drives the robot through a multi-servo controller: two wheel channels and a steering channel.
 * The two-argument constructor registers it as the RobotBase driver. drive() turns a gear, a speed
 * and a steering value into per-wheel values through the two profile methods. Reverse negates
 * those values. driveDirect() then starts the servos lazily and scales each -100..100 value to a
 * servo position on channels 0, 1 and 2. Neutral stops the servos and clears inGear, so the next
 * movement starts them again. main prints the profile table with no hardware.
 */
package com.eltavan.visij.robot.platform.jobot;

import com.eltavan.apt.MultiServoController;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.robot.platform.DriveControl;
import com.eltavan.visij.robot.platform.RobotBase;

public class RoboDriverController extends VisijElement implements DriveControl {

 /**
  * Created only by the two-argument constructor. Without it, stop() does nothing, and the drive
  * calls would fail on a null field.
  */
 private MultiServoController servoDirect;
    /**
     * True once the servos have started. Neutral and a failed start leave it false, so the next
     * drive call tries to start them again.
     */
    private boolean inGear;

    public RoboDriverController() {
    }

    public RoboDriverController(String configPinMap) {
        servoDirect = PeripheralFactoryImpl.factory.createMultiServoController(2);
        RobotBase.setDriver(this);
    }
    
    @Override
    public void stop() {
        if (servoDirect!=null)
            servoDirect.stop();
    }
    
    /** scale -100..100 to 0..max */
    private int scale(int value, int max) {
        // Example: a max of 154 maps -100 to 0, 0 to (100*154)/200 = 77, and 100 to 154.
        return (((value+100)*max)/200);
    }
    
    public void driveDirect(int leftWheel, int rightWheel, int steeringWheel) {
        if (!inGear) {
            // If start throws, the call returns without moving. inGear stays false, so the next
            // call retries the start.
            try {
                servoDirect.start();
                inGear = true;
            } catch (Exception ex) {
                return;
            }
        }
        
        // Positions run from 0 up to one less than the controller's maximum.
        int max = servoDirect.getMaxPosition()-1;
        servoDirect.setPosition(scale(leftWheel, max), 0);
        servoDirect.setPosition(scale(rightWheel, max), 1);
        servoDirect.setPosition(scale(steeringWheel, max), 2);
    }

    public void drive(int gear, int speed, int steering) {        
        if (gear==GEAR_NEUTRAL) {
            if (inGear) {
                servoDirect.stop();
            }
            inGear = false;
        } else {
            // Each wheel uses the steering mirrored for the other side. Example: steering 25 at
            // speed 100 gives left 50, right 100 and steering wheel 50. Steering 100 gives left
            // -100, right 100 and steering wheel 100.
            int leftWheel = profileDriveWheels(steering, speed);
            int rightWheel = profileDriveWheels(-steering, speed);
            int steeringWheel = profileSteeringWheel(steering, speed);

            // Reverse negates all three values, so the same steering profile is mirrored
            // backwards.
            if (gear==GEAR_REVERSE) {
                leftWheel=-leftWheel;
                rightWheel=-rightWheel;
                steeringWheel=-steeringWheel;
            }

            driveDirect(leftWheel, rightWheel, steeringWheel);
        }
    }

    private int profileSteeringWheel(int angle, int speed) {
        // Beyond ±50 the steering wheel is held at ±speed. In between it scales linearly, so 25 at
        // speed 100 gives 50.
        if (angle<-50) {
            return -speed;
        } else if (angle>50) {
            return speed;
        } else {
            return (angle*speed)/50;
        }        
    }

    private int profileDriveWheels(int angle, int speed) {
        // A negative angle keeps full speed. A positive angle slows the wheel linearly: angle 50
        // gives 0 and angle 100 gives -speed.
        if (angle<0) {
            return speed;
        } else {
            return speed-(angle*speed)/50;
        }
    }
    
    private void printControlProfile() {
        int speed = 50;

        // Prints the scaled values at speed 50 for steering -100 to 90 in steps of 10. It uses a
        // fixed max of 155 in place of the servo's range.
        for (int i = -100; i<100; i+= 10) {
            int leftWheel = profileDriveWheels(i, speed);
            int rightWheel = profileDriveWheels(-i, speed);
            int steeringWheel = profileSteeringWheel(i, speed);

            int max=155;
            leftWheel = (((leftWheel+100)*max)/200);
            rightWheel = (((rightWheel+100)*max)/200);
            steeringWheel = (((steeringWheel+100)*max)/200);
        
            System.out.print("[");
            System.out.print(i);
            System.out.print("]");
            System.out.print(leftWheel);
            System.out.print(",");
            System.out.print(rightWheel);
            System.out.print(",");
            System.out.println(steeringWheel);
        }
    }

    public static void main(String args[]) {
        // The no-argument constructor creates no servo controller, so this runs without hardware
        // and without registering a driver.
        new RoboDriverController().printControlProfile();
    }

    public String getConfigXML() {
        XMLDocHelper config = new XMLDocHelper();
        config.addParameter(new VisijDefinition(false, null, null,
                new String[]{new PortPinMapParam("PinCount", "R0R1R2", "Pins to IO Pins").toXML("")},
                "visij-LEGO-MOTOR;visij-JobotIcon"
        ));

        return config.toXML();
    }
}
