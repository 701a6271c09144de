package com.eltavan.visij.robot.store;

import com.eltavan.apt.ByteDataStore;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.robot.platform.RobotBase;

/**
 * Flat file storage on persistent memory
 */
public abstract class EEPROMDataStore
extends VisijElement
implements EventFiredPipe
{
   EventFiredPipe myOutput;
   //TODO Can hashName be made into String or another object?
   int	myHashName;
   int myVariableId;

   public EEPROMDataStore() {
   }

   /**
    * variableId 0 is stored as -1, and 2 as -3.
    */
   public EEPROMDataStore(int variableId, int hashVariableName) {
      myVariableId = -variableId - 1;
      myHashName = hashVariableName;
      RobotBase.initialiseEEPROM();
   }

   /**
    * An empty array throws. A null element means events are not forwarded.
    */
   public void mapPipes(Object[] mappedPipes) {
      myOutput = (EventFiredPipe) mappedPipes[0];
   }

   protected abstract void handleFiredEvent(VisijEvent source);

   /**
    * The store is handled before forwarding, so downstream elements see the updated frame
    * variables.
    */
   public void fireEvent(VisijEvent source) {
      handleFiredEvent(source);
      if (myOutput != null) {
         myOutput.fireEvent(source.forward(this));
      }
   }

   /**
    * Only the count is reset. Old records stay in place but are no longer searched, and later
    * writes overwrite them from offset 1.
    */
   protected void erase() {
      //TODO This should actually erase all the fields, e.g. with setAllBytes, but scanning for 
      // the string would be faster, only that you still have to remove the strings from the 
      // array before returning the array length to zero
      ByteDataStore eeprom = RobotBase.eeprom;
      eeprom.unlock();
      eeprom.pokeByte(0, (byte) 0); // set length to zero
      eeprom.lock();
   }

   /**
    * Byte 0 holds the record count. Each 4-byte record from offset 1 is hash msb, hash lsb, data
    * msb, data lsb. An empty store or an unknown hash reads as -1.
    */
   protected int read() {
      ByteDataStore eeprom = RobotBase.eeprom;
      eeprom.unlock();
      int size = eeprom.peekByte(0);
      int ret = -1;
      if (size != 0) {
         int index = getIndex(eeprom, size);
         if (index != -1) {
            // Big-endian, so the bytes 0x01 and 0x2C give 300.
            ret = (eeprom.peekByte(index + 2) << 8) + eeprom.peekByte(index + 3);
         }
      }
      eeprom.lock();
      return ret;
   }

   /**
    * An existing record is updated in place. A new one is appended at (size << 2) + 1, so with 2
    * records it goes at offset 9. Only the low 16 bits of data are kept.
    */
   protected void write(int data) {
      ByteDataStore eeprom = RobotBase.eeprom;
      // Store first two bytes as string hash: msb and lsb as 16 bit value
      int msb = (myHashName >> 8) & 0xff;
      int lsb = myHashName & 0xff;
      int size = eeprom.peekByte(0);
      eeprom.unlock();
      int index = getIndex(eeprom, size);
      if (index == -1) { // not found
         index = (size << 2) + 1;
         size++;
         // The byte cast keeps only the low 8 bits of the count.
         eeprom.pokeByte(0, (byte) size);
         eeprom.pokeByte(index, (byte) msb);
         eeprom.pokeByte(index + 1, (byte) lsb);
      }
      eeprom.pokeByte(index + 2, (byte) ((data >> 8) & 0xff));
      eeprom.pokeByte(index + 3, (byte) (data & 0xff));
      eeprom.lock();
   }

   /**
    * Returns the offset of the record whose two hash bytes match, or -1. With size 0 the loop
    * never runs.
    */
   private int getIndex(ByteDataStore eeprom, int size) {
      int msb = (myHashName >> 8) & 0xff;
      int lsb = myHashName & 0xff;
      int index = 1; // first byte stores array as number of variables stored!
      size = size << 2; // 4 bytes per var, 2 for hashName
      while (index < size) {
         index = eeprom.indexOf(index, (byte) msb, 4);
         if (index == -1) {
            return -1;
         } else {
            if (eeprom.peekByte(index + 1) == lsb) {
               return index;
            }
         }
         index += 4;
      }
      return -1;
   }
}
