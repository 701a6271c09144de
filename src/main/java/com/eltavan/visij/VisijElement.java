/*
 * Base runtime block whose methods are empty defaults that subclasses override. It carries a frame
 * of int variables that forward passes on to the next element.
 */
package com.eltavan.visij;

import org.openVBB.interfaces.IHighlighter;

public class VisijElement {
    public static IHighlighter highlighter;
    public int[] frameVariables;

    public void start() {
    }

    public VisijElement initialiseFrame(int[] frame) {
        frameVariables = frame;
        return this;
    }

    public VisijElement forward(VisijElement elt) {
        // The next element gets the same array reference, so writes through either element are
        // seen by both.
        elt.frameVariables = frameVariables;
        return elt;
    }

    public boolean service() {
        return false;
    }

    public void mapPipes(Object[] mappedPipes) {

    }

    /**
     * The block's description for the IDE scan; a block says nothing unless it overrides this.
     */
    public String getConfigXML() {
        return "";
    }

    public String getHttpTitle() {
        return null;
    }

    public void runtimeHighlight() {
        // highlighter is static and must be set before this call, or it throws
        // NullPointerException.
        highlighter.highlight(this);
    }
}
