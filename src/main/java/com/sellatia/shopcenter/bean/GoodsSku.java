/*
 * Declares an empty GoodsSku class with no fields or methods.
 */
package com.sellatia.shopcenter.bean;

public class GoodsSku {
}
