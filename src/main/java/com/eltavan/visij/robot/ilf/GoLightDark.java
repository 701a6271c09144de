/*
 * Drives the robot until an analog sensor crosses a level. fireEvent arms the element and resets
 * the search. Each service call then compares the scaled reading with the evaluated level. If the
 * level is not yet crossed, service runs one step of the seek() state machine on raw readings.
 * That state machine first turns on the spot until it meets a reading extreme, then drives ahead
 * and flips its steering as the readings change. Once the level is crossed, the held event goes
 * out on the pipe mapped at index 0.
 */
package com.eltavan.visij.robot.ilf;

import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.robot.platform.AnalogSensor;
import com.eltavan.visij.robot.platform.RobotBase;

/** Waits until the sensor value passes the level, steering towards darker or lighter areas meanwhile. */
public class GoLightDark extends VisijElement implements EventFiredPipe {

    /**
     * States of seek(). START sets up and begins a full-steering turn. DIRECTION samples while
     * turning until an extreme is found. DELTA drives ahead and corrects the steering from the
     * change between samples.
     */
    static final int STATE_START = 0;
    static final int STATE_DIRECTION = 1;
    static final int STATE_DELTA = 2;
    int myLevel;
    /**
     * Running extremes of raw samples in the DIRECTION state. Each sample first moves both one
     * step inward, so old extremes fade unless the readings renew them.
     */
    int min, max;
    EventFiredPipe myContinue;
    AnalogSensor sensor;
    /**
     * Event held by fireEvent. While it is non-null, service keeps checking the level and seeking.
     */
    VisijEvent waiting = null;
    boolean seekDark = true;

    int myState;
    int myMin;
    int drive;
    int steering;
    int previousValue;
    int previousDelta;
    
    long myLastSampleTime;

    public GoLightDark() {
    }

    /**
     * The sensor is looked up here, so an AnalogSensorController must already have registered this
     * id. Otherwise the field stays null.
     */
    public GoLightDark(int sensorId, int level, boolean goDark) {
        seekDark = goDark;
        sensor = RobotBase.getAnalogSensor(sensorId);
        myLevel = level;
    }

    public void mapPipes(Object[] mappedPipes) {
        myContinue = (EventFiredPipe) mappedPipes[0];
    }

    private void seek() {
        boolean maxMin = false;
        switch (myState) {
            case STATE_START:
                max = 0;
                min = 1023;
                
                drive = 100;
                steering = 100;
                
                myState = STATE_DIRECTION;
                myLastSampleTime = System.currentTimeMillis();
                previousValue = sensor.getRawSensorValue();
                RobotBase.driver.drive(0, drive, steering);
                break;
            case STATE_DIRECTION:

                // The turning phase samples only after more than 150 ms have passed since the last
                // sample. Calls in between do nothing.
                if (System.currentTimeMillis()-myLastSampleTime>150) {
                    
                    myLastSampleTime = System.currentTimeMillis();
                    int val = sensor.getRawSensorValue();
                    int delta = val - previousValue;
                    if (delta<0)
                        delta=-delta;
                    previousValue = val;
                    
                    min++;
                    max--;
                    // On the first sample both tests can pass (min is 1024 and max is -1 after the
                    // step), and the second assignment to maxMin wins.
                    if (val < min) {
                        min = val;
                        maxMin = seekDark;
                    }
                    if (val > max) {
                        max = val;
                        maxMin = !seekDark;
                    }

                    // An extreme on the sought side counts only while the reading is steady and
                    // the window spans more than 15. Example, seeking dark: min was 300, val 290
                    // equals previousValue, max is 320. The contrast is 30, so the robot switches
                    // to driving straight.
                    if (maxMin) 
                        if (delta<1) {
                            int contrast = max - min;
                            if (contrast>15) {                                            
                                RobotBase.driver.drive(0, drive, 0);
                                myState = STATE_DELTA;
                                drive = 100;
                                steering = 1;
                                max = 0;
                                previousDelta = 5;
                            }
                        }
                }
                break;
            case STATE_DELTA:

                // The driving phase samples every 750 ms or more. previousValue still holds the
                // last turning-phase sample when it begins.
                if (System.currentTimeMillis()-myLastSampleTime>750) {
                    
                    myLastSampleTime = System.currentTimeMillis();
                    int val = sensor.getRawSensorValue();
                    int delta = val - previousValue;
                    if (delta<0)
                        delta=-delta;
                    
                    // A smaller change than last time flips the steering sign and steers harder as
                    // the drop grows. Example: previousDelta 5, delta 2, steering 1 gives steering
                    // -1 and a steering value of -(10+3*3) = -19.
                    if (delta<previousDelta) {
                        steering=-steering;
                        RobotBase.driver.drive(0, drive, steering*(10+3*((previousDelta-delta))));
                    }
                    previousValue = val;
                    previousDelta = delta;
                }
                break;
        }

    }
    
    public void fireEvent(VisijEvent source) {
        runtimeHighlight();
        myState = STATE_START;
        myMin = 1024;
        // The element that forwards the event is stored, so the matching event can be fired on
        // later.
        waiting = source.forward(this);
    }

    public boolean service() {
        if (waiting != null) {
            // The level test uses the scaled value, while seek() works on raw samples.
            int val = sensor.getSensorValue();
            int lvl = waiting.evaluate(myLevel);
            boolean fallThru = false;
            if (seekDark) {
                fallThru = (val < lvl);
            } else {
                fallThru = (val > lvl);
            }

            if (fallThru) {
                // waiting is cleared before firing the continuation. If a continuation re-arms
                // this element through fireEvent, its new waiting event is then not overwritten.
                VisijEvent fireMe = waiting;
                waiting = null;
                myContinue.fireEvent(fireMe);
            } else {
                seek();
            }
        }
        return false;
    }
}
