/*
 * Clears the persistent variable store whenever an event arrives, by setting its entry count to
 * zero, and then lets the base class forward the event to the mapped output pipe.
 */
package com.eltavan.visij.robot.store;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijEvent;

public class FormatDataStore
extends EEPROMDataStore
{
   /**
    * Needs no variable, so it skips the base constructor that initialises the EEPROM.
    */
   public FormatDataStore() {
      super();
   }
   protected void handleFiredEvent(VisijEvent source) {
      erase();
   }

   public String getConfigXML() {
      XMLDocHelper config = new XMLDocHelper();
      config.addParameter(
            new VisijDefinition(
                  false,
                  new String[] {"com.eltavan.visij.pipe.EventFiredPipe"},
                  new String[] {"com.eltavan.visij.pipe.EventFiredPipe"},
                  new String[] {""},
                  "visij-DISK",
                  new String[] {
               "VisijMini.svg",
               "Visij-MiniTile-2Way",
               "visij-FORMATDISK"
                  }
            )
      );
      return config.toXML();
   }
}
