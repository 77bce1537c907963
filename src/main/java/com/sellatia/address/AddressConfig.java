/*
 * Holds a base URL string and a user id in static fields with getters and setters; the user id
 * stays 0 until setUserId is called.
 */
package com.sellatia.address;

public class AddressConfig {
    private static String STUDY_URL = "http://studyapi.example";
    private static int USER_ID;

    public static String getStudyUrl() {
        return STUDY_URL;
    }

    public static void setStudyUrl(String studyUrl) {
        AddressConfig.STUDY_URL = studyUrl;
    }

    public static int getUserId() {
        return USER_ID;
    }

    public static void setUserId(int userId) {
        AddressConfig.USER_ID = userId;
    }
}
