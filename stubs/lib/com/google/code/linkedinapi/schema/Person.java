package com.google.code.linkedinapi.schema;

import java.util.Map;

/**
 * Stand-in for linkedin-j's Person (see client.LinkedInApiClient): a member's profile as answered,
 * by LinkedIn's field names; a field that was not asked for is null.
 */
public class Person {

    private final Map<String, String> fields;

    public Person(Map<String, String> fields) {
        this.fields = fields;
    }

    public String getId() {
        return fields.get("id");
    }

    public String getFirstName() {
        return fields.get("first-name");
    }

    public String getLastName() {
        return fields.get("last-name");
    }

    public String getHeadline() {
        return fields.get("headline");
    }

    public String getEmailAddress() {
        return fields.get("email-address");
    }

    public String getMainAddress() {
        return fields.get("main-address");
    }

    public String getPictureUrl() {
        return fields.get("picture-url");
    }

    public String getPublicProfileUrl() {
        return fields.get("public-profile-url");
    }

    public String getPhoneNumbers() {
        return fields.get("phone-numbers");
    }
}
