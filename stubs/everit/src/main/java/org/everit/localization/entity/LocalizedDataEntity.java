/*
 * Stand-in for the maker's org.everit.localization library, which can't be had: one localized
 * value of a key in a locale.
 */
package org.everit.localization.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * JPA entity of a localized value.
 */
@Entity(name = "LocalizedData")
@Table(name = "LOC_LOCALIZED_DATA")
public class LocalizedDataEntity {

  @Id
  @Column(name = "LOCALIZED_DATA_ID")
  @GeneratedValue
  private Long localizedDataId;

  @Column(name = "LOCALIZATION_KEY", nullable = false, length = 255)
  private String localizationKey;

  @Column(name = "LOCALE", nullable = false, length = 255)
  private String locale;

  @Column(name = "LOCALIZED_VALUE", length = 2000)
  private String localizedValue;

  protected LocalizedDataEntity() {
  }

  public LocalizedDataEntity(final String localizationKey, final String locale,
      final String localizedValue) {
    this.localizationKey = localizationKey;
    this.locale = locale;
    this.localizedValue = localizedValue;
  }

}
