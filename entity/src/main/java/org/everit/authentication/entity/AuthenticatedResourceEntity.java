package org.everit.authentication.entity;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.everit.resource.entity.ResourceEntity;

/**
 * JPA entity for managing authenticated resources.
 *
 */
@Entity(name = "AuthenticatedResource")
@Table(name = "AUTHC_AUTHENTICATED_RESOURCE")
@Cacheable
public class AuthenticatedResourceEntity {

  /**
   * Assigned by the provider, so it stays null until the entity is persisted.
   */
  @Id
  @Column(name = "AUTHENTICATED_RESOURCE_ID")
  @GeneratedValue
  private Long authenticatedResourceId;

  /**
   * Unique across all rows. A duplicate, from the constructor or setPrincipal, fails with a
   * constraint violation at flush or commit rather than here.
   */
  @Column(name = "PRINCIPAL", nullable = false, unique = true, length = 255)
  private String principal;

  /**
   * Nullable, so a resource may exist without any credential.
   */
  @Column(name = "CREDENTIAL", nullable = true, length = 255)
  private String credential;

  @Column(name = "ACTIVE", nullable = false)
  private boolean active;

  @Column(name = "LOCALE", nullable = true, length = 255)
  private String locale;

  /**
   * Many authenticated resources may share one resource. The join column is not marked required,
   * so this may be null.
   */
  @ManyToOne
  @JoinColumn(name = "RESOURCE_ID")
  private ResourceEntity resourceEntity;

  protected AuthenticatedResourceEntity() {
    // Placeholder values for JPA. The provider overwrites every field when it loads a row.
    this(null, null, null, null, false);
  }

  /**
   * Constructor.
   *
   * @param resource
   *          The related {@link ResourceEntity} of the type AuthenticatedResource.
   * @param principal
   *          The principal of the authenticated resource. Typically the username.
   * @param credential
   *          The credential of the authenticated resource. Typically the password.
   * @param locale
   *          The locale of the authenticated resource.
   * @param active
   *          True means the authenticated resource is active.
   */
  public AuthenticatedResourceEntity(final ResourceEntity resource, final String principal,
      final String credential, final String locale, final boolean active) {
    this.resourceEntity = resource;
    this.principal = principal;
    this.credential = credential;
    this.locale = locale;
    this.active = active;
  }

  public Long getAuthenticatedResourceId() {
    return authenticatedResourceId;
  }

  public String getCredential() {

    return credential;
  }

  public String getLocale() {

    return locale;
  }

  public String getPrincipal() {

    return principal;
  }

  public ResourceEntity getResourceEntity() {
    return resourceEntity;
  }

  public boolean isActive() {

    return active;
  }

  public void setActive(final boolean active) {
    this.active = active;
  }

  public void setCredential(final String credential) {

    this.credential = credential;
  }

  public void setLocale(final String locale) {

    this.locale = locale;
  }

  public void setPrincipal(final String principal) {

    this.principal = principal;
  }

}
