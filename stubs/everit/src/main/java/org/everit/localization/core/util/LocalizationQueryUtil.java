/*
 * Stand-in for the maker's org.everit.localization library, which can't be had: reads the value
 * stored in LocalizedDataEntity for a key and a locale.
 */
package org.everit.localization.core.util;

import java.util.Locale;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.everit.localization.entity.LocalizedDataEntity;

/**
 * Helpers for querying localized values.
 */
public final class LocalizationQueryUtil {

  /**
   * Creates an expression that reads the value stored for a key in a locale.
   *
   * @param criteriaBuilder
   *          JPA Criteria Builder.
   * @param criteriaQuery
   *          JPA Criteria Query that the expression is used in.
   * @param localizationKey
   *          Path of the localization key.
   * @param locale
   *          The locale of the value.
   * @return The expression of the localized value.
   */
  public static Expression<String> getLocalizedValue(final CriteriaBuilder criteriaBuilder,
      final CriteriaQuery<?> criteriaQuery, final Path<String> localizationKey, final Locale locale) {
    Subquery<String> subquery = criteriaQuery.subquery(String.class);
    Root<LocalizedDataEntity> localizedData = subquery.from(LocalizedDataEntity.class);
    subquery.select(localizedData.<String> get("localizedValue"));
    subquery.where(criteriaBuilder.equal(localizedData.get("localizationKey"), localizationKey),
        criteriaBuilder.equal(localizedData.get("locale"), locale.toString()));
    return subquery;
  }

  private LocalizationQueryUtil() {
  }

}
