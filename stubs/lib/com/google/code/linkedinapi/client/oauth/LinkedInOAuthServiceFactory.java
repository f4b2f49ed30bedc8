/*
 * Services ignore the key and secret, unlike linkedin-j's.
 */
package com.google.code.linkedinapi.client.oauth;

/**
 * Stand-in for linkedin-j's OAuth service factory (see client.LinkedInApiClient).
 */
public class LinkedInOAuthServiceFactory {

    private static final LinkedInOAuthServiceFactory INSTANCE = new LinkedInOAuthServiceFactory();

    public static LinkedInOAuthServiceFactory getInstance() {
        return INSTANCE;
    }

    public LinkedInOAuthService createLinkedInOAuthService(String consumerKey, String consumerSecret) {
        return new LinkedInOAuthService();
    }
}
