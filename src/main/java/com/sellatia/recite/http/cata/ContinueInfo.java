/*
 * Declares a type with no fields or methods, so an instance carries no data.
 */
package com.sellatia.recite.http.cata;

public class ContinueInfo {
}
