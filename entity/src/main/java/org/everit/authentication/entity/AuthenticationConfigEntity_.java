/*
 * Static JPA metamodel for AuthenticationConfigEntity. The provider fills these volatile fields at
 * startup so Criteria queries can filter by type or join to the authenticated resource with
 * checked attribute types.
 */
package org.everit.authentication.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.everit.authentication.api.AuthenticatedResourceType;

@StaticMetamodel(AuthenticationConfigEntity.class)
public class AuthenticationConfigEntity_ {

  public static volatile SingularAttribute<AuthenticationConfigEntity, Long> authenticationConfigId;

  public static volatile SingularAttribute<AuthenticationConfigEntity, AuthenticatedResourceType> type;

  public static volatile SingularAttribute<AuthenticationConfigEntity, AuthenticatedResourceEntity> authenticatedResourceEntity;

}
