/*
 * Tag passed to ViewAction.hide; Normal is the only value.
 */
package com.sellatia.liveplayer.view;

/**
 * 隐藏来源
 */
public enum HideType {
    Normal
}
