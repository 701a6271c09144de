/*
 * Receives a single byte together with the event that carried it.
 */
package com.eltavan.visij.pipe;

import com.eltavan.visij.VisijEvent;

public interface ByteDataPipe {

	public void pipeByte(VisijEvent source, byte i);

}
