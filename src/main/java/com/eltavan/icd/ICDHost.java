/*
 * Runs one device cycle in order: connect, enter boot mode, program, then run.
 */
package com.eltavan.icd;

public class ICDHost {

	public static void main(String[] args) {
		UVMICD mUVMICD=new UVMICD("c:/uvmdk_1_0_14","C:/eclipse/runtime-workspace/Hi/HelloWorld.xml");
		mUVMICD.connect();
		mUVMICD.bootmode();
		mUVMICD.program();
		mUVMICD.run();
	}
}
