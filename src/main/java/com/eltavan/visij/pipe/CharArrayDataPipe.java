/*
 * Receives a char array together with the event that carried it.
 */
package com.eltavan.visij.pipe;

import com.eltavan.visij.VisijEvent;

public interface CharArrayDataPipe {

	public void pipeCharArray(VisijEvent source, char[] i);

}
