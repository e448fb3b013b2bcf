/*
 * Exercises the authentication service on the shared JPA setup: creating active and inactive
 * resources, activation by request key and its failures, the active flag, forgotten-credential
 * requests, and changes to credential, principal and locale. The notifier lambdas write what the
 * service reports into notified and lastKey, and the tests then check those values.
 */
package org.everit.authentication.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.everit.authentication.api.AuthcChangeRequestType;
import org.everit.authentication.api.AuthenticationServiceException;
import org.everit.authentication.api.ErrorCode;
import org.everit.authentication.api.dto.AuthenticatedResource;
import org.everit.authentication.entity.AuthenticatedResourceEntity;
import org.junit.Test;

public class AuthenticationServiceImplTest extends AbstractJpaTest {

  /**
   * JUnit creates a new instance for each test method, so this list starts empty in every test.
   */
  private final List<String> notified = new ArrayList<String>();

  /**
   * The last request key a change-request notifier received; it stays null until one is called.
   */
  private String lastKey;

  /**
   * Requires the call to throw AuthenticationServiceException and compares the exception's error
   * code with the expected one.
   */
  private void assertErrorCode(final ErrorCode errorCode, final Runnable call) {
    assertEquals(errorCode, assertThrows(AuthenticationServiceException.class, call::run)
        .getErrorCode());
  }

  private void createActive(final String principal) {
    authenticationService.createActiveAuthcResourceWithResource(principal, "secret", Locale.US,
        null);
  }

  /**
   * Creates an inactive user and returns the activation key that the notifier received. Each
   * notification is recorded as the principal followed by true or false, telling whether an
   * expiration time was passed to the notifier.
   */
  private String createInactive(final String principal, final Date expiration) {
    authenticationService.createInactiveAuthcResourceWithResource(principal, "secret", null,
        expiration, (user, requestKey, expirationTime) -> {
          lastKey = requestKey;
          notified.add(user + " " + (expirationTime != null));
        });
    return lastKey;
  }

  @Test
  public void testActivateByRequestKeyFailures() {
    // A key that was never issued is rejected as invalid.
    assertErrorCode(ErrorCode.INVALID_REQUEST_KEY,
        () -> authenticationService.activateByRequestKey("unknown", null));

    String key = createInactive("joe", null);
    // An activation key can't be used for a forgotten-credential change, because the service
    // checks the request's type.
    assertErrorCode(ErrorCode.INVALID_TYPE_OF_REQUEST_KEY,
        () -> authenticationService.updateForgotAuthcResourceCredential(key, "new"));

    // The expiration is one second in the past, so activation fails as expired and ann stays
    // inactive.
    String expiredKey = createInactive("ann", new Date(System.currentTimeMillis() - 1000));
    assertErrorCode(ErrorCode.REQUEST_KEY_EXPIRED,
        () -> authenticationService.activateByRequestKey(expiredKey, null));
    assertFalse(authenticationService.isActive("ann"));
  }

  @Test
  public void testActiveFlag() {
    createActive("joe");
    authenticationService.deactivate("joe");
    assertFalse(authenticationService.isActive("joe"));
    authenticationService.activate("joe");
    assertTrue(authenticationService.readAuthcResourceByPrincipal("joe").isActive());
    authenticationService.setActive("joe", false);
    assertFalse(authenticationService.isActive("joe"));
    // An unknown principal reads as inactive; no exception is thrown.
    assertFalse(authenticationService.isActive("nobody"));
  }

  @Test
  public void testCreateActiveAndRead() {
    // joe gets a new resource. ann2 is then attached to ann's existing resource, so ann and ann2
    // share one resource id.
    long resourceId = authenticationService.createActiveAuthcResourceWithResource("joe", "secret",
        Locale.US, notified::add).getResourceId();
    AuthenticatedResource created = authenticationService.createActiveAuthcResourceWithResource(
        "ann", "secret", null, null);
    AuthenticatedResource same = authenticationService.createActiveAuthcResource(
        created.getResourceId(), "ann2", "secret", Locale.GERMANY, notified::add);

    assertEquals(created.getResourceId(), same.getResourceId());
    // Only joe and ann2 appear, because ann was created with a null notifier, which the service
    // accepts.
    assertEquals(List.of("joe", "ann2"), notified);
    AuthenticatedResource joe = authenticationService.readAuthcResourceByPrincipal("joe");
    assertEquals(new AuthenticatedResource(joe.getAuthenticatedResourceId(), resourceId, "joe",
        Locale.US, true), joe);
    // The credential is stored with its algorithm in braces; with this wiring, that algorithm is
    // PBKDF2WithHmacSHA256.
    assertTrue(authenticationService.getCredential("joe").startsWith("{PBKDF2WithHmacSHA256}"));
    assertTrue(passwordEncryptor.checkPassword("secret", authenticationService.getCredential("joe")));
    // Reading an unknown principal returns null, while getCredential on one throws, as the end of
    // testUpdates shows.
    assertNull(authenticationService.readAuthcResourceByPrincipal("nobody"));

    authenticationService.deleteAuthcResource("joe");
    assertNull(authenticationService.readAuthcResourceByPrincipal("joe"));
  }

