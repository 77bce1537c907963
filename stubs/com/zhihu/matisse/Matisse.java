// Stand-in for Matisse (not served here): there is no gallery on this host, so the picker starts nothing and
// a result holds no pictures.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zhihu.matisse.engine.ImageEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Matisse {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    public static Matisse from(Activity activity) {
        return new Matisse();
    }

    public static List<Uri> obtainResult(Intent data) {
        // A null intent or a missing extra gives an empty list here, whereas real Matisse reads
        // the extra straight from the intent.
        List<Uri> uris = data == null ? null : data.<Uri>getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        return uris != null ? uris : new ArrayList<Uri>();
    }

    public Matisse choose(Set<MimeType> mimeTypes) {
        return this;
    }

    public Matisse countable(boolean countable) {
        return this;
    }

    public Matisse maxSelectable(int max) {
        return this;
    }

    public Matisse imageEngine(ImageEngine engine) {
        return this;
    }

    public void forResult(int requestCode) {
    }
}
