package com.ibm.storage.mdm.dm.coserver.common;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

//This is a class to hold the host itself and 
//its ports in a single object

public class HostWithPorts implements Serializable {
    private Hashtable host;
    private Vector ports;
    
    public HostWithPorts () {
        // Both start empty rather than null, so getters return usable collections unless a setter
        // passes null.
        host = new Hashtable();
        ports = new Vector();
    }
    
    public Hashtable getHost() {
        return host;
    }
    
    public Vector getPorts() {
        return ports;
    }
    
    public void setHost(Hashtable h) {
        host = h;
    }

    public void setPorts(Vector p) {
        ports = p;
    }
    
}
