/*
 * Drives a two-servo base, reads analog sensors and plays tones on this platform. The constructor
 * starts the servo controller, then registers this object with RobotBase as the driver, wraps ADC
 * channels 0 to 2 as analog sensors and installs the tone player. drive turns gear, speed and
 * steering into two wheel values, driveDirect starts the servos when needed and scale maps each
 * value onto a servo position. Both sample methods share one ADC reader and select its channel
 * before every read.
 */
package com.eltavan.visij.robot.platform.jobotJnr;

import com.eltavan.apt.ADCReader;
import com.eltavan.apt.MultiServoController;
import com.eltavan.apt.PWM;
import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.robot.platform.AnalogSensor;
import com.eltavan.visij.robot.platform.DriveControl;
import com.eltavan.visij.robot.platform.MusicPlayer;
import com.eltavan.visij.robot.platform.RobotBase;

public class JobotJnrBaseController extends VisijElement implements DriveControl {
    private static final int GREYSCALE_FLOOR_SENSOR = 0;
    
    private static final byte ledRED = 1;
    private static final byte ledYEL = 2;
    private static final byte ledGRN = 3;    
    
	MultiServoController servoDirect = PeripheralFactoryImpl.factory.createMultiServoController(2);
	int servoMax = servoDirect.getMaxPosition();
	int servoMid = servoMax >> 1;
	ADCReader adc=PeripheralFactoryImpl.factory.createADCReader(0, 16);
    /**
     * True once driveDirect has started the servo controller; drive clears it on neutral so that
     * the next drive starts the servos again.
     */
    private boolean inGear;

    private class ADCSensor implements AnalogSensor {
        private int myADCId;

        ADCSensor(int id) {
            myADCId = id;
        }
        
        public int getSensorValue() {
            return getScaledSample(myADCId);
        }
        
		public int getRawSensorValue() {
			return getRawSample(myADCId);
		}
    }
    public JobotJnrBaseController() {
    	try {
    		servoDirect.start();
    	} catch (Exception e) {
    		System.out.println("Failed!");
    	}
        RobotBase.setDriver(this);
        RobotBase.setAnalogSensor(0, new ADCSensor(0));
        RobotBase.setAnalogSensor(1, new ADCSensor(1));
        RobotBase.setAnalogSensor(2, new ADCSensor(2));
        RobotBase.player = new JPB2MusicPlayer();
    }

    public void heartBeat() {
    }
    
    public void setStatusLeds(boolean red, boolean yel, boolean grn) {
    }

    private class JPB2MusicPlayer implements MusicPlayer, TimerListener {
       PeriodicTimer timer;
       PWM pwm;
       /**
        * Pending note frequencies, oldest first, with room for ten.
        */
       int[] myNoteBuffer = new int[10];
       int myNoteCount;
       boolean myPlaying;
       JPB2MusicPlayer() {
          pwm = PeripheralFactoryImpl.factory.createPWM(5, 0);
          timer = PeripheralFactoryImpl.factory.createPeriodicTimer(this, 1000, 0);
       }
       /**
        * Each tick takes the oldest queued note, so queued notes play in the order given. On an
        * empty queue the PWM and timer stop and a new playNote starts fresh.
        */
       public void Timer(TimerEvent event) {
          if (myNoteCount == 0) {
             pwm.stop();
             timer.stop();
             myPlaying = false;
           } else {
              // With three queued notes a, b, c, this tick plays a and shifts b and c to the
              // front, leaving a count of two.
              pwm.setFrequency(myNoteBuffer[0]);
              System.arraycopy(myNoteBuffer, 1, myNoteBuffer, 0, --myNoteCount);
           }
       }
       public void playNote(int frequency, int duration) {
           if (myPlaying) {
              myNoteBuffer[myNoteCount++] = frequency;
           } else {
              try {
                 myPlaying = true;
                 timer.start();
                 pwm.setFrequency(frequency);
                 pwm.start();
              } catch (Exception e) {
              }
           }
       }
    }

    // scale the raw sample down: 25 * 255 >> 8 == 24
    public int getScaledSample(int sensor) {
    	adc.setChannel(sensor);
    	int sample=adc.getSample();
    	// Multiplication binds before the shift, so a sample of 128 gives 3200 >> 8 = 12.
    	return 25*sample >> 8;
    }

    public int getRawSample(int sensor) {
       adc.setChannel(sensor);
       return adc.getSample();
    }

    /**
     * Zero or positive angles keep full speed, angles down to -66 fall linearly to zero, and
     * beyond that the wheel reverses. With speed 60, angle -33 gives 60 - 30 = 30 and angle -100
     * gives 60 * -34 / 34 = -60.
     */
    private int profileDriveWheels(int angle,int speed) {
    	if(angle>=0)
    		return speed;
    	int n=66;
    	if(angle>-n) {// angle=0..-n -> speed down to 0
    		return (speed+(speed*angle)/n);
    	} else {// beyond -n the wheel turns backwards
    		return ((speed*(angle+n))/(100-n));
    	}
    }
    
    public void drive(int gear,int speed,int steering) {
        if(gear==GEAR_NEUTRAL) {
        	if(inGear)
	        	servoDirect.stop();
	        inGear=false;
        } else {
        	// Wheel a takes the negated steering, so positive steering slows or reverses a and
        	// negative steering slows or reverses b.
        	int a=profileDriveWheels(-steering, speed),b=profileDriveWheels(steering, speed);
        	if(gear==GEAR_REVERSE)
	        {// reverse 
        		a=-a;
        		b=-b;
        	}
            driveDirect(a,b,0);
        }
    }

    public void stop() 
    {
    	servoDirect.stop();
    }
    
    public void driveDirect(int a,int b ,int c)
    {
    	// If start throws, no positions are set and inGear stays false, so the next call tries
    	// again.
    	if(!inGear) {
    		try {
    			servoDirect.start();
    			inGear=true;
    		} catch (Exception e) {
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
    	// With servoMid 100, an input of 50 gives 150, and -150 clamps to -99 and gives 1.
    	return value*servoMid/100+servoMid;
    }
    
}
