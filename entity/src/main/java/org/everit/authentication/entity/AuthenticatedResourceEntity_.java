/*
 * Static JPA metamodel for AuthenticatedResourceEntity, with one typed attribute per persistent
 * field. The persistence provider fills these fields at startup so Criteria queries can use them.
 */
package org.everit.authentication.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.everit.resource.entity.ResourceEntity;

@StaticMetamodel(AuthenticatedResourceEntity.class)
public class AuthenticatedResourceEntity_ {

  public static volatile SingularAttribute<AuthenticatedResourceEntity, Long> authenticatedResourceId;

  public static volatile SingularAttribute<AuthenticatedResourceEntity, String> principal;

  public static volatile SingularAttribute<AuthenticatedResourceEntity, String> credential;

  /**
   * Typed as the Boolean wrapper because metamodel type parameters cannot be primitives, even
   * though the entity field is a plain boolean.
   */
  public static volatile SingularAttribute<AuthenticatedResourceEntity, Boolean> active;

  public static volatile SingularAttribute<AuthenticatedResourceEntity, String> locale;

  public static volatile SingularAttribute<AuthenticatedResourceEntity, ResourceEntity> resourceEntity;

}
