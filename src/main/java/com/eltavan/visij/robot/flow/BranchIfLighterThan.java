/*
 * Branches on an analog sensor reading. When Branch.service runs evaluate, the sensor value is
 * compared with the compare value as the event resolves it. A strictly greater reading sends the
 * event to the second mapped pipe, and any other reading sends it to the first. getConfigXML
 * declares one event input, two event outputs and an analog sensor editor.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.robot.platform.RobotBase;

public class BranchIfLighterThan extends Branch{
	
	int mySensorId;
	/** 
	 * Can be a constant if < 256 or a 
	 * user-defined variable if >255.
	 */
	int myCompareValue;
	
	public BranchIfLighterThan(){}
	
	public BranchIfLighterThan(int sensorId, int compareValue){
		myCompareValue = compareValue;
		mySensorId = sensorId;
	}

	public boolean evaluate(VisijEvent source) {
		int val = RobotBase.getAnalogSensor(mySensorId).getSensorValue();
		// The comparison is strict: with a resolved compare value of 50, a reading of 51 branches
		// while a reading of 50 loops.
		if(val>source.evaluate(myCompareValue)){
			return BRANCH;
		}else{
			return LOOP;
		}
	}
	
	public String getConfigXML(){
		XMLDocHelper config = new XMLDocHelper();
		
		String[] inputs = new String[]{"com.eltavan.visij.pipe.EventFiredPipe"};
		String[] outputs = new String[]{"com.eltavan.visij.pipe.EventFiredPipe","com.eltavan.visij.pipe.EventFiredPipe"};
		
		VisijDefinition block = new VisijDefinition(	/**usePersistence*/true,
				/**inputs*/inputs,
				/**outputs*/outputs,
				/** parameters */
				new String[]{
					new CustomEditorParam("org.openVBB.sim.components.visij.editors.AnalogSensorReader", /**isRequired*/false).toXML("")
				},
				/**blockClass*/"visij-ANALOG-SENSOR",
				/**editorImages*/new String[]{"VisijMini.svg","Visij-MiniTile-3Way","visij-BRANCH-GREATERTHAN"});
		
		/** Defines the block properties */
		config.addParameter(block);
		
		return config.toXML();
	}

}
