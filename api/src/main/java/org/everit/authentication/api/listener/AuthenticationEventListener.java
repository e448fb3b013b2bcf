package org.everit.authentication.api.listener;

import java.io.Serializable;

/**
 * Listener interface that the developer can implement to add custom behavior after the authentication has performed.
 */
public interface AuthenticationEventListener extends Serializable {

  /**
   * The method that will be called after the login process has finished.
   *
   * @param principal
   *          The name of the subject.
   * @param result
   *          <code>true</code> if the action succeeded, <code>false</code> when the action failed.
   */
  void loginAction(String principal, boolean result);

  /**
   * The method that will be called after the logout process has finished.
   *
   * @param principal
   *          The name of the subject.
   * @param result
   *          <code>true</code> if the action succeeded, <code>false</code> when the action failed.
   */
  void logoutAction(String principal, boolean result);
}
