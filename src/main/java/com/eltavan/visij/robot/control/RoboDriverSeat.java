/*
 * Keeps a running speed and steering and applies them to the robot base on each event. When a
 * DrivingControl is mapped, its deltas are added, and the results are clamped and stored back so
 * the next event starts from them. A negative speed is sent as gear 2 with its magnitude,
 * otherwise gear 0. mapPipes expects the control at index 0 and the next EventFiredPipe at index
 * 1.
 */
package com.eltavan.visij.robot.control;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.robot.platform.RobotBase;

public class RoboDriverSeat extends VisijElement implements EventFiredPipe {
  DrivingControl myDriver;
  EventFiredPipe myNotify;
  int mySpeed;
  int mySteering;

  public RoboDriverSeat() {
  }

  public RoboDriverSeat(int gear, int speed, int steering) {
    // Gear 2 is stored as a negative speed, so gear 2 with speed 40 gives -40.
    if(gear == 2){
      speed = -speed;
    }
    mySpeed = speed;
    mySteering = steering;
  }

  public void mapPipes(Object[] mappedPipes) {
    myDriver = ((DrivingControl) mappedPipes[0]);
    myNotify = ((EventFiredPipe) mappedPipes[1]);
  }

  public void fireEvent(VisijEvent source) {
    runtimeHighlight();

    DrivingControl driver = myDriver;
    int speed = mySpeed;
    int steer = mySteering;

    if(driver != null){
      // Both deltas are computed from the values before either one is applied.
      int dSteer = driver.deltaSteering(steer, speed);
      int dSpeed = driver.deltaSpeed(steer, speed);
      speed += dSpeed;
      steer += dSteer;
    }

    // Speed and steering are held to -99..99, a negative speed being reverse. For example,
    // speed 120 becomes 99 and steer -130 becomes -99.
    if(speed < -99){
      speed = -99;
    }
    if(speed > 99){
      speed = 99;
    }

    if(steer < -99){
      steer = -99;
    }
    if(steer > 99){
      steer = 99;
    }

    mySpeed = speed;
    mySteering = steer;

    // Any exception from the drive call, including one when RobotBase.driver is unset, is dropped
    // so that the event still reaches myNotify.
    try{
      if(speed < 0){
        RobotBase.driver.drive(2, -speed, steer);
      }else{
        RobotBase.driver.drive(0, speed, steer);
      }
    }catch(Exception e){

    }

    if(myNotify != null){
      myNotify.fireEvent(source.forward(this));
    }
  }

  public String getConfigXML() {
    XMLDocHelper config = new XMLDocHelper();

    config.addParameter(new VisijDefinition(
            false,
            new String[]{
                    EventFiredPipe.class.getName()
            },
            new String[]{
                    DrivingControl.class.getName(),
                    EventFiredPipe.class.getName()
            },
            new String[]{
                    new CustomEditorParam("org.openVBB.sim.components.visij.editors.RoboDriver", false).toXML("")
            },
            "visij-ROBODRIVER",
            new String[]{
                    "VisijMini.svg",
                    "Visij-Topside-3Way"
            }
    ));

    return config.toXML();
  }
}
