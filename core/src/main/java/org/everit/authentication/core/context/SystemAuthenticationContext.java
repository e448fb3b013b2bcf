/*
 * Supplies the system resource cached in AuthenticatedResourceTypeCache as the fallback resource,
 * so a null or unknown principal resolves to the system resource, and isSystem then holds for it.
 */
package org.everit.authentication.core.context;

import org.everit.authentication.api.dto.AuthenticatedResource;
import org.everit.authentication.core.api.AuthenticatedResourceTypeCache;
import org.everit.serviceutil.core.ServiceLocatorUtil;

/**
 * Returns the configured system resource as the context's authenticated resource.
 */
public class SystemAuthenticationContext extends DefaultAuthenticationContext {

  @Override
  protected AuthenticatedResource getDefaultAuthenticatedResource() {
    AuthenticatedResourceTypeCache authenticatedResourceTypeCache = ServiceLocatorUtil
        .getService(AuthenticatedResourceTypeCache.class);
    return authenticatedResourceTypeCache.getSystem();
  }

}
