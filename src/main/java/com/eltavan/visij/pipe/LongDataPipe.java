/*
 * Receives a long value together with the event that carried it.
 */
package com.eltavan.visij.pipe;

import com.eltavan.visij.VisijEvent;

public interface LongDataPipe {

	public void pipeLong(VisijEvent source, long i);

}
