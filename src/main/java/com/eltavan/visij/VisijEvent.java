/*
 * Carries an event from block to block with a frame of int variables and a stack of saved frames.
 * Operands use negative numbers for variables, so -1 is slot 0. push saves the current frame and
 * builds a new one from constants and caller variables, and pop restores the saved frame.
 */
package com.eltavan.visij;

import java.util.Stack;

public class VisijEvent {

    public VisijElement last;
    private Stack callStack = new Stack();
    public int[] frameVariables;

    public VisijEvent(VisijElement elt) {
        last = elt;
    }

    public VisijEvent pop() {
        // Calling pop with no matching push throws EmptyStackException.
        frameVariables = (int[])callStack.pop();
        return this;
    }

    public VisijEvent push(final int[] newFrameConstants, final int[] variablesMap) {
        int len = newFrameConstants.length;
        int[] copy = new int[len];
        if (len != 0) {
            System.arraycopy(newFrameConstants, 0, copy, 0, len);
        }
        // variablesMap must be at least as long as the constants, and a 0 entry keeps the
        // constant.
        for (int i = 0; i < len; i++) {
            int variableIndex = variablesMap[i];
            if (variableIndex != 0) {
                // A map entry of -3 copies the caller's slot 2 into position i.
                copy[i] = frameVariables[-variableIndex - 1];
            }
        }
        callStack.push(frameVariables);
        frameVariables = copy;
        return this;
    }

    public VisijEvent(VisijElement elt, int[] initFrameVariables) {
        last = elt;
        frameVariables = initFrameVariables;
    }

    public VisijEvent forward(final VisijElement elt) {
        last = elt;
        return this;
    }

    public int evaluate(int eval) {
        // An eval of -2 reads slot 1, and zero or a positive value is a literal.
        if (eval < 0)
            return frameVariables[-eval - 1];
        else
            return eval;
    }

    public void assign(int variable, int value) {
        // variable must be negative, so -1 writes slot 0.
        frameVariables[-variable - 1] = value;
    }

}
