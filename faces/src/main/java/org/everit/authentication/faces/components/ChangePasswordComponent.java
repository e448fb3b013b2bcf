/*
 * Backs a password-change form whose three input values live in the component's state helper.
 * changePassword first requires the two new-password entries to match, then runs an optional
 * MethodExpression validator, and then updates the credential through AuthenticationService. The
 * old password is checked only when askOldPassword is true. Each outcome is reported through
 * LocalizedMessageService with keys prefixed by the class name, and the inputs are cleared after
 * the mismatch, rejection, success and service-failure paths.
 */
package org.everit.authentication.faces.components;

import javax.el.ELContext;
import javax.el.MethodExpression;
import javax.faces.component.UINamingContainer;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;

import org.everit.authentication.api.AuthenticationService;
import org.everit.authentication.api.AuthenticationServiceException;
import org.everit.localization.faces.api.LocalizedMessageService;
import org.everit.serviceutil.core.ServiceLocatorUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FacesComponent that provides the function to change the password of a user.
 */
public class ChangePasswordComponent extends UINamingContainer {

    /**
     * Property keys that are used in {@link FacesComponent}s.
     */
    private static enum PropertyKeys {
        askOldPassword,
        oldPassword,
        newPassword,
        newPasswordAgain,
        principal,
        passwordValidator
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(ChangePasswordComponent.class);

    /**
     * Message keys are this class's fully qualified name plus a suffix, so each component's texts
     * are looked up under their own keys.
     */
    private static final String PREFIX = ChangePasswordComponent.class.getName() + ".";

    private static final String NEW_PASSWORDS_DOES_NOT_MATCH = PREFIX + "NEW_PASSWORDS_DOES_NOT_MATCH";

    private static final String PASSWORD_CHANGED_SUCCESSFULLY = PREFIX + "PASSWORD_CHANGED_SUCCESSFULLY";

    private static final String PASSWORD_DOES_NOT_MEET_POLICY = PREFIX + "PASSWORD_DOES_NOT_MEET_POLICY";

    /**
     * Only clears the inputs; no service is called.
     */
    public void cancel(final AjaxBehaviorEvent event) {
        resetInputFields();
    }

    /**
     * Changes the password of the principal using the values typed into the input fields.
     *
     * @param event
     *                      The triggering ajax event.
     */
    public void changePassword(final AjaxBehaviorEvent event) {
        String newPassword = getNewPassword();

        LocalizedMessageService localizedMessageService = ServiceLocatorUtil
                .getService(LocalizedMessageService.class);

        // getNewPassword defaults to an empty string, so an unset field still compares cleanly.
        // Two empty entries count as a match and go on to validation.
        if (newPassword.equals(getNewPasswordAgain())) {
            try {
                // Validating password with user defined validation logic
                Object passwordValidator = getAttributes().get(PropertyKeys.passwordValidator.toString());
                if (passwordValidator != null) {
                    // The validator attribute must be a MethodExpression that takes the new
                    // password and returns a Boolean. Only an explicit FALSE rejects the password,
                    // so a null result lets the change go ahead.
                    MethodExpression me = (MethodExpression) passwordValidator;
                    ELContext elContext = FacesContext.getCurrentInstance().getELContext();
                    Boolean result = (Boolean) me.invoke(elContext, new Object[] { newPassword });
                    if (Boolean.FALSE.equals(result)) {
                        localizedMessageService.showErrorMessage(PASSWORD_DOES_NOT_MEET_POLICY);
                        resetInputFields();
                        // Returns early after its own reset, which skips the final reset below.
                        return;
                    }
                }

                AuthenticationService authenticationService = ServiceLocatorUtil
                        .getService(AuthenticationService.class);

                String principal = getPrincipal();
                // askOldPassword defaults to FALSE, so without that attribute the password is
                // replaced without verifying the old one.
                if (getAskOldPassword()) {
                    String oldPassword = getOldPassword();
                    authenticationService
                            .updateAuthcResourceCredentialWithCheck(principal, oldPassword, newPassword);
                } else {
                    authenticationService.updateAuthcResourceCredential(principal, newPassword);
                }
                localizedMessageService.showInfoMessage(PASSWORD_CHANGED_SUCCESSFULLY);
            } catch (AuthenticationServiceException e) {
                LOGGER.error(e.getMessage(), e);
                localizedMessageService.showErrorMessage(e);
            }
        } else {
            localizedMessageService.showErrorMessage(NEW_PASSWORDS_DOES_NOT_MATCH);
        }

        resetInputFields();
    }

    public Boolean getAskOldPassword() {
        return (Boolean) getStateHelper()
                .eval(PropertyKeys.askOldPassword, Boolean.FALSE);
    }

    public String getNewPassword() {
        return (String) getStateHelper().eval(PropertyKeys.newPassword, "");
    }

    public String getNewPasswordAgain() {
        return (String) getStateHelper().eval(PropertyKeys.newPasswordAgain, "");
    }

    public String getOldPassword() {
        return (String) getStateHelper().eval(PropertyKeys.oldPassword, "");
    }

    private String getPrincipal() {
        // This getter has no default, so an unset principal reaches the service as null.
        return (String) getStateHelper().eval(PropertyKeys.principal);
    }

    /**
     * Storing null makes the public getters fall back to their empty-string defaults on the next
     * read.
     */
    private void resetInputFields() {
        setOldPassword(null);
        setNewPassword(null);
        setNewPasswordAgain(null);
    }

    public void setAskOldPassword(final Boolean askOldPassword) {
        getStateHelper().put(PropertyKeys.askOldPassword, askOldPassword);
    }

    public void setNewPassword(final String newPassword) {
        getStateHelper().put(PropertyKeys.newPassword, newPassword);
    }

    public void setNewPasswordAgain(final String newPasswordAgain) {
        getStateHelper().put(PropertyKeys.newPasswordAgain, newPasswordAgain);
    }

    public void setOldPassword(final String oldPassword) {
        getStateHelper().put(PropertyKeys.oldPassword, oldPassword);
    }

}
