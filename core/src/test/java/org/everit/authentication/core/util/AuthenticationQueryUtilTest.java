/*
 * Checks that getLocalizedDisplayName builds a criteria expression that picks a resource type's
 * localized text in the locale of the current authentication context, and that it throws when no
 * context is set.
 */
package org.everit.authentication.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Locale;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.everit.authentication.api.AuthenticationService;
import org.everit.authentication.api.AuthenticationServiceException;
import org.everit.authentication.api.ErrorCode;
import org.everit.authentication.api.context.AuthenticationContext;
import org.everit.authentication.core.AbstractJpaTest;
import org.everit.authentication.core.context.CustomAuthenticationContext;
import org.everit.localization.entity.LocalizedDataEntity;
import org.everit.resource.entity.ResourceEntity;
import org.everit.serviceutil.core.ServiceLocatorUtil;
import org.junit.Test;

public class AuthenticationQueryUtilTest extends AbstractJpaTest {

  @Test
  public void testLocalizedDisplayName() {
    ServiceLocatorUtil.registerService(AuthenticationService.class, authenticationService);
    // joe's locale is hu_HU, which decides which of the two rows below the query returns.
    Long resourceId = authenticationService.createActiveAuthcResourceWithResource("joe", "secret",
        new Locale("hu", "HU"), null).getResourceId();
    // The localized rows are stored under the resource type of joe's resource as their key.
    String key = em.find(ResourceEntity.class, resourceId).getResourceType();
    em.persist(new LocalizedDataEntity(key, "en_US", "Authenticated resource"));
    em.persist(new LocalizedDataEntity(key, "hu_HU", "Hitelesített erőforrás"));

    CriteriaBuilder cb = em.getCriteriaBuilder();
    CriteriaQuery<String> query = cb.createQuery(String.class);
    Root<ResourceEntity> resource = query.from(ResourceEntity.class);
    query.where(cb.equal(resource.get("resourceId"), resourceId));

    // No context is set yet, since tearDown clears it after every test, so building the expression
    // fails with AUTHENTICATION_CONTEXT_IS_NULL.
    assertEquals(ErrorCode.AUTHENTICATION_CONTEXT_IS_NULL,
        assertThrows(AuthenticationServiceException.class,
            () -> AuthenticationQueryUtil.getLocalizedDisplayName(cb, query,
                resource.get("resourceType"))).getErrorCode());

    // With joe as the current context, the expression selects the hu_HU text instead of the en_US
    // one.
    AuthenticationContext.setCurrentInstance(new CustomAuthenticationContext("joe"));
    query.select(AuthenticationQueryUtil.getLocalizedDisplayName(cb, query,
        resource.get("resourceType")));
    // The query returns one row, joe's resource, with its type mapped to the hu_HU text.
    assertEquals("Hitelesített erőforrás", em.createQuery(query).getSingleResult());
  }

}
