package com.google.code.linkedinapi.client;

import com.google.code.linkedinapi.client.enumeration.ProfileField;
import com.google.code.linkedinapi.schema.Person;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for linkedin-j's API client (the served 1.0.416 lacks Person.getEmailAddress()), with
 * the members the app calls; it talks to LinkedInServer, the stand-in for LinkedIn's server.
 */
public class LinkedInApiClient {

    private final String accessToken;

    LinkedInApiClient(String accessToken) {
        this.accessToken = accessToken;
    }

    /** Posts text as the member's network update. */
    public void postNetworkUpdate(String updateText) {
        LinkedInServer.post(accessToken, updateText);
    }

    /** The signed-in member with only the fields asked for filled in. */
    public Person getProfileForCurrentUser(Set<ProfileField> profileFields) {
        Set<String> names = new HashSet<>();
        for (ProfileField field : profileFields) {
            names.add(field.fieldName());
        }
        return new Person(LinkedInServer.profile(accessToken, names));
    }
}
