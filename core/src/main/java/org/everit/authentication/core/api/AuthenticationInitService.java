package org.everit.authentication.core.api;

/**
 * Initialization of authentication.
 */
public interface AuthenticationInitService {

  /**
   * Initialize authentication.
   */
  public void init();
}
