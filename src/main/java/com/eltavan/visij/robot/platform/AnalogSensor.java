/*
 * Reading interface for analog sensors: a scaled value and a raw value.
 */
package com.eltavan.visij.robot.platform;

public interface AnalogSensor {
    int getSensorValue();
    int getRawSensorValue();
}
