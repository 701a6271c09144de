/*
 * Fans one incoming boolean out to every mapped listener: mapPipes stores the array, and each
 * pipeBoolean call forwards the value and source event to its non-null entries in index order.
 */
package com.eltavan.visij.pipe;

import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;

public class BooleanPipeSplitter2Way extends VisijElement implements BooleanDataPipe {
	BooleanDataPipe myOutput;
	Object[] listeners;
	
	@Override
	public void mapPipes(Object[] mappedPipes) {
		listeners = mappedPipes;
	}
	
	public void pipeBoolean(VisijEvent source, boolean value) {
		// mapPipes must run before this, and each non-null entry must be a BooleanDataPipe or the
		// cast fails.
		for (int i=0; i < listeners.length; i++) {
			Object o = listeners[i];
			if (o != null) {
				((BooleanDataPipe) o).pipeBoolean(source, value);
			}
		}
	}	

	@Override
	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		
		config.addParameter(new VisijDefinition(
				false,
				new String[] {
		      BooleanDataPipe.class.getName()
		   },
		   new String[] {
		      BooleanDataPipe.class.getName(),
		      BooleanDataPipe.class.getName()
		   },
		   null,
		   "visij-SPLITTER"));

		return config.toXML();
	}
}
