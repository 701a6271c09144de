/*
 * Receives a String value together with the event that carried it.
 */
package com.eltavan.visij.pipe;

import com.eltavan.visij.VisijEvent;

public interface StringDataPipe {

	public void pipeString(VisijEvent source, String i);

}
