/*
 * Receives a single char together with the event that carried it.
 */
package com.eltavan.visij.pipe;

import com.eltavan.visij.VisijEvent;

public interface CharDataPipe {

	public void pipeChar(VisijEvent source, char i);

}
