/*
 * Maps an AuthenticatedResourceType to a single authenticated resource in
 * AUTHC_AUTHENTICATION_CONFIG. The type is fixed at construction, but the linked resource can be
 * replaced through its setter. A configuration row is therefore reassigned in place instead of
 * being recreated.
 */
package org.everit.authentication.entity;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.everit.authentication.api.AuthenticatedResourceType;

/**
 * This class represents the authentication config.
 *
 *
 */
@Entity(name = "AuthenticationConfig")
@Table(name = "AUTHC_AUTHENTICATION_CONFIG")
@Cacheable
public class AuthenticationConfigEntity {

  /**
   * The provider assigns this id on persist, so getAuthenticationConfigId returns null for a new
   * entity until then.
   */
  @Id
  @Column(name = "AUTHENTICATION_CONFIG_ID")
  @GeneratedValue
  private Long authenticationConfigId;

  /**
   * Unique and stored by constant name, so the table holds at most one row per type; persisting a
   * second entity with an existing type fails on the unique constraint.
   */
  @Column(name = "TYPE_", unique = true, nullable = false)
  @Enumerated(EnumType.STRING)
  private AuthenticatedResourceType type;

  @OneToOne
  @JoinColumn(name = "AUTHENTICATED_RESOURCE_ID", nullable = false)
  private AuthenticatedResourceEntity authenticatedResourceEntity;

  protected AuthenticationConfigEntity() {
  }

  public AuthenticationConfigEntity(final AuthenticatedResourceType type,
      final AuthenticatedResourceEntity authenticatedResourceEntity) {
    super();
    this.type = type;
    this.authenticatedResourceEntity = authenticatedResourceEntity;
  }

  public AuthenticatedResourceEntity getAuthenticatedResourceEntity() {
    return authenticatedResourceEntity;
  }

  public Long getAuthenticationConfigId() {
    return authenticationConfigId;
  }

  public AuthenticatedResourceType getType() {
    return type;
  }

  public void setAuthenticatedResourceEntity(
      final AuthenticatedResourceEntity authenticatedResourceEntity) {
    this.authenticatedResourceEntity = authenticatedResourceEntity;
  }

}
