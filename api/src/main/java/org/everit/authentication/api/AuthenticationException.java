/*
 * Checked exception signalling an authentication failure, with an optional message.
 */
package org.everit.authentication.api;

public class AuthenticationException extends Exception {

    /**
     * Protected, so only subclasses and same-package code can omit the message.
     */
    protected AuthenticationException() {
    }

    public AuthenticationException(final String message) {
        super(message);
    }

}
