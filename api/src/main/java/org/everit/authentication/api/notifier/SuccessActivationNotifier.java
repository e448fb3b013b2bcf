package org.everit.authentication.api.notifier;

/**
 * Invoked when the authenticated resource has been successfully created and activated.
 */
public interface SuccessActivationNotifier {

  /**
   * Callback for activating the user after successful creation.
   *
   * @param principal
   *          The identifier of the user that will be activated.
   */
  void notify(String principal);
}
