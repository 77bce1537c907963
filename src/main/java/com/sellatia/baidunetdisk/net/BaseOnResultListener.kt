/*
 * Generic result callback: success carries the value, failure a numeric code and optional message.
 */
package com.sellatia.baidunetdisk.net

interface BaseOnResultListener<T> {
    fun onSuccess(bean: T)
    fun onFailure(code: Int, error: String?)
}
