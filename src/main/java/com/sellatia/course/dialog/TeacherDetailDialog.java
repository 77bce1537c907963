/*
 * Shows one teacher's avatar, name and description in a dialog 85% of screen width, with a close
 * button. The TeacherInfo passed to the constructor or to setData is read only in onCreate, so the
 * views are filled once, when the dialog is created.
 */
package com.sellatia.course.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.sellatia.course.bean.TeacherInfo;
import com.sellatia.image.ImageLoad;
import com.sellatia.merge.R;

public class TeacherDetailDialog extends Dialog{

    Context context;
    TextView closeTv;
    ImageView teacherAvatarIv;
    TextView teacherNameTv;
    TextView teacherDescTv;
    TeacherInfo teacherInfo;

    public TeacherDetailDialog(@NonNull Context context, TeacherInfo teacherInfo) {
        super(context, R.style.CustomDialog);

        this.context = context;
        this.teacherInfo = teacherInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.sellatia.course.R.layout.dialog_teacher_detail);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // For example, a 1080 px wide screen gives a 918 px dialog.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.85);
        getWindow().setAttributes(layoutParams);

        closeTv = findViewById(com.sellatia.course.R.id.close_tv);
        closeTv.setOnClickListener(view -> {
            dismiss();
        });

        teacherAvatarIv = findViewById(com.sellatia.course.R.id.teacher_avatar_iv);
        teacherNameTv = findViewById(com.sellatia.course.R.id.teacher_name_tv);
        teacherDescTv = findViewById(com.sellatia.course.R.id.teacher_desc_tv);

        // The close button is already wired, so with no teacher info or context the dialog still
        // shows and closes; the avatar, name and description keep what the layout defines.
        if(teacherInfo == null || context == null){
            return;
        }

        ImageLoad.loadCircle(context, teacherInfo.getAvatar(), teacherAvatarIv, com.sellatia.course.R.drawable.icon_default_avatar);
        teacherNameTv.setText(teacherInfo.getTeacherName());
        teacherDescTv.setText(teacherInfo.getDescribe());
    }

    /**
     * This only replaces the field and does not refresh the views, so calling it after onCreate
     * has run does not change what is shown.
     */
    public void setData(TeacherInfo teacherInfo){
        this.teacherInfo = teacherInfo;
    }
}
