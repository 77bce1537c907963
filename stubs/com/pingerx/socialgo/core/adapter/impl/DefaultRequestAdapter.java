// Stand-in for SocialGo (not served here): the HTTP adapter the SDK would use (no platform calls are made here).
package com.pingerx.socialgo.core.adapter.impl;

public class DefaultRequestAdapter {
}
