/*
 * Plays a note as an event passes. If RobotBase has a player, the configured note is played, and
 * the event is then forwarded to the single output pipe. getConfigXML declares one input and one
 * output with a keyboard editor.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.robot.platform.RobotBase;

public class MusicalNote extends VisijElement implements EventFiredPipe{

	EventFiredPipe myNotify;
	private int myNote;
	private int myDuration;
	
	public MusicalNote(){}
	
	public MusicalNote(int note) {
		myNote = note;
	}

	public void mapPipes(Object[] mappedPipes) {
		myNotify = (EventFiredPipe)mappedPipes[0];
	}

	/**
	 * Play the note.
	 */
	public void fireEvent(VisijEvent source) {
		// Without a player the note is skipped, but the event still moves on.
		if(RobotBase.player!=null){
			RobotBase.player.playNote(myNote, 0);
		}
		// If no output has been mapped, or the downstream call throws, the exception is caught and
		// the event goes no further.
		try {
			myNotify.fireEvent(source.forward(this));
		} catch (Exception e) {
		}
	}

	@Override
	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		
		String[] inputs = new String[]{"com.eltavan.visij.pipe.EventFiredPipe"};
		String[] outputs = new String[]{"com.eltavan.visij.pipe.EventFiredPipe"};
		
		/** Defines the block properties */
		VisijDefinition block = new VisijDefinition(	/**usePersistence*/false,
				/**inputs*/inputs,
				/**outputs*/outputs,
				/** parameters */
				new String[]{
					new CustomEditorParam("org.openVBB.sim.components.visij.editors.CasioKeyboard", /**isRequired*/false).toXML("")
				},
				/**blockClass*/"visij-CASIOKEYBOARD",
				/**editorImages*/new String[]{"VisijMini.svg","Visij-MiniTile-2Way"});
		
		config.addParameter(block);
		
		return config.toXML();
	}
}
