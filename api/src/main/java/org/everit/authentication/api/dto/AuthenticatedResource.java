package org.everit.authentication.api.dto;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

/**
 * The stored information of an authenticated resource: its ids, principal, locale and status.
 */
public final class AuthenticatedResource implements Serializable {

  /**
   * Changing this value or the field set breaks deserialization of instances already stored, for
   * example in saved sessions.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The id of the authenticated resource.
   */
  private final Long authenticatedResourceId;

  /**
   * The id of the resource of the authenticated resource.
   */
  private final Long resourceId;

  /**
   * The principal of the authenticated resource.
   */
  private final String principal;

  /**
   * The locale of the authenticated resource.
   */
  private final Locale locale;

  /**
   * The status of the authenticated resource.
   */
  private final boolean active;

  /**
   * Constructor.
   *
   * @param authenticatedResourceId
   *          The id of the authenticated resource.
   * @param resourceId
   *          The id of the resource of the authenticated resource.
   * @param principal
   *          The principal of the authenticated resource.
   * @param locale
   *          The locale of the authenticated resource.
   * @param active
   *          <code>true</code> if the authenticated resource is active.
   */
  public AuthenticatedResource(final Long authenticatedResourceId, final Long resourceId,
      final String principal, final Locale locale, final boolean active) {
    this.authenticatedResourceId = authenticatedResourceId;
    this.resourceId = resourceId;
    this.principal = principal;
    this.locale = locale;
    this.active = active;
  }

  /**
   * All five fields take part. Two resources with the same ids but a different locale or active
   * flag are not equal.
   */
  @Override
  public boolean equals(final Object object) {
    if (this == object) {
      return true;
    }
    // Also rejects null.
    if (!(object instanceof AuthenticatedResource)) {
      return false;
    }
    AuthenticatedResource other = (AuthenticatedResource) object;
    return active == other.active
        && Objects.equals(authenticatedResourceId, other.authenticatedResourceId)
        && Objects.equals(resourceId, other.resourceId)
        && Objects.equals(principal, other.principal)
        && Objects.equals(locale, other.locale);
  }

  public Long getAuthenticatedResourceId() {
    return authenticatedResourceId;
  }

  public Locale getLocale() {
    return locale;
  }

  public String getPrincipal() {
    return principal;
  }

  public Long getResourceId() {
    return resourceId;
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals; keep the two in step when adding a field.
    return Objects.hash(authenticatedResourceId, resourceId, principal, locale, active);
  }

  public boolean isActive() {
    return active;
  }

}
