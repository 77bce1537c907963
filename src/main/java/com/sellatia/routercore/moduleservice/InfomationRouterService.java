/*
 * Declares an empty class; it holds no members and forwards no calls.
 */
package com.sellatia.routercore.moduleservice;

public class InfomationRouterService {
}
