package org.everit.authentication.api;

import org.everit.serviceutil.api.exception.AbstractServiceException;
import org.everit.serviceutil.api.exception.Param;

/**
 * Exception that is thrown by the {@link AuthenticationService} when it contains an error.
 */
public class AuthenticationServiceException extends AbstractServiceException {

  /**
   * Generated serialVersionUID.
   */
  private static final long serialVersionUID = 8430062673019394423L;

  /**
   * Constructor used primary when the cause exception is not needed but the error type need to be
   * differentiated on a higher level.
   *
   * @param errorCode
   *          The code of the error.
   */
  public AuthenticationServiceException(final ErrorCode errorCode) {
    super(errorCode);
  }

  /**
   * Like the single-argument constructor, but also passes the parameters to the superclass.
   */
  public AuthenticationServiceException(final ErrorCode errorCode, final Param... paramArray) {
    super(errorCode, paramArray);
  }

  /**
   * Constructor used when the cause exception is needed to transfer.
   *
   * @param errorCode
   *          The code of the error.
   * @param cause
   *          The original exception that caused this to be thrown.
   */
  public AuthenticationServiceException(final ErrorCode errorCode, final Throwable cause) {
    super(errorCode, cause);
  }

  /**
   * Passes both the cause and the parameters to the superclass.
   */
  public AuthenticationServiceException(final ErrorCode errorCode, final Throwable cause,
      final Param... paramArray) {
    super(errorCode, cause, paramArray);
  }

}
