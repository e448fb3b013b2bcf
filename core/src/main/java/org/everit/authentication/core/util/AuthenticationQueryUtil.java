package org.everit.authentication.core.util;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Path;

import org.everit.authentication.api.AuthenticationServiceException;
import org.everit.authentication.api.ErrorCode;
import org.everit.authentication.api.context.AuthenticationContext;
import org.everit.authentication.api.dto.AuthenticatedResource;
import org.everit.localization.core.util.LocalizationQueryUtil;

/**
 * Helper class for querying localized fields in conjunction with authenticated resource's locale.
 */
public final class AuthenticationQueryUtil {

  /**
   * Generates an expression for reading a localized field based on the {@link AuthenticatedResource}
   * details connected to the current {@link AuthenticationContext}.
   *
   * @see LocalizationQueryUtil#getLocalizedValue(CriteriaBuilder, CriteriaQuery, Path,
   *      java.util.Locale)
   *
   * @param criteriaBuilder
   *          JPA Criteria Builder.
   * @param criteriaQuery
   *          JPA Criteria Query.
   * @param localizationKey
   *          Path of the localization key attribute of the entity.
   * @return The expression representing the localized value.
   */
  public static Expression<String> getLocalizedDisplayName(final CriteriaBuilder criteriaBuilder,
      final CriteriaQuery<?> criteriaQuery, final Path<String> localizationKey) {

    // Fails with a specific error code instead of a NullPointerException when no context is bound
    // to the current caller.
    AuthenticationContext authenticationContext = AuthenticationContext.getCurrentInstance();
    if (authenticationContext == null) {
      throw new AuthenticationServiceException(ErrorCode.AUTHENTICATION_CONTEXT_IS_NULL);
    }

    // Assumes the context always yields a resource; a null one would fail when its locale is read.
    AuthenticatedResource authenticatedResource = authenticationContext.getAuthenticatedResource();

    // The locale comes from the resource, so the same query yields values in different languages
    // for different users.
    return LocalizationQueryUtil.getLocalizedValue(criteriaBuilder, criteriaQuery, localizationKey,
        authenticatedResource.getLocale());
  }

  /**
   * Prevents instantiation; only the static helper is meant to be used.
   */
  private AuthenticationQueryUtil() {
  }
}
