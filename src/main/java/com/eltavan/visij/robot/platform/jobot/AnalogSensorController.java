/*
 * Wraps one ADC channel as an analog sensor. The two-argument constructor creates the reader and
 * registers the controller in RobotBase under the given id. GoLightDark can then find it, but only
 * when this constructor runs before the lookup. Both readings take a fresh sample. getSensorValue
 * multiplies by 25 and shifts right by 8, while getRawSensorValue returns the sample unchanged.
 * getConfigXML describes an ADC pin mapping and a sensor editor.
 */
package com.eltavan.visij.robot.platform.jobot;

import com.eltavan.apt.ADCReader;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.pipe.IntDataPipe;
import com.eltavan.visij.robot.platform.AnalogSensor;
import com.eltavan.visij.robot.platform.RobotBase;

public class AnalogSensorController extends VisijElement implements AnalogSensor {
IntDataPipe myPipe;

    ADCReader adc;
    public AnalogSensorController() {
    }

    public AnalogSensorController(byte channel, int sensorId) {
        adc = PeripheralFactoryImpl.factory.createADCReader(channel, 16);
        // This registration makes the sensor visible to RobotBase.getAnalogSensor.
        RobotBase.setAnalogSensor(sensorId, this);
    }

    public int getSensorValue() {
        // Multiplication binds before the shift, so a sample of 1023 gives 25575 >> 8 = 99, and a
        // sample of 512 gives 50.
        return adc.getSample()*25>>8;
    }

    public int getRawSensorValue() {
        return adc.getSample();
    }
    
    @Override
    public String getConfigXML() {
        XMLDocHelper config = new XMLDocHelper();
        config.addParameter(new VisijDefinition(false, null, null,
                new String[]{
                    new PortPinMapParam("ADCPin", "R0", "Pins to shift (adc)").toXML(""),
                    new CustomEditorParam("org.openVBB.sim.components.visij.editors.AnalogSensorEditor",false).toXML("")
                },
                "visij-IR-SENSOR;visij-JobotIcon"
        ));

        return config.toXML();
    }
}
