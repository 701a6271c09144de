/*
 * Signals that an event fired, passing on only the source event.
 */
package com.eltavan.visij.pipe;

import com.eltavan.visij.VisijEvent;

public interface EventFiredPipe {

	public void fireEvent(VisijEvent source);

}
