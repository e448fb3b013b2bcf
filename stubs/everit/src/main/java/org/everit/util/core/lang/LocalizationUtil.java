/*
 * Stand-in for the maker's org.everit.util.core library, which can't be had: written from its
 * callers in this project, with the members they use.
 */
package org.everit.util.core.lang;

import java.util.Locale;

/**
 * Helpers for locales.
 */
public final class LocalizationUtil {

  /**
   * Converts a string such as <code>en</code>, <code>en_US</code> or <code>en_US_x</code> to a
   * {@link Locale}.
   *
   * @param localeString
   *          The string form of the locale.
   * @return The locale, or the default locale for a <code>null</code> or empty string.
   */
  public static Locale convertStringToLocale(final String localeString) {
    if (localeString == null || localeString.isEmpty()) {
      return Locale.getDefault();
    }
    String[] parts = localeString.split("_", 3);
    return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
  }

  private LocalizationUtil() {
  }

}
