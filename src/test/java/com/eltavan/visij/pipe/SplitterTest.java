/*
 * Checks that BooleanPipeSplitter2Way passes one boolean on to the pipes in slots 0 and 2 in that
 * order, skipping the null slot between them.
 */
package com.eltavan.visij.pipe;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SplitterTest {
	@Test
	public void splitterSendsToEveryConnectedOutput() {
		List<String> got = new ArrayList<>();
		BooleanPipeSplitter2Way splitter = new BooleanPipeSplitter2Way();
		splitter.mapPipes(new Object[] {(BooleanDataPipe) (s, b) -> got.add("a" + b), null,
				(BooleanDataPipe) (s, b) -> got.add("b" + b)});
		splitter.pipeBoolean(null, true);
		assertEquals(List.of("atrue", "btrue"), got);
	}
}
