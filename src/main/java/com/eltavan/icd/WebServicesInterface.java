/*
 * Declares one remote int method; its two int parameters give signature "(II)".
 */
package com.eltavan.icd;

import com.eltavan.web.WSDL;

public interface WebServicesInterface extends WSDL{
	public int getInteger(int param1,int param2);

}
