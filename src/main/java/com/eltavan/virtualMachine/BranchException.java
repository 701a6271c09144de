package com.eltavan.virtualMachine;

/*
 * Thrown by VM.GOTO to unwind to the enclosing exception handler, which then
 * re-runs the block until the target label is reached.
 */
@SuppressWarnings("serial")
public class BranchException extends Exception {
}
