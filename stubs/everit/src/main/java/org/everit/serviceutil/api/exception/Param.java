/*
 * Stand-in for the maker's org.everit.serviceutil.api library, which can't be had: written from its
 * callers in this project, with the members they use.
 */
package org.everit.serviceutil.api.exception;

import java.io.Serializable;

/**
 * One parameter of a service error or of a localized message.
 */
public class Param implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * The value of the parameter.
   */
  private final Object value;

  public Param(final Object value) {
    this.value = value;
  }

  public Object getValue() {
    return value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }

}
