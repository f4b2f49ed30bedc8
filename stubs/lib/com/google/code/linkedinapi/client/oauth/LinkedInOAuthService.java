package com.google.code.linkedinapi.client.oauth;

import com.google.code.linkedinapi.client.LinkedInServer;

/**
 * Stand-in for linkedin-j's OAuth service (see client.LinkedInApiClient): the request token whose
 * verifier LinkedIn's callback brings, and the trade of both for an access token, at LinkedInServer.
 */
public class LinkedInOAuthService {

    LinkedInOAuthService() {
    }

    /** A request token; LinkedIn sends the member back to callbackUrl with its oauth_verifier (the stand-in has no sign-in page of its own). */
    public LinkedInRequestToken getOAuthRequestToken(String callbackUrl) {
        return new LinkedInRequestToken(LinkedInServer.requestToken());
    }

    public LinkedInAccessToken getOAuthAccessToken(LinkedInRequestToken requestToken, String oauthVerifier) {
        return new LinkedInAccessToken(LinkedInServer.accessToken(requestToken.getToken(), oauthVerifier));
    }
}
