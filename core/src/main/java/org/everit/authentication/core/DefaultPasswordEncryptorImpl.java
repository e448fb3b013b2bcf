/*
 * Stores and verifies passwords as strings tagged with their algorithm in braces: "{plainText}"
 * plus the raw password, "{name}" plus a Base64 MessageDigest hash, or "{PBKDF2WithHmacSHA256}"
 * plus a Base64 hash, ":" and a Base64 salt. encryptPassword chooses the form from its algorithm
 * argument, and null selects plain text. checkPassword reads the tag back, recomputes the value
 * with the same algorithm (reusing the stored salt for PBKDF2) and compares the whole strings, so
 * any failure to recompute yields false.
 */
package org.everit.authentication.core;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;
import org.everit.authentication.api.PasswordEncryptor;
import org.everit.util.core.validation.ValidationUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Util class to validate, encrypt password.
 */
public class DefaultPasswordEncryptorImpl implements PasswordEncryptor {

  /**
   * Logger.
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(DefaultPasswordEncryptorImpl.class);

  /**
   * Charset name.
   */
  private static final String UTF_8 = "UTF-8";

  /**
   * Algorithm start character.
   */
  private static final String ALGORITHM_START_CHARACTER = "{";

  /**
   * Algorithm end character.
   */
  private static final String ALGORITHM_END_CHARACTER = "}";

  /**
   * Plain text algorithm.
   */
  private static final String PLAIN_TEXT = "plainText";

  /**
   * Salted key derivation algorithm, its form is {algorithm}hash:salt.
   */
  private static final String PBKDF2 = "PBKDF2WithHmacSHA256";

  /**
   * Separates the hash and the salt of the {@link #PBKDF2} form.
   */
  private static final String SALT_SEPARATOR = ":";

  /**
   * Iteration count of {@link #PBKDF2}.
   */
  private static final int ITERATIONS = 600000;

  /**
   * Salt length in bytes.
   */
  private static final int SALT_LENGTH = 16;

  /**
   * Derived key length in bits.
   */
  private static final int KEY_LENGTH = 256;

  /**
   * Source of the salts.
   */
  private static final SecureRandom RANDOM = new SecureRandom();

  @Override
  public boolean checkPassword(String plainPassword, String encryptedPassword) {

    ValidationUtil.isNotNull(plainPassword, "plainPassword cannot be null");
    ValidationUtil.isNotNull(encryptedPassword, "encryptedPassword cannot be null");

    // A stored value with no closing brace comes back as plainText, so it is compared against
    // "{plainText}" plus the candidate and an untagged value never matches.
    String algorithm = getAlgorithm(encryptedPassword);

    String againstEncryptedPassword = null;
    try {
      // A plainText tag is turned into null so encryptPassword takes its plain branch instead of
      // asking MessageDigest for an algorithm named plainText.
      if (PLAIN_TEXT.equals(algorithm)) {
        algorithm = null;
      }

      // The salt is the text after the last ':', which is the separator derive appended because
      // Base64 output has no ':'; for "{PBKDF2WithHmacSHA256}H=:S=" the salt is decoded from "S=".
      againstEncryptedPassword = PBKDF2.equals(algorithm)
          ? derive(plainPassword, Base64.decodeBase64(
              encryptedPassword.substring(encryptedPassword.lastIndexOf(SALT_SEPARATOR) + 1)))
          : encryptPassword(plainPassword, algorithm);
    } catch (NoSuchAlgorithmException e) {
      // An unknown digest name in the tag, such as "{ab}x", lands here and counts as a mismatch
      // rather than an error.
      LOGGER.error(e.getMessage(), e);
      return false;
    } catch (UnsupportedEncodingException e) {
      LOGGER.error(e.getMessage(), e);
      return false;
    } catch (InvalidKeySpecException e) {
      LOGGER.error(e.getMessage(), e);
      return false;
    }

    // Equality covers the tag as well as the hash, so the same hash under a different algorithm
    // name does not match.
    return encryptedPassword.equals(againstEncryptedPassword);
  }

  @Override
  public String encryptPassword(String plainPassword, String algorithm)
      throws NoSuchAlgorithmException, UnsupportedEncodingException, InvalidKeySpecException {

    // String.valueOf turns a null password into the four characters "null" rather than failing.
    String password = String.valueOf(plainPassword);

    byte[] bytesOfPlainPassword = password.getBytes(UTF_8);

    if (PBKDF2.equals(algorithm)) {
      // Each call draws a fresh 16-byte salt, so encrypting the same password twice gives
      // different strings and only checkPassword can compare them.
      byte[] salt = new byte[SALT_LENGTH];
      RANDOM.nextBytes(salt);
      return derive(password, salt);
    }

    if (algorithm != null) {
      MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
      byte[] digest = messageDigest.digest(bytesOfPlainPassword);
      return format(digest, algorithm);
    }

    return format(password);
  }

  private String derive(final String password, final byte[] salt)
      throws NoSuchAlgorithmException, InvalidKeySpecException {
    // KEY_LENGTH is in bits, so the hash is 32 bytes and encodes to 44 Base64 characters; the
    // 16-byte salt encodes to 24.
    PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, KEY_LENGTH);
    byte[] hash = SecretKeyFactory.getInstance(PBKDF2).generateSecret(keySpec).getEncoded();
    return format(hash, PBKDF2) + SALT_SEPARATOR + Base64.encodeBase64String(salt);
  }

  private String format(byte[] digest, String algorithm) {
    byte[] base64Digest = Base64.encodeBase64(digest);
    String base64DigestString = StringUtils.newStringUtf8(base64Digest);
    return ALGORITHM_START_CHARACTER + algorithm + ALGORITHM_END_CHARACTER + base64DigestString;
  }

  private String format(String password) {
    return ALGORITHM_START_CHARACTER + PLAIN_TEXT + ALGORITHM_END_CHARACTER + password;
  }

  /**
   * Takes the text between the first '{' and the first '}', for example "SHA-256" from
   * "{SHA-256}abc".
   */
  private String getAlgorithm(String encryptedPassword) {
    int beginIndex = encryptedPassword.indexOf(ALGORITHM_START_CHARACTER);
    int endIndex = encryptedPassword.indexOf(ALGORITHM_END_CHARACTER);
    try {
      return encryptedPassword.substring(beginIndex + 1, endIndex);
    } catch (IndexOutOfBoundsException e) {
      return PLAIN_TEXT;
    }

  }

}
