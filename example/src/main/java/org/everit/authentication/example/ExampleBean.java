package org.everit.authentication.example;

import java.util.Date;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

import org.everit.authentication.api.Authenticator;
import org.everit.authentication.api.listener.AuthenticationEventListener;
import org.everit.authentication.api.notifier.SuccessActivationNotifier;
import org.everit.serviceutil.core.ServiceLocatorUtil;

/**
 * The page's part of the example: the password policy, the notifiers and the logout.
 */
public class ExampleBean {

  /**
   * The minimum length of a new password.
   */
  private static final int MIN_PASSWORD_LENGTH = 6;

  private static void showMessage(final String text) {
    FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(text));
  }

  /**
   * Returns the notifier told when a user is activated.
   *
   * @return The notifier that shows a message.
   */
  public SuccessActivationNotifier getActivationNotifier() {
    return principal -> showMessage("Activated: " + principal);
  }

  /**
   * Returns the listener told about a login from the page.
   *
   * @return The listener that shows the result of the login.
   */
  public AuthenticationEventListener loginListener() {
    return new AuthenticationEventListener() {

      private static final long serialVersionUID = 1L;

      @Override
      public void loginAction(final String principal, final boolean result) {
        showMessage("Login of " + principal + (result ? " succeeded" : " failed"));
      }

      @Override
      public void logoutAction(final String principal, final boolean result) {
      }
    };
  }

  /**
   * Logs the current user out.
   *
   * @return The outcome that shows the page again.
   */
  public String logout() {
    ServiceLocatorUtil.getService(Authenticator.class).logout();
    return "index?faces-redirect=true";
  }

  /**
   * Shows the key of a new change request, in the place of sending it to the user.
   *
   * @param principal
   *          The principal of the user.
   * @param requestKey
   *          The key of the request.
   * @param expirationTime
   *          The expiration of the request.
   */
  public void notifyAboutChangeRequest(final String principal, final String requestKey,
      final Date expirationTime) {
    showMessage("Request key of " + principal + ": " + requestKey);
  }

  /**
   * The password policy of the example.
   *
   * @param password
   *          The new password.
   * @return <code>true</code> if the password is long enough.
   */
  public Boolean validatePassword(final String password) {
    return password.length() >= MIN_PASSWORD_LENGTH;
  }

}
