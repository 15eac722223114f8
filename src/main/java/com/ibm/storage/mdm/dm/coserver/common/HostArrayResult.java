package com.ibm.storage.mdm.dm.coserver.common;

import com.ibm.storage.mdm.common.CmdResult;

//This is an ArrayResult class holding hosts with their ports

public class HostArrayResult extends CmdResult {

	/**
	 * The array is stored and returned as given, without copying.
	 */
	private HostWithPorts[] value;

	public HostArrayResult() {
	}

	/**
	 * @return Returns the value.
	 */
	public HostWithPorts[] getValue() {
		return value;
	}


	/**
	 * @param value The value to set.
	 */
	public void setValue(HostWithPorts[] value) {
		this.value = value;
	}

}
