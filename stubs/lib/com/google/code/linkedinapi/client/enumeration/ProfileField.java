package com.google.code.linkedinapi.client.enumeration;

/**
 * Stand-in for linkedin-j's profile fields (see client.LinkedInApiClient): the fields the app asks
 * for, with LinkedIn's field names.
 */
public enum ProfileField {
    ID("id"), FIRST_NAME("first-name"), LAST_NAME("last-name"), HEADLINE("headline");

    private final String fieldName;

    ProfileField(String fieldName) {
        this.fieldName = fieldName;
    }

    public String fieldName() {
        return fieldName;
    }
}
