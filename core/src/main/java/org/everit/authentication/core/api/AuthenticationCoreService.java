package org.everit.authentication.core.api;

import java.util.Date;
import java.util.Locale;

import org.everit.authentication.api.AuthenticatedResourceType;
import org.everit.authentication.api.AuthenticationService;
import org.everit.authentication.api.notifier.AuthcChangeNotifier;
import org.everit.authentication.entity.AuthenticatedResourceEntity;
import org.everit.authentication.entity.AuthenticationConfigEntity;

/**
 * Authentication Core Service which add some features to the API.
 */
public interface AuthenticationCoreService extends AuthenticationService {

  /**
   * Creates {@link AuthenticationConfigEntity} if it's not exists by
   * {@link AuthenticatedResourceType}
   *
   * @param type
   *          the type of the configuration
   * @param defaultAuthcResource
   *          the authenticated resource which will be used as default authenticated resource in the
   *          system
   */
  void createAuthcConfigEntity(AuthenticatedResourceType type,
      AuthenticatedResourceEntity defaultAuthcResource);

  /**
   * Creates a new inactive {@link AuthenticatedResourceEntity}. This method also creates a new
   * change request.
   *
   * @param resourceId
   *          the ID of the authenticated resource
   * @param principal
   *          the principal of the authenticated resource
   * @param credential
   *          the credential of the authenticated resource
   * @param locale
   *          the locale of the authenticated resource
   * @param expirationTime
   *          the expiration date of the change request
   * @param authcChangeNotifier
   *          the notifier which will be notifies about several authentication-related events
   * @return the new {@link AuthenticatedResourceEntity}
   */
  AuthenticatedResourceEntity createInactiveAuthcResourceEntity(long resourceId, String principal,
      String credential, Locale locale, Date expirationTime, AuthcChangeNotifier authcChangeNotifier);

  /**
   * Creates a new inactive {@link AuthenticatedResourceEntity}. This method also creates a new
   * change request.
   *
   * @param principal
   *          the principal of the authenticated resource
   * @param credential
   *          the credential of the authenticated resource
   * @param locale
   *          the locale of the authenticated resource
   * @param expirationTime
   *          the expiration date of the change request
   * @param authcChangeNotifier
   *          the notifier which will be notifies about several authentication-related events
   * @return the new {@link AuthenticatedResourceEntity}
   */
  AuthenticatedResourceEntity createInactiveAuthcResourceEntityWithResource(String principal,
      String credential, Locale locale, Date expirationTime, AuthcChangeNotifier authcChangeNotifier);

  /**
   * Read an {@link AuthenticationConfigEntity} by type.
   *
   * @param type
   *          the {@link AuthenticatedResourceType} the config belongs to
   * @return the {@link AuthenticationConfigEntity}
   */
  AuthenticationConfigEntity readAuthcConfigEntityByType(AuthenticatedResourceType type);

  /**
   * Reads {@link AuthenticatedResourceEntity} by ID.
   *
   * @param authcResourceId
   *          the ID of the authenticated resource
   * @return the {@link AuthenticatedResourceEntity}
   */
  AuthenticatedResourceEntity readAuthcResourceEntityById(long authcResourceId);

  /**
   * Read {@link AuthenticatedResourceEntity} by principal from the database.
   *
   * @param principal
   *          the principal of the authenticated resource
   * @return the {@link AuthenticatedResourceEntity}
   */
  AuthenticatedResourceEntity readAuthcResourceEntityByPrincipal(String principal);

}
