package org.everit.authentication.api;

import org.everit.authentication.api.listener.AuthenticationEventListener;

/**
 * API of the authentication service.
 */
public interface Authenticator {

  /**
   * Authenticate a principal (name) based on the credential (password).
   *
   * @param principal
   *          A unique and non-empty String to identify a subject.
   * @param credential
   *          A non-empty secret of a subject.
   */
  void login(String principal, String credential);

  /**
   * Authenticate a principal (name) based on the credential (password).
   *
   * @param principal
   *          A unique and non-empty String to identify a subject.
   * @param credential
   *          A non-empty secret of a subject.
   * @param listener
   *          Notifies about the result of the authentication. If the authentication was successful
   *          the <code>result</code> parameter of the listener is <code>true</code>, otherwise it
   *          is <code>false</code>.
   */
  void login(String principal, String credential, AuthenticationEventListener listener);

  /**
   * Authenticate a principal (name) based on the credential (password) with saved or persistent
   * authentication and sign in parameter.
   *
   * @param principal
   *          A unique and non-empty String to identify a subject.
   * @param credential
   *          A non-empty secret of a subject.
   * @param rememberMe
   *          If true, the signed-in state will be persisted even after a session expired, if false,
   *          the subject will be logged out when the session expires.
   */
  void login(String principal, String credential, boolean rememberMe);

  /**
   * Authenticate a principal (name) based on the credential (password) with saved or persistent
   * authentication and sign in parameter.
   *
   * @param principal
   *          A unique and non-empty String to identify a subject.
   * @param credential
   *          A non-empty secret of a subject.
   * @param rememberMe
   *          If true, the signed-in state will be persisted even after a session expired, if false,
   *          the subject will be logged out when the session expires.
   * @param listener
   *          Notifies about the result of the authentication. If the authentication was successful
   *          the <code>result</code> parameter of the listener is <code>true</code>, otherwise it
   *          is <code>false</code>.
   */
  void login(String principal, String credential, boolean rememberMe,
      AuthenticationEventListener listener);

  /**
   * Logout of the session.
   */
  void logout();

  /**
   * Logout of the session.
   *
   * @param listener
   *          Notifies about the result of the logout. If the logout was successful the
   *          <code>result</code> parameter of the listener is <code>true</code>, otherwise it is
   *          <code>false</code>.
   */
  void logout(AuthenticationEventListener listener);
}
