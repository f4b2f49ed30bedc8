package com.google.code.linkedinapi.client.oauth;

/**
 * Stand-in for linkedin-j's request token (see client.LinkedInApiClient).
 */
public class LinkedInRequestToken {

    private final String token;

    LinkedInRequestToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
