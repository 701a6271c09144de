/*
 * Emulates a small byte-register machine over a 0x200-entry int array, keeping every computed
 * value in 0..255. Each instruction first calls skipMe, which swallows one instruction after a
 * skip was set, and swallows everything while a GOTO target is pending. GOTO stores its target and
 * throws BranchException, so the caller's loop re-runs the block from the top until Label meets
 * the target and execution resumes there.
 */
package com.eltavan.virtualMachine;

public class VM {
	protected final static int SFR_ARRAY_OBJECT = 0x20,
			SFR_ARRAY_INDEX = 0x21,
			SFR_ARRAY_LENGTH = 0x22,
			SFR_ARRAY_BYTE_VALUE = 0x23,
			SFR_PORTA = 0x05,
			SFR_PORTB = 0x06,
			SFR_PORTC = 0x07,
			SFR_PORTD = 0x08,
			SFR_PORTE = 0x09,
			SFR_TRISA = 0x85,
			SFR_TRISB = 0x86,
			SFR_TRISC = 0x87,
			SFR_TRISD = 0x88,
			SFR_TRISE = 0x89,
			WREG = 0x89,
			REG0 = 0x32,
			REG1 = 0x33,
			REG2 = 0x34,
			REG3 = 0x35,
			REG4 = 0x36,
			REG5 = 0x37,
			REG6 = 0x38,
			REG7 = 0x39,
			REG8 = 0x3A,
			REG9 = 0x3B,
			REG10 = 0x3C,
			REG11 = 0x3D,
			REG12 = 0x3E,
			REG13 = 0x3F,
			REG14 = 0x40,
			REG15 = 0x41,
			F = 1, W = 0;

	private int[]ram = new int[0x200];

	protected void MOVF(final int value, final int dest)	{
		if (skipMe())
			return;

		if (dest == W)
			ram[WREG] = ram[value];

	}

	protected void DECFSZ(final int value,final int dest) {
		if (skipMe())
			return;
		// Masking wraps the decrement, so 0 becomes 255 and 1 becomes 0.
		int regVal = (ram[value] - 1) & 0xFF;
		if (dest == W)
			ram[WREG] = regVal;
		else
			ram[value] = regVal;
		// A zero result makes the next instruction be swallowed by its skipMe call.
		if (regVal == 0)
			skip = true;
	}

	protected void INCF(final int value, final int dest){
		if (skipMe())
			return;
		if (!skip && targetLabel == null) {
			int regVal = (ram[value] + 1) & 0xFF;
			if (dest == W)
				ram[WREG] = regVal;
			else
				ram[value] = regVal;
		}
	}

	private boolean isBitSet(final int reg, final int bit){
		int regval = ram[reg];
		if (((1 << bit) & regval) != 0)
			return true;
		else
			return false;
	}

	protected int RETURN_INT(final int lsbReg, final int msbReg) {
		// With 0x12 in the msb register and 0x34 in the lsb register this returns 0x1234.
		return (ram[msbReg] << 8) | ram[lsbReg];
	}

	boolean skip;

	/* return true for skip allowed */
	private boolean skipMe() {
		// Clearing skip here means a skip lasts for exactly one instruction.
		if (skip || targetLabel != null) {
			skip = false;
			return true;
		} else
			return false;
	}

	public void BTFSS(final int reg,final int bit){
		if (skipMe())
			return;
		if (isBitSet(reg,bit))
			skip = true;
	}

	String targetLabel;

	protected void Label(final String label) {
		// This compares references, so a match relies on both calls passing the same String
		// instance, as equal literals do.
		if (targetLabel != null && targetLabel == label)
			targetLabel = null;
	}

	protected void GOTO(final String target) throws BranchException{
		if (skipMe())
			return;
		targetLabel = target;
		throw new BranchException();
	}
}
