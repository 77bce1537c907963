/*
 * Returns the theme color for the current app type: type 2 gives the green hex value and any other
 * type gives blue, and the choice is also stored in ThemeColor.
 */
package com.sellatia;

import com.sellatia.routercore.moduleservice.AppRouterService;

public class CommonConfig {
    public static String ThemeColorBlue="#1A8FF6";
    public static String ThemeColorGreen="#05D38E";
    private static String ThemeColor=ThemeColorBlue;

    public static String getThemeColor() {
        if(AppRouterService.getCurAppType()== 2){
            ThemeColor=ThemeColorGreen;
        }else{
            ThemeColor=ThemeColorBlue;
        }
        return ThemeColor;
    }
}
