/*
 * Declares a single public string constant that names the key for the year setting.
 */
package com.sellatia.setting;

public class SettingConfig {

    public static final String YEAR_KEY = "出题年份";
}
