/*
 * Backs a login form. Principal and credential are held in the state helper, while outcome,
 * keepCurrentSession and an optional loginListener expression come from the component's
 * attributes. loginEvent obtains the listener by invoking that expression, calls
 * Authenticator.login, and returns the configured outcome on success. On failure it shows a
 * localized error and returns an empty string. Principal and credential are cleared in a finally
 * block after each attempt that reaches the try block.
 */
package org.everit.authentication.faces.components;

import javax.el.ELContext;
import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.UIComponentBase;
import javax.faces.component.UINamingContainer;
import javax.faces.context.FacesContext;

import org.everit.authentication.api.AuthenticationServiceException;
import org.everit.authentication.api.Authenticator;
import org.everit.authentication.api.listener.AuthenticationEventListener;
import org.everit.localization.faces.api.LocalizedMessageService;
import org.everit.serviceutil.core.ServiceLocatorUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FacesComponent that provides log in functionality.
 */
public class LoginComponent extends UIComponentBase {

    /**
     * Property keys that are used in {@link FacesComponent}s.
     */
    private static enum PropertyKeys {
        principal("principal"),
        credential("credential"),
        outcome("outcome"),
        keepCurrentSession,
        loginListener;

        /**
         * Optional explicit string for toString; when it is absent, the constant name is used. The
         * given strings equal the constant names, so both forms produce the same attribute and
         * state keys here.
         */
        private String toString;

        PropertyKeys() {
        }

        PropertyKeys(final String toString) {
            this.toString = toString;
        }

        @Override
        public String toString() {
            return (this.toString != null) ? this.toString : super.toString();
        }
    }

    private static final String PREFIX = LoginComponent.class.getName() + ".";

    /**
     * Public and prefixed with the class name, so other code can refer to the same message keys.
     */
    public static final String LOGIN_FAILED = PREFIX + "LOGIN_FAILED";

    public static final String LOGIN_FAILED_SYSTEM_FAILURE = PREFIX + "LOGIN_FAILED_SYSTEM_FAILURE";

    private static final Logger LOGGER = LoggerFactory.getLogger(LoginComponent.class);

    /**
     * Seeds empty strings because the getters have no default, so they return a value before the
     * first submit.
     */
    public LoginComponent() {
        setPrincipal("");
        setCredential("");
    }

    /**
     * Resolves a ValueExpression attribute against the current EL context, and passes a literal
     * value, or null when the attribute is absent, through unchanged.
     */
    private Object getCompositeAttribute(final String key) {
        Object value = getAttributes().get(key);
        if (value instanceof ValueExpression) {
            value = ((ValueExpression) value).getValue(getFacesContext().getELContext());
        }
        return value;
    }

    public String getCredential() {
        return (String) getStateHelper().eval(PropertyKeys.credential);
    }

    @Override
    public String getFamily() {
        return UINamingContainer.COMPONENT_FAMILY;
    }

    private Boolean getKeepCurrentSession() {
        return (Boolean) getCompositeAttribute(PropertyKeys.keepCurrentSession.toString());
    }

    private String getOutcome() {
        return (String) getCompositeAttribute(PropertyKeys.outcome.toString());
    }

    public String getPrincipal() {
        return (String) getStateHelper().eval(PropertyKeys.principal);
    }

    /**
     * Login with the given credentials.
     *
     * @return The name of the page to display after the authentication. If the login fails returns with an empty
     *         String.
     */
    public String loginEvent() {
        LocalizedMessageService localizedMessageService = ServiceLocatorUtil
                .getService(LocalizedMessageService.class);

        String principal = getPrincipal();
        String credential = getCredential();
        // Auto-unboxing means keepCurrentSession must be set. A missing value throws a
        // NullPointerException here, before the try block starts.
        boolean keepCurrentSession = getKeepCurrentSession();
        String outcome = getOutcome();

        try {
            FacesContext context = FacesContext.getCurrentInstance();
            ELContext elContext = context.getELContext();

            // The expression is invoked with no arguments and must return an
            // AuthenticationEventListener. Without the attribute, login receives a null listener.
            Object[] params = new Object[] {};
            Object listenerFunction = getAttributes().get(PropertyKeys.loginListener.toString());
            AuthenticationEventListener loginListener = null;
            if (listenerFunction != null) {
                MethodExpression me = (MethodExpression) listenerFunction;
                loginListener = (AuthenticationEventListener) me.invoke(elContext, params);
            }

            Authenticator authenticator = ServiceLocatorUtil.getService(Authenticator.class);
            authenticator.login(principal, credential, keepCurrentSession, loginListener);

            // When the outcome attribute is unset, this returns null, which JSF treats as a
            // request to redisplay the current view.
            return outcome;
        } catch (AuthenticationServiceException e) {
            LOGGER.error(e.getMessage(), e);
            // Authentication failures show the exception's own localized message.
            localizedMessageService.showErrorMessage(e);
            return "";
        } catch (RuntimeException e) {
            LOGGER.error("Login failed for principal [" + principal + "]!", e);
            localizedMessageService.showErrorMessage(LOGIN_FAILED_SYSTEM_FAILURE);
            return "";
        } finally {
            // Clear credentials after both successful and unsuccessful login
            setCredential("");
            setPrincipal("");
        }
    }

    public void setCredential(final String credential) {
        getStateHelper().put(PropertyKeys.credential, credential);
    }

    public void setPrincipal(final String principal) {
        getStateHelper().put(PropertyKeys.principal, principal);
    }
}
