package com.eltavan.visij.robot.store;

import static org.junit.Assert.*;

import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.robot.platform.RobotBase;

import org.junit.Test;

/**
 * EEPROM records: written by hash, read back, updated in place, and forgotten by a format.
 */
public class DataStoreBlocksTest {
	private int[] fire(EEPROMDataStore store, int... frame) {
		VisijEvent e = new VisijEvent(null, frame);
		store.fireEvent(e);
		return e.frameVariables;
	}

	@Test
	public void writeReadAndFormat() {
		// -1 is frame variable 0; the two hashes share their high byte
		WriteDataStore write = new WriteDataStore(-1, 0x1234);
		fire(new FormatDataStore());
		fire(write, 300);
		fire(new WriteDataStore(-1, 0x1299), 200);
		assertEquals(2, RobotBase.eeprom.peekByte(0));
		assertEquals(300, fire(new ReadDataStore(-2, 0x1234), 0, 0)[1]);
		assertEquals(200, fire(new ReadDataStore(-2, 0x1299), 0, 0)[1]);
		assertEquals(-1, fire(new ReadDataStore(-1, 0x5555), 0)[0]);

		fire(write, 500);
		assertEquals(2, RobotBase.eeprom.peekByte(0));
		assertEquals(500, fire(new ReadDataStore(-1, 0x1234), 0)[0]);

		fire(new FormatDataStore());
		assertEquals(-1, fire(new ReadDataStore(-1, 0x1234), 0)[0]);
	}
}
