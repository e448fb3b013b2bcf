package org.everit.authentication.api.notifier;

/**
 * Callback to be executed after the change of the principal (name) of the authenticated resource.
 */
public interface PrincipalUpdateNotifier {

  /**
   * Callback for notifying the user about the change of the principal (name).
   *
   * @param oldPrincipal
   *          The current principal (name) that will be changed.
   * @param newPrincipal
   *          The new principal (name) that will be set for the user.
   */
  void notify(String oldPrincipal, String newPrincipal);
}
