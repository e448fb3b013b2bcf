package org.everit.authentication.api;

import java.util.Date;
import java.util.Locale;

import org.everit.authentication.api.dto.AuthenticatedResource;
import org.everit.authentication.api.notifier.AuthcChangeNotifier;
import org.everit.authentication.api.notifier.PrincipalUpdateNotifier;
import org.everit.authentication.api.notifier.SuccessActivationNotifier;

/**
 * Authenticated resources and their principal/credential storing and handling API.
 */
public interface AuthenticationService {

  /**
   * Activates an authenticated resource.
   *
   * @param principal
   *          The principal of the authenticated resource.
   */
  void activate(String principal);

  /**
   * Activate an authenticated resource by request key.
   *
   * @param requestKey
   *          The key of the change request.
   * @param successActivationNotifier
   *          Callback executed after the activation of the authenticated resource.
   */
  void activateByRequestKey(String requestKey, SuccessActivationNotifier successActivationNotifier);

  /**
   * Creates a new active authenticated resource.
   *
   * @param resourceId
   *          The id of the created authentication.
   * @param principal
   *          A string that identifies an authentication resource. The value of this parameter
   *          cannot be <code>null</code>.
   * @param credential
   *          A secret value that authenticates the authentication resource. Authentication requires
   *          the exact match of credential and principal. The value of this parameter cannot be
   *          <code>null</code>.
   * @param locale
   *          The locale of the authenticated resource user.
   * @param successActivationNotifier
   *          Callback that executes after the successful creation and activation of the
   *          authenticated resource.
   * @return the created authenticated resource.
   */
  AuthenticatedResource createActiveAuthcResource(long resourceId, String principal,
      String credential, Locale locale, SuccessActivationNotifier successActivationNotifier);

  /**
   * Creates a new active authenticated resource.
   *
   * @param principal
   *          A string that identifies an authentication resource. The value of this parameter
   *          cannot be <code>null</code>.
   * @param credential
   *          A secret value that authenticates the authentication resource. Authentication requires
   *          the exact match of credential and principal. The value of this parameter cannot be
   *          <code>null</code>.
   * @param locale
   *          The locale of the authenticated resource user.
   * @param successActivationNotifier
   *          Callback that executes after the successful creation and activation of the
   *          authenticated resource.
   * @return the created authenticated resource.
   */
  AuthenticatedResource createActiveAuthcResourceWithResource(String principal, String credential,
      Locale locale, SuccessActivationNotifier successActivationNotifier);

  /**
   * Creates a new authentication configuration for the given type.
   *
   * @param authcResourceType
   *          The type of the authentication resource that the configuration will be created for.
   * @param resourceId
   *          The id of the authenticated resource.
   */
  void createAuthcConfig(AuthenticatedResourceType authcResourceType, long resourceId);

  /**
   * Creates request for principal change.
   *
   * @param principal
   *          A string that identifies an authentication resource.
   * @param expirationTime
   *          The expiration date of the change request.
   * @param requestType
   *          The type of the undergoing request.
   * @param authcChangeNotifier
   *          Callback that receives the request key and the expiration key of the change request.
   */
  void createChangeRequest(String principal, Date expirationTime, AuthcChangeRequestType requestType,
      AuthcChangeNotifier authcChangeNotifier);

  /**
   * Creates a new inactive authentication resource. This method also creates a new change request.
   *
   * @param resourceId
   *          The id of the authenticated resource.
   * @param principal
   *          A string that identifies an authenticated resource. The value of this parameter cannot
   *          be <code>null</code>.
   * @param credential
   *          A secret value that authenticates the authentication resource. Authentication requires
   *          the exact match of credential and principal. The value of this parameter cannot be
   *          <code>null</code>.
   * @param locale
   *          The locale of the authenticated resource user.
   * @param expirationTime
   *          The expiration date of the change request.
   * @param authcChangeNotifier
   *          Callback that receives the request key, and the expiration date of the change request.
   * @return the created authenticated resource.
   */
  AuthenticatedResource createInactiveAuthcResource(long resourceId, String principal,
      String credential, Locale locale, Date expirationTime,
      AuthcChangeNotifier authcChangeNotifier);

  /**
   * Creates a new inactive authentication resource. This method also creates a new change request.
   *
   * @param principal
   *          A string that identifies an authentication resource. The value of this parameter
   *          cannot be <code>null</code>.
   * @param credential
   *          A secret value that authenticates the authentication resource. Authentication requires
   *          the exact match of credential and principal. The value of this parameter cannot be
   *          <code>null</code>.
   * @param locale
   *          The locale of the authenticated resource user.
   * @param expirationTime
   *          The expiration date of the change request.
   * @param authcChangeNotifier
   *          Callback that receives the request key, and the expiration date of the change request.
   * @return the created authenticated resource.
   */
  AuthenticatedResource createInactiveAuthcResourceWithResource(String principal, String credential,
      Locale locale, Date expirationTime, AuthcChangeNotifier authcChangeNotifier);

  /**
   * Creates a new resource of the given type.
   *
   * @param authcResourceType
   *          The type of the created resource.
   * @return the created authenticated resource.
   */
  AuthenticatedResource createTypedAuthcResourceWithResource(AuthenticatedResourceType authcResourceType,
      String principal, String credential, Locale locale, boolean isActive);

