package org.everit.authentication.core.api;

import org.everit.authentication.api.dto.AuthenticatedResource;

/**
 * Interface of the {@link AuthenticatedResource} cache.
 */
public interface AuthenticatedResourceTypeCache {

  /**
   * Returns the authenticated resource which represents the guest. It is usually the default
   * authenticated resource, if it isn't provided.
   * 
   * @return the AuthenticatedResource
   */
  AuthenticatedResource getGuest();

  /**
   * Return the ID of the authenticated resource which represents the guest.
   * 
   * @return the ID
   */
  Long getGuestResourceId();

  /**
   * Return the authenticated resource which represents the super user.
   * 
   * @return the AuthenticatedResource
   */
  AuthenticatedResource getSuperUser();

  /**
   * Return the ID of authenticated resource which represents the super user.
   * 
   * @return the ID
   */
  Long getSuperUserResourceId();

  /**
   * Return the authenticated resource which represents the system.
   * 
   * @return the AuthenticatedResource
   */
  AuthenticatedResource getSystem();

  /**
   * Return the ID of authenticated resource which represents the system.
   * 
   * @return the ID
   */
  Long getSystemResourceId();

}
