/*
 * Records a sensor level into a variable. Each incoming event first has the chosen variable set to
 * the current analog sensor reading plus an offset, and is then forwarded to the single output
 * pipe. getConfigXML declares one input and one output with a recorder editor.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.robot.platform.RobotBase;

public class Calibrate extends VisijElement implements EventFiredPipe {

	EventFiredPipe myOutput;
	int mySensorId;
	int myVariableId;
	int myOffset;
	
	public Calibrate(){}
	
	public Calibrate(int sensorId, int variableId, int offset){
		myOffset = offset;
		mySensorId = sensorId;
		myVariableId = variableId;
	}
	
	public void mapPipes(Object[] mappedPipes) {
		myOutput = (EventFiredPipe) mappedPipes[0];
	}

	/**
	 * Until mapPipes has supplied an output, nothing happens here, not even the assignment.
	 */
	public void fireEvent(VisijEvent source) {
		if(myOutput!=null){
			// A reading of 40 with an offset of 5 stores 45. An exception from the read or the
			// assignment is caught, so the event is still forwarded.
			try{
				// adjusts the variable and forwards
				source.assign(myVariableId, 
						RobotBase.getAnalogSensor(mySensorId).getSensorValue()+myOffset
				);
			}catch(Exception e){}
			myOutput.fireEvent(
				source.forward(this)
			);
		}
	}

	@Override
	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		
		String[] inputs = new String[]{"com.eltavan.visij.pipe.EventFiredPipe"};
		String[] outputs = new String[]{"com.eltavan.visij.pipe.EventFiredPipe"};
		
		VisijDefinition block = new VisijDefinition(	/**usePersistence*/false,
				/**inputs*/inputs,
				/**outputs*/outputs,
				/** parameters */
				new String[]{
					new CustomEditorParam("org.openVBB.sim.components.visij.editors.AnalogSensorRecorder", /**isRequired*/false).toXML("")
				},
				/**blockClass*/"visij-RECORD-LEVEL",
				/**editorImages*/new String[]{"VisijMini.svg","Visij-MiniTile-2Way","Visij-RecordLevel"});
		
		/** Defines the block properties */
		config.addParameter(block);
		
		return config.toXML();
	}

}
