/*
 * Both downloadBaiduFile forms funnel into one meta request for the given file ids. The entries
 * that request returns go to the download model's downloadFileList, which records them and starts
 * the downloads. saveVideoTempM3u8 is separate and only touches the file system.
 */
package com.sellatia.baidunetdisk.utils;

import com.sellatia.baidunetdisk.BaiduNetDiskManager;
import com.sellatia.baidunetdisk.bean.NetFileListBean;
import com.sellatia.baidunetdisk.model.FileModel;
import com.sellatia.baidunetworkdisk.net.BaiduApiDataHelper;
import com.sellatia.baidunetworkdisk.net.BaiduApiDataManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Starts net disk downloads and keeps the stream playlist of a net disk video as a local file.
 */
public class FileDownloadHelper {

    /**
     * The listing's entries carry no download link, so the files get fresh links from their meta
     * data before they download.
     */
    public static void downloadBaiduFile(List<? extends FileModel> list) {
        // Ids keep the input order; the entries handed to the download model come from the reply,
        // not from the input.
        List<Long> fids = new ArrayList<>();
        for (FileModel file : list) {
            fids.add(file.getFID());
        }
        BaiduApiDataManager.Companion.getInstance()
                .getFileInfo(BaiduNetDiskManager.getAccessToken(), fids)
                .subscribe(new BaiduApiDataHelper.OnResultListener<NetFileListBean>() {
                    @Override
                    public void onSuccess(NetFileListBean response) {
                        // A missing or empty reply list starts nothing.
                        if (response != null && response.list != null && !response.list.isEmpty()) {
                            BaiduNetDiskManager.getInstance().getDownLoadModel().downloadFileList(response.list);
                        }
                    }

                    @Override
                    public void onFail(Integer code, String message) {
                    }
                });
    }

    /**
     * A download link is valid for 8 hours, so an older entry gets a fresh link the same way
     * before it downloads again.
     */
    public static void downloadBaiduFile(FileModel file) {
        // A single entry takes the list path as a one-item list.
        downloadBaiduFile(Collections.singletonList(file));
    }

    /**
     * Writes the m3u8 playlist text to a file in the download folder and returns its path, which
     * the player opens.
     */
    public static String saveVideoTempM3u8(String m3u8) {
        // Always the same name, so each call overwrites the previous playlist.
        File file = new File(BaiduNetDiskManager.getDownloadPath(), "temp_video.m3u8");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Null text writes an empty file.
            out.write(m3u8 == null ? new byte[0] : m3u8.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // On a write error the trace is printed and the path is still returned, so the file
            // may be missing or incomplete.
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
