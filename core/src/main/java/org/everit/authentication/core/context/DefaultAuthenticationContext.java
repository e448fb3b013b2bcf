/*
 * Base for contexts that fall back to one fixed resource from AuthenticatedResourceTypeCache,
 * which subclasses supply through getDefaultAuthenticatedResource. A principal is resolved through
 * AuthenticationService, and the default resource is used when the principal is null or unknown.
 * getPrincipal reports the principal of that default resource. isGuest, isSuperuser and isSystem
 * are final and compare the current resource ID with the IDs held in the cache.
 */
package org.everit.authentication.core.context;

import org.everit.authentication.api.AuthenticationService;
import org.everit.authentication.api.context.AbstractCachedAuthenticationContext;
import org.everit.authentication.api.dto.AuthenticatedResource;
import org.everit.authentication.core.api.AuthenticatedResourceTypeCache;
import org.everit.serviceutil.core.ServiceLocatorUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Superclass of all default authentication contexts. This class checks that is it exits a valid
 * authenticated resource with the specific principal.
 */
public abstract class DefaultAuthenticationContext extends AbstractCachedAuthenticationContext {

  /**
   * Logger.
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(DefaultAuthenticationContext.class);

  /**
   * {@inheritDoc}.
   */
  protected AuthenticatedResource getAuthenticatedResourceByPrincipal(final String principal) {
    // A null principal skips the service lookup and goes straight to the default resource.
    AuthenticatedResource authenticatedResource = null;
    if (principal != null) {
      AuthenticationService authenticationService = ServiceLocatorUtil
          .getService(AuthenticationService.class);
      authenticatedResource = authenticationService.readAuthcResourceByPrincipal(principal);
    }
    // A null result here means neither the principal nor the default resource could be found, and
    // the caller receives null.
    if (authenticatedResource == null) {
      authenticatedResource = getDefaultAuthenticatedResource();
      if (authenticatedResource == null) {
        LOGGER.warn(
            "!!! Default authenticated resource is not found or not configured. Check your authentication config!");
      }
    }
    return authenticatedResource;
  }

  /**
   * Retrieves the default authenticated resource of the context. If it returns {@code null}, then
   * the default authenticated resource isn't exists or isn't configured in database.
   * 
   * @return the default authenticated resource
   */
  protected abstract AuthenticatedResource getDefaultAuthenticatedResource();

  /**
   * {@inheritDoc}.
   */
  @Override
  protected String getPrincipal() {
    // With no configured default, the principal is the empty string rather than null.
    AuthenticatedResource defaultAuthenticatedResource = getDefaultAuthenticatedResource();
    if (defaultAuthenticatedResource != null) {
      return defaultAuthenticatedResource.getPrincipal();
    } else {
      return "";
    }
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public boolean isAuthenticated() {
    // Guest and system contexts report themselves as unauthenticated; CustomAuthenticationContext
    // overrides this to return true.
    return false;
  }

  @Override
  public final boolean isGuest() {
    // A resource without an ID is never treated as the guest, and the cache is not consulted in
    // that case.
    Long authenticatedResourceResourceId = getAuthenticatedResource().getResourceId();
    if (authenticatedResourceResourceId == null) {
      return false;
    }
    AuthenticatedResourceTypeCache authenticatedResourceTypeCache = ServiceLocatorUtil
        .getService(AuthenticatedResourceTypeCache.class);
    Long guestResourceId = authenticatedResourceTypeCache.getGuestResourceId();
    // Long.equals is used so that boxed IDs outside the small-value cache still compare by value;
    // a null guest ID gives false.
    return authenticatedResourceResourceId.equals(guestResourceId);
  }

  @Override
  public final boolean isSuperuser() {
    Long authenticatedResourceResourceId = getAuthenticatedResource().getResourceId();
    if (authenticatedResourceResourceId == null) {
      return false;
    }
    AuthenticatedResourceTypeCache authenticatedResourceTypeCache = ServiceLocatorUtil
        .getService(AuthenticatedResourceTypeCache.class);
    Long superUserResourceId = authenticatedResourceTypeCache.getSuperUserResourceId();
    // This follows the same pattern as isGuest, except that the ID comes from the superuser entry
    // of the cache.
    return authenticatedResourceResourceId.equals(superUserResourceId);
  }

  @Override
  public final boolean isSystem() {
    Long authenticatedResourceResourceId = getAuthenticatedResource().getResourceId();
    if (authenticatedResourceResourceId == null) {
      return false;
    }
    AuthenticatedResourceTypeCache authenticatedResourceTypeCache = ServiceLocatorUtil
        .getService(AuthenticatedResourceTypeCache.class);
    Long systemResourceId = authenticatedResourceTypeCache.getSystemResourceId();
    // A null system ID in the cache makes this false for every resource.
    return authenticatedResourceResourceId.equals(systemResourceId);
  }

}
