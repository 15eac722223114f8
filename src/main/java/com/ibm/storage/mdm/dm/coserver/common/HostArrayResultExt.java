package com.ibm.storage.mdm.dm.coserver.common;

//Extended result holding hosts, each in the form of its hash table and
//vector of its ports.

public class HostArrayResultExt extends CmdResultExt {

    /**
     * Holds the hosts alongside the additional information strings inherited from CmdResultExt.
     */
    private HostWithPorts[] value;

    public HostArrayResultExt() {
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
