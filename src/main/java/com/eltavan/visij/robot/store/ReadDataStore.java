/*
 * Loads a stored value into a frame variable each time an event arrives, then lets the base class
 * forward the event. read() looks up the entry whose two hash bytes match this element's name hash
 * and returns its two data bytes as one value. It returns -1 when the store is empty or no entry
 * matches.
 */
package com.eltavan.visij.robot.store;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijEvent;

public class ReadDataStore
extends EEPROMDataStore
{
   public ReadDataStore() {
      super();
   }

   public ReadDataStore(int variableId, int hashVariableName) {
      super(variableId, hashVariableName);
   }

   protected void handleFiredEvent(VisijEvent source) {
      // myVariableId is -variableId - 1, so a variableId of -1 writes slot 0.
      source.frameVariables[myVariableId] = read();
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
               "visij-READDISK"
                  }
            )
      );
      return config.toXML();
   }
}
