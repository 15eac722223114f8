/*
 * Names the keys under which configuration values are stored: every constant is a string key
 * beginning with MDM., covering the super user, database connection and names, server ports,
 * install directories, the TSANM host, port and password, the SOAP access points and the CIMOM
 * list.
 */
package com.ibm.storage.mdm.dm.coserver.common;

public class MDMProperties {
    public final static String MDM_SuperUserID  			= "MDM.SuperUserID";
    public final static String MDM_SuperUserPassword   	    = "MDM.SuperUserPassword";
    public final static String MDM_DBUserName   			= "MDM.DBUserName";
    public final static String MDM_DBUserPassword   		= "MDM.DBUserPassword";
    public final static String MDM_DBHostName	   		    = "MDM.DBHostName";
    public final static String MDM_DBPort	   			    = "MDM.DBPort";
    /**
     * The RM and PM keys add a second segment to the dotted name, so MDM.RM.DBName and
     * MDM.PM.DBName are separate keys from the general MDM.DBName.
     */
    public final static String MDM_RM_DBName	   			= "MDM.RM.DBName";
    public final static String MDM_PM_DBName	   			= "MDM.PM.DBName";
    public final static String MDM_DBName	   			    = "MDM.DBName";
    public final static String MDM_RMIPort	   			    = "MDM.RMIPort";
    public final static String MDM_JMSServerDirect	   	    = "MDM.JMSServerDirect";
    public final static String MDM_JMSServerQueued	   	    = "MDM.JMSServerQueued";	
    /**
     * Each port has its own key, so the HTTP, HTTPS, RMI, database and TSANM ports are set
     * separately.
     */
    public final static String MDM_HTTPSPort	            = "MDM.HTTPSPort";
    public final static String MDM_HTTPPort	              = "MDM.HTTPPort";	
    public final static String MDM_DM_SOAPAccessPoint	    = "MDM.DM.SOAPAccessPoint";
    public final static String MDM_WASInstallDir	        = "MDM.WASInstallDir";
    public final static String MDM_DB2InstallDir	        = "MDM.DB2InstallDir";	
    public final static String MDM_DirectorInstallDir	    = "MDM.DirectorInstallDir";	
    public final static String MDM_TSANMInstallDir	        = "MDM.TSANMInstallDir";
    public final static String MDM_TSANMHost	            = "MDM.TSANMHost";
    public final static String MDM_TSANMPort	            = "MDM.TSANMPort";
    public final static String MDM_TSANMPassword	        = "MDM.TSANMPassword";	
    public final static String MDM_RM_HostName	            = "MDM.RM.HostName";
    public final static String MDM_PM_SOAPAccessPoint	    = "MDM.PM.SOAPAccessPoint";	 
    public final static String MDM_DB2LogsDir               = "MDM.DB2LogsDir";
    public final static String MDM_CIMOMS                   = "MDM.CIMOMS";
}
