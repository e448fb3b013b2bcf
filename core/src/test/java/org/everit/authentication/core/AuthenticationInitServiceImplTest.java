/*
 * Checks that the init service creates the configured resources for the guest, system and
 * superuser types only once, that the type cache reads them on init, and that the resource
 * configured for a type can be changed.
 */
package org.everit.authentication.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Locale;

import org.everit.authentication.api.AuthenticatedResourceType;
import org.everit.authentication.api.dto.AuthenticatedResource;
import org.junit.Test;

public class AuthenticationInitServiceImplTest extends AbstractJpaTest {

  @Test
  public void testInitAndCache() {
    AuthenticatedResourceTypeCacheImpl cache = new AuthenticatedResourceTypeCacheImpl();
    cache.setAuthenticationService(authenticationService);
    // The init service hasn't run yet, so the cache finds no guest and reports -1 as the guest
    // resource id.
    cache.init();
    assertNull(cache.getGuest());
    assertEquals(Long.valueOf(-1), cache.getGuestResourceId());

    AuthenticationInitServiceImpl initService = new AuthenticationInitServiceImpl();
    initService.setAuthenticationService(authenticationService);
    // Running init a second time must not add rows: the count stays three, one per type read
    // below.
    initService.init();
    initService.init();
    assertEquals(3L, em.createQuery("select count(c) from AuthenticationConfig c").getSingleResult());

    AuthenticatedResource system = authenticationService
        .readAuthcResourceByType(AuthenticatedResourceType.SYSTEM);
    assertEquals("system", system.getPrincipal());
    // The system resource is created inactive, unlike the users made through
    // createActiveAuthcResourceWithResource.
    assertFalse(system.isActive());
    assertEquals("superuser", authenticationService
        .readAuthcResourceByType(AuthenticatedResourceType.SUPER_USER).getPrincipal());

    // Run again, the cache now finds the resources; each cached resource id equals the id of the
    // cached resource for that type.
    cache.init();
    assertEquals(system, cache.getSystem());
    assertEquals(system.getResourceId(), cache.getSystemResourceId());
    assertEquals("guest", cache.getGuest().getPrincipal());
    assertEquals(cache.getGuest().getResourceId(), cache.getGuestResourceId());
    assertEquals("superuser", cache.getSuperUser().getPrincipal());
    assertEquals(cache.getSuperUser().getResourceId(), cache.getSuperUserResourceId());

    AuthenticatedResource joe = authenticationService.createActiveAuthcResourceWithResource("joe",
        "secret", Locale.US, null);
    // Points the guest type at a newly created active user; reading by type then returns an equal
    // resource, which equals compares field by field.
    authenticationService.updateAuthcConfig(AuthenticatedResourceType.GUEST,
        joe.getAuthenticatedResourceId());
    assertEquals(joe, authenticationService.readAuthcResourceByType(AuthenticatedResourceType.GUEST));
  }

}
