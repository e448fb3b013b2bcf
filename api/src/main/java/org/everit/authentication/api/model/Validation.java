package org.everit.authentication.api.model;

/**
 * Validation utility class.
 */
public final class Validation {

  /**
   * Max length of the credential (secret value) of an _auth_cfg_resource.
   */
  public static final int CREDENTIAL_MAX_LENGTH = 255;

  /**
   * Max length of the locale of an _auth_cfg_resource.
   */
  public static final int LOCALE_MAX_LENGTH = 255;

  /**
   * Max length of the principal (identifier) of an _auth_cfg_resource.
   */
  public static final int PRINCIPAL_MAX_LENGTH = 255;

  /**
   * The length of a request key.
   */
  public static final int REQUEST_KEY_LENGTH = 255;

  /**
   * Holds only constants and is never instantiated.
   */
  private Validation() {
  }
}
