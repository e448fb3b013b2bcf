/*
 * Holds the guest, system and superuser authenticated resources and their resource ids, which init
 * reads once from the authentication service and the getters then return unchanged.
 * setAuthenticationService must be called before init, and until init runs every getter returns
 * null. If the service returns nothing for a type, that type's resource stays null and its id
 * becomes -1, with an error logged, so callers can still compare ids without checking for null.
 */
package org.everit.authentication.core;

import org.everit.authentication.api.AuthenticatedResourceType;
import org.everit.authentication.api.AuthenticationService;
import org.everit.authentication.api.dto.AuthenticatedResource;
import org.everit.authentication.core.api.AuthenticatedResourceTypeCache;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthenticatedResourceTypeCacheImpl
        implements AuthenticatedResourceTypeCache {

    /**
     * Id given to any of the three types the service did not return; it is a boxed Long, so
     * comparisons with other Long ids go through equals.
     */
    private static final Long UNKNOWN_RESOURCE_ID = -1l;

    private static final Logger LOGGER = LoggerFactory
            .getLogger(AuthenticatedResourceTypeCacheImpl.class);

    /**
     * Authentication service for getting system, guest, and superuser resource.
     */
    private AuthenticationService authenticationService;

    private AuthenticatedResource system;

    private Long systemResourceId;

    private AuthenticatedResource superUser;

    private Long superUserResourceId;

    private AuthenticatedResource guest;

    private Long guestResourceId;

    /**
     * @param authenticationService
     *            the authenticationService to set
     */
    public void setAuthenticationService(
            final AuthenticationService authenticationService) {
        this.authenticationService = authenticationService;
    }

    @Override
    public AuthenticatedResource getGuest() {
        return guest;
    }

    @Override
    public Long getGuestResourceId() {
        return guestResourceId;
    }

    @Override
    public AuthenticatedResource getSuperUser() {
        return superUser;
    }

    @Override
    public Long getSuperUserResourceId() {
        return superUserResourceId;
    }

    @Override
    public AuthenticatedResource getSystem() {
        return system;
    }

    @Override
    public Long getSystemResourceId() {
        return systemResourceId;
    }

    /**
     * Reads the types in the fixed order guest, system, superuser, with one service call each. A
     * missing type does not stop the later reads: it only sets that type's id to
     * UNKNOWN_RESOURCE_ID and logs an error, so all three id fields are non-null after init
     * returns.
     */
    public void init() {
        guest = authenticationService
                .readAuthcResourceByType(AuthenticatedResourceType.GUEST);
        if (guest == null) {
            guestResourceId = UNKNOWN_RESOURCE_ID;
            LOGGER.error(
                    "!!! [" + AuthenticatedResourceType.GUEST + "] not configured!");
        } else {
            // The id comes from the cached resource itself, so the resource getter and the id
            // getter for a type always agree.
            guestResourceId = guest.getResourceId();
        }
        system = authenticationService
                .readAuthcResourceByType(AuthenticatedResourceType.SYSTEM);
        if (system == null) {
            systemResourceId = UNKNOWN_RESOURCE_ID;
            LOGGER.error(
                    "!!! [" + AuthenticatedResourceType.SYSTEM + "] not configured!");
        } else {
            systemResourceId = system.getResourceId();
        }
        superUser = authenticationService
                .readAuthcResourceByType(AuthenticatedResourceType.SUPER_USER);
        if (superUser == null) {
            superUserResourceId = UNKNOWN_RESOURCE_ID;
            LOGGER.error("!!! [" + AuthenticatedResourceType.SUPER_USER
                    + "] not configured!");
        } else {
            superUserResourceId = superUser.getResourceId();
        }

    }
}
