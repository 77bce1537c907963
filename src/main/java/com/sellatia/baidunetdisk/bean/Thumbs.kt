/*
 * Data holder for an icon string and three URL strings.
 */
package com.sellatia.baidunetdisk.bean

data class Thumbs(
    var icon: String,
    var url1: String,
    var url2: String,
    var url3: String
)
