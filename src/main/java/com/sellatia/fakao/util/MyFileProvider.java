/*
 * Subclasses FileProvider without changes, inheriting all of its behavior.
 */
package com.sellatia.fakao.util;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
