/*
 * Receives a Playable value together with the event that carried it.
 */
package com.eltavan.visij.pipe;

import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.dataTypes.Playable;

public interface PlayablePipe {

	public void pipePlayable(VisijEvent source, Playable i);

}
