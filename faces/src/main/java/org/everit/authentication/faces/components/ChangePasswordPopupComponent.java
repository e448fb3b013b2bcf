/*
 * Manages a popup for changing a password. The inputs, plus the closePopup and passwordChanged
 * flags, are kept in the state helper, so a view can decide whether to show the popup and whether
 * the last attempt succeeded. openPopup clears the flags and inputs, closePopup and cancel set the
 * close flag, and changePassword updates the credential through AuthenticationService after
 * checking that the two new entries match. The getters have no defaults, so the constructor seeds
 * the flags.
 */
package org.everit.authentication.faces.components;

import javax.faces.component.UIComponentBase;
import javax.faces.component.UINamingContainer;
import javax.faces.event.AjaxBehaviorEvent;

import org.everit.authentication.api.AuthenticationService;
import org.everit.authentication.api.AuthenticationServiceException;
import org.everit.localization.faces.api.LocalizedMessageService;
import org.everit.serviceutil.core.ServiceLocatorUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Component that manages the popup that provides the function to change the password of a user.
 */
public class ChangePasswordPopupComponent extends UIComponentBase {

    /**
     * Property keys that are used in {@link FacesComponent}s.
     */
    private static enum PropertyKeys {
        askOldPassword,
        oldPassword,
        newPassword,
        newPasswordAgain,
        principal,
        closePopup,
        passwordChanged
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(ChangePasswordPopupComponent.class);

    private static final String PREFIX = ChangePasswordPopupComponent.class.getName() + ".";

    private static final String NEW_PASSWORDS_DOES_NOT_MATCH = PREFIX + "NEW_PASSWORDS_DOES_NOT_MATCH";

    private static final String PASSWORD_CHANGED_SUCCESSFULLY = PREFIX + "PASSWORD_CHANGED_SUCCESSFULLY";

    /**
     * The flags are seeded because isClosePopup and isPasswordChanged unbox the stored Boolean,
     * and unboxing null throws. With askOldPassword set to FALSE, the old password is not checked
     * unless a caller sets it otherwise.
     */
    public ChangePasswordPopupComponent() {
        setAskOldPassword(Boolean.FALSE);
        setClosePopup(false);
        setPasswordChanged(false);
    }

    /**
     * Cancels the password change.
     */
    public void cancel(final AjaxBehaviorEvent event) {
        // Closing also clears passwordChanged, so a cancelled popup does not report success.
        closePopup(event);
        resetInputFields();
    }

    /**
     * Changes the password of the principal using the values typed into the input fields.
     *
     * @param event
     *                      The triggering ajax event.
     */
    public void changePassword(final AjaxBehaviorEvent event) {
        // Cleared up front so that a failed or mismatched attempt does not show an earlier
        // success.
        setPasswordChanged(false);

        String newPassword = getNewPassword();

        LocalizedMessageService localizedMessageService = ServiceLocatorUtil
                .getService(LocalizedMessageService.class);

        // Requires the new password to have been bound, because the getter returns the stored
        // value with no default.
        if (newPassword.equals(getNewPasswordAgain())) {
            try {
                AuthenticationService authenticationService = ServiceLocatorUtil
                        .getService(AuthenticationService.class);

                String principal = getPrincipal();
                if (getAskOldPassword()) {
                    String oldPassword = getOldPassword();
                    authenticationService
                            .updateAuthcResourceCredentialWithCheck(principal, oldPassword, newPassword);
                } else {
                    authenticationService.updateAuthcResourceCredential(principal, newPassword);
                }
                localizedMessageService.showInfoMessage(PASSWORD_CHANGED_SUCCESSFULLY);
                // Set only after the service call returns without throwing, so the view can react
                // to a completed change.
                setPasswordChanged(true);
            } catch (AuthenticationServiceException e) {
                LOGGER.error(e.getMessage(), e);
                localizedMessageService.showErrorMessage(e);
            }
        } else {
            localizedMessageService.showErrorMessage(NEW_PASSWORDS_DOES_NOT_MATCH);
        }

        // Inputs are cleared on success, on mismatch and on service failure alike; the flags stay
        // as set above.
        resetInputFields();
    }

    /**
     * Closes the popup.
     */
    public void closePopup(final AjaxBehaviorEvent event) {
        setClosePopup(true);
        setPasswordChanged(false);
    }

    public Boolean getAskOldPassword() {
        return (Boolean) getStateHelper().eval(PropertyKeys.askOldPassword);
    }

    /**
     * A UIComponentBase subclass must supply a family for renderer lookup; this one reports the
     * naming-container family.
     */
    @Override
    public String getFamily() {
        return UINamingContainer.COMPONENT_FAMILY;
    }

    public String getNewPassword() {
        return (String) getStateHelper().eval(PropertyKeys.newPassword);
    }

    public String getNewPasswordAgain() {
        return (String) getStateHelper().eval(PropertyKeys.newPasswordAgain);
    }

    public String getOldPassword() {
        return (String) getStateHelper().eval(PropertyKeys.oldPassword);
    }

    public String getPrincipal() {
        return (String) getStateHelper().eval(PropertyKeys.principal);
    }

    public boolean isClosePopup() {
        // Unboxes the stored value, which the constructor's seeding keeps non-null.
        return (Boolean) getStateHelper().eval(PropertyKeys.closePopup);
    }

    public boolean isPasswordChanged() {
        return (Boolean) getStateHelper().eval(PropertyKeys.passwordChanged);
    }

    /**
     * Resets both flags and the inputs so that each opening starts with an empty form.
     */
    public void openPopup(final AjaxBehaviorEvent event) {
        setClosePopup(false);
        setPasswordChanged(false);
        resetInputFields();
    }

    private void resetInputFields() {
        setOldPassword(null);
        setNewPassword(null);
        setNewPasswordAgain(null);
    }

    public void setAskOldPassword(final Boolean askOldPassword) {
        getStateHelper().put(PropertyKeys.askOldPassword, askOldPassword);
    }

    public void setClosePopup(final boolean closePopup) {
        getStateHelper().put(PropertyKeys.closePopup, closePopup);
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

    public void setPasswordChanged(final boolean passwordChanged) {
        getStateHelper().put(PropertyKeys.passwordChanged, passwordChanged);
    }

    public void setPrincipal(final String principal) {
        getStateHelper().put(PropertyKeys.principal, principal);
    }
}
