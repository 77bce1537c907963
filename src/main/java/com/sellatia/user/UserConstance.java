/*
 * Holds a single public string constant, BASE_KEY, for shared use.
 */
package com.sellatia.user;

public class UserConstance {
    public static final String BASE_KEY = "司考基础";
}
