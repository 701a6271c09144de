/*
 * Receives a byte array together with the event that carried it.
 */
package com.eltavan.visij.pipe;

import com.eltavan.visij.VisijEvent;

public interface ByteArrayDataPipe {

	public void pipeByteArray(VisijEvent source, byte[] i);

}
