package org.everit.authentication.core;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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

  @Override
  public boolean checkPassword(String plainPassword, String encryptedPassword) {

    ValidationUtil.isNotNull(plainPassword, "plainPassword cannot be null");
    ValidationUtil.isNotNull(encryptedPassword, "encryptedPassword cannot be null");

    String algorithm = getAlgorithm(encryptedPassword);

    String againstEncryptedPassword = null;
    try {
      if (PLAIN_TEXT.equals(algorithm)) {
        algorithm = null;
      }

      againstEncryptedPassword = encryptPassword(plainPassword, algorithm);
    } catch (NoSuchAlgorithmException e) {
      LOGGER.error(e.getMessage(), e);
      return false;
    } catch (UnsupportedEncodingException e) {
      LOGGER.error(e.getMessage(), e);
      return false;
    }

    return encryptedPassword.equals(againstEncryptedPassword);
  }

  @Override
  public String encryptPassword(String plainPassword, String algorithm)
      throws NoSuchAlgorithmException, UnsupportedEncodingException {

    String password = String.valueOf(plainPassword);

    byte[] bytesOfPlainPassword;

    bytesOfPlainPassword = password.getBytes(UTF_8);

    if (algorithm != null) {
      MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
      byte[] digest = messageDigest.digest(bytesOfPlainPassword);
      return format(digest, algorithm);
    }

    return format(password);
  }

  private String format(byte[] digest, String algorithm) {
    byte[] base64Digest = Base64.encodeBase64(digest);
    String base64DigestString = StringUtils.newStringUtf8(base64Digest);
    return ALGORITHM_START_CHARACTER + algorithm + ALGORITHM_END_CHARACTER + base64DigestString;
  }

  private String format(String password) {
    return ALGORITHM_START_CHARACTER + PLAIN_TEXT + ALGORITHM_END_CHARACTER + password;
  }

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
