/*
 * Stand-in for the maker's integration of this library with Apache Shiro, which can't be had: it
 * hands the login and the logout on to the Shiro subject of the current request.
 */
package org.everit.authentication.shiro;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.subject.Subject;
import org.everit.authentication.api.AuthenticationServiceException;
import org.everit.authentication.api.Authenticator;
import org.everit.authentication.api.ErrorCode;
import org.everit.authentication.api.listener.AuthenticationEventListener;

/**
 * An {@link Authenticator} that logs the current Shiro subject in and out.
 */
public class ShiroAuthenticator implements Authenticator {

  @Override
  public void login(final String principal, final String credential) {
    login(principal, credential, false, null);
  }

  @Override
  public void login(final String principal, final String credential,
      final AuthenticationEventListener listener) {
    login(principal, credential, false, listener);
  }

  @Override
  public void login(final String principal, final String credential, final boolean rememberMe) {
    login(principal, credential, rememberMe, null);
  }

  @Override
  public void login(final String principal, final String credential, final boolean rememberMe,
      final AuthenticationEventListener listener) {
    try {
      SecurityUtils.getSubject().login(new UsernamePasswordToken(principal, credential, rememberMe));
    } catch (org.apache.shiro.authc.AuthenticationException e) {
      if (listener != null) {
        listener.loginAction(principal, false);
      }
      throw new AuthenticationServiceException(ErrorCode.AUTHENTICATION_FAILED, e);
    }
    if (listener != null) {
      listener.loginAction(principal, true);
    }
  }

  @Override
  public void logout() {
    logout(null);
  }

  @Override
  public void logout(final AuthenticationEventListener listener) {
    Subject subject = SecurityUtils.getSubject();
    Object principal = subject.getPrincipal();
    subject.logout();
    if (listener != null) {
      listener.logoutAction(String.valueOf(principal), true);
    }
  }

}
