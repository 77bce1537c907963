/*
 * Shows a centered dialog with the study rank from a ProjectInfo and whether it rose or fell, then
 * reports a yes tap to an optional listener. The constructor only stores its inputs. onCreate sets
 * the layout and width, then runs initView before initData and initEvent, because both of those
 * use the views initView looks up. Either button dismisses the dialog.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.ProjectInfo;
import com.sellatia.fakao.util.DeviceUtil;

@Deprecated
public class RankDialog extends Dialog {

    ProjectInfo projectInfo;
    private Button yes;
    private Button no;
    TextView rankText;
    TextView rank;
    TextView rankLabel;
    ImageView rankIc;
    private onYesOnclickListener yesOnclickListener;

    public RankDialog(@NonNull Context context, ProjectInfo projectInfo, onYesOnclickListener yesOnclickListener) {
        super(context, R.style.MyDialog);
        this.projectInfo = projectInfo;
        this.yesOnclickListener = yesOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rank);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // The multiply runs before the integer divide, giving 80% of the screen width: 1080 px
        // becomes 864 px.
        wl.width = 8 * DeviceUtil.getScreenWidth(getContext()) / 10;
        getWindow().setAttributes(wl);
        // Touches outside the window no longer close it. The back key still cancels it, since
        // Dialog is cancelable by default.
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        // Only the part before the first "_" is shown, and a value with no "_" is shown whole. A
        // null rank string throws here.
        String[] studyRank = projectInfo.getStudyRank().split("_");
        rank.setText(String.valueOf(studyRank[0]));
        int rankChange = projectInfo.getStudyRankChange();
        // Zero counts as a rise. The number is shown without sign, so direction comes only from
        // the label, color and icon: -3 shows "3" in red with the down icon.
        if (rankChange >= 0) {
            rankLabel.setText(getContext().getResources().getString(R.string.yesterday_rank_up_detail));
            rankText.setText(Math.abs(rankChange) + "");
            rankText.setTextColor(getContext().getResources().getColor(R.color.rank_text_color));
            rankIc.setImageResource(R.drawable.rank_up);
        } else {
            rankLabel.setText(getContext().getResources().getString(R.string.yesterday_rank_down_detail));
            rankText.setText(Math.abs(rankChange) + "");
            rankText.setTextColor(Color.RED);
            rankIc.setImageResource(R.drawable.rank_down);
        }
    }

    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, and a null listener is allowed.
                dismiss();
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initView() {
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        rank = findViewById(R.id.rank);
        rankText = findViewById(R.id.rank_text);
        rankLabel = findViewById(R.id.rank_label);
        rankIc = findViewById(R.id.rank_ic);
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
