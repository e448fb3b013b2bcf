/*
 * Checks what each kind of authentication context reports as its resource and flags. It also
 * checks that a state-saved copy survives Java serialization and still counts as the same as the
 * context it came from. Before each test, the init service and the type cache run and the services
 * are registered with ServiceLocatorUtil.
 */
package org.everit.authentication.core.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;

import org.everit.authentication.api.AuthenticationService;
import org.everit.authentication.api.context.AuthenticationContext;
import org.everit.authentication.api.context.StateSavedAuthenticationContext;
import org.everit.authentication.core.AbstractJpaTest;
import org.everit.authentication.core.AuthenticatedResourceTypeCacheImpl;
import org.everit.authentication.core.AuthenticationInitServiceImpl;
import org.everit.authentication.core.api.AuthenticatedResourceTypeCache;
import org.everit.serviceutil.core.ServiceLocatorUtil;
import org.junit.Before;
import org.junit.Test;

public class AuthenticationContextTest extends AbstractJpaTest {

  /**
   * Puts the principal and the four flags into one string, so each case needs one assertion.
   */
  private static String flags(final AuthenticationContext context) {
    return context.getAuthenticatedResource().getPrincipal() + " authenticated="
        + context.isAuthenticated() + " guest=" + context.isGuest() + " superuser="
        + context.isSuperuser() + " system=" + context.isSystem();
  }

  @Before
  public void registerServices() {
    AuthenticationInitServiceImpl initService = new AuthenticationInitServiceImpl();
    initService.setAuthenticationService(authenticationService);
    // Init runs before cache.init, so the cache finds the guest, system and superuser resources.
    initService.init();
    AuthenticatedResourceTypeCacheImpl cache = new AuthenticatedResourceTypeCacheImpl();
    cache.setAuthenticationService(authenticationService);
    cache.init();
    // Registered by type, so code that looks these services up through ServiceLocatorUtil gets the
    // instances wired here.
    ServiceLocatorUtil.registerService(AuthenticationService.class, authenticationService);
    ServiceLocatorUtil.registerService(AuthenticatedResourceTypeCache.class, cache);
    authenticationService.createActiveAuthcResourceWithResource("joe", "secret", Locale.US, null);
  }

  @Test
  public void testContexts() {
    assertEquals("guest authenticated=false guest=true superuser=false system=false",
        flags(new GuestAuthenticationContext()));
    // The system context is not counted as authenticated, unlike a custom context.
    assertEquals("system authenticated=false guest=false superuser=false system=true",
        flags(new SystemAuthenticationContext()));
    // A custom context for the superuser principal is authenticated and also sets the superuser
    // flag.
    assertEquals("superuser authenticated=true guest=false superuser=true system=false",
        flags(new CustomAuthenticationContext("superuser")));
    assertEquals("joe authenticated=true guest=false superuser=false system=false",
        flags(new CustomAuthenticationContext("joe")));
    // An unknown principal resolves to the guest resource, with both the guest and authenticated
    // flags true.
    assertEquals("guest authenticated=true guest=true superuser=false system=false",
        flags(new CustomAuthenticationContext("nobody")));
  }

  @Test
  public void testStateSavedCopy() throws Exception {
    CustomAuthenticationContext context = new CustomAuthenticationContext("joe");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      // The state-saved copy is written and read back, so its resource and flags must survive Java
      // serialization.
      out.writeObject(context.createStateSavedCopy());
    }
    StateSavedAuthenticationContext copy = (StateSavedAuthenticationContext) new ObjectInputStream(
        new ByteArrayInputStream(bytes.toByteArray())).readObject();

    assertEquals(flags(context), flags(copy));
    // isSame holds in both directions between the copy and the live context.
    assertTrue(copy.isSame(context));
    assertTrue(context.isSame(copy));
    assertFalse(copy.isSame(new CustomAuthenticationContext("superuser")));
    // A context for another principal, or a copy of a guest context, is not the same as joe's
    // copy.
    assertFalse(copy.isSame(new GuestAuthenticationContext().createStateSavedCopy()));
    // A copy of a context whose resource is null keeps the null.
    assertNull(new StateSavedAuthenticationContext(null, false, true, false, false)
        .createStateSavedCopy().getAuthenticatedResource());
  }

}
