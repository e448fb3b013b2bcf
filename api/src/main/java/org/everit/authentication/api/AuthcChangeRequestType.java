package org.everit.authentication.api;

/**
 * The authentication change request type.
 */
public enum AuthcChangeRequestType {
  /**
   * Identifies a forgot authentication resource action.
   */
  FORGOT_CREDENTIAL,

  /**
   * Identifies an authentication resource activation action.
   */
  PRINCIPAL_ACTIVATION
}
