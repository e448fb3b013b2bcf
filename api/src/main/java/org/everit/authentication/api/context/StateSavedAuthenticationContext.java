package org.everit.authentication.api.context;

import org.everit.authentication.api.dto.AuthenticatedResource;

/**
 * This implementation of the {@link AbstractSerializedAuthenticationContext} stores the {@link AuthenticatedResource}
 * and the flags retrieved from the actual {@link AuthenticationContext} at the time when the state of this object was
 * made. It allows making a copy of an {@link AuthenticationContext} from the actual session and saving it in the
 * servlet session.
 */
public final class StateSavedAuthenticationContext extends AbstractSerializedAuthenticationContext {

  /**
   * Keep this value while the fields stay unchanged. A different value makes contexts already
   * saved in servlet sessions fail to deserialize.
   */
  private static final long serialVersionUID = -5514665305640493616L;

  /**
   * Stores the {@link AuthenticatedResource} of the actual session.
   */
  private final AuthenticatedResource authenticatedResource;

  /**
   * Stores a flag, which indicates whether the user is authenticated or not.
   */
  private final boolean authenticated;

  /**
   * Stores a flag, which indicates whether the user is a guest or not.
   */
  private final boolean guest;

  /**
   * Stores a flag, which indicates whether the user is a superuser or not.
   */
  private final boolean superuser;

  /**
   * Stores a flag, which indicates whether the user is a system user or not.
   */
  private final boolean system;

  /**
   * Creates an empty context without an {@link AuthenticatedResource} and with all flags unset.
   */
  @SuppressWarnings("unused")
  protected StateSavedAuthenticationContext() {
    // Leaves the context with no resource and every flag false, so it reports itself as neither
    // authenticated, guest, superuser nor system.
    authenticatedResource = null;
    authenticated = false;
    guest = false;
    superuser = false;
    system = false;
  }

  /**
   * Constructor of the class.
   *
   * @param authenticatedResource
   *          The {@link AuthenticatedResource} to copy.
   * @param authenticated
   *          The {@link AuthenticationContext#isAuthenticated() authenticated} flag.
   * @param guest
   *          The {@link AuthenticationContext#isGuest() guest} flag.
   * @param superuser
   *          The {@link AuthenticationContext#isSuperuser() superuser} flag.
   * @param system
   *          The {@link AuthenticationContext#isSystem() system} flag.
   */
  public StateSavedAuthenticationContext(final AuthenticatedResource authenticatedResource, final boolean authenticated,
      final boolean guest, final boolean superuser, final boolean system) {

    // Stores a new AuthenticatedResource built from the given one's five fields, so the saved
    // state does not share the caller's instance. A null resource stays null and does not stop the
    // flags from being stored.
    this.authenticatedResource = authenticatedResource == null ? null
        : new AuthenticatedResource(authenticatedResource.getAuthenticatedResourceId(), authenticatedResource
            .getResourceId(), authenticatedResource.getPrincipal(), authenticatedResource.getLocale(),
            authenticatedResource.isActive());
    // The flags are stored exactly as passed and are never derived from the resource. A context
    // may therefore be authenticated with a null resource, or carry contradictory flags.
    this.authenticated = authenticated;
    this.guest = guest;
    this.superuser = superuser;
    this.system = system;

  }

  /**
   * Returns the stored {@link AuthenticatedResource} state.
   *
   * @return The stored {@link AuthenticatedResource} of the actual session from the creation of this object.
   */
  @Override
  public AuthenticatedResource getAuthenticatedResource() {
    // Returns the copy taken at construction, not the resource of the current session.
    return authenticatedResource;
  }

  /**
   * Returns the stored flag which indicates whether the user of the session is authenticated or not.
   *
   * @return <code>true</code>, if the user is authenticated, otherwise <code>false</code>.
   */
  @Override
  public boolean isAuthenticated() {
    return authenticated;
  }

  /**
   * Returns the stored flag which indicates whether the user of the session is a guest or not.
   *
   * @return <code>true</code>, if the user not identified/authenticated as a real user, it is meant as a guest.
   */
  @Override
  public boolean isGuest() {
    return guest;
  }

  /**
   * Returns the stored flag which indicates whether the user of the session is a superuser or not.
   *
   * @return <code>true</code>, if the user is authenticated as superuser, otherwise <code>false</code>.
   */
  @Override
  public boolean isSuperuser() {
    return superuser;
  }

  /**
   * Indicates whether the user of the session is a system user or not.
   *
   * @return <code>true</code>, if the user is authenticated as system user, otherwise <code>false</code>.
   */
  @Override
  public boolean isSystem() {
    return system;
  }

}
