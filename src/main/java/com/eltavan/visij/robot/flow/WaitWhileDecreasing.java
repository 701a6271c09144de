/*
 * Holds an incoming event while an analog sensor's raw reading keeps falling. It releases the
 * event when the fall over one sample period drops below the threshold or the reading goes under
 * the minimum. WaitFor.service polls evaluate while an event waits, and a stored sample time of
 * zero means there is no baseline yet.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.robot.platform.AnalogSensor;
import com.eltavan.visij.robot.platform.RobotBase;

public class WaitWhileDecreasing extends WaitFor implements EventFiredPipe
{
	EventFiredPipe myContinue;
	int mySensorId;
	
	int mySamplePeriod;
	int myThreshold;
	int myPreviousSampleValue;
	int myMin;
	
	long myPreviousSampleTime;
	
	AnalogSensor mySensor;
	
	public WaitWhileDecreasing(){}
	
	public WaitWhileDecreasing(int sensorId, int period, int theshold, int min)
	{
		myThreshold = theshold;
		mySamplePeriod = period;
		mySensorId  = sensorId;
		myMin = min;
		mySensor = RobotBase.getAnalogSensor(mySensorId);
	}
	
	public boolean evaluate(VisijEvent event)
	{
		// default value for current sample value
		int currentSample = 0;
		// check to see, is it time for a new sample?
		long t = System.currentTimeMillis();
		try
		{
			if (myPreviousSampleTime == 0l)
			{
				myPreviousSampleTime = t;
				myPreviousSampleValue = mySensor.getRawSensorValue();
			} else
			{
			int p = (int)(t - myPreviousSampleTime);
			
			// A sample needs strictly more than the period: with a period of 100, 100 ms elapsed
			// takes no sample and 101 ms does.
			if (mySamplePeriod < p)
			{
				// Stepping by the period keeps samples on a fixed grid: with base 1000 and period
				// 100, a poll at 1350 sets the base to 1100, so later polls sample back to back
				// until caught up.
				myPreviousSampleTime += mySamplePeriod;
				currentSample = mySensor.getRawSensorValue();
				// A falling reading gives a positive delta: 500 then 490 gives 10, which is below
				// a threshold of 20, so the event goes.
				int delta = myPreviousSampleValue - currentSample;
				myPreviousSampleValue = currentSample;
				if (currentSample < myMin ||
						delta < myThreshold)
				{
					// Resets so the next waiting event starts from a fresh baseline.
					myPreviousSampleTime = 0l;
					return true;
				}
			}
			}
		} catch (Exception e)
		{	
			// return false if anything goes wrong...
		}
		return false;
	}

	public String getConfigXML()
	{
		XMLDocHelper config = new XMLDocHelper();

		VisijDefinition d = new VisijDefinition(true,
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, // input pipes
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, // output pipes
				new String[] {
						// properties (and param for parent). These param are packed into constuctor.
						new CustomEditorParam("org.openVBB.sim.components.visij.editors.AnalogSensorDelta", false)
								.toXML("") }, "visij-ANALOG-SENSOR",
				new String[] {
	
						// pipops icon
						"VisijMini.svg", "Visij-MiniTile-2Way",
						"Visij-WaitWhileDecreasing" });
		config.addParameter(d);
		return config.toXML();
	}
}
