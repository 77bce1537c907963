/*
 * Shows a small ranking dialog of up to three ranked users around the current user, built from the
 * list passed to the constructor. onCreate binds three row layouts and finds the current user's
 * entry by user id to fill the own-rank number and the total text. It then fills the rows
 * according to the user's position in the list. A list that is null, empty or longer than three
 * shows a toast and dismisses the dialog instead, and a click on either registered view also
 * dismisses it.
 */
package com.sellatia.mock.mockrank;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.mock.R;
import com.sellatia.mock.http.MockGameRank;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.List;

public class MockGameRankDialog extends Dialog implements View.OnClickListener{
    Context context;
    List<MockGameRank.UserRankVosBean>  dataList;
    View close;
    View ok;
    View rankLayout;
    View rankLayout1;
    View rankLayout2;
    TextView rank;
    ImageView avatar;
    TextView name;
    TextView score;
    TextView rank1;
    ImageView avatar1;
    TextView name1;
    TextView score1;
    TextView rank2;
    ImageView avatar2;
    TextView name2;
    TextView score2;
    TextView myRankTv;
    /**
     * Suffix shown after the user's own rank number; the constructor overwrites this default, and
     * the fragment passes text such as "/120名".
     */
    String totalCount = "/x名";
    TextView totalCountTv;

    /**
     * Only stores the list and text; nothing is bound or drawn until onCreate runs when the dialog
     * is first shown.
     */
    public MockGameRankDialog(Context context, String totalCount, List<MockGameRank.UserRankVosBean> userRankVos) {
        super(context, R.style.theme_dialog);
        this.context = context;
        this.dataList = userRankVos;
        this.totalCount = totalCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mock_rank);
        close = findViewById(R.id.close_iv);
        close.setOnClickListener(this);
        ok = findViewById(R.id.ok_tv);
        ok.setOnClickListener(this);

        rankLayout = findViewById(R.id.rank_layout);
        rank = findViewById(R.id.rank);
        avatar = findViewById(R.id.avatar);
        name = findViewById(R.id.name);
        score = findViewById(R.id.score);

        rankLayout1 = findViewById(R.id.rank_layout_1);
        rank1 = findViewById(R.id.rank_1);
        avatar1 = findViewById(R.id.avatar_1);
        name1 = findViewById(R.id.name_1);
        score1 = findViewById(R.id.score_1);

        rankLayout2 = findViewById(R.id.rank_layout_2);
        rank2 = findViewById(R.id.rank_2);
        avatar2 = findViewById(R.id.avatar_2);
        name2 = findViewById(R.id.name_2);
        score2 = findViewById(R.id.score_2);

        myRankTv = findViewById(R.id.my_rank_tv);
        totalCountTv = findViewById(R.id.total_count_tv);

        rankLayout1.setVisibility(View.GONE);
        rankLayout.setVisibility(View.GONE);
        rankLayout1.setVisibility(View.GONE);

        // Accepts only one to three entries because there are three row slots; any other size
        // closes the dialog right after it is created.
        if (dataList == null || dataList.size() == 0 || dataList.size() > 3) {
            ToastUtils.showShort("数据异常");
            dismiss();
        } else {
            // index为当前用户在列表中的位置
            int index = 0;
            // Scans every entry: if the user id matches more than once the last match wins, and if
            // nothing matches, index stays 0 and the own-rank texts are not set here.
            for (int i = 0; i < dataList.size(); i++) {
                MockGameRank.UserRankVosBean userRankVosBean = dataList.get(i);
                if (userRankVosBean.getRuserId() == UserRouterService.getUserId()) {
                    // Own rank is shown with the totalCount suffix beside it, for example 5 next
                    // to "/120名".
                    myRankTv.setText(String.valueOf(userRankVosBean.getNumber()));
                    totalCountTv.setText(totalCount);
                    index = i;
                }
            }
            // The user's index picks the arrangement. At 0 the first entry fills rankLayout and
            // the next one, if any, fills rankLayout2. At 1, entry 0 fills rankLayout1 above, the
            // user fills rankLayout and entry 2, if present, fills rankLayout2; with three entries
            // the rows show entries 0, 1 and 2 in order.
            switch (index) {
                case 0:
                    rankLayout1.setVisibility(View.GONE);
                    rankLayout.setVisibility(View.VISIBLE);
                    rank.setText(String.valueOf(dataList.get(0).getNumber()));
                    Glide.with(context).load(dataList.get(0).getAvatar())
                            .apply(GlideOption.getAvatarOpt())
                            .into(avatar);
                    name.setText(dataList.get(0).getName());
                    score.setText(dataList.get(0).getScore());
                    // The second row appears only when a following entry exists, so a one-entry
                    // list hides it.
                    if (dataList.size() > 1) {
                        rankLayout2.setVisibility(View.VISIBLE);
                        rank2.setText(String.valueOf(dataList.get(1).getNumber()));
                        Glide.with(context).load(dataList.get(1).getAvatar())
                                .apply(GlideOption.getAvatarOpt())
                                .into(avatar2);
                        name2.setText(dataList.get(1).getName());
                        score2.setText(dataList.get(1).getScore());
                    } else {
                        rankLayout2.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    rankLayout1.setVisibility(View.VISIBLE);
                    rankLayout.setVisibility(View.VISIBLE);
                    if (dataList.size() > 2) {
                        rankLayout2.setVisibility(View.VISIBLE);
                        rank2.setText(String.valueOf(dataList.get(2).getNumber()));
                        Glide.with(context).load(dataList.get(2).getAvatar())
                                .apply(GlideOption.getAvatarOpt())
                                .into(avatar2);
                        name2.setText(dataList.get(2).getName());
                        score2.setText(dataList.get(2).getScore());
                    } else {
                        rankLayout2.setVisibility(View.GONE);
                    }
                    rank1.setText(String.valueOf(dataList.get(0).getNumber()));
                    Glide.with(context).load(dataList.get(0).getAvatar())
                            .apply(GlideOption.getAvatarOpt())
                            .into(avatar1);
                    name1.setText(dataList.get(0).getName());
                    score1.setText(dataList.get(0).getScore());
                    rank.setText(String.valueOf(dataList.get(1).getNumber()));
                    Glide.with(context).load(dataList.get(1).getAvatar())
                            .apply(GlideOption.getAvatarOpt())
                            .into(avatar);
                    name.setText(dataList.get(1).getName());
                    score.setText(dataList.get(1).getScore());
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                dismiss();
                break;
        }
    }
}
