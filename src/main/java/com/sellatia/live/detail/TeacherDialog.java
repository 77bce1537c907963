/*
 * Shows one teacher's profile in a dialog: round avatar, name, detail text and a row of tags.
 * Everything is filled once in the constructor from the given TeacherInfo. The window is sized
 * from the screen, the close button dismisses the dialog, and a touch outside cancels it.
 */
package com.sellatia.live.detail;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.sellatia.image.ImageLoad;
import com.sellatia.live.R;
import com.sellatia.live.http.course.TeacherInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class TeacherDialog extends Dialog {
    private ImageView mHeadIv;
    private TextView mNameTv;
    private TagFlowLayout tagLayout;
    private TextView mDetailTv;
    private TextView mCloseTv;

    private TeacherInfo mTeacherInfo;
    public TeacherDialog(Context context, TeacherInfo info) {
        super(context, R.style.MyDialog);
        mTeacherInfo=info;
        // The window size is set before setContentView. Width is 70% of the screen, so a 1080 px
        // wide screen gives 756 px.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.7);
        // Height is half of getAppScreenHeight, so 1920 gives 960; the int casts truncate any
        // fraction.
        params.height = (int) (ScreenUtils.getAppScreenHeight() * 0.5);
        this.getWindow().setAttributes(params);
        setContentView(R.layout.dialog_live_detail_teacher);
        mHeadIv=findViewById(R.id.head_iv);
        mNameTv=findViewById(R.id.name_tv);
        tagLayout=findViewById(R.id.tag_layout);
        mDetailTv=findViewById(R.id.detail_tv);
        mCloseTv=findViewById(R.id.close_tv);
        mCloseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Loads the avatar into a circular image, with the default avatar drawable as fallback.
        ImageLoad.loadCircle(getContext(),mTeacherInfo.getAvatar(),mHeadIv,R.drawable.icon_default_avatar);
        mNameTv.setText(mTeacherInfo.getName());
        mDetailTv.setText(mTeacherInfo.getTeacherDetail());

        // The tag list goes straight to the adapter, and the flow layout asks getView for one view
        // per string.
        List<String> tagList=mTeacherInfo.getTeacherTag();
        tagLayout.setAdapter(new TagAdapter<String>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflating with tagLayout as parent but attachToRoot false applies the item's
                // layout params; the flow layout adds the returned view itself.
                TextView tv=(TextView) LayoutInflater.from(TeacherDialog.this.getContext()).inflate(R.layout.item_teacher_tag,tagLayout,false);
                tv.setText(s);
                return tv;
            }
        });


        setCanceledOnTouchOutside(true);
    }
}
