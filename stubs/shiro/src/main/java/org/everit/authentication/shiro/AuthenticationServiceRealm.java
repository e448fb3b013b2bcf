/*
 * Stand-in for the maker's integration of this library with Apache Shiro, which can't be had: a
 * Shiro realm that checks a login against the services of this library.
 */
package org.everit.authentication.shiro;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.realm.AuthenticatingRealm;
import org.everit.authentication.api.AuthenticationService;
import org.everit.authentication.api.PasswordEncryptor;
import org.everit.serviceutil.core.ServiceLocatorUtil;

/**
 * Authenticates an active principal whose credential matches the stored one.
 */
public class AuthenticationServiceRealm extends AuthenticatingRealm {

  /**
   * Constructor: the credential is checked by the registered {@link PasswordEncryptor}.
   */
  public AuthenticationServiceRealm() {
    setCredentialsMatcher((token, info) -> ServiceLocatorUtil.getService(PasswordEncryptor.class)
        .checkPassword(new String((char[]) token.getCredentials()), (String) info.getCredentials()));
  }

  @Override
  protected AuthenticationInfo doGetAuthenticationInfo(final AuthenticationToken token) {
    String principal = ((UsernamePasswordToken) token).getUsername();
    AuthenticationService authenticationService = ServiceLocatorUtil
        .getService(AuthenticationService.class);
    if (principal == null || !authenticationService.isActive(principal)) {
      throw new AuthenticationException("No active authenticated resource [" + principal + "]");
    }
    return new SimpleAuthenticationInfo(principal, authenticationService.getCredential(principal),
        getName());
  }

}
