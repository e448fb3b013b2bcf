/*
 * Checks that encryptPassword writes the algorithm name in braces before the result and that
 * checkPassword reads that prefix to choose how to verify.
 */
package org.everit.authentication.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DefaultPasswordEncryptorImplTest {

  private final DefaultPasswordEncryptorImpl passwordEncryptor = new DefaultPasswordEncryptorImpl();

  @Test
  public void testEncryptAndCheck() throws Exception {
    String md5 = passwordEncryptor.encryptPassword("secret", "MD5");
    // The MD5 result is the same on every call, so it is compared with a fixed expected string.
    assertEquals("{MD5}Xr4ilOzQ4PCOq3aQ0qbuaQ==", md5);
    assertTrue(passwordEncryptor.checkPassword("secret", md5));
    assertFalse(passwordEncryptor.checkPassword("Secret", md5));

    // A null algorithm stores the password as plain text under the plainText prefix.
    String plain = passwordEncryptor.encryptPassword("secret", null);
    assertEquals("{plainText}secret", plain);
    assertTrue(passwordEncryptor.checkPassword("secret", plain));
    assertFalse(passwordEncryptor.checkPassword("other", plain));
    // An unknown algorithm in the prefix makes checkPassword return false rather than throw.
    assertFalse(passwordEncryptor.checkPassword("secret", "{NOSUCH}secret"));

    String salted = passwordEncryptor.encryptPassword("secret", "PBKDF2WithHmacSHA256");
    assertTrue(salted.startsWith("{PBKDF2WithHmacSHA256}"));
    // Two encryptions of the same password differ, yet each one checks, so this algorithm's output
    // carries a per-call salt.
    assertNotEquals(salted, passwordEncryptor.encryptPassword("secret", "PBKDF2WithHmacSHA256"));
    assertTrue(passwordEncryptor.checkPassword("secret", salted));
    assertFalse(passwordEncryptor.checkPassword("Secret", salted));
  }

}
