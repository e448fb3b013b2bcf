package org.everit.authentication.api.context;

import org.everit.authentication.api.dto.AuthenticatedResource;

/**
 * Base class for implementing {@link AuthenticationContext}.
 */
public abstract class AuthenticationContext {

  /**
   * Stores the actual {@link AuthenticationContext} of the current session.
   */
  private static final InheritableThreadLocal<AuthenticationContext> INHERITABLE_THREAD_LOCAL =
      new InheritableThreadLocal<AuthenticationContext>();

  /**
   * Method to read the actual {@link AuthenticationContext}.
   *
   * @return The object containing the actual session.
   */
  public static AuthenticationContext getCurrentInstance() {
    // Returns null when nothing was set on this thread and nothing was inherited. A child thread
    // sees the value present when it was created.
    return INHERITABLE_THREAD_LOCAL.get();
  }

  /**
   * Method to set the actual {@link AuthenticationContext}.
   *
   * @param authenticationContext
   *          The object containing the actual session.
   */
  public static void setCurrentInstance(final AuthenticationContext authenticationContext) {
    // Passing null clears the context for this thread. Threads created later inherit whatever
    // value is set at that moment.
    INHERITABLE_THREAD_LOCAL.set(authenticationContext);
  }

  /**
   * Default constructor.
   */
  protected AuthenticationContext() {
  }

  /**
   * Creates a {@link StateSavedAuthenticationContext} copy of this {@link AuthenticationContext} instance.
   *
   * @return A {@link StateSavedAuthenticationContext}.
   */
  public final StateSavedAuthenticationContext createStateSavedCopy() {
    // Calls each abstract accessor once, so the copy keeps those values even if this context
    // changes later.
    return new StateSavedAuthenticationContext(getAuthenticatedResource(),
        isAuthenticated(), isGuest(), isSuperuser(), isSystem());
  }

  /**
   * Returns the {@link AuthenticatedResource} of the actual session.
   *
   * @return The object containing the details of the actual user.
   */
  public abstract AuthenticatedResource getAuthenticatedResource();

  /**
   * Indicates whether the user of the session is authenticated or not.
   *
   * @return <code>true</code>, if the user is authenticated, otherwise <code>false</code>.
   */
  public abstract boolean isAuthenticated();

  /**
   * Indicates whether the user of the session is a guest or not.
   *
   * @return <code>true</code>, if the user not identified/authenticated as a real user, it is meant
   *         as a guest.
   */
  public abstract boolean isGuest();

  /**
   * Method to compare whether two {@link AuthenticationContext} refer to the same {@link AuthenticatedResource}.
   *
   * @param object
   *          One {@link AuthenticationContext} to compare.
   * @return <code>true</code> if the {@link AuthenticationContext} refer to the same AuthenticatedResource.
   */
  public final boolean isSame(final Object object) {
    // Only the authenticated flag and the resource are compared. Contexts that differ in the
    // guest, superuser or system flags can still count as the same.
    if (this == object) {
      return true;
    }
    if (object == null) {
      return false;
    }
    if (!(object instanceof AuthenticationContext)) {
      return false;
    }
    AuthenticationContext other = (AuthenticationContext) object;

    boolean authenticated = isAuthenticated();
    boolean otherAuthenticated = other.isAuthenticated();
    if (authenticated != otherAuthenticated) {
      return false;
    }

    AuthenticatedResource authenticatedResource = this.getAuthenticatedResource();
    AuthenticatedResource otherAuthenticatedResource = other.getAuthenticatedResource();

    // Two contexts without a resource are treated as the same. Otherwise equality is left to
    // AuthenticatedResource.equals.
    if (authenticatedResource == null) {
      if (otherAuthenticatedResource != null) {
        return false;
      }
    } else if (!authenticatedResource.equals(otherAuthenticatedResource)) {
      return false;
    }

    return true;
  }

  /**
   * Indicates whether the user of the session is a superuser or not.
   *
   * @return <code>true</code>, if the user is authenticated as superuser, otherwise <code>false</code>.
   */
  public abstract boolean isSuperuser();

  /**
   * Indicates whether the user of the session is a system user or not.
   *
   * @return <code>true</code>, if the user is authenticated as system user, otherwise <code>false</code>.
   */
  public abstract boolean isSystem();

}
