/*
 * Opens the photo viewer and the file reader through their ARouter paths and checks what each
 * shows for its extras. The first case navigates with ARouter directly, so a refused picture list
 * can end in a toast with no activity started. The other cases use Screens.open with an Intent of
 * extras and get the created activity back to read its views.
 */
package com.sellatia.fakao.study;

import static com.sellatia.course.Screens.text;
import static com.sellatia.course.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.course.Screens;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.FileReaderActivity;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.host.AppTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The image viewer route and the file reader. */
@RunWith(AppTestRunner.class)
public class ViewerTest {

    @Test
    public void thePhotoRouteOpensTheViewerAtTheTappedPictureAndRefusesAnEmptyList() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A list holding only an empty string is refused like an empty list.
        ARouter.getInstance().build("/APP/PHOTOS_ACT_MAP").withStringArrayList("imgList", new ArrayList<>(Arrays.asList("")))
                .navigation(host);
        waitUntil(() -> Screens.toast() != null);
        assertEquals("找不到图片，请重试", Screens.toast());
        // No activity was started for the refused list.
        assertNull(shadowOf(host).getNextStartedActivity());

        PhotosActivity viewer = Screens.open("/APP/PHOTOS_ACT_MAP", new Intent()
                .putStringArrayListExtra("imgList", new ArrayList<>(Arrays.asList("http://img.example.com/a.png", "/sdcard/b.png")))
                .putExtra("currentPosition", 1), PhotosActivity.class);
        // currentPosition counts from 0, so position 1 of two pictures shows 2/2.
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.count)).getText().toString());
        // a local picture can't be saved again
        assertEquals(View.GONE, viewer.findViewById(R.id.save).getVisibility());
    }

    /** A file with no extension in the app's own folder (a dot in its path) opens under the fixed title. */
    @Test
    public void theFileReaderOpensAFileWithNoExtensionInADottedFolder() {
        FileReaderActivity reader = Screens.open("/APP/FILE_READER_ACT_MAP",
                new Intent().putExtra("filePath", "/sdcard/Android/data/com.sellatia.fakao/files/讲义"), FileReaderActivity.class);
        // The title comes from the viewer's fixed text, not from the file name.
        assertEquals("查看文件", ((TitleView) reader.findViewById(R.id.title_view)).title.getText().toString());
    }

    @Test
    public void theFileReaderNamesAMissingFileAndSaysItIsMissing() {
        FileReaderActivity missing = Screens.open("/APP/FILE_READER_ACT_MAP",
                new Intent().putExtra("filePath", "/nowhere/讲义.pdf"), FileReaderActivity.class);
        // For a named file the title is its name without the extension: 讲义.pdf gives 讲义.
        assertEquals("讲义", ((TitleView) missing.findViewById(R.id.title_view)).title.getText().toString());
        assertTrue(text(missing.findViewById(R.id.empty_view)).contains("文件不存在哦~"));
        ((TitleView) missing.findViewById(R.id.title_view)).rightText1.performClick();
        assertEquals("文件不存在哦~", Screens.toast());
        // a file that exists goes to the X5 TbsReaderView, which throws IllegalAccessError off a device
    }
}
