package com.ibm.storage.mdm.dm.coserver.common;

import java.io.Serializable;

// Information about a CIMOM server
public class DMCIMOM implements Serializable {

	// ipAddress contains the IP address for this CIMOM server.
	private String ipAddress;

	// nameSpace contains the namespace on this CIMOM server.
	private String nameSpace;

	// port is the port on the CIMOM server
	private int port;

	// slpAttributes holds the SLP attributes of this CIMOM server; they
	// distinguish one CIMOM from another CIMOM on the same server.
	private String slpAttributes;

	//	 Alphanumeric unique primary key for unregistering
	private String primaryKey;

	public DMCIMOM() {
	}

	public DMCIMOM(String ip, String ns, int portnum, String s) {
		ipAddress = ip;
		nameSpace = ns;
		port = portnum;
		slpAttributes = s;
	}

    public DMCIMOM(String ip, String ns, int portnum, String s, String sid) {
        ipAddress = ip;
        nameSpace = ns;
        port = portnum;
        slpAttributes = s;
        primaryKey = sid;
    }

    public String getIpAddress() {
		return ipAddress;
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public int getPort() {
		return port;
	}

	public void setIpAddress(String ip) {
		ipAddress = ip;
	}

	public void setNameSpace(String ns) {
		nameSpace = ns;
	}

	public void setPort(int portnum) {
		port = portnum;
	}

    /**
     * @return Returns the primary key.
     */
    public String getPrimaryKey() {
        return primaryKey;
    }
    /**
     * @param sid
     *            The primary key to set.
     */
    public void setPrimaryKey(String sid) {
        primaryKey = sid;
    }

	/**
	 * @return Returns the slpAttributes.
	 */
	public String getSlpAttributes() {
		return slpAttributes;
	}
	/**
	 * @param s The slpAttributes to set.
	 */
	public void setSlpAttributes(String s) {
		slpAttributes = s;
	}

	// Two CIMOMs are equal when namespace, IP address, SLP attributes and port match.
	public boolean equals(Object obj) {
		// A null argument fails instanceof, so equals(null) is false.
		if( !(obj instanceof DMCIMOM) )
			return(false);
		DMCIMOM inCIMOM = (DMCIMOM) obj;
		// Test each object
		if( getNameSpace() != null ) {
			if( inCIMOM.getNameSpace() == null )
				return(false);
			if( !getNameSpace().equals(inCIMOM.getNameSpace()) )
				return(false);
		} else if( inCIMOM.getNameSpace() != null )
			return(false);

		// Same null-safe rule for the IP address.
		if( getIpAddress() != null ) {
			if( inCIMOM.getIpAddress() == null )
				return(false);
			if( !getIpAddress().equals(inCIMOM.getIpAddress()) )
				return(false);
		} else if( inCIMOM.getIpAddress() != null )
			return(false);

		// Same null-safe rule for the SLP attributes, which tell apart CIMOMs sharing an address.
		if( getSlpAttributes() != null ) {
			if( inCIMOM.getSlpAttributes() == null )
				return(false);
			// SlpAttributes match
			if( !getSlpAttributes().equals(inCIMOM.getSlpAttributes()) )
				return(false);
		} else if( inCIMOM.getSlpAttributes() != null )
			return(false);

		// Compare the ports
		if( port != inCIMOM.getPort())
			return(false);

		return(true);
	}

	// Equal CIMOMs give equal hash codes, from the same fields that equals compares.
	public int hashCode() {
		return java.util.Objects.hash(nameSpace, ipAddress, slpAttributes, port);
	}

}
