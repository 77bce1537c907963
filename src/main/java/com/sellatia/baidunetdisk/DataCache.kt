/*
 * Holds an access token in memory; getToken returns it unchanged.
 */
package com.sellatia.baidunetdisk

object DataCache {
    var accessToken:String?=null


    fun getToken():String?{
        return accessToken
    }

}
