/*
 * Receives an int value together with the event that carried it.
 */
package com.eltavan.visij.pipe;

import com.eltavan.visij.VisijEvent;

public interface IntDataPipe {

	public void pipeInt(VisijEvent source, int i);

}
