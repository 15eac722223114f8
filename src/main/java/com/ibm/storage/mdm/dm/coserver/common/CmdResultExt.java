package com.ibm.storage.mdm.dm.coserver.common;

import com.ibm.storage.mdm.common.CmdResult;

// Command result that also carries an array of additional information strings.

public class CmdResultExt extends CmdResult {

    /**
     * Stored and returned without copying; null unless setAdditionalInfo has been called.
     */
    private String[] additionalInfo;

    /**
     * @return Returns the additional information.
     */
    public String[] getAdditionalInfo() {
        return additionalInfo;
    }

    /**
     * @param additionalInfo The additional information to set.
     */
    public void setAdditionalInfo(String[] additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

}
