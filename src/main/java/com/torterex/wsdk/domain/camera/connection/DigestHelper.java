/*
 * Sends an HTTP request and, when the server answers 401 with a Digest challenge, builds a Digest
 * Authorization header from the given user and password and sends the same request again. A new
 * DefaultHttpClient is created per call and used for both attempts. Responses other than 401, and
 * 401s without a Digest challenge, are returned unchanged. Any protocol, I/O, challenge-parsing or
 * authentication exception is printed and yields null.
 */
package com.torterex.wsdk.domain.camera.connection;

import com.torterex.common.Log;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.auth.MalformedChallengeException;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.auth.DigestScheme;
import org.apache.http.impl.client.DefaultHttpClient;

public class DigestHelper
{
    public HttpResponse tryDigest(HttpHost targetHost, HttpUriRequest httpGet,String user,String pass)
    {
        HttpResponse response = null;

        DefaultHttpClient httpClient = new DefaultHttpClient();

        try
        {
            // Initial request without credentials to get the challenge
            Log.d("DigestHelper", httpGet.getURI().toString());
            // First attempt carries no credentials; its only purpose on a 401 is to obtain the
            // server's challenge.
            response = httpClient.execute(targetHost, httpGet);

            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED)
            {
                Log.d("DigestHelper", "Got a 401 first time around.");

                // Look for digest www-authenticate header
                Header challenge = null;
                Header[] headers = response.getHeaders("WWW-Authenticate");

                for (int i = 0; i < headers.length; i++)
                {
                    // Takes the scheme name before the first space, so Digest realm="x", nonce="y"
                    // yields Digest. The test is an exact, case-sensitive match.
                    String authType = headers[i].getValue().split(" ")[0].trim();
                    if (authType.equals("Digest"))
                    {
                        // No break follows, so when several Digest headers are present the last
                        // one wins.
                        challenge = headers[i];
                    }
                }

                // Credentials will fail if no digest challenge was found
                if (challenge == null)
                {
                    Log.d("DigestHelper", "Didn't find a digest challenge header.");
                    return response;
                }

                Log.d("DigestHelper",challenge.getName() + ": " + challenge.getValue());

                // Create the digest auth header
                DigestScheme digestScheme = new DigestScheme();
                // Parses realm, nonce and the other challenge fields; a malformed header throws
                // MalformedChallengeException and the method returns null.
                digestScheme.processChallenge(challenge);

                UsernamePasswordCredentials creds = new UsernamePasswordCredentials(user, pass);
                Header challengeResponse = digestScheme.authenticate(creds, httpGet);
                // The header is added to the caller's request object itself, so it stays on that
                // request after this method returns.
                httpGet.addHeader(challengeResponse);

                Log.d("DigestHelper", httpGet.getFirstHeader("Authorization").getName() + " header added");

                // Try request again with credentials
                Log.d("DigestHelper",httpGet.getURI().toString());
                // Reuses the same client and request, so the second attempt carries the computed
                // Authorization header.
                response = httpClient.execute(targetHost, httpGet);

                return response;
            }
            else
            {
                return response;
            }

        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (MalformedChallengeException e) {
            e.printStackTrace();
        } catch (AuthenticationException e) {
            e.printStackTrace();
        }

        // Reached only after one of the caught exceptions; callers must treat null as a failed
        // exchange.
        return null;
    }
}
