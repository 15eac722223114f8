package com.ibm.storage.mdm.common;

/**
 * Result of a command sent to a server; the type the SOAP services return and the base of the
 * result holders that carry values.
 */
public class CmdResult {

	public CmdResult() {
	}

}
