/*
 * Checked throwable signalling that the server rejected the supplied credentials.
 */
package com.v1.v1golf2.library.API;

public class AuthenticationException extends Throwable {
    public AuthenticationException() {
        super();
    }
}
