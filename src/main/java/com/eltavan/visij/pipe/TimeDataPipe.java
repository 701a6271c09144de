/*
 * Receives a TimeData value together with the event that carried it.
 */
package com.eltavan.visij.pipe;

import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.dataTypes.TimeData;

public interface TimeDataPipe {

	public void pipeTime(VisijEvent source, TimeData i);

}
