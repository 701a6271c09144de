/*
 * Static registry that ties the platform together. Controllers register the drive control and
 * analog sensors here, and behaviour elements such as GoLightDark look them up by id. A new driver
 * stops the old one first, and stop() shuts down and forgets the current driver.
 */
package com.eltavan.visij.robot.platform;

import com.eltavan.apt.ByteDataStore;
import com.eltavan.apt.PeripheralFactoryImpl;

public class RobotBase {

    public static MusicPlayer player;
    public static DriveControl driver;

    public static ByteDataStore eeprom;
    /**
     * Holds five sensor slots until initialiseSensors replaces the array.
     */
    private static AnalogSensor analogSensor[] = new AnalogSensor[5];

    /**
     * Replaces the array with a fresh empty one, which drops any sensors already registered.
     */
    public void initialiseSensors(int max) {
        analogSensor = new AnalogSensor[max];
    }

    /**
     * Returns null for an id outside the array or for a slot not yet set.
     */
    public static AnalogSensor getAnalogSensor(int sensorId) {
        if (analogSensor == null) {
            return null;
        }
        if (sensorId < 0 || sensorId >= analogSensor.length) {
            return null;
        }
        return analogSensor[sensorId];
    }

    public static void setAnalogSensor(int sensorId, AnalogSensor sensor) {
        // An id outside the array throws ArrayIndexOutOfBoundsException here, unlike the getter.
        analogSensor[sensorId] = sensor;
    }

    public static void setDriver(DriveControl newDriver) {
        // Stops the previous driver before the new one takes over.
        if (driver != null)
            driver.stop();
        driver = newDriver;
    }
    
    public static void initialiseEEPROM() {
        // The EEPROM is fetched from the factory on the first call only.
        if (eeprom==null)
            eeprom = PeripheralFactoryImpl.factory.getEEPROM();
    }

    public static void stop() {
        if (driver != null) {
            driver.stop();
            driver = null;
        }
    }
}
