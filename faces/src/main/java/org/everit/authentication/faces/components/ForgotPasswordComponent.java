/*
 * Starts a forgotten-credential request for the principal typed into the form. forgotPassword asks
 * AuthenticationService to create a FORGOT_CREDENTIAL change request and passes a notifier that
 * forwards the principal, request key and expiration date to the notifyAboutChangeRequestMethod
 * attribute. A finally block then reports the attempt, through the
 * notifyAboutChangeRequestAttemptMethod attribute when it is present, or else with a localized
 * info message naming the principal. The same feedback therefore appears whether or not the
 * request was created.
 */
package org.everit.authentication.faces.components;

import java.util.Date;

import javax.el.ELContext;
import javax.el.MethodExpression;
import javax.faces.component.UINamingContainer;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;

import org.everit.authentication.api.AuthcChangeRequestType;
import org.everit.authentication.api.AuthenticationService;
import org.everit.authentication.api.notifier.AuthcChangeNotifier;
import org.everit.localization.faces.api.LocalizedMessageService;
import org.everit.serviceutil.api.exception.Param;
import org.everit.serviceutil.core.ServiceLocatorUtil;

/**
 * Component that let the user initiate a change request.
 */
public class ForgotPasswordComponent extends UINamingContainer {

    private static final String PREFIX = ForgotPasswordComponent.class.getName() + ".";

    private static final String REQUEST_SENT = PREFIX + "REQUEST_SENT";

    /**
     * Property keys that are used in {@link FacesComponent}s.
     */
    private static enum PropertyKeys {

        principal,

        notifyAboutChangeRequestMethod,

        notifyAboutChangeRequestAttemptMethod
    }

    /**
     * Initiate a change request sending process.
     */
    public void forgotPassword(final AjaxBehaviorEvent event) {

        String principal = getPrincipal();

        try {
            AuthenticationService authenticationService = ServiceLocatorUtil
                    .getService(AuthenticationService.class);

            // The anonymous notifier runs only if the service calls it, and it reads the method
            // attribute at that moment.
            authenticationService.createChangeRequest(principal, null, AuthcChangeRequestType.FORGOT_CREDENTIAL,
                    new AuthcChangeNotifier() {

                        @Override
                        public void notify(final String principal, final String requestKey,
                                final Date expirationDate) {
                            MethodExpression notifyAboutChangeRequestMethod = getNotifyAboutChangeRequestMethod();
                            // The notify method attribute is used without a null check, so it is
                            // required whenever the service invokes the notifier.
                            invokeMethodExpression(notifyAboutChangeRequestMethod,
                                    new Object[] { principal, requestKey, expirationDate });
                        }
                    }
                    );
        } finally {

            // Runs even when createChangeRequest throws, so the user sees the same feedback in
            // either case. The exception still propagates afterwards, and the reset below is then
            // skipped.
            MethodExpression notifyAboutChangeRequestAttemptMethod = getNotifyAboutChangeRequestAttemptMethod();

            if (notifyAboutChangeRequestAttemptMethod != null) {
                invokeMethodExpression(notifyAboutChangeRequestAttemptMethod, new Object[] { principal });
            } else {
                LocalizedMessageService localizedMessageService = ServiceLocatorUtil
                        .getService(LocalizedMessageService.class);
                localizedMessageService.showInfoMessage(REQUEST_SENT, new Param[] { new Param(principal) });
            }
        }

        // Reached only when no exception escaped; it clears the typed principal.
        resetInputFields();
    }

    /**
     * Returns null when the attribute is absent, which selects the default info message in
     * forgotPassword.
     */
    private MethodExpression getNotifyAboutChangeRequestAttemptMethod() {
        Object attribute = getAttributes().get(PropertyKeys.notifyAboutChangeRequestAttemptMethod.toString());

        if (attribute == null) {
            return null;
        }

        return (MethodExpression) attribute;
    }

    private MethodExpression getNotifyAboutChangeRequestMethod() {
        return (MethodExpression) getAttributes().get(
                PropertyKeys.notifyAboutChangeRequestMethod.toString());
    }

    public String getPrincipal() {
        // Keys are stored by their string form here, and an unset or cleared principal reads as an
        // empty string.
        return (String) getStateHelper().eval(PropertyKeys.principal.toString(), "");
    }

    private void invokeMethodExpression(final MethodExpression methodExpression,
            final Object[] params) {
        ELContext elContext = FacesContext.getCurrentInstance().getELContext();
        methodExpression.invoke(elContext, params);
    }

    private void resetInputFields() {
        setPrincipal(null);
    }

    public void setPrincipal(final String principal) {
        getStateHelper().put(PropertyKeys.principal.toString(), principal);
    }

}
