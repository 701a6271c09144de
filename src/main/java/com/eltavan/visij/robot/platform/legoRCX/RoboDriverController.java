/*
 * Drives a base built on a two-motor DC controller from gear, speed and steering. The String
 * constructor turns the pin map into the controller's configuration value and registers this
 * object with RobotBase as the driver. drive profiles each wheel, flips both for reverse and
 * passes them to driveDirect. driveDirect starts the controller on first use and scales the values
 * down to motor power.
 */
package com.eltavan.visij.robot.platform.legoRCX;

import com.eltavan.apt.MultiDCMotorController;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.robot.platform.DriveControl;
import com.eltavan.visij.robot.platform.RobotBase;

public class RoboDriverController extends VisijElement implements DriveControl {
    private static final int LEFT_MOTOR = 0;
    private static final int RIGHT_MOTOR = 1;
    private MultiDCMotorController myController;
    private boolean inGear;

    public RoboDriverController() {}

    public RoboDriverController(String configPinMap) {
       // Each character adds 0x20 shifted by its code minus 3, and Java uses only the low five
       // bits of the shift count. An empty map leaves 0x01, and a repeated character adds its bit
       // twice.
       int impl = 0x01;
       for (int i = 0; i < configPinMap.length(); i++) {
          int val = configPinMap.charAt(i) - 3;
          impl += 0x20 << val;
       }
       myController = PeripheralFactoryImpl.getPeripheralFactory().createMultiDCMotorController(impl);
       RobotBase.setDriver(this);
    }

    private int profileDriveWheels(int angle,int speed) {
       if(angle<=0) {
          return speed;
       }
       // Speed 70 at angle 25 gives 70 - 35 = 35; at angle 100 it gives -70.
       return speed-(angle*speed) / 50; // 0 turn is speed, 50 angle is 0 and 100 angle is -speed
    }
    
    public void drive(int gear,int speed,int steering) {
        if(gear==GEAR_NEUTRAL) {
            if(inGear) {
                myController.stop();
            }
            inGear=false;
        } else {
            // As on the jobot, a gets +steering, so positive steering slows or reverses a and
            // negative steering slows or reverses b.
            int a=profileDriveWheels(steering, speed),b=profileDriveWheels(-steering, speed);
            if(gear==GEAR_REVERSE) {
                // reverse
               a=-a;
               b=-b;
            }
            driveDirect(a,b,0);
        }
     }

    public void stop() {
       myController.stop();
    }

    public void driveDirect(int a,int b ,int c) {
       if(!inGear) {
          try {
             myController.start();
             inGear=true;
          } catch (Exception e) {
             return;
          }
       }
       // set range to -7 to 7 range
       myController.setPower(a/14, b/14);
    }

    public String getConfigXML() {
       XMLDocHelper config = new XMLDocHelper();
       // TODO i18n
       config.addParameter(new VisijDefinition(
               false,
               new String[]{
                       "com.eltavan.visij.robot.platform.DriveControl"
               },
               null,
               new String[]{new PortPinMapParam("PinCount", "R0R1", "Pins to IO Pins").toXML("")},
               "visij-LEGO-MOTOR;visij-RCXIcon"));
       return config.toXML();
    }
}
