// Stand-in for android-gif-drawable (served, but native-only): an ImageView; a GIF source shows its first
// frame, decoded by android's BitmapFactory into the usual BitmapDrawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GifImageView extends AppCompatImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
