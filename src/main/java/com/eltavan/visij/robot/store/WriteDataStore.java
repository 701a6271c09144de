/*
 * Saves a frame variable to persistent storage each time an event arrives, then lets the base
 * class forward the event. write() updates the entry that carries this element's name hash. If no
 * such entry exists, it appends a four-byte entry after the current ones and raises the count
 * byte.
 */
package com.eltavan.visij.robot.store;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijEvent;

public class WriteDataStore
extends EEPROMDataStore
{
   public WriteDataStore() {
      super();
   }

   public WriteDataStore(int variableId, int hashVariableName) {
      super(variableId, hashVariableName);
   }

   protected void handleFiredEvent(VisijEvent source) {
      // Only the low 16 bits are kept, high byte first: 300 is stored as 1 and 44.
      write(source.frameVariables[myVariableId]);
   }

   public String getConfigXML() {
      XMLDocHelper config = new XMLDocHelper();
      config.addParameter(
            new VisijDefinition(
                  false,
                  new String[] {"com.eltavan.visij.pipe.EventFiredPipe"},
                  new String[] {"com.eltavan.visij.pipe.EventFiredPipe"},
                  new String[] {
                     new CustomEditorParam("org.openVBB.sim.components.visij.editors.VariableEditor", false).
                        toXML("")
                  },
                  "visij-DISK",
                  new String[] {
               "VisijMini.svg",
               "Visij-MiniTile-2Way",
               "visij-WRITEDISK"
                  }
            )
      );
      return config.toXML();
   }
}
