/*
 * Checked exception for proxy failures, created with or without a message.
 */
package com.ibm.storage.mdm.dm.proxy;

public class ProxyException extends Exception {
  public ProxyException() {
    super();
  }
  public ProxyException(String message) {
    super(message);
  }
}
