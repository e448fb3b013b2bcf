/*
 * Exposes the current AuthenticationContext to views as read-only bean properties. Each getter
 * asks AuthenticationContext.getCurrentInstance() again on every call, so nothing is cached and
 * values follow whatever context is current when the view evaluates them.
 */
package org.everit.authentication.faces.bean;

import java.util.Locale;

import org.everit.authentication.api.context.AuthenticationContext;

public class AuthenticationContextBean {

  /**
   * Unlike the boolean checks below, this and getPrincipal go through the authenticated resource,
   * so they need a current context that has a resource.
   */
  public Locale getLocale() {
    return AuthenticationContext.getCurrentInstance().getAuthenticatedResource().getLocale();
  }

  public String getPrincipal() {
    return AuthenticationContext.getCurrentInstance().getAuthenticatedResource().getPrincipal();
  }

  public boolean isAuthenticated() {
    return AuthenticationContext.getCurrentInstance().isAuthenticated();
  }

  public boolean isGuest() {
    return AuthenticationContext.getCurrentInstance().isGuest();
  }

  public boolean isSuperuser() {
    return AuthenticationContext.getCurrentInstance().isSuperuser();
  }

  public boolean isSystem() {
    return AuthenticationContext.getCurrentInstance().isSystem();
  }
}
