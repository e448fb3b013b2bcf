/*
 * Makes sure the system, guest and superuser authenticated resources exist at startup, creating
 * any that the authentication service cannot find by principal name. init handles the three in the
 * fixed order system, guest, superuser through one helper that reads first and creates only on a
 * miss, so running init again does not add duplicates. setAuthenticationService must be called
 * before init.
 */
package org.everit.authentication.core;

import java.util.Locale;

import org.everit.authentication.api.AuthenticatedResourceType;
import org.everit.authentication.api.AuthenticationService;
import org.everit.authentication.api.dto.AuthenticatedResource;
import org.everit.authentication.core.api.AuthenticationInitService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthenticationInitServiceImpl implements AuthenticationInitService {
    private static final Logger LOGGER = LoggerFactory.getLogger(AuthenticationServiceImpl.class);

    private static final String GUEST = "guest";

    private static final String SUPERUSER = "superuser";

    private static final String SYSTEM = "system";

    private AuthenticationService authenticationService;

    /*
     * (non-Javadoc)
     * @see org.everit.authentication.core.api.AuthenticationInitService#init()
     */
    @Override
    public void init() {
        LOGGER.info("### Authentication initialization started...");
        initAuthenticatedResource(AuthenticatedResourceType.SYSTEM, SYSTEM, null, null, false);
        initAuthenticatedResource(AuthenticatedResourceType.GUEST, GUEST, null, null, false);
        // Only the superuser gets a plain credential, equal to its principal "superuser"; all
        // three are created with a null locale and as inactive.
        initAuthenticatedResource(AuthenticatedResourceType.SUPER_USER, SUPERUSER, SUPERUSER, null, false);

        LOGGER.info("### Authentication initialization finished successfully");
    }

    /**
     * Finds a resource by principal, not by type, so an existing resource with that principal is
     * returned as is, whatever its type. It returns either the found resource or the newly created
     * one; init ignores this return value.
     */
    private AuthenticatedResource initAuthenticatedResource(final AuthenticatedResourceType authenticatedResourceType, final String principal,
            final String plainCredential, final Locale locale, final boolean active) {

        AuthenticatedResource authenticatedResource = authenticationService.readAuthcResourceByPrincipal(principal);
        if (authenticatedResource == null) {
            // Reached only when the lookup returned null; the type, principal, credential, locale
            // and active flag are passed to the service unchanged.
            authenticatedResource = authenticationService.createTypedAuthcResourceWithResource(authenticatedResourceType, principal, plainCredential,
                    locale, active);
        }
        return authenticatedResource;
    }

    public void setAuthenticationService(final AuthenticationService authenticationService) {
        this.authenticationService = authenticationService;
    }

}
