/*
 * Single-choice picker screen. It parses a JSON array from the Intent into labels, shows them in a
 * list where one row can be checked, and returns the chosen label's id as the "id" extra with
 * RESULT_OK. The launch type decides which JSON field supplies each label's text and which default
 * title is shown. A non-empty "title" extra overrides that title. Most methods record a log entry
 * and time themselves with MonitorTime start and end calls.
 */
package com.sellatia.user.label;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.UserRouterMap;

@Route(path = UserRouterMap.LABEL_ACT_MAP)
public class LabelActivity extends BaseActivity implements LabelContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;

    @BindView(R2.id.list_view)
    ListView mListView;

    private LabelContract.Presenter mPresenter;
    /**
     * Stays empty when the launch type matches none of the three known types, which gives an empty
     * list.
     */
    private List<Label> mLabelList = new ArrayList<>(0);
    private LabelAdapter mAdapter;

    @Autowired(name = "type")
    int mIntentType;

    @Autowired(name = "data")
    String mIntentData;

    @Autowired(name = "title")
    String mIntentTitle;

    @Autowired(name = "choosedString")
    String mIntentChoosedString;

    private void initPresenter(){
        LogSaveManager.getInstance().record(4,"/LabelActivity","method:initPresenter");
        MonitorTime.start();
        mPresenter = new LabelPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/user/label/LabelActivity","method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4,"/LabelActivity","method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/user/label/LabelActivity","method:initialize");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4,"/LabelActivity","method:disCurLoading");
        MonitorTime.start();
        // The loading overlay is only changed while the activity is not finishing.
        if (!isFinishing()){
            removeLoading();
        }
        MonitorTime.end("com/sellatia/user/label/LabelActivity","method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4,"/LabelActivity","method:getSelfLifeCycle");
        MonitorTime.start();
        // The argument is ignored and only fixes T; any stream composed with this transformer is
        // disposed at DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/LabelActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_label);
        // Injection and view binding must both run before initialize and the parsing below, which
        // read mIntentData and the bound views.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);

        initialize();

        // mIntentData must be a JSON array of objects; a null or non-array value makes this line
        // throw.
        JsonArray jsonArray = new JsonParser().parse(mIntentData).getAsJsonArray();
        // Example: for the Xinqing type, the element {"id":3,"labelName":"A"} becomes Label(3,
        // "A"); the Jingyan and Question types read "name" and "content" instead.
        if (mIntentType == AppRouterService.getPublishActivity_typeXinqing()){
            mLabelList = mPresenter.readLabelList(jsonArray, "id", "labelName");
            mTitleView.setTitle("选择标签");
        }else if (mIntentType == AppRouterService.getPublishActivity_typeJingyan()){
            mLabelList = mPresenter.readLabelList(jsonArray, "id", "name");
            mTitleView.setTitle("投稿到");
        }else if(mIntentType == AppRouterService.getPublishActivity_typeQuestion()){
            mLabelList = mPresenter.readLabelList(jsonArray, "id", "content");
            mTitleView.setTitle("选择科目");
        }
        // mIntentChoosedString preselects the row whose displayed name equals it.
        mAdapter = new LabelAdapter(this, mLabelList, mIntentChoosedString);
        mListView.setAdapter(mAdapter);


        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleView.rightText1.setText("确定");
        mTitleView.rightText1.setTextColor(getResources().getColor(R.color.theme_color));
        mTitleView.rightText1.setVisibility(View.VISIBLE);
        mTitleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getChoosedPosition stays -1 until a row is tapped or preselected, so confirming
                // with no choice only shows a toast.
                if (mAdapter.getChoosedPosition() >= 0){
                    Intent intent = new Intent();
                    intent.putExtra("id", mLabelList.get(mAdapter.getChoosedPosition()).getId());
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    ToastUtils.showShort("请选择");
                }
            }
        });

        // Runs last so that a title supplied by the caller overrides the per-type title set above.
        if (!TextUtils.isEmpty(mIntentTitle)){
            mTitleView.setTitle(mIntentTitle);
        }
        MonitorTime.end("com/sellatia/user/label/LabelActivity","method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/LabelActivity","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // mPresenter is only set once initialize has run in onCreate.
        if (mPresenter != null){
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/user/label/LabelActivity","method:onDestroy");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4,"/LabelActivity","method:showCurLoading");
        MonitorTime.start();
        if (!isFinishing()){
            addLoading();
        }
        MonitorTime.end("com/sellatia/user/label/LabelActivity","method:showCurLoading");
    }
}
