package com.google.code.linkedinapi.client.oauth;

/**
 * Stand-in for linkedin-j's access token (see client.LinkedInApiClient).
 */
public class LinkedInAccessToken {

    private final String token;

    LinkedInAccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
