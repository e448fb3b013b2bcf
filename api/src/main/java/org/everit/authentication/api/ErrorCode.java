package org.everit.authentication.api;

/**
 * Constants containing the possible error codes.
 */
public enum ErrorCode {
  /**
   * Indicates that the password encryption has failed.
   */
  PASSWORD_ENCRIPTION_FAILED,

  /**
   * Indicates that the searched authenticated resource with the given id does not exist.
   */
  AUTHENTICATED_RESOURCE_NOT_FOUND,

  /**
   * Indicates that the check of the credential failed.
   */
  CREDENTIAL_CHECK_FAILED,

  CREDENTIAL_TAKEN,

  REQUEST_KEY_EXPIRED,

  INVALID_REQUEST_KEY,

  INVALID_TYPE_OF_REQUEST_KEY,

  AUTHENTICATION_CONTEXT_IS_NULL,

  AUTHENTICATION_FAILED,

  PRINCIPAL_ALREADY_USED;

  /**
   * Prefixes the fully qualified enum class name, e.g.
   * "org.everit.authentication.api.ErrorCode.CREDENTIAL_TAKEN".
   */
  @Override
  public String toString() {
    return ErrorCode.class.getName() + "." + super.toString();
  }
}
