/*
 * Lists the handouts of a camp's course and turns a tapped handout into a download link. onCreate
 * binds a ListView with an empty view and an adapter over coursePdfList, then getHandout posts the
 * user id and course id and appends the items that come back. Tapping a row's check view calls
 * downloadPdf, which asks the server for a link and opens a dialog to copy it or open it in a
 * browser. Both calls are held in fields, so a new request cancels the previous one of its kind,
 * and onDestroy cancels both.
 */
package com.sellatia.fakao.activity.camp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.CoursePdf;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CampHandoutActivity extends BaseActivity {

    TitleView titleView;

    EmptyView emptyView;
    ListView listView;

    Adapter adapter;

    /**
     * Each request in flight is kept so a repeat can cancel it and onDestroy can cancel both.
     * Cancelled calls reach onFailure, which returns without a toast.
     */
    Call<BaseResponse> getHandout;
    Call<BaseResponse> downloadPdf;

    /**
     * Backing data for Adapter. It is created in onCreate before the adapter is attached, and only
     * getHandout adds to it.
     */
    List<CoursePdf> coursePdfList;

    Goods camp;

    /**
     * The Goods travels as an extra under "camp". onCreate reads it with getSerializableExtra, and
     * getHandout needs its course id.
     */
    public static void startInstanceActivity(Context context,Goods camp) {
        LogSaveManager.getInstance().record(4,"/CampHandoutActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent=new Intent(context,CampHandoutActivity.class);
        intent.putExtra("camp",camp);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampHandoutActivity","method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/CampHandoutActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp_handout);

        camp = (Goods) getIntent().getSerializableExtra("camp");

        titleView=findViewById(R.id.title_view);

        emptyView = findViewById(R.id.empty_view);
        listView=findViewById(R.id.list_view);

        titleView.setTitle("下载讲义");

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // ListView shows emptyView whenever the adapter reports zero rows. setLoading and setEmpty
        // switch that one view between its loading and empty states.
        listView.setEmptyView(emptyView);
        // Created before the adapter is attached, because getCount reads its size on the first
        // layout.
        coursePdfList = new ArrayList<>();

        adapter = new Adapter();
        listView.setAdapter(adapter);
        getHandout();
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampHandoutActivity","method:onCreate");
    }

    /**
     * Cancels any earlier list request before issuing a new one, so only the latest response is
     * applied. The empty view shows its loading state until a response or a failure that was not
     * cancelled arrives.
     */
    public void getHandout() {
        LogSaveManager.getInstance().record(4,"/CampHandoutActivity","method:getHandout");
        MonitorTime.start();
        addLoading();
        if (getHandout != null) {
            getHandout.cancel();
        }
        emptyView.setLoading();
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("courseId", camp.getCourseId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getHandout = RestClient.getShopApi().getCampHandout(body);
        getHandout.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                // Switched to its empty state on every response, whether it succeeded or not. When
                // items are present, the ListView keeps it hidden anyway.
                emptyView.setEmpty();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            // The data is a JSON object whose "list" array is parsed into
                            // CoursePdf items. Empty data or a missing list leaves coursePdfList
                            // unchanged. Items are appended to what is already there, not swapped
                            // in.
                            if (!TextUtils.isEmpty(baseResponse.getData())) {
                                JSONObject object1 = JSON.parseObject(baseResponse.getData());
                                JSONArray array = object1.getJSONArray("list");
                                if (array != null) {
                                    coursePdfList.addAll(JSON.parseArray(array.toString(), CoursePdf.class));
                                }
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getHandout", response.code());
                }
                // Runs on every response path, so the list and empty view are redrawn even after
                // an error.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // A cancelled call skips setEmpty, so the empty view keeps whatever state it had.
                if (call.isCanceled()) {
                    return;
                }
                emptyView.setEmpty();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampHandoutActivity","method:getHandout");
    }


    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/CampHandoutActivity","method:onDestroy");
        MonitorTime.start();
        if (getHandout != null) {
            getHandout.cancel();
        }
        if (downloadPdf != null) {
            downloadPdf.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampHandoutActivity","method:onDestroy");
    }

    /**
     * Rows come straight from coursePdfList by position. getItem and getItemId both return the
     * position itself.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return coursePdfList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated and tagged with its Holder once; recycled rows fetch the
            // Holder back from the tag.
            Holder holder;
            if (view == null) {
                view = LayoutInflater.from(CampHandoutActivity.this).inflate(R.layout.item_check_handout, viewGroup, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            // Hides the divider on the last row only. With three items, positions 0 and 1 show it
            // and position 2 hides it.
            holder.line.setVisibility(i == getCount() - 1 ? View.GONE : View.VISIBLE);
            CoursePdf coursePdf = coursePdfList.get(i);
            holder.name.setText(coursePdf.getName());
            // The listener is set on every bind, because a recycled row would otherwise keep the
            // listener of the item it showed before.
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadPdf(coursePdf);
                }
            });
            return view;
        }

    }

    /**
     * Cancels any earlier link request, so if a second row is tapped before the first reply
     * arrives, only the latest request survives. On success the response data is taken as the link
     * string itself.
     */
    public void downloadPdf(CoursePdf pdf) {
        LogSaveManager.getInstance().record(4,"/CampHandoutActivity","method:downloadPdf");
        MonitorTime.start();
        addLoading();
        if (downloadPdf != null) {
            downloadPdf.cancel();
        }
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("id", pdf.getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        downloadPdf = RestClient.getShopApi().handoutToPdf(body);
        downloadPdf.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            // Both dialog listeners capture this url, so each button acts on this
                            // response's link.
                            String url = baseResponse.getData();
                            // The yes button copies the link to the clipboard; the no button opens
                            // it with an ACTION_VIEW intent.
                            BaseHintDialog baseHintDialog = DialogUtil.showHint(CampHandoutActivity.this, "已生成讲义下载链接", "你可以选择直接在手机浏览器中打开， 或者复制到pc浏览器打开", "复制链接", "直接打开", new BaseHintDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    if (manager != null) {
                                        // The label passed to ClipData is only a description of
                                        // the clip; the url is the text that gets copied.
                                        manager.setPrimaryClip(ClipData.newPlainText("newPlainTextLabel", url));
                                        MyApplication.getMyApplication().toast("复制成功", 0);
                                    } else {
                                        MyApplication.getMyApplication().toast("复制失败，系统不支持复制", 0);
                                    }
                                }
                            }, new BaseHintDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    // startActivity throws when no installed app can handle the
                                    // URI. The exception message is shown as a toast instead of
                                    // ending the activity.
                                    try {
                                        Intent it = new Intent();
                                        it.setAction(Intent.ACTION_VIEW);
                                        it.setData(Uri.parse(url));
                                        startActivity(it);
                                    } catch (Exception e) {
                                        MyApplication.getMyApplication().toast(e.getMessage(), 0);
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // Gives the copy button the theme colour through the dialog's public
                            // yes field.
                            baseHintDialog.yes.setTextColor(getResources().getColor(R.color.theme_color));
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("downloadPdf", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // A cancellation comes from a newer tap or from onDestroy. It ends silently after
                // the loading indicator is cleared.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampHandoutActivity","method:downloadPdf");
    }

    /**
     * Caches a row's name text, its check action and its divider line, so getView does not repeat
     * findViewById for recycled rows.
     */
    class Holder {
        TextView name;
        TextView check;
        View line;

        public Holder(View view) {
            name = view.findViewById(R.id.name);
            check = view.findViewById(R.id.check);
            line = view.findViewById(R.id.line);
        }
    }

}
