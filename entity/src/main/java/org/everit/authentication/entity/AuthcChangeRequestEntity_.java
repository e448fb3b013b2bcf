/*
 * Static JPA metamodel for AuthcChangeRequestEntity. The persistence provider assigns these fields
 * when it starts, and Criteria queries use them to name the entity's four attributes with checked
 * types instead of strings. The fields stay null until then.
 */
package org.everit.authentication.entity;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.everit.authentication.api.AuthcChangeRequestType;

@StaticMetamodel(AuthcChangeRequestEntity.class)
public class AuthcChangeRequestEntity_ {

  public static volatile SingularAttribute<AuthcChangeRequestEntity, String> requestKey;

  public static volatile SingularAttribute<AuthcChangeRequestEntity, AuthcChangeRequestType> requestType;

  public static volatile SingularAttribute<AuthcChangeRequestEntity, Date> expiration;

  public static volatile SingularAttribute<AuthcChangeRequestEntity, AuthenticatedResourceEntity> authenticatedResourceEntity;

}
