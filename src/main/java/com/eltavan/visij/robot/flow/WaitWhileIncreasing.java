/*
 * Holds an incoming event while an analog sensor's raw reading keeps rising. It releases the event
 * when the rise over one sample period drops below the threshold or the reading goes above the
 * maximum. evaluate runs on each WaitFor.service poll, and the first call after a reset only
 * records a baseline time and value and returns false.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.robot.platform.AnalogSensor;
import com.eltavan.visij.robot.platform.RobotBase;

public class WaitWhileIncreasing extends WaitFor implements EventFiredPipe
{
	EventFiredPipe myContinue;
	int mySensorId;
	
	int mySamplePeriod;
	int myThreshold;
	int myPreviousSampleValue;
	int myMax;
	
	long myPreviousSampleTime;
	
	AnalogSensor mySensor;
	
	public WaitWhileIncreasing(){}
	
	public WaitWhileIncreasing(int sensorId, int period, int theshold, int max)
	{
		myThreshold = theshold;
		mySamplePeriod = period;
		mySensorId  = sensorId;
		myMax = max;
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
			
			// A sample is taken only once more than the period has passed since the last sample
			// point.
			if (mySamplePeriod < p)
			{
				// Advancing by the period rather than to now lets a late poll be followed by
				// immediate catch-up samples.
				myPreviousSampleTime += mySamplePeriod;
				currentSample = mySensor.getRawSensorValue();
				// A rising reading gives a positive delta: 300 then 330 gives 30, which is not
				// below a threshold of 20, so waiting goes on. Any fall releases the event when
				// the threshold is at least zero.
				int delta = currentSample - myPreviousSampleValue;
				myPreviousSampleValue = currentSample;
				if (currentSample > myMax ||
						delta < myThreshold)
				{
					// Zero marks that there is no baseline for the next waiting event.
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
						"Visij-WaitWhileIncreasing" });
		config.addParameter(d);
		return config.toXML();
	}
}
