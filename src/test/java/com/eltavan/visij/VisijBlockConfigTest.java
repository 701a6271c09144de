/*
 * Runs the IDE's template scan over each listed block class under target/classes and parses the
 * text it returns with the JDK DOM parser. It then looks for a CLASS element whose name attribute
 * is the block's full name. A block passes only if that element holds exactly one VISIJ element,
 * at any depth. A parse failure throws and fails the test at that block.
 */
package com.eltavan.visij;

import static org.junit.Assert.*;

import com.eltavan.ide.UVMScan;

import java.io.StringReader;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Every block's getConfigXML, called the way the IDE scan calls it, gives XML that parses with a
 * VISIJ definition under the block's CLASS.
 */
public class VisijBlockConfigTest {
	/**
	 * Names are relative to com.eltavan.visij. A block is only checked if it is listed here.
	 */
	private static final String[] BLOCKS = {
		"pipe.BooleanPipeSplitter2Way", "proxy.roboBrix.Led10", "proxy.roboBrix.RoboBrix",
		"robot.control.LineFollowerDriver", "robot.control.RoboDriver", "robot.control.RoboDriverSeat",
		"robot.control.ThrottleControl", "robot.flow.BranchIfButtonDown", "robot.flow.BranchIfButtonUp",
		"robot.flow.BranchIfDarkerThan", "robot.flow.BranchIfLighterThan", "robot.flow.Calibrate",
		"robot.flow.Finish", "robot.flow.LoopAlways", "robot.flow.LoopCounter", "robot.flow.LoopTimer",
		"robot.flow.Merge", "robot.flow.MusicalNote", "robot.flow.Start", "robot.flow.Subroutine",
		"robot.flow.TimeDelay", "robot.flow.WaitForButtonPressed", "robot.flow.WaitForButtonReleased",
		"robot.flow.WaitForDark", "robot.flow.WaitForLight", "robot.flow.WaitWhileDecreasing",
		"robot.flow.WaitWhileIncreasing", "robot.ilf.GoDark", "robot.ilf.GoLight",
		"robot.platform.jobot.AnalogSensorController", "robot.platform.jobot.RoboDriverController",
		"robot.platform.jobotJnr.RoboDriverController", "robot.platform.legoRCX.RoboDriverController",
		"robot.store.FormatDataStore", "robot.store.ReadDataStore", "robot.store.WriteDataStore"};

	@Test
	public void everyBlockDescribesItselfInXMLThatParses() throws Exception {
		for (int i = 0; i < BLOCKS.length; i++) {
			String name = "com.eltavan.visij." + BLOCKS[i];
			// target/classes is relative to the working directory, so the blocks must be compiled
			// there before the test runs.
			String xml = new UVMScan().getTemplateXML(name, "target/classes");
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
			NodeList classes = doc.getElementsByTagName("CLASS");
			boolean described = false;
			for (int j = 0; j < classes.getLength(); j++) {
				Element c = (Element) classes.item(j);
				// If several CLASS elements share the name, the last one decides the result.
				if (c.getAttribute("name").equals(name))
					described = c.getElementsByTagName("VISIJ").getLength() == 1;
			}
			// The block's name becomes the failure message, so the first failing block is named.
			assertTrue(name, described);
		}
	}
}
