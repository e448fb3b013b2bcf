package org.everit.authentication.api;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

/**
 * Password encryption services.
 */
public interface PasswordEncryptor {

  /**
   * Checks the rawPassword against the encodedPassword.
   *
   * @param rawPassword
   *          The clear text password.
   * @param encodedPassword
   *          The encoded password.
   * @return <code>true</code> if the rawPassword encodes to the encodedPassword, otherwise
   *         <code>false</code>.
   */
  boolean checkPassword(String rawPassword, String encodedPassword);

  /**
   * Encrypts the password.
   *
   * @param rawPassword
   *          The clear text password.
   * @return The encoded password
   */
  String encryptPassword(String rawPassword) throws NoSuchAlgorithmException, InvalidKeySpecException;
}
