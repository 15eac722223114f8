package com.ibm.storage.mdm.dm.coserver.common;

import com.ibm.storage.mdm.common.CmdResult;

//This is a Result class holding a DMTaskStatus

public class DMTaskStatusResult extends CmdResult {

	/**
	 * Null until setValue is called; no copy is made.
	 */
	private DMTaskStatus value;

	public DMTaskStatusResult() {
	}

	/**
	 * @return Returns the value.
	 */
	public DMTaskStatus getValue() {
		return value;
	}


	/**
	 * @param value The value to set.
	 */
	public void setValue(DMTaskStatus value) {
		this.value = value;
	}

}
