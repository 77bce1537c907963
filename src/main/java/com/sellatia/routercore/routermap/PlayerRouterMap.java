/*
 * Holds the single route path for the player module's service.
 */
package com.sellatia.routercore.routermap;

public class PlayerRouterMap {
    public static final String PLAYER_SERVICE_MAP = "/PLAYER/PLAYER_SERVICE_MAP";
}
