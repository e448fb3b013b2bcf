/*
 * Stand-in for the maker's integration of this library with Apache Shiro, which can't be had: the
 * authentication context of a request comes from the Shiro subject bound to it.
 */
package org.everit.authentication.shiro;

import org.apache.shiro.SecurityUtils;
import org.everit.authentication.api.context.AuthenticationContext;
import org.everit.authentication.api.web.servlet.AbstractAuthenticationFilter;
import org.everit.authentication.core.context.CustomAuthenticationContext;
import org.everit.authentication.core.context.GuestAuthenticationContext;

/**
 * Sets the context of the logged-in principal, or of the guest when nobody is logged in.
 */
public class ShiroAuthenticationFilter extends AbstractAuthenticationFilter {

  @Override
  protected AuthenticationContext createAuthenticationContext() {
    Object principal = SecurityUtils.getSubject().getPrincipal();
    if (principal == null) {
      return new GuestAuthenticationContext();
    }
    return new CustomAuthenticationContext(principal.toString());
  }

}
