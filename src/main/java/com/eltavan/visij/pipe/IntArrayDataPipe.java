/*
 * Receives an int array together with the event that carried it.
 */
package com.eltavan.visij.pipe;

import com.eltavan.visij.VisijEvent;

public interface IntArrayDataPipe {

	public void pipeIntArray(VisijEvent source, int[] i);

}
