/*
 * Holds the locale chosen for the current view as a string, together with its display language and
 * a list of selectable languages built from the LocalizationService. The constructor takes the
 * choice from the authenticated resource, or else from the view root, and then builds the list. A
 * language switch comes either from a dropdown, whose binding writes the value through
 * setSelectedLocaleString, or from a link whose component carries the value as an attribute. Both
 * paths end in changeLocale, which rebuilds the list, applies the locale to the view root and, for
 * a non-guest user, stores it through AuthenticationService.
 */
package org.everit.authentication.faces.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.AjaxBehaviorEvent;
import javax.faces.event.FacesEvent;
import javax.faces.model.SelectItem;

import org.everit.authentication.api.AuthenticationService;
import org.everit.authentication.api.context.AuthenticationContext;
import org.everit.authentication.api.dto.AuthenticatedResource;
import org.everit.localization.api.LocalizationService;
import org.everit.serviceutil.core.ServiceLocatorUtil;
import org.everit.util.core.lang.LocalizationUtil;

/**
 * Bean for managing the locale (language) of the current view.
 */
public class LocaleBean {

    /**
     * Name of the component attribute from which link-based language switches read the new locale
     * string.
     */
    private static final String SELECTED_LOCALE_STRING = "selectedLocaleString";

    /**
     * Available languages.
     */
    private List<SelectItem> availableLanguages = null;

    /**
     * Selected language.
     */
    private String selectedLocaleString = null;

    /**
     * Language name of the selected locale, written in that locale itself. Only the constructor
     * and changeLocale refresh it, so the plain setters leave it stale until changeLocale runs.
     */
    private String selectedLocaleDisplayLanguage = null;

    public LocaleBean() {
        AuthenticationContext authenticationContext = AuthenticationContext.getCurrentInstance();
        if (authenticationContext != null) {
            AuthenticatedResource authenticatedResource = authenticationContext.getAuthenticatedResource();
            if (authenticatedResource != null) {
                // Locale.toString gives forms like en_US, the same form that
                // initAvailableLanguages compares against and that LocalizationUtil parses back.
                selectedLocaleString = authenticatedResource.getLocale().toString();
            }
        }
        if (selectedLocaleString == null) {
            // if there is no user context
            // the default behavior of JSF implementations is to detect the browsers locale settings
            selectedLocaleString = FacesContext.getCurrentInstance().getViewRoot().getLocale().toString();
        }

        // Always true here, because the field starts null. The locale is asked for its own
        // language name, so de_DE gives "Deutsch" rather than "German".
        if (selectedLocaleDisplayLanguage == null) {
            Locale locale = LocalizationUtil.convertStringToLocale(selectedLocaleString);
            selectedLocaleDisplayLanguage = locale.getDisplayLanguage(locale);
        }
        // Must come after the selection is fixed, because each item is marked according to which
        // locale string is selected.
        initAvailableLanguages();
    }

    /**
     * Reads the locale string from the triggering component's attributes, stores it, and then
     * applies it through changeLocale.
     */
    private void changeLanguage(final FacesEvent facesEvent) {
        String selectedLocaleStringParam = (String) facesEvent.getComponent().getAttributes()
                .get(SELECTED_LOCALE_STRING);
        setSelectedLocaleString(selectedLocaleStringParam);
        changeLocale();
    }

    private void changeLocale() {
        // Rebuilt first so that the selected and unselected marking of the items follows the new
        // selection.
        initAvailableLanguages();
        Locale locale = LocalizationUtil.convertStringToLocale(selectedLocaleString);

        selectedLocaleDisplayLanguage = locale.getDisplayLanguage(locale);

        // This changes only the current view; the next step stores the choice for the
        // authenticated user.
        FacesContext.getCurrentInstance().getViewRoot().setLocale(locale);
        updateDefaultLocaleOfAuthenticatedResource(locale);
    }

    /**
     * Returns the available languages.
     *
     * @return The available languages.
     */
    public List<SelectItem> getAvailableLanguages() {
        return availableLanguages;
    }

    /**
     * Parsed again on every call rather than cached, so it reflects the latest string set through
     * either setter.
     */
    public Locale getLocale() {
        return LocalizationUtil.convertStringToLocale(selectedLocaleString);
    }

    private LocalizationService getLocalizationService() {
        return ServiceLocatorUtil.getService(LocalizationService.class);
    }

    /**
     * Returns the selected language. Default value is the language of the current session's locale.
     *
     * @return The selected language. Default value is the language of the current session's locale.
     */
    @Deprecated
    public String getSelectedLanguage() {
        return selectedLocaleString;
    }

    public String getSelectedLocaleDisplayLanguage() {
        return selectedLocaleDisplayLanguage;
    }

    public String getSelectedLocaleString() {
        return selectedLocaleString;
    }

    /**
     * Builds a fresh list on each call from the service's locales. Each item's value is the locale
     * string and its label is "display language (country)", for example "English (US)" for en_US,
     * or "English ()" when the locale has no country. The description is the plain locale string
     * for the selected entry and the locale string with "_bw" appended for all others.
     */
    private void initAvailableLanguages() {
        availableLanguages = new ArrayList<SelectItem>();

        List<Locale> availableLocales = getLocalizationService().getAvailableLocales();

        for (Locale locale : availableLocales) {
            if (locale.toString().equals(selectedLocaleString)) {
                availableLanguages.add(new SelectItem(locale.toString(),
                        locale.getDisplayLanguage(locale) + " (" + locale.getCountry() + ")", locale.toString()));
            } else {
                availableLanguages.add(new SelectItem(locale.toString(),
                        locale.getDisplayLanguage(locale) + " (" + locale.getCountry() + ")",
                        locale.toString() + "_bw"));
            }
        }
    }

    /**
     * Relies on the dropdown's value binding having already written the new string through
     * setSelectedLocaleString, so only the apply step is run here.
     */
    public void languageChangedByDropdown(final AjaxBehaviorEvent ajaxBehaviorEvent) {
        changeLocale();
    }

    /**
     * There are two overloads so that a link can use either an action listener or an ajax
     * listener. Both read the locale from the component attribute.
     */
    public void languageChangedByLink(final ActionEvent actionEvent) {
        changeLanguage(actionEvent);
    }

    public void languageChangedByLink(final AjaxBehaviorEvent ajaxBehaviorEvent) {
        changeLanguage(ajaxBehaviorEvent);
    }

    /**
     * Sets the selected language.
     *
     * @param selectedLanguage
     *            The language to set.
     */
    @Deprecated
    public void setSelectedLanguage(final String selectedLanguage) {
        selectedLocaleString = selectedLanguage;
    }

    public void setSelectedLocaleString(final String selectedLocaleString) {
        this.selectedLocaleString = selectedLocaleString;
    }

    /**
     * Returns without storing anything when there is no context, when the user is a guest, or when
     * no authenticated resource is present. Otherwise it saves the locale for the principal, which
     * the constructor then reads back through the authenticated resource.
     */
    private void updateDefaultLocaleOfAuthenticatedResource(final Locale locale) {
        AuthenticationContext authenticationContext = AuthenticationContext.getCurrentInstance();
        if (authenticationContext == null || authenticationContext.isGuest()) {
            return;
        }

        AuthenticatedResource authenticatedResource = authenticationContext.getAuthenticatedResource();
        if (authenticatedResource == null) {
            return;
        }

        AuthenticationService authenticationService =
                ServiceLocatorUtil.getService(AuthenticationService.class);
        authenticationService.updateAuthcResourceLocale(authenticatedResource.getPrincipal(), locale);
    }

}
