/*
 * Base for devices reached through a software UART: all instances share one input stream, one
 * output stream and the transmit and receive buffers, while each keeps its own TX and RX pins. A
 * subclass such as Led10 fills myTXBuffer with createCommand, then calls writeRead, which points
 * the shared streams at this instance's pins before sending and reading.
 */
package com.eltavan.visij.proxy.roboBrix;

import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.io.PinIO;
import com.eltavan.io.SoftUARTInputStream;
import com.eltavan.io.SoftUARTOutputStream;
import com.eltavan.visij.VisijElement;

public class RoboBrix extends VisijElement {
   private static final int TIMEOUT_PERIOD = 5000;
   private static SoftUARTInputStream in;
   private static SoftUARTOutputStream out;
   protected static byte myTXBuffer[];
   protected static byte myRXBuffer[];
   protected byte myTXPortPin, myRXPortPin;

   public RoboBrix() {
   }

   public RoboBrix(byte txPortPin, byte rxPortPin, int maxReceiveBuffer, int maxTransmitBuffer) {
      // The streams are built once, on the pins of the first instance constructed; later instances
      // rely on writeRead switching the pins before each transfer.
      if(in == null){
         in = new SoftUARTInputStream(PeripheralFactoryImpl.factory, rxPortPin, 416, TIMEOUT_PERIOD);
         out = new SoftUARTOutputStream(PeripheralFactoryImpl.factory, txPortPin, 416);
      }
      // The shared buffers only grow, so they fit the largest size any instance has asked for.
      if((myTXBuffer == null) || (maxTransmitBuffer > myTXBuffer.length)){
         myTXBuffer = new byte[maxTransmitBuffer];
      }
      if((myRXBuffer == null) || (maxReceiveBuffer > myRXBuffer.length)){
         myRXBuffer = new byte[maxReceiveBuffer];
      }

      myTXPortPin = txPortPin;
      myRXPortPin = rxPortPin;
   }

   protected int createCommand(int byte1, int byte2) {
      myTXBuffer[0] = (byte)byte1;
      myTXBuffer[1] = (byte)byte2;
      // The returned byte count is meant to be passed as writeRead's writeBytes argument.
      return 2;
   }

   protected boolean interruptSet() {
      return (PinIO.isInputPinLow(myTXPortPin));
   }

   protected byte[] writeRead(int writeBytes, int readBytes) {
      in.setPortPin(myRXPortPin);
      out.setPortPin(myTXPortPin);
      try{
         for(int i = 0; i < writeBytes; i++){
            out.write(myTXBuffer[i]);
            Thread.yield();
         }
         for(int i = 0; i < readBytes; i++){
            // An exception from either stream ends the transfer early, and the buffer is returned
            // as it stands.
            myRXBuffer[i] = (byte)in.read();
         }
      }catch(Exception e){

      }

      return myRXBuffer;
   }

   
	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();

		config.addParameter(new VisijDefinition(
			false,
			 new String[] {
			 	"com.eltavan.visij.IntDataPipe"
			 },
			null,
			new String[] {
				new PortPinMapParam("PinCount", "R0R1", "Pins to IO Pins").toXML("")
			},
				"visij-PLAYER"));

		return config.toXML();
	}
}
