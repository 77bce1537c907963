/*
 * Declares a type with no fields or methods, so instances carry no data.
 */
package com.sellatia.plan.http.daycalender;

public class DayItem {
}
