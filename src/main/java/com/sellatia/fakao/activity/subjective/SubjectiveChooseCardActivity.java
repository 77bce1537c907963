/*
 * Lets the user pick one chapter card from a list passed in as JSON and returns the chosen card's
 * id. The screen is reachable through its ARouter path. onCreate injects the "cardListJson" and
 * "chooseCardId" extras, binds the views and parses the list with Gson. It then shows the list in
 * a RecyclerView, with the current card marked and scrolled into view. Tapping a row sets
 * RESULT_OK with that row's "chooseCardId" and finishes.
 */
package com.sellatia.fakao.activity.subjective;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.R;
import com.sellatia.fakao.R2;
import com.sellatia.fakao.entry.SubCategorySecendBean;
import com.sellatia.fakao.widget.LinearLayoutManagerWrapper;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.routermap.AppRouterMap;
import com.sellatia.setting.SettingKV;
import com.sellatia.fakao.widget.TitleView;

import java.util.List;

@Route(path = AppRouterMap.SUBJECTIVE_CHOOSE_CARD_ACT_MAP)
public class SubjectiveChooseCardActivity extends BaseActivity {

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    @Autowired(name = "cardListJson")
    String mIntentCardListJson;//下级根分类
    /**
     * Id of the card to mark as chosen; the field's 0 is kept when the extra is missing.
     */
    @Autowired(name = "chooseCardId")
    int mIntentChooseCardId = 0;

    public static final int CHOOSE_SUBJECTIVE_CARD_CODE = 1901;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/SubjectiveChooseCardActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_choose_card);
        setStatusBar(getResources().getColor(R.color.dn_bar_subjectlist_act));
        // inject must run before the extras are read at the JSON parse, and ButterKnife.bind
        // before mTitleView is used.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);

        mTitleView.setTitle("选择章节");
        mTitleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        mTitleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {//设置返回箭头图标
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        List<SubCategorySecendBean> subjectSecendCardList = GsonUtils.fromJson(mIntentCardListJson, new TypeToken<List<SubCategorySecendBean>>() {
        }.getType());
        // The loop keeps the last matching position and falls back to 0 when nothing matches. For
        // example, with ids [5, 7, 9] and chooseCardId 7, chooseIndex is 1.
        int chooseIndex = 0;
        for (int i = 0; i < subjectSecendCardList.size(); i++) {
            if (subjectSecendCardList.get(i).getId() == mIntentChooseCardId) {
                chooseIndex = i;
            }
        }


        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false));
        BaseQuickAdapter<SubCategorySecendBean, BaseViewHolder> cardAdapter = new BaseQuickAdapter<SubCategorySecendBean, BaseViewHolder>(R.layout.item_subjective_choose, subjectSecendCardList) {

            @Override
            protected void convert(BaseViewHolder helper, SubCategorySecendBean item) {
                helper.setText(R.id.title_tv, item.getContent());
                helper.setText(R.id.num_tv, item.getNum() + "");

                // The check-mark image is chosen from the night-mode setting at each bind, so
                // rebinding after a mode switch picks the matching image.
                helper.setBackgroundResource(R.id.choose_select_view, SettingKV.isNightMode() ? R.mipmap.ic_dn_app_subjective_card_select_dark : R.mipmap.ic_dn_app_subjective_card_select_light);
                // Both marker views are set on every bind, because recycled holders would
                // otherwise keep the previous row's state.
                helper.setVisible(R.id.choose_view, item.getId() == mIntentChooseCardId);
                helper.setVisible(R.id.choose_select_view, item.getId() == mIntentChooseCardId);

            }

        };
        cardAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent();
                // Returns the card's id rather than its list position.
                intent.putExtra("chooseCardId", subjectSecendCardList.get(position).getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mRecyclerView.setAdapter(cardAdapter);
        // Skips the scroll for an empty list, where chooseIndex stays 0 but there is no row 0.
        if (subjectSecendCardList.size() > chooseIndex) {
            mRecyclerView.scrollToPosition(chooseIndex);
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveChooseCardActivity","method:onCreate");
    }
}
