/*
 * Stand-in for the maker's org.everit.util.core library, which can't be had: written from its
 * callers in this project, with the members they use.
 */
package org.everit.util.core.validation;

/**
 * Argument checks.
 */
public final class ValidationUtil {

  /**
   * Checks that a value is not <code>null</code>.
   *
   * @param object
   *          The value to check.
   * @param message
   *          The message of the exception.
   * @throws IllegalArgumentException
   *           if the value is <code>null</code>.
   */
  public static void isNotNull(final Object object, final String message) {
    if (object == null) {
      throw new IllegalArgumentException(message);
    }
  }

  private ValidationUtil() {
  }

}
