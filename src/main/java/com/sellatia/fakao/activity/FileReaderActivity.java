/*
 * Shows a local file inside this screen and lets the user send it on. A caller starts it through
 * startInstanceActivity or the router path with a "filePath" extra. onCreate turns that path into
 * a File and titles the screen from the file name. If the file exists it hands the file to
 * FileReader.showFile, which fills contentView and returns a TbsReaderView; otherwise it shows the
 * empty view. The returned reader view is kept in a field so onDestroy can stop it.
 */
package com.sellatia.fakao.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.AppRouterMap;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.FileReader;
import com.sellatia.fakao.widget.TitleView;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * Callers that reach this screen by the router path must still put the path under the "filePath"
 * extra, because onCreate reads only that key.
 */
@Route(path = AppRouterMap.FILE_READER_ACT_MAP)
public class FileReaderActivity extends BaseActivity{
    TitleView titleView;
    FrameLayout contentView;
    EmptyView emptyView;
    TbsReaderView tbsReaderView;
    /**
     * Replaced in onCreate by the intent extra; the empty default is only seen before that runs.
     */
    String filePath = "";
    File file;


    /**
     * Returns the last path segment without its extension. An empty path, or one with no usable
     * dot after the last slash, gets the fixed title instead.
     */
    private String getFileName(String path){
        LogSaveManager.getInstance().record(4,"/FileReaderActivity","method:getFileName");
        MonitorTime.start();
        if(TextUtils.isEmpty(path)){
            return "查看文件";
        }else{
            // Example: "/sdcard/docs/report.pdf" puts start at the last slash and end at ".pdf",
            // so the title is "report". "/sdcard/docs/README" has end -1 and falls back to the
            // fixed title.
            int start = path.lastIndexOf("/");
            int end = path.lastIndexOf(".");
            if(start != -1 && end > start){
            // If the last "." comes before the last "/" (as in "/a.b/file"), the fixed title is
            // used instead.
            return path.substring(start+1, end);
            }else{
                return "查看文件";
            }
        }


    }

    public static void startInstanceActivity(Context context, String filePath){
        LogSaveManager.getInstance().record(4,"/FileReaderActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        // The key must match the one read in onCreate.
        intent.putExtra("filePath", filePath);
        intent.setClass(context, FileReaderActivity.class);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/FileReaderActivity","method:startInstanceActivity");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/FileReaderActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_reader);
        ButterKnife.bind(this);
        filePath = getIntent().getStringExtra("filePath");
        file = new File(filePath);
        titleView = (TitleView) findViewById(R.id.title_view);
        contentView = (FrameLayout) findViewById(R.id.content_view);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        titleView.setTitle(getFileName(filePath));
        titleView.setBackListener(v -> {
            LogSaveManager.getInstance().record(4,"/FileReaderActivity","method:lambda$onCreate$0");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/fakao/activity/FileReaderActivity","method:lambda$onCreate$0");
        });

        titleView.rightText1.setText("发送");
        titleView.rightText1.setTextColor(getResources().getColor(R.color.theme_color));
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4,"/FileReaderActivity","method:lambda$onCreate$1");
            MonitorTime.start();
            // Existence is checked at tap time, so a file deleted after the screen opened shows
            // the toast instead of being sent.
            if(file.exists()) {
                FileReader.sendFile(this, file);
            }else{
                ToastUtils.showShort("文件不存在哦~");
            }
            MonitorTime.end("com/sellatia/fakao/activity/FileReaderActivity","method:lambda$onCreate$1");
        });

        if(file != null && file.exists()){
            emptyView.setVisibility(View.GONE);
            //由FileReader解析文件并放入contentView
            tbsReaderView = FileReader.showFile(this, contentView, file, (actionType, args, result) -> {
                LogSaveManager.getInstance().record(4,"/FileReaderActivity","method:lambda$onCreate$2");
                MonitorTime.start();
                MonitorTime.end("com/sellatia/fakao/activity/FileReaderActivity","method:lambda$onCreate$2");
            });
            // A null view means FileReader produced nothing to show, so the screen closes rather
            // than leaving a blank content area.
            if(tbsReaderView == null){
                finish();
            }
        }else{
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmpty("文件不存在哦~");
        }
        MonitorTime.end("com/sellatia/fakao/activity/FileReaderActivity","method:onCreate");
    }



    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/FileReaderActivity","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // Runs only when showFile returned a view; the field stays null when the file was missing.
        if(tbsReaderView!=null){
            tbsReaderView.onStop();
            tbsReaderView = null;
        }
        MonitorTime.end("com/sellatia/fakao/activity/FileReaderActivity","method:onDestroy");
    }

}
