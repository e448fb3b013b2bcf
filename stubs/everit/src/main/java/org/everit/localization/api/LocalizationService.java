/*
 * Stand-in for the maker's org.everit.localization library, which can't be had: written from its
 * callers in this project, with the members they use.
 */
package org.everit.localization.api;

import java.util.List;
import java.util.Locale;

/**
 * Tells the locales that an application offers.
 */
public interface LocalizationService {

  /**
   * Returns the available locales.
   *
   * @return The available locales.
   */
  List<Locale> getAvailableLocales();

}
