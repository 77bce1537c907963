/*
 * Shows the classes a user can switch to, grouped under a header for the user's own classes and
 * one for the rest, and opens the detail screen of the class picked. onCreate reads the routing
 * extras, creates the presenter, wires the list and asks the presenter to load classes for the
 * given teacher. The presenter reports back through updateClass and the loading callbacks.
 * updateClass merges the class list passed in the intent into the loaded data, leaves out the
 * current class and builds the two sections for the adapter.
 */
package com.sellatia.classroom.classes;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.sellatia.base.BaseActivity;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.http.goodClass.ClassInfo;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ClassroomRouterMap;

@Route(path = ClassroomRouterMap.CLASSES_ACT_MAP)
public class ClassesActivity extends BaseActivity implements ClassesContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;

    private ClassesContract.Presenter mPresenter;

    private ClassAdapter mAdapter;
    @Autowired(name = "curClassId")
    int mIntentCurClassId;
    @Autowired(name = "teacherId")
    int mIntentTeacherId;
    @Autowired(name = "planType")
    int mIntentPlanType;
    @Autowired(name = "myBatchClassList")
    String mIntentBatchClassListGson;
    /**
     * Starts empty so updateClass can iterate it even when no JSON list was passed.
     */
    private List<ClassInfo> mIntentBatchClassList = new ArrayList<>(0);

    /**
     * Both maps are replaced in onCreate by intent extras and become null there if an extra is
     * missing; the id map is read with a null check, and the other map is only passed on to the
     * next screen.
     */
    HashMap<Integer,Integer> mIntentClassIdMap = new HashMap<>();
    HashMap<String,Integer> mIntentSpecialMap = new HashMap<>();


    private void initPresenter() {
        LogSaveManager.getInstance().record(4,"/ClassesActivity","method:initPresenter");
        MonitorTime.start();
        mPresenter = new ClassesPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/classroom/classes/ClassesActivity","method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4,"/ClassesActivity","method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/classroom/classes/ClassesActivity","method:initialize");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/ClassesActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);

        // Injection must come before the adapter and the load call below, because both read the
        // injected plan type and teacher id.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_classroom_classes);
        ButterKnife.bind(this);
        mIntentClassIdMap = (HashMap<Integer, Integer>) getIntent().getSerializableExtra("classIdMap");
        mIntentSpecialMap = (HashMap<String, Integer>) getIntent().getSerializableExtra("specailClassMap");
        if(!TextUtils.isEmpty(mIntentBatchClassListGson)){
            mIntentBatchClassList = GsonUtils.fromJson(mIntentBatchClassListGson, new TypeToken<List<ClassInfo>>(){}.getType());
        }
        // The presenter has to exist before loadClasses is called at the end of onCreate.
        initialize();

        mEmptyView.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");

        mTitleView.setTitle("进入其他班级");
        mTitleView.setBackListener(R.drawable.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mAdapter = new ClassAdapter(mIntentPlanType);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ClassInfo classInfo = (ClassInfo) adapter.getItem(position);
                // Header rows ignore taps; tapping the class that is already open just closes this
                // screen instead of opening it again.
                if(classInfo.getIsTitle()){
                    return;
                } else if(mIntentCurClassId== classInfo.getClassId()){
                    finish();
                    return;
                }
                // The intent maps and the raw JSON list are passed on unchanged, so the detail
                // screen gets the same context this one received.
                ARouter.getInstance().build("/CLASSROOM/DETAIL_ACT_MAP")
                        .withInt("classId",classInfo.getClassId())
                        .withString("className",classInfo.getNikeName())
                        .withInt("teacherId",classInfo.getUmiId())
                        .withInt("planType",classInfo.getMockType()>0?(classInfo.getMockType()-1)/2+1:mIntentPlanType)
                        .withBoolean("isOtherRad",classInfo.getHasRad())
                        .withBoolean("isOtherFirst",classInfo.getHasFirst())
                        .withSerializable("specailClassMap",mIntentSpecialMap)
                        .withSerializable("classIdMap",mIntentClassIdMap)
                        .withString("myBatchClassList", mIntentBatchClassListGson)
                        .navigation();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);

        // Loading starts last, after the adapter exists, because results arrive in updateClass,
        // which writes into mAdapter.
        mPresenter.loadClasses(mIntentTeacherId);
        MonitorTime.end("com/sellatia/classroom/classes/ClassesActivity","method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/ClassesActivity","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/classroom/classes/ClassesActivity","method:onDestroy");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4,"/ClassesActivity","method:getSelfLifeCycle");
        MonitorTime.start();
        // Ties the request to this activity so that its stream ends when the activity is
        // destroyed.
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4,"/ClassesActivity","method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/classroom/classes/ClassesActivity","method:disCurLoading");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4,"/ClassesActivity","method:showCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/classroom/classes/ClassesActivity","method:showCurLoading");
    }

    @Override
    public void updateClass(List<ClassInfo> classes) {
        LogSaveManager.getInstance().record(4,"/ClassesActivity","method:updateClass");
        MonitorTime.start();
        List<ClassInfo> itemList = new ArrayList<>(0);
        // A null result is treated as an empty list, so the merge below can still add the intent's
        // classes.
        if(classes==null){
            classes = new ArrayList<>(0);
        }
        // Merges the intent's own classes into the loaded list. An entry found through
        // ClassInfo.equals is marked as the user's and takes the flags and mock type from the
        // intent copy; one that is not found is marked and inserted at the front. The list passed
        // in is changed in place.
        for(ClassInfo classInfo:mIntentBatchClassList){
            int index = classes.indexOf(classInfo);
            if(index<0){
                classInfo.setMyClass(true);
                classes.add(0,classInfo);
            }else{
                classes.get(index).setMyClass(true);
                classes.get(index).setHasFirst(classInfo.getHasFirst());
                classes.get(index).setHasRad(classInfo.getHasRad());
                classes.get(index).setMockType(classInfo.getMockType());
            }
        }
        // The empty view is hidden whenever the merged list has entries, even if every entry is
        // the current class and the adapter ends up with nothing.
        if (classes != null && classes.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
            int titleMyClassStartId = -1;
            int titleOtherClassStartId = -1;
            for (ClassInfo classInfo : classes) {
                if (mIntentCurClassId == classInfo.getClassId()) {
                    // the current class is not listed
                } else if(mIntentClassIdMap!=null&&mIntentClassIdMap.containsKey(classInfo.getClassId())){
                    // The own-class header always goes to position 0; if the other section already
                    // exists, its header index moves down by one.
                    if (titleMyClassStartId < 0) {
                        ClassInfo titleClassInfo = new ClassInfo();
                        titleClassInfo.setIsTitle(true);
                        titleClassInfo.setMyClass(true);
                        itemList.add(0, titleClassInfo);
                        titleMyClassStartId = 0;
                        if(titleOtherClassStartId>=0){
                            titleOtherClassStartId++;
                        }
                    }
                    // titleOtherClassStartId holds the index of the other section's header, so own
                    // classes are inserted just before it and the index moves past each insert.
                    // Example: loaded order A (other), B (own) gives [OT, A], then [MT, OT, A]
                    // with index 1, then [MT, B, OT, A] with index 2.
                    if(titleOtherClassStartId<0) {
                        itemList.add(classInfo);
                    }else {
                        itemList.add(titleOtherClassStartId, classInfo);
                        titleOtherClassStartId++;
                    }
                } else {
                    // The other header is appended at the current end and its index remembered;
                    // later classes of that section are simply appended after it.
                    if (titleOtherClassStartId < 0) {
                        ClassInfo titleClassInfo = new ClassInfo();
                        titleClassInfo.setIsTitle(true);
                        titleClassInfo.setMyClass(false);
                        titleOtherClassStartId = itemList.size();
                        itemList.add(titleClassInfo);
                    }
                    itemList.add(classInfo);
                }
            }
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }

        mAdapter.setNewData(itemList);
        MonitorTime.end("com/sellatia/classroom/classes/ClassesActivity","method:updateClass");
    }
}
