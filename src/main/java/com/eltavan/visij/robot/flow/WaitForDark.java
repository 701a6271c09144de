package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.robot.platform.RobotBase;

/**
 * Releases the held event once the sensor reads strictly below the compare value.
 */
public class WaitForDark extends WaitFor implements EventFiredPipe
{
	EventFiredPipe myContinue;
	int mySensorId;
	int myCompareValue;
	
	public WaitForDark(){}
	
	public WaitForDark(int sensorId, int compareValue)
	{
		myCompareValue = compareValue;
		mySensorId  = sensorId;
	}
	
	/**
	 * Exceptions are caught here and return false, so a failed read keeps the event waiting
	 * instead of clearing it in service().
	 */
	public boolean evaluate(VisijEvent event)
	{
		try
		{
			// this code is in here so that it can handle incoming events from visij user variables
			if (RobotBase.getAnalogSensor(mySensorId).getSensorValue()
					< waiting.evaluate(myCompareValue))
						return true;
		} catch (Exception e)
		{		
		}
		// An equal reading is not dark enough and keeps waiting.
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
						new CustomEditorParam("org.openVBB.sim.components.visij.editors.AnalogSensorReader", false)
								.toXML("") }, "visij-ANALOG-SENSOR",
				new String[] {
	
						// pipops icon
						"VisijMini.svg", "Visij-MiniTile-2Way",
						"Visij-WaitForDark" });
		config.addParameter(d);
		return config.toXML();
	}
}
