/*
 * Stand-in for the maker's org.everit.localization library, which can't be had: holds the
 * locales that it is given.
 */
package org.everit.localization.core;

import java.util.List;
import java.util.Locale;

import org.everit.localization.api.LocalizationService;

/**
 * A {@link LocalizationService} of a fixed list of locales.
 */
public class LocalizationServiceImpl implements LocalizationService {

  /**
   * The available locales.
   */
  private final List<Locale> availableLocales;

  public LocalizationServiceImpl(final Locale... availableLocales) {
    this.availableLocales = List.of(availableLocales);
  }

  @Override
  public List<Locale> getAvailableLocales() {
    return availableLocales;
  }

}
