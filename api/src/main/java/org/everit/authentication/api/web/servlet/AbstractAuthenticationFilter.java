/*
 * Wraps each filtered request in a subclass-built AuthenticationContext. doFilter builds one
 * context per request, stores it in AuthenticationContext's inheritable thread-local, runs the
 * rest of the chain, then resets the slot to null; init and destroy reset it too.
 */
package org.everit.authentication.api.web.servlet;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.everit.authentication.api.context.AuthenticationContext;

/**
 * This filter has been created for setting up the current authentication context.
 */
public abstract class AbstractAuthenticationFilter implements Filter {

  /**
   * Default constructor.
   */
  protected AbstractAuthenticationFilter() {

  }

  /**
   * Creates the actual {@link AuthenticationContext}.
   *
   * @return The {@link AuthenticationContext} for the current session.
   */
  protected abstract AuthenticationContext createAuthenticationContext();

  @Override
  public final void destroy() {
    setDefaultAuthenticationContext();
  }

  @Override
  public final void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain chain)
      throws IOException, ServletException {

    // Set before the chain runs, so downstream code calling
    // AuthenticationContext.getCurrentInstance() sees this request's context.
    AuthenticationContext.setCurrentInstance(createAuthenticationContext());

    try {
      // With a null chain, the context is set and immediately cleared.
      if (chain != null) {
        chain.doFilter(request, response);
      }
    } finally {
      // Runs even if the chain throws, so a reused thread never carries this request's context
      // into the next one.
      setDefaultAuthenticationContext();
    }

  }

  @Override
  public final void init(final FilterConfig filterConfig) throws ServletException {
    setDefaultAuthenticationContext();
  }

  private void setDefaultAuthenticationContext() {
    // Afterwards getCurrentInstance() returns null on this thread.
    AuthenticationContext.setCurrentInstance(null);
  }

}
