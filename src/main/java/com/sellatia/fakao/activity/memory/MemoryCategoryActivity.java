/*
 * Shows the user's memory categories in a three-column grid and lets them pick one as the current
 * study category, handing the choice back to the launching activity. onCreate reads the incoming
 * category id, attaches the shared memoryCategoryList to the grid and calls getData, which posts
 * the user id and refills that list from the response. curPosition tracks the row whose current
 * flag is 1; it is set after loading, again while binding, and by changeCurItem after a confirmed
 * tap. Leaving through back or a confirmed choice returns the category id and name at curPosition
 * as the result, but only when the list is not empty.
 */
package com.sellatia.fakao.activity.memory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.MemoryCategory;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemoryCategoryActivity extends BaseActivity {
    String TAG = "MemoryCategoryActivity";
    /**
     * Index into memoryCategoryList of the current category; onBackPressed reads it for the
     * result, and a tap on the row at this index does nothing.
     */
    int curPosition = 0;
    /**
     * Taken from the launch intent and 0 when absent. Only the value -1 changes behaviour here: it
     * forces the first loaded item to be current and shows the tips dialog.
     */
    int categoryId = 0;

    TitleView titleView;
    RecyclerView recyclerView;
    Adapter adapter;
    /**
     * The same list instance is handed to the Adapter, so clearing and refilling it in getData
     * changes what the grid shows once notifyDataSetChanged runs.
     */
    List<MemoryCategory> memoryCategoryList = new ArrayList<>();
    /**
     * Holds the in-flight request so that a repeated getData cancels it first; a cancelled call
     * reaches onFailure and returns there without a toast.
     */
    private Call<BaseResponse> getData;

    /**
     * Nine card backgrounds, picked for each row by its position modulo 9 in onBindViewHolder.
     */
    int[] bgResource = new int[]{
            R.drawable.dn_bg_category_card_0,
            R.drawable.dn_bg_category_card_1,
            R.drawable.dn_bg_category_card_2,
            R.drawable.dn_bg_category_card_3,
            R.drawable.dn_bg_category_card_4,
            R.drawable.dn_bg_category_card_5,
            R.drawable.dn_bg_category_card_6,
            R.drawable.dn_bg_category_card_7,
            R.drawable.dn_bg_category_card_8
    };


    /**
     * Shows a one-button guidance dialog, but only when the activity was opened with categoryId
     * -1; for any other id it does nothing beyond the log and timing calls.
     */
    private void showTipsDialog() {
        LogSaveManager.getInstance().record(Log.INFO,"/MemoryCategoryActivity","method:showTipsDialog");
        MonitorTime.start();if (categoryId == -1){
            String message = "请按照教程提示选择你想要设置的速记科目，设置好后请返回";
            BaseHintDialog dialog = new BaseHintDialog(this).setNightMode(true);
            dialog.setTitleVisible(false)
                    .setMessage(message)
                    .setMsgGravity(Gravity.LEFT)
                    .setTips("")
                    .setYesColor(R.color.dn_bluef6_bluec9);
            dialog.setHideNoButton(true);
            dialog.setYesBold(false);
            dialog.setYesOnclickListener("知道了", new BaseHintDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryCategoryActivity","method:showTipsDialog");
    }

    /**
     * Launches this screen for a result under request code 1212; the caller reads categoryId and
     * categoryName from the returned intent.
     */
    public static void startInstanceActivity(Activity activity, int categoryId) {
        LogSaveManager.getInstance().record(Log.INFO,"/MemoryCategoryActivity","method:startInstanceActivity");
        MonitorTime.start();Intent intent = new Intent();
        intent.setClass(activity, MemoryCategoryActivity.class);
        intent.putExtra("categoryId", categoryId);
        activity.startActivityForResult(intent, 1212);
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryCategoryActivity","method:startInstanceActivity");
    }

    /**
     * Requests the per-category progress for the logged-in user and rebuilds the list from it,
     * showing a loading view until either callback runs.
     */
    public void getData() {
        LogSaveManager.getInstance().record(Log.INFO,"/MemoryCategoryActivity","method:getData");
        MonitorTime.start();addLoading();
        if (getData != null)
            getData.cancel();
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                object.toJSONString());
        getData = RestClient.getNewStudyApi().memoryCategoryProgress(body, "");
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The callback can arrive after the activity is closing, so the loading view is
                // removed only while the activity is still alive.
                if (!isFinishing() && !isDestroyed()) {
                    removeLoading();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // The list is cleared before parsing, so a code-0 response with empty
                            // data leaves the grid empty, and back then returns no result.
                            memoryCategoryList.clear();
                            List<MemoryCategory> categoryList = JSONObject.parseArray(baseResponse.getData(), MemoryCategory.class);
                            if (categoryList != null && categoryList.size() > 0) {
                                memoryCategoryList.addAll(categoryList);

                                // With categoryId -1 the first item is marked current, so a
                                // selection exists even when the server marks none.
                                if (categoryId == -1) {
                                    memoryCategoryList.get(0).setCurrent(1);
                                }
                                // If several items carry current == 1 the last one wins; for
                                // example, flags [1,0,1] give curPosition 2. With none,
                                // curPosition keeps its previous value.
                                for (int i = 0; i < memoryCategoryList.size(); i++) {
                                    if (memoryCategoryList.get(i).getCurrent() == 1) {
                                        curPosition = i;
                                    }
                                }
                            }
                            // Runs even when nothing was parsed, so the grid reflects the cleared
                            // list.
                            adapter.notifyDataSetChanged();
                            if (!isFinishing() && !isDestroyed()) {
                                showTipsDialog();
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getData", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!isFinishing() && !isDestroyed()) {
                    removeLoading();
                }
                // Cancellation comes from getData replacing an earlier call, so it is not reported
                // as a network failure.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryCategoryActivity","method:getData");
    }


    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(Log.INFO,"/MemoryCategoryActivity","method:onBackPressed");
        // Without loaded categories no result is set, so the caller gets the default cancelled
        // result.
        MonitorTime.start();if (memoryCategoryList != null && memoryCategoryList.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("categoryId", memoryCategoryList.get(curPosition).getCategoryId());
            intent.putExtra("categoryName", memoryCategoryList.get(curPosition).getContent());
            setResult(RESULT_OK, intent);
        }
        // setResult has to run before this call, because super.onBackPressed finishes the
        // activity.
        super.onBackPressed();
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryCategoryActivity","method:onBackPressed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/MemoryCategoryActivity","method:onCreate");
        MonitorTime.start();super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_category);
        setStatusBar(getResources().getColor(R.color.dn_white_d11));

        categoryId = getIntent().getIntExtra("categoryId", 0);
        titleView = findViewById(R.id.title_view);
        titleView.setTitle("修改计划科目");
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark111_d80));
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the title's back button also returns the
                // selected category.
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new Adapter(memoryCategoryList);
        recyclerView.setAdapter(adapter);

        // Loading starts only after the adapter is attached, because the response callback calls
        // adapter.notifyDataSetChanged.
        getData();
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryCategoryActivity","method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/MemoryCategoryActivity","method:onDestroy");
        MonitorTime.start();super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryCategoryActivity","method:onDestroy");
    }

    /**
     * Caches the four views of one category card so that binding does not look them up again.
     */
    class Holder extends RecyclerView.ViewHolder {
        View contentView;
        TextView categoryNameTv, categoryProgressTv, curCategoryTv;

        public Holder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content_view);
            categoryNameTv = itemView.findViewById(R.id.category_name_tv);
            categoryProgressTv = itemView.findViewById(R.id.category_progress_tv);
            curCategoryTv = itemView.findViewById(R.id.cur_category_tv);
        }
    }

    /**
     * Binds categories to cards; dataList is the activity's memoryCategoryList, so both always see
     * the same contents.
     */
    class Adapter extends RecyclerView.Adapter<Holder> {
        List<MemoryCategory> dataList;

        public Adapter(List<MemoryCategory> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes each row its own view type, so RecyclerView only reuses
            // a holder for the same position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            Holder holder = new Holder(LayoutInflater.from(MemoryCategoryActivity.this).inflate(
                    R.layout.item_memory_category, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(Holder holder, final int position) {
            // For example, position 10 uses index 1, the second background, and the colours repeat
            // every nine cards.
            holder.contentView.setBackgroundResource(bgResource[position % 9]);
            holder.categoryNameTv.setText(dataList.get(position).getContent());
            // Shown as completed over total; for example, 3 completed out of 10 gives "3/10".
            holder.categoryProgressTv.setText(dataList.get(position).getProgressNum().getCompleteNum() + "/" +
                    dataList.get(position).getProgressNum().getTotalNum());

            // Binding the current item also records its position
            if (dataList.get(position).getCurrent() == 1) {
                // curPosition is learned after loading and during binding. If the list has no item
                // with current == 1, it keeps its old value, which is 0 at start.
                curPosition = position;
                holder.curCategoryTv.setVisibility(View.VISIBLE);
            } else {
                holder.curCategoryTv.setVisibility(View.GONE);
            }

            // position is fixed when the row is bound; changeCurItem rebinds both affected rows,
            // so their listeners match the new state.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already current opens no dialog.
                    if (curPosition != position) {
                        BaseHintDialog dialog = new BaseHintDialog(MemoryCategoryActivity.this).setNightMode(true);
                        dialog.setTitleVisible(false)
                                .setMessage("是否选择此科目？")
                                .setMsgGravity(Gravity.CENTER)
                                .setYesColor(R.color.dn_bluef6_bluec9);
                        dialog.setHideNoButton(false);
                        dialog.setYesBold(false);
                        // The listener wired as the yes button carries the label 否 and only closes
                        // the dialog.
                        dialog.setYesOnclickListener("否", new BaseHintDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                dialog.dismiss();
                            }
                        });
                        // The listener wired as the no button carries the label 是; it commits the
                        // choice and then leaves through onBackPressed, which returns the newly
                        // chosen category.
                        dialog.setNoOnclickListener("是", new BaseHintDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                dialog.dismiss();
                                changeCurItem(position);
                                onBackPressed();
                            }
                        });
                        dialog.show();
                    }
                }
            });
        }

        /**
         * Moves the current flag from curPosition to position and redraws both rows. For example,
         * with curPosition 2 and a tap on 5, item 2 gets current 0 and item 5 gets current 1. Rows
         * 2 and 5 are then rebound, and curPosition becomes 5.
         */
        private void changeCurItem(int position) {
            dataList.get(curPosition).setCurrent(0);
            dataList.get(position).setCurrent(1);
            // The old index is refreshed as well, so the previously current card loses its marker.
            int tempPosition = curPosition;
            notifyItemChanged(tempPosition);
            notifyItemChanged(position);
            curPosition = position;
        }
    }
}
