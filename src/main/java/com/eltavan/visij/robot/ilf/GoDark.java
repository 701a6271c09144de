/*
 * Gives GoLightDark its dark-seeking form: the two-argument constructor passes true, so the robot
 * stops once the sensor reads below the level. getConfigXML describes the element to the editor
 * with event-fired pipes in and out, an analog sensor reader editor, the driver category and black
 * driver icons.
 */
package com.eltavan.visij.robot.ilf;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class GoDark extends GoLightDark {

    public GoDark() {
        super();
    }

    public GoDark(int sensorId, int level) {
        super(sensorId, level, true);

    }

    public String getConfigXML() {
        XMLDocHelper config = new XMLDocHelper();
        config.addParameter(new VisijDefinition(true, new String[]{"com.eltavan.visij.pipe.EventFiredPipe"},
                new String[]{"com.eltavan.visij.pipe.EventFiredPipe"},
                new String[]{new CustomEditorParam("org.openVBB.sim.components.visij.editors.AnalogSensorReader", false).toXML("")},
                "visij-DRIVER",
                new String[]{"VisijMini.svg", "Visij-MiniTile-2Way", "Visij-Driver-BLACK"}
        ));
        return config.toXML();
    }
}
