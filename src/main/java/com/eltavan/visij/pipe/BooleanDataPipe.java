/*
 * Receives a boolean value together with the event that carried it.
 */
package com.eltavan.visij.pipe;

import com.eltavan.visij.VisijEvent;

public interface BooleanDataPipe {

	public void pipeBoolean(VisijEvent source, boolean b);

}
