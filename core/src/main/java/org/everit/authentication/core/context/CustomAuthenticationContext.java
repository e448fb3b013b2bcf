package org.everit.authentication.core.context;

/**
 * Returns the configured custom resource as the context's authenticated resource.
 */
public class CustomAuthenticationContext extends GuestAuthenticationContext {

  /**
   * Principal of the default resource.
   */
  private String principal;

  /**
   * Constructor.
   * 
   * @param principal
   *          principal of the default resource
   */
  public CustomAuthenticationContext(final String principal) {
    this.principal = principal;
  }

  @Override
  protected String getPrincipal() {
    return principal;
  }

  /**
   * Overrides the false returned by the default contexts, so this context always reports itself as
   * authenticated.
   */
  @Override
  public boolean isAuthenticated() {
    return true;
  }

}
