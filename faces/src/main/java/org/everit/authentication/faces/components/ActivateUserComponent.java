/*
 * Backs a composite component that activates an account. activationListener reads the request key
 * and a success notifier from the component's attributes, resolving value expressions where
 * needed, and passes both to AuthenticationService.activateByRequestKey.
 */
package org.everit.authentication.faces.components;

import javax.el.ValueExpression;
import javax.faces.component.UINamingContainer;

import org.everit.authentication.api.AuthenticationService;
import org.everit.authentication.api.notifier.SuccessActivationNotifier;
import org.everit.serviceutil.core.ServiceLocatorUtil;

/**
 * The component that activates a user.
 */
public class ActivateUserComponent extends UINamingContainer {

    /**
     * Property keys that are used in {@link FacesComponent}s.
     */
    private static enum PropertyKeys {

        /**
         * Key of the requestKey property.
         */
        requestKey,

        /**
         * Key of the attribute holding the notifier that is passed on to the activation call.
         */
        successActivationNotifier
    }

    /**
     * Activates the user identified by the request key attribute.
     */
    public void activationListener() {
        AuthenticationService authenticationService = ServiceLocatorUtil
                .getService(AuthenticationService.class);

        String requestKey = (String) getCompositeAttribute(PropertyKeys.requestKey.toString());
        SuccessActivationNotifier successActivationNotifier =
                (SuccessActivationNotifier) getCompositeAttribute(
                        PropertyKeys.successActivationNotifier.toString());

        authenticationService.activateByRequestKey(requestKey, successActivationNotifier);

    }

    /**
     * An attribute may hold a literal value or a ValueExpression. Expressions are evaluated
     * against the current EL context, so callers get the resolved value, or null when the
     * attribute is absent.
     */
    private Object getCompositeAttribute(final String key) {
        Object value = getAttributes().get(key);
        if (value instanceof ValueExpression) {
            value = ((ValueExpression) value).getValue(getFacesContext().getELContext());
        }
        return value;
    }

}
