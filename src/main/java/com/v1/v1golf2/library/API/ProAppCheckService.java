/*
 * Contract for checking whether a login may use the pro app, returning either the full result or
 * just its authorised flag.
 */
package com.v1.v1golf2.library.API;

import com.v1.v1golf2.library.models.ProAppCheckResult;

import java.io.IOException;

public interface ProAppCheckService {
    ProAppCheckResult checkProApp(String username, String password) throws IOException, AuthenticationException;
    boolean isProAppAuthorized(String username, String password) throws IOException, AuthenticationException;
}
