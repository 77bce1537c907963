/*
 * Dialog that shows the latest live of a LiveDetail: its name, its teacher and a fixed status
 * text. Its button asks the presenter to subscribe with type 1 and gotoLive set to true. All setup
 * happens in the constructor, so the content is fixed when the dialog is built.
 */
package com.sellatia.live.detail;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sellatia.live.R;
import com.sellatia.live.http.live.LiveDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class LiveDialog extends Dialog {

    private TextView mTitleTv;
    private TextView mNameTv;
    private TextView mStateTv;
    private TextView mOkTv;

    private LiveDetail mLiveDetail;
    private DetailContract.Presenter mPresenter;
    int coursePkgId;
    String coursePkgName;

    public LiveDialog(Context context, final LiveDetail liveDetail , final int coursePkgId,final String  coursePkgName, DetailContract.Presenter presenter) {
        super(context, R.style.MyDialog);
        this.mLiveDetail = liveDetail;
        this.mPresenter = presenter;
        this.coursePkgId = coursePkgId;
        this.coursePkgName = coursePkgName;
        setContentView(R.layout.dialog_live_detail_live);

        mTitleTv = findViewById(R.id.title_tv);
        mNameTv = findViewById(R.id.name_tv);
        // The status text goes into the detail_tv view and the action button is the close_tv view,
        // as the layout ids stand.
        mStateTv = findViewById(R.id.detail_tv);
        mOkTv = findViewById(R.id.close_tv);

        mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping does not close the dialog; the outcome reaches the view through
                // subScribeSuc with gotoLive set to true.
                mPresenter.subscribe(mLiveDetail.getLiveCourseId(),coursePkgId,coursePkgName,1,true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // getLatestLive() must not be null, or building the dialog throws.
        mTitleTv.setText(mLiveDetail.getLatestLive().getLiveName());

        mNameTv.setText(mLiveDetail.getLatestLive().getTeacherName());
        mStateTv.setText("正在直播");


        setCanceledOnTouchOutside(true);
    }



}
