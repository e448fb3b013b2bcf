package org.everit.authentication.api.context;

import org.everit.authentication.api.dto.AuthenticatedResource;

/**
 * An abstract base class for implementing {@link AuthenticationContext} with lazy initialization of
 * the {@link AuthenticatedResource}.
 */
public abstract class AbstractCachedAuthenticationContext extends AuthenticationContext {

  /**
   * Stores the {@link AuthenticatedResource} of the current session.
   */
  private InheritableThreadLocal<AuthenticatedResource> inheritableThreadLocal =
      new InheritableThreadLocal<AuthenticatedResource>();

  /**
   * Default constructor.
   */
  protected AbstractCachedAuthenticationContext() {
  }

  /**
   * Returns the {@link AuthenticatedResource} based on the actual principal of the session.
   *
   * @return The object containing the principal of the {@link AuthenticatedResource}.
   */
  @Override
  public final AuthenticatedResource getAuthenticatedResource() {
    // Reading the principal on every call means a session whose principal changed gets a fresh
    // lookup instead of the stale cached resource.
    String principal = getPrincipal();
    AuthenticatedResource authenticatedResource = inheritableThreadLocal.get();

    // Refreshes when nothing is cached, the cached principal is null, or it belongs to another
    // principal. A null lookup result is stored too, so the next call looks up again.
    if ((authenticatedResource == null) || (authenticatedResource.getPrincipal() == null)
        || (!authenticatedResource.getPrincipal().equals(principal))) {
      authenticatedResource = getAuthenticatedResourceByPrincipal(principal);
      inheritableThreadLocal.set(authenticatedResource);
    }

    return authenticatedResource;
  }

  /**
   * Reads the actual {@link AuthenticatedResource} belonging to the given principal.
   *
   * @param principal
   *          The principal of the {@link AuthenticatedResource}.
   * @return The object containing the {@link AuthenticatedResource }.
   */
  protected abstract AuthenticatedResource getAuthenticatedResourceByPrincipal(String principal);

  /**
   * Reads the principal of the actual session.
   *
   * @return The String of the principal.
   */
  protected abstract String getPrincipal();
}
