package org.everit.authentication.api;

import java.io.UnsupportedEncodingException;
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
   * @param algorithm
   *          The name of the digest or key derivation algorithm, or <code>null</code> for the plain text form.
   * @return The encoded password
   */
  String encryptPassword(String rawPassword, String algorithm)
      throws NoSuchAlgorithmException, UnsupportedEncodingException, InvalidKeySpecException;
}
