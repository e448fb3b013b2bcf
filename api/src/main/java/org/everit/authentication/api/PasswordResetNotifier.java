package org.everit.authentication.api;

/**
 * Callback to be invoked, when the password of a system user has been successfully changed.
 */
public interface PasswordResetNotifier {

  /**
   * Invoked, when the password of the system user identified by {@code username} has been changed
   * successfully. This method should <em>NOT</em> throw exceptions in any case, it should only
   * implement the logic that is expectable after password reset (such as inviting the user to the
   * system again).
   *
   * @param username
   *          The username of the user whose password has been changed.
   */
  void passwordChangeSuccessful(String username);

}