  @Test
  public void testCreateInactiveAndActivate() {
    String key = createInactive("joe", null);
    // The entry ends in true although the expiration passed was null, so the service gave the
    // notifier an expiration time of its own.
    assertEquals(List.of("joe true"), notified);
    assertFalse(authenticationService.isActive("joe"));

    // The success notifier receives the principal, which is added after the creation entry.
    authenticationService.activateByRequestKey(key, notified::add);
    assertTrue(authenticationService.isActive("joe"));
    assertEquals("joe", notified.get(1));

    // The entity variant returns the stored inactive entity, and its key activates through the
    // same call.
    AuthenticatedResourceEntity entity = authenticationService
        .createInactiveAuthcResourceEntityWithResource("ann", "secret", Locale.US, null,
            (user, requestKey, expirationTime) -> lastKey = requestKey);
    assertFalse(entity.isActive());
    authenticationService.activateByRequestKey(lastKey, null);
    assertTrue(authenticationService.isActive("ann"));
  }

  @Test
  public void testForgotCredential() {
    createActive("joe");
    authenticationService.createChangeRequest("joe", null, AuthcChangeRequestType.FORGOT_CREDENTIAL,
        (user, requestKey, expirationTime) -> lastKey = requestKey);
    assertNotNull(lastKey);
    authenticationService.updateForgotAuthcResourceCredential(lastKey, "newSecret");
    assertTrue(passwordEncryptor.checkPassword("newSecret",
        authenticationService.getCredential("joe")));

    lastKey = null;
    // For an unknown principal the notifier isn't called, so lastKey stays null; it was reset
    // above so the key from the first request can't satisfy the check.
    authenticationService.createChangeRequest("nobody", null,
        AuthcChangeRequestType.FORGOT_CREDENTIAL, (user, requestKey, expirationTime) -> lastKey = requestKey);
    assertNull(lastKey);
  }

  @Test
  public void testUpdates() {
    createActive("joe");
    authenticationService.updateAuthcResourceCredential("joe", "second");
    // A wrong current credential fails with CREDENTIAL_CHECK_FAILED, leaving the credential as
    // "second", which the next call needs.
    assertErrorCode(ErrorCode.CREDENTIAL_CHECK_FAILED,
        () -> authenticationService.updateAuthcResourceCredentialWithCheck("joe", "wrong", "third"));
    authenticationService.updateAuthcResourceCredentialWithCheck("joe", "second", "third");
    assertTrue(passwordEncryptor.checkPassword("third", authenticationService.getCredential("joe")));

    // The listener gets the old and new principal, recorded here as "joe>joseph".
    authenticationService.updateAuthcResourcePrincipal("joe", "joseph",
        (oldPrincipal, newPrincipal) -> notified.add(oldPrincipal + ">" + newPrincipal));
    assertEquals(List.of("joe>joseph"), notified);
    assertEquals(Locale.GERMANY, authenticationService.updateAuthcResourceLocale("joseph",
        Locale.GERMANY).getLocale());

    // Changes principal, credential and locale in one call.
    authenticationService.updateAuthcResource("joseph", "jo", "fourth", Locale.FRANCE);
    AuthenticatedResource jo = authenticationService.readAuthcResourceByPrincipal("jo");
    assertEquals(Locale.FRANCE, jo.getLocale());
    assertTrue(passwordEncryptor.checkPassword("fourth", authenticationService.getCredential("jo")));

    // After the renames, joe no longer exists, so both calls throw
    // AUTHENTICATED_RESOURCE_NOT_FOUND.
    assertErrorCode(ErrorCode.AUTHENTICATED_RESOURCE_NOT_FOUND,
        () -> authenticationService.updateAuthcResourceLocale("joe", Locale.US));
    assertErrorCode(ErrorCode.AUTHENTICATED_RESOURCE_NOT_FOUND,
        () -> authenticationService.getCredential("joe"));
  }

}
