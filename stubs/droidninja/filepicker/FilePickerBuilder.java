// Stand-in for droidninja FilePicker (not served here): there is no document browser on this host, so
// pickFile opens nothing and no result comes back; the choices are taken and dropped.
package droidninja.filepicker;

import android.app.Activity;

public class FilePickerBuilder {
    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setActivityTitle(String title) {
        return this;
    }

    public FilePickerBuilder addFileSupport(String title, String[] extensions, int drawable) {
        return this;
    }

    public FilePickerBuilder setMaxCount(int count) {
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        return this;
    }

    public void pickFile(Activity context, int requestCode) {
    }
}
