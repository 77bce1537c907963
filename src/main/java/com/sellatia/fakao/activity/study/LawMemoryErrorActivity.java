/*
 * Lists the categories from LawMemoryActivity's static list whose collection count is above zero.
 * On each resume it asks LawMemoryActivity by local broadcast to refetch. When that activity
 * broadcasts that the categories were refreshed, refreshList rebuilds the filtered copy from the
 * shared list.
 */
package com.sellatia.fakao.activity.study;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.LawMemoryAdapter;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class LawMemoryErrorActivity extends BaseActivity {

    TitleView titleView;
    ListView listView;
    EmptyView emptyView;

    /**
     * A separate list holding references to the same Category objects as the shared static list,
     * rebuilt on each refresh.
     */
    List<Category> categoryList;
    LawMemoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/LawMemoryErrorActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_memory_error);

        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty);
        titleView = findViewById(R.id.title_view);
        titleView.setTitle("法条错题本");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LawMemoryErrorActivity.this.onBackPressed();
            }
        });

        listView.setEmptyView(emptyView);
        // Set directly because this screen makes no request of its own to show a loading state
        // for.
        emptyView.setEmpty();

        categoryList = new ArrayList<>();
        // Shares the adapter class with LawMemoryActivity and is created over this screen's own
        // filtered list.
        adapter = new LawMemoryAdapter(categoryList,this,2);
        listView.setAdapter(adapter);

        // Filters whatever the shared list holds right now, before any refreshed broadcast has
        // arrived.
        refreshList();
        IntentFilter intentFilter = new IntentFilter(Constant.ACTION_REFRESHED_LAW_CATEGORY);
        // Registered in onCreate, which runs before the refresh request sent in onResume, so the
        // asynchronous reply cannot be missed.
        LocalBroadcastManager.getInstance(LawMemoryErrorActivity.this).registerReceiver(receiver,intentFilter);
        MonitorTime.end("com/sellatia/fakao/activity/study/LawMemoryErrorActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/LawMemoryErrorActivity", "method:onDestroy");
        MonitorTime.start();
        LocalBroadcastManager.getInstance(LawMemoryErrorActivity.this).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/study/LawMemoryErrorActivity", "method:onDestroy");
    }

    private void refreshList(){
        LogSaveManager.getInstance().record(4, "/LawMemoryErrorActivity", "method:refreshList");
        MonitorTime.start();
        // Rebuilds from scratch. Collection counts 0, 3 and 1 keep only the second and third
        // categories, in their original order.
        categoryList.clear();
        for (Category category : LawMemoryActivity.categoryList){
            if(category.getCollectionNum()>0){
                categoryList.add(category);
            }
        }
        adapter.notifyDataSetChanged();
        MonitorTime.end("com/sellatia/fakao/activity/study/LawMemoryErrorActivity", "method:refreshList");
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_REFRESHED_LAW_CATEGORY.equals(intent.getAction())) {
                // Runs on the main thread, because local broadcasts are delivered there and the
                // adapter can be notified directly.
                refreshList();
            }
        }
    };

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/LawMemoryErrorActivity", "method:onResume");
        MonitorTime.start();
        // Only has an effect while LawMemoryActivity is alive with its receiver registered.
        // Otherwise nothing is refetched and the list keeps its onCreate filter.
        LocalBroadcastManager.getInstance(LawMemoryErrorActivity.this).sendBroadcast(new Intent(Constant.ACTION_REFRESH_LAW_CATEGORY));
        super.onResume();
        MonitorTime.end("com/sellatia/fakao/activity/study/LawMemoryErrorActivity", "method:onResume");
    }

    public static void startInstanceActivity(Context context) {
        LogSaveManager.getInstance().record(4, "/LawMemoryErrorActivity", "method:startInstanceActivity");
        MonitorTime.start();
        // Plain launch with no extras, since the data comes from the shared static list.
        Intent starter = new Intent(context, LawMemoryErrorActivity.class);
        context.startActivity(starter);
        MonitorTime.end("com/sellatia/fakao/activity/study/LawMemoryErrorActivity", "method:startInstanceActivity");
    }
}
