package com.google.code.linkedinapi.client;

import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;

/**
 * Stand-in for linkedin-j's client factory (see LinkedInApiClient): makes the client of an access
 * token for the app's consumer key.
 */
public class LinkedInApiClientFactory {

    private LinkedInApiClientFactory() {
    }

    public static LinkedInApiClientFactory newInstance(String consumerKey, String consumerSecret) {
        return new LinkedInApiClientFactory();
    }

    public LinkedInApiClient createLinkedInApiClient(LinkedInAccessToken accessToken) {
        return new LinkedInApiClient(accessToken.getToken());
    }
}
