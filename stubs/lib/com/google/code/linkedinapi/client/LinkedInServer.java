package com.google.code.linkedinapi.client;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for LinkedIn's server, which cannot be had here (LinkedIn is a sign-in service). Not part
 * of LinkedIn's library: it runs in process behind the stand-in library classes beside it. It issues
 * request tokens, trades an issued request token and the verifier of the callback for an access
 * token, answers the signed-in member's profile with the fields asked for, and keeps the network
 * updates the member posts.
 */
public final class LinkedInServer {

    /** The member who signs in, by LinkedIn's field names. */
    private static final Map<String, String> MEMBER = new HashMap<>();
    static {
        MEMBER.put("id", "standin-member-1");
        MEMBER.put("first-name", "Sam");
        MEMBER.put("last-name", "Member");
        MEMBER.put("headline", "Delegate at Stand-in Co.");
        MEMBER.put("email-address", "member@standin.invalid");
        MEMBER.put("main-address", "Convention Centre, Dubai");
        MEMBER.put("picture-url", "https://linkedin.standin.invalid/member.png");
        MEMBER.put("public-profile-url", "https://linkedin.standin.invalid/in/standin-member-1");
        MEMBER.put("phone-numbers", "+971 4 000 0002");
    }

    private static final Set<String> requestTokens = new HashSet<>();
    private static final Map<String, Set<String>> updates = new HashMap<>();
    private static int issued;

    private LinkedInServer() {
    }

    public static synchronized String requestToken() {
        String token = "request-" + (++issued);
        requestTokens.add(token);
        return token;
    }

    /** The access token for an issued request token and a verifier; each request token trades once. */
    public static synchronized String accessToken(String requestToken, String verifier) {
        if (verifier == null || verifier.isEmpty() || !requestTokens.remove(requestToken)) {
            throw new IllegalStateException("unknown request token or no oauth_verifier");
        }
        String token = "access-" + (++issued);
        updates.put(token, new HashSet<String>());
        return token;
    }

    /** The member's fields named in fieldNames, for a valid access token. */
    public static synchronized Map<String, String> profile(String accessToken, Set<String> fieldNames) {
        check(accessToken);
        Map<String, String> fields = new HashMap<>();
        for (String name : fieldNames) {
            fields.put(name, MEMBER.get(name));
        }
        return fields;
    }

    public static synchronized void post(String accessToken, String update) {
        check(accessToken);
        updates.get(accessToken).add(update);
    }

    private static void check(String accessToken) {
        if (!updates.containsKey(accessToken)) {
            throw new IllegalStateException("unknown access token");
        }
    }
}
