/*
 * Persists a pending change request for an authenticated resource as one row of
 * AUTHC_CHANGE_REQUEST, keyed by a string the caller supplies rather than a generated id. The
 * public constructor sets every column. Afterwards only the request type can be changed, so the
 * key, expiration and linked resource stay as they were created. The class is marked cacheable, so
 * the provider may keep loaded rows in its shared cache.
 */
package org.everit.authentication.entity;

import java.util.Date;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.everit.authentication.api.AuthcChangeRequestType;

@Entity(name = "AuthcChangeRequest")
@Table(name = "AUTHC_CHANGE_REQUEST")
@Cacheable
public class AuthcChangeRequestEntity {

  @Id
  @Column(name = "REQUEST_KEY", length = 255)
  private String requestKey;

  @Column(name = "EXPIRATION", nullable = false)
  @Temporal(TemporalType.TIMESTAMP)
  private Date expiration;

  /**
   * Stored by enum constant name, so renaming a constant of AuthcChangeRequestType makes existing
   * rows stop matching, while reordering constants is harmless.
   */
  @Column(name = "REQUEST_TYPE", nullable = false)
  @Enumerated(EnumType.STRING)
  private AuthcChangeRequestType requestType;

  @OneToOne
  @JoinColumn(name = "AUTHENTICATED_RESOURCE_ID", nullable = false)
  private AuthenticatedResourceEntity authenticatedResourceEntity;

  /**
   * JPA needs this no-argument constructor to build rows loaded from the database; it leaves every
   * field null until the provider fills them.
   */
  protected AuthcChangeRequestEntity() {
  }

  public AuthcChangeRequestEntity(final String requestKey, final Date expiration,
      final AuthcChangeRequestType requestType,
      final AuthenticatedResourceEntity authenticatedResourceEntity) {

    this.requestKey = requestKey;
    this.expiration = expiration;
    this.requestType = requestType;
    this.authenticatedResourceEntity = authenticatedResourceEntity;
  }

  public AuthenticatedResourceEntity getAuthenticatedResourceEntity() {
    return authenticatedResourceEntity;
  }

  public Date getExpiration() {
    return expiration;
  }

  public String getRequestKey() {
    return requestKey;
  }

  public AuthcChangeRequestType getRequestType() {
    return requestType;
  }

  public void setRequestType(final AuthcChangeRequestType requestType) {
    this.requestType = requestType;
  }

}
