package com.ibm.storage.mdm.dm.coserver.common;

import com.ibm.storage.mdm.common.CmdResult;

import java.util.Hashtable;

//This is an ArrayResult class holding an array of Hashtables

public class HashtableArrayResult extends CmdResult {

	/**
	 * The array and its tables are stored and returned as given.
	 */
	private Hashtable[] value;

	public HashtableArrayResult() {
	}

	/**
	 * @return Returns the value.
	 */
	public Hashtable[] getValue() {
		return value;
	}


	/**
	 * @param value The value to set.
	 */
	public void setValue(Hashtable[] value) {
		this.value = value;
	}

}
