/*
 * A public class with no fields or methods, so it exposes no routing calls.
 */
package com.sellatia.routercore.moduleservice;

public class LivecourseRouterService {
}