  /**
   * Deactivates an authentication resource.
   *
   * @param principal
   *          The principal of the authentication resource.
   */
  void deactivate(String principal);

  /**
   * Deletes an authenticated resource.
   *
   * @param principal
   *          The principal of the authentication resource.
   */
  void deleteAuthcResource(String principal);

  /**
   * Returns the encoded credential of the specified authentication resource.
   *
   * @param principal
   *          The principal of the authentication resource.
   * @return the encoded credential of the authentication resource.
   */
  String getCredential(String principal);

  /**
   * Checks the state of an authentication resource.
   *
   * @param principal
   *          The principal of the authentication resource.
   * @return <code>false</code> when the authentication resource is inactive, otherwise
   *         <code>true</code>.
   */
  boolean isActive(String principal);

  /**
   * Returns the stored authenticated resource information such as resource id, principal, locale
   * and status.
   *
   * @param principal
   *          The principal of the authentication resource.
   * @return the stored information about the authenticated resource.
   */
  AuthenticatedResource readAuthcResourceByPrincipal(String principal);

  /**
   * Returns the stored authenticated resource information such as resource id, principal, locale
   * and status.
   *
   * @param authcResourceType
   *          The type of the authentication resource.
   * @return the stored information for the selected {@link AuthenticatedResourceType}.
   */
  AuthenticatedResource readAuthcResourceByType(AuthenticatedResourceType authcResourceType);

  /**
   * Changes the state of an authentication resource.
   *
   * @param principal
   *          The principal of the authentication resource.
   * @param active
   *          <code>true</code> activates, <code>false</code> deactivates the authentication
   *          resource.
   */
  void setActive(String principal, boolean active);

  /**
   * Updates the authentication configuration for the specified type.
   *
   * @param authcResourceType
   *          The type of the authentication resource.
   * @param resourceId
   *          The id of the authentication resource.
   */
  void updateAuthcConfig(AuthenticatedResourceType authcResourceType, Long resourceId);

  /**
   * Updates the principal, credential, and the locale of an authenticated resource.
   *
   * @param currentPrincipal
   *          The principal of the authentication resource.
   * @param newPrincipal
   *          A non-<code>null</code> string that identifies an authentication resource. Its length
   *          should not exceed
   *          {@value org.everit.authentication.api.model.Validation#PRINCIPAL_MAX_LENGTH}
   *          characters.
   * @param newCredential
   *          A non-<code>null</code> secret value to check its identity. Its length should not
   *          exceed {@value org.everit.authentication.api.model.Validation#CREDENTIAL_MAX_LENGTH}
   *          characters.
   * @param newLocale
   *          The new {@link java.util.Locale locale} of the authenticated resource.
   * @return the updated {@link AuthenticatedResource authenticated resource}.
   */
  AuthenticatedResource updateAuthcResource(String currentPrincipal, String newPrincipal,
      String newCredential, Locale newLocale);

  /**
   * Updates the credential of an authentication resource.
   *
   * @param principal
   *          The principal of the authentication resource.
   * @param newCredential
   *          The new credential of the authentication resource.
   * @return the updated {@link AuthenticatedResource authenticated resource}.
   */
  AuthenticatedResource updateAuthcResourceCredential(String principal, String newCredential);

  /**
   * Updates the credential of an authentication resource by checking whether the old credential is
   * matching the current one in database.
   *
   * @param principal
   *          The principal of the authentication resource.
   * @param oldCredential
   *          The old credential of the authentication resource.
   * @param newCredential
   *          The new credential of the authentication resource.
   * @return the updated {@link AuthenticatedResource authenticated resource}.
   */
  AuthenticatedResource updateAuthcResourceCredentialWithCheck(String principal, String oldCredential,
      String newCredential);

  /**
   * Updates the locale of an authentication resource.
   *
   * @param principal
   *          The principal of the authentication resource.
   * @param newLocale
   *          The new {@link java.util.Locale locale} of the authenticated resource.
   * @return the updated {@link AuthenticatedResource authenticated resource}.
   */
  AuthenticatedResource updateAuthcResourceLocale(String principal, Locale newLocale);

  /**
   * Updates the current principal (name) of an authentication resource by the new one.
   *
   * @param currentPrincipal
   *          The current principal (name) of the authentication resource.
   * @param newPrincipal
   *          The new principal (name) of the authentication resource.
   * @param principalUpdateNotifier
   *          Callback executed after the update of the principal.
   * @return the updated resource.
   */
  AuthenticatedResource updateAuthcResourcePrincipal(String currentPrincipal, String newPrincipal,
      PrincipalUpdateNotifier principalUpdateNotifier);

  /**
   * Updates the credential of a forgotten authentication resource.
   *
   * @param requestKey
   *          The key of the request that made to the change the credentials of the authentication
   *          resource.
   * @param credential
   *          The new credential of the authentication resource.
   * @return the newly updated {@link AuthenticatedResource authenticated resource}.
   */
  AuthenticatedResource updateForgotAuthcResourceCredential(String requestKey, String credential);
}
