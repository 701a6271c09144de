/*
 * Drives a ten-LED board over the shared serial link: pipeInt only records the latest value, and
 * service later sends it as two command bytes and then clears it so the same value is not sent
 * twice.
 */
package com.eltavan.visij.proxy.roboBrix;

import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.IntDataPipe;

public class Led10 extends RoboBrix implements IntDataPipe {
   private static final int COMMAND_LED10_WRITE_LOWER = 0x00;
   private static final int COMMAND_LED10_WRITE_UPPER = 0x20;
   int myLeds;

   public Led10() {
   }

   public Led10(byte txPortPin, byte rxPortPin) {
      super(txPortPin, rxPortPin, 1, 3);
   }

	public void pipeInt(VisijEvent source, int value) {
      myLeds = value;
   }

   public boolean service() {
      // -1 marks that no new LED value is pending
      if(myLeds != -1){
         // The low five bits go in the first byte and bits five to nine in the second; for 100,
         // lower is 4 and upper is 0x20 + 3 = 0x23, and any bits above nine are dropped.
         int lower = COMMAND_LED10_WRITE_LOWER + (myLeds & 0x1f);
         int upper = COMMAND_LED10_WRITE_UPPER + ((myLeds>>5) & 0x1f);

         writeRead(createCommand(lower, upper), 0);
         myLeds = -1;
      }
      return true;
   }

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();

		config.addParameter(new VisijDefinition(
			false,
			 new String[] {
			 	"com.eltavan.visij.pipe.IntDataPipe"
			 },
			null,
			new String[] {
				new PortPinMapParam("PinCount", "R0R1", "Pins to IO Pins").toXML("")
			},
				"visij-ROBOBRIX-LED10"));

		return config.toXML();
	}
}
