package com.ibm.storage.mdm.dm.coserver.common;

import com.ibm.storage.mdm.common.CmdResult;

//This is an ArrayResult class for all DMCIMOM returns

public class CIMOMArrayResult extends CmdResult {

	/**
	 * The array is stored and returned as given, with no copy, so callers share it; null until
	 * setValue is called.
	 */
	private DMCIMOM[] value;

	public CIMOMArrayResult() {
	}

	/**
	 * @return Returns the value.
	 */
	public DMCIMOM[] getValue() {
		return value;
	}


	/**
	 * @param value The value to set.
	 */
	public void setValue(DMCIMOM[] value) {
		this.value = value;
	}

}
