/*
 * Runs a customer-service FAQ chat: on open it requests a default set of questions, and each typed
 * question is posted to the shop FAQ endpoint, shown as a user bubble and followed by the server's
 * reply. objectList is the one chat transcript shared by the adapter, the submit handler and the
 * network callback. String entries render as the user's messages, and ShopFaqBean entries render
 * as replies with up to three tappable suggested questions. Tapping a suggestion appends that
 * question and its stored answer locally, with no request. Starting a new search cancels the
 * previous one, so at most one search is in flight.
 */
package com.sellatia.fakao.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.ShopFaqBean;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.routercore.routermap.AppRouterMap;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = AppRouterMap.SHOP_FAQ_ACT_MAP)
public class ShopFaqActivity extends BaseActivity {
    TitleView titleView;
    RecyclerView listView;
    EditText editContent;
    TextView submit;
    /**
     * Chat transcript in display order: a String is a user message and a ShopFaqBean is a reply.
     * getItemViewType dispatches on the runtime type, so an entry of any other type would be bound
     * as a user message and fail the cast to String.
     */
    List<Object> objectList;
    Adapter adapter;
    LinearLayoutManager manager;
    ShopTools shopTools;

    public static void startInstanceActivity(Context activity) {
        LogSaveManager.getInstance().record(Log.INFO, "/ShopFaqActivity", "method:startInstanceActivity");
        MonitorTime.start();
        activity.startActivity(new Intent(activity, ShopFaqActivity.class));
        MonitorTime.end("com/sellatia/fakao/activity/shop/ShopFaqActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/ShopFaqActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_faq);
        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        editContent = findViewById(R.id.edit_content);
        submit = findViewById(R.id.submit);

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopFaqActivity.this.onBackPressed();
            }
        });

        titleView.setTitle("常见问题");

        // The loading view shown here is removed by the first callback of the search below,
        // whether it succeeds or fails.
        addLoading();


        // This listener is registered before objectList and adapter are created further down; that
        // is workable only because a click cannot arrive until onCreate has returned.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editContent.getText().toString())) {
                    MyApplication.getMyApplication().toast("请输入内容", 0);
                    return;
                }
                // The input is read several times and cleared only as the last step, so the bubble
                // and the search see the same text.
                objectList.add(editContent.getText().toString());
                adapter.notifyItemInserted(objectList.size() - 1);
                // The scroll follows the insert notification, so the new last position already
                // exists in the list.
                manager.scrollToPosition(adapter.getItemCount() - 1);
                searchAnswer(editContent.getText().toString());
                editContent.setText(null);
            }
        });

        objectList = new ArrayList<>();
        adapter = new Adapter();
        manager = new LinearLayoutManager(this);
        listView.setLayoutManager(manager);
        listView.setAdapter(adapter);

        // A null question asks for the default FAQ set, which seeds the conversation with a
        // greeting reply.
        searchAnswer(null);

        shopTools = new ShopTools(this);

        MonitorTime.end("com/sellatia/fakao/activity/shop/ShopFaqActivity", "method:onCreate");
    }

    /**
     * Holds the latest FAQ request so that the next search can cancel it; a cancelled call reports
     * through onFailure, where it is skipped.
     */
    Call<BaseResponse> searchResult;

    public void searchAnswer(String question) {
        LogSaveManager.getInstance().record(Log.INFO, "/ShopFaqActivity", "method:searchAnswer");
        MonitorTime.start();
        if (searchResult != null) {
            searchResult.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        // A null question marks the initial request, which sends is_default in place of the
        // question field.
        if (question == null) {
            jsonObject.put("is_default", 1);
        } else {
            jsonObject.put("question", question);
        }

        jsonObject.put("status", 1);
        // pageRow 3 asks for as many entries as the reply bubble has suggestion slots.
        jsonObject.put("pageRow", 3);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        searchResult = RestClient.getShopApi().getFaq(requestBody);
        searchResult.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A non-zero code is handed to ResponseDeal, and nothing is appended to
                        // the chat.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }

                        // If the data parses to null, a bare reply with a not-found hint is shown
                        // instead, and needIm keeps its default.
                        ShopFaqBean shopFaqBean = JSON.parseObject(baseResponse.getData(), ShopFaqBean.class);
                        if (shopFaqBean == null) {
                            shopFaqBean = new ShopFaqBean();
                            shopFaqBean.setHint("未找到相关内容");
                        } else {
                            // needIm is true for the default greeting and whenever customField is
                            // 0. For a typed question with customField 0, the hint introduces
                            // recommendations; with any other value it introduces related content
                            // and needIm is false.
                            shopFaqBean.setNeedIm(question == null || shopFaqBean.getCustomField() == 0);

                            if (question == null) {
                                shopFaqBean.setHint("欢迎咨询，我是星辰客服，请问有什么可以帮到您？");
                            } else {
                                if (shopFaqBean.getCustomField() == 0) {
                                    shopFaqBean.setHint("未能查询到您的答案，为你推荐：");
                                } else {
                                    shopFaqBean.setHint("相关内容：");
                                }
                            }
                        }

                        objectList.add(shopFaqBean);
                        adapter.notifyItemInserted(objectList.size() - 1);
                        manager.scrollToPosition(adapter.getItemCount() - 1);
                    }




                } else {
                    ResponseDeal.dealHttpResponse("cancelOrder", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // removeLoading has already run for cancelled calls; this return only skips the
                // stack trace and the network-failure toast.
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

        MonitorTime.end("com/sellatia/fakao/activity/shop/ShopFaqActivity", "method:searchAnswer");
    }

    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View type 1 (a reply) gets the service layout; every other type gets the user's
            // layout.
            if (viewType == 1) {
                return new OtherHolder(LayoutInflater.from(ShopFaqActivity.this).inflate(R.layout.item_shop_faq_other, parent, false));
            } else {
                return new MyHolder(LayoutInflater.from(ShopFaqActivity.this).inflate(R.layout.item_shop_faq_me, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 1) {
                OtherHolder otherHolder = (OtherHolder)holder;
                ShopFaqBean shopFaqBean = (ShopFaqBean)objectList.get(position);
                otherHolder.hint.setText(shopFaqBean.getHint());
                // Fills the first three suggestion slots from the reply's list and hides the rest,
                // or hides all three when the list is null. With a two-entry list, slots 0 and 1
                // show "1.<question>" and "2.<question>", and slot 2 is GONE.
                for (int i = 0; i < 3; i++) {
                    if (shopFaqBean.getList() != null && shopFaqBean.getList().size() > i) {
                        otherHolder.itemList.get(i).setVisibility(View.VISIBLE);
                        ShopFaqBean.ShopFaq shopFaq = shopFaqBean.getList().get(i);
                        otherHolder.itemList.get(i).setText(String.format("%s.%s", i + 1, shopFaq.getQuestion()));

                        // A fresh listener is set on every bind, replacing the one from the
                        // holder's previous position, so a recycled view acts on the question it
                        // now shows.
                        otherHolder.itemList.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The local answer reply has needIm false and no list, so binding
                                // it hides all its suggestion slots.
                                ShopFaqBean shopFaqBean1 = new ShopFaqBean();
                                objectList.add(shopFaq.getQuestion());
                                shopFaqBean1.setHint(shopFaq.getAnswer());
                                shopFaqBean1.setNeedIm(false);
                                objectList.add(shopFaqBean1);
                                // both the question and its answer were appended
                                adapter.notifyItemRangeInserted(objectList.size() - 2, 2);
                                manager.scrollToPosition(objectList.size() - 1);
                            }
                        });
                    } else {
                        otherHolder.itemList.get(i).setVisibility(View.GONE);
                    }
                }

                // The fourth suggestion view is hidden on every reply, whatever the list holds.
                otherHolder.itemList.get(3).setVisibility(View.GONE);

            } else {
                MyHolder myHolder = (MyHolder)holder;
                myHolder.text.setText((String) objectList.get(position));
                // The avatar is taken from the current user on each bind, not stored in the
                // transcript.
                Glide.with(ShopFaqActivity.this).load(UserRouterService.getUserAvatar()).apply(GlideOption.getAvatarOpt()).into(myHolder.avatar);
            }
        }

        @Override
        public int getItemCount() {
            return objectList.size();
        }

        // 1: service reply, 0: the user's own question
        @Override
        public int getItemViewType(int position) {
            if (objectList.get(position) instanceof ShopFaqBean) {
                return 1;
            }

            return 0;
        }
    }

    /**
     * Holder for the user's own messages: the message text and the user's avatar.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView text;
        ImageView avatar;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            avatar = itemView.findViewById(R.id.avatar);
        }
    }

    class OtherHolder extends RecyclerView.ViewHolder {
        TextView hint;
        /**
         * Four suggestion views in the order item1 to item4; the bind code addresses them by
         * index, so this order must match it.
         */
        List<TextView> itemList;

        public OtherHolder(@NonNull View itemView) {
            super(itemView);
            hint = itemView.findViewById(R.id.hint);
            itemList = new ArrayList<>();
            itemList.add(itemView.findViewById(R.id.item1));
            itemList.add(itemView.findViewById(R.id.item2));
            itemList.add(itemView.findViewById(R.id.item3));
            itemList.add(itemView.findViewById(R.id.item4));
        }
    }
}
