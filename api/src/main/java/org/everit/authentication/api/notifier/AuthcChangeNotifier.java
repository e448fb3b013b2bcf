package org.everit.authentication.api.notifier;

import java.util.Date;

/**
 * Callback to get the request key and the expiration key after creating a change request.
 */
public interface AuthcChangeNotifier {

  /**
   * Notifies change event to the change of the authenticated resource.
   *
   * @param user
   *          The principal of the user.
   * @param requestKey
   *          The change request key of the change request.
   * @param expirationTime
   *          The date value the specifies the date of the expiration of the change request.
   */
  void notify(String user, String requestKey, Date expirationTime);

}
