package org.everit.authentication.api;

import java.util.UUID;

/**
 * Types of special authenticated resources.
 */
public enum AuthenticatedResourceType {

  /**
   * Represents the system admin account.
   */
  SYSTEM("system", UUID.randomUUID().toString()),

  /**
   * Represents the superuser account.
   */
  SUPER_USER("superuser", UUID.randomUUID().toString()),

  /**
   * Represents the guest account.
   */
  GUEST("guest", UUID.randomUUID().toString());

  /**
   * Assigned a random UUID once, when the enum class is initialized, so the credential differs on
   * every class load and cannot be known beforehand.
   */
  private final String credential;

  private final String principal;

  AuthenticatedResourceType(final String principal, final String credential) {
    this.principal = principal;
    this.credential = credential;
  }

  public String getCredential() {
    return this.credential;
  }

  public String getPrincipal() {
    return this.principal;
  }

}
