// Stand-in for the Weibo SDK (served, but native-only): a picture to share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public Bitmap bitmap;

    public void setImageData(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
