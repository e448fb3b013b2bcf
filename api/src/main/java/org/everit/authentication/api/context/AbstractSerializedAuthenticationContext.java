package org.everit.authentication.api.context;

import java.io.Serializable;

/**
 * An abstract base class for implementing an {@link AuthenticationContext} which is {@link Serializable}. It allows
 * saving the context in session, and sharing it between services without using the
 * {@link AbstractCachedAuthenticationContext}.
 */
public abstract class AbstractSerializedAuthenticationContext extends AuthenticationContext implements Serializable {

  /**
   * A fixed value keeps serialized session contexts readable while the class stays compatible.
   */
  private static final long serialVersionUID = 6148873934066049875L;

  /**
   * Default constructor.
   */
  protected AbstractSerializedAuthenticationContext() {
  }

}
