/*
 * Stand-in for the maker's org.everit.serviceutil.api library, which can't be had: written from its
 * callers in this project, with the members they use.
 */
package org.everit.serviceutil.api.exception;

import java.util.Arrays;

/**
 * Unchecked exception of a service, carrying an error code and the parameters of the error.
 */
public abstract class AbstractServiceException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /**
   * The code of the error.
   */
  private final Enum<?> errorCode;

  /**
   * The parameters of the error.
   */
  private final Param[] params;

  protected AbstractServiceException(final Enum<?> errorCode) {
    this(errorCode, null, new Param[0]);
  }

  protected AbstractServiceException(final Enum<?> errorCode, final Param... params) {
    this(errorCode, null, params);
  }

  protected AbstractServiceException(final Enum<?> errorCode, final Throwable cause) {
    this(errorCode, cause, new Param[0]);
  }

  protected AbstractServiceException(final Enum<?> errorCode, final Throwable cause,
      final Param... params) {
    super(errorCode + (params.length == 0 ? "" : " " + Arrays.toString(params)), cause);
    this.errorCode = errorCode;
    this.params = params.clone();
  }

  public Enum<?> getErrorCode() {
    return errorCode;
  }

  public Param[] getParams() {
    return params.clone();
  }

}
