/*
 * Stand-in for the maker's org.everit.localization faces library, which can't be had: written
 * from its callers in this project, with the members they use.
 */
package org.everit.localization.faces.api;

import org.everit.serviceutil.api.exception.AbstractServiceException;
import org.everit.serviceutil.api.exception.Param;

/**
 * Shows messages on the current faces view.
 */
public interface LocalizedMessageService {

  /**
   * Shows the error of a service exception.
   *
   * @param exception
   *          The exception.
   */
  void showErrorMessage(AbstractServiceException exception);

  /**
   * Shows an error message.
   *
   * @param key
   *          The key of the message.
   */
  void showErrorMessage(String key);

  /**
   * Shows an info message.
   *
   * @param key
   *          The key of the message.
   */
  void showInfoMessage(String key);

  /**
   * Shows an info message with parameters.
   *
   * @param key
   *          The key of the message.
   * @param params
   *          The parameters of the message.
   */
  void showInfoMessage(String key, Param[] params);

}
