/*
 * Shows a fixed-layout dialog three quarters of the screen wide that closes when its ok view is
 * tapped.
 */
package com.sellatia.mock.mockanalyze;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.sellatia.mock.R;

public class MockAnalyzeScoreDialog extends Dialog implements View.OnClickListener{

    View ok;
    Context context;

    public MockAnalyzeScoreDialog(Context context) {
        super(context, R.style.theme_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mock_analyze_score);
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // For example, a 1080-pixel-wide screen gives 810; the multiplication comes first so
        // integer division does not truncate the result to 0.
        p.width = ScreenUtils.getScreenWidth() * 3 / 4;
        getWindow().setAttributes(p);
        ok = findViewById(R.id.ok_tv);
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
