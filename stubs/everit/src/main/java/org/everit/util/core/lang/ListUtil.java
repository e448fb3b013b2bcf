/*
 * Stand-in for the maker's org.everit.util.core library, which can't be had: written from its
 * callers in this project, with the members they use.
 */
package org.everit.util.core.lang;

import java.util.List;

/**
 * Helpers for lists.
 */
public final class ListUtil {

  /**
   * Returns the single element of a list.
   *
   * @param list
   *          The list.
   * @return <code>null</code> for an empty list, otherwise its only element.
   * @throws IllegalArgumentException
   *           if the list has more than one element.
   */
  public static <T> T getSingleElement(final List<T> list) {
    if (list.isEmpty()) {
      return null;
    }
    if (list.size() > 1) {
      throw new IllegalArgumentException("The list has " + list.size() + " elements instead of one");
    }
    return list.get(0);
  }

  private ListUtil() {
  }

}
