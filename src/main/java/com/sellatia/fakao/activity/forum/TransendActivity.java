/*
 * Lets the user repost an existing post. It previews the post passed in the mainPost extra, and
 * tapping the title bar's right text sends a transend request that references that post's id.
 * onCreate fills the preview and styles it by the post's plantId. post sends the request and, on
 * success, broadcasts a refresh for plantId 1 and closes the activity. The single postArticle call
 * is cancelled when a new post starts or the activity is destroyed.
 */
package com.sellatia.fakao.activity.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransendActivity extends BaseActivity {

    MainPost mainPost;

    TitleView titleView;
    ImageView img;
    TextView name,title,content;
    Call<BaseResponse> postArticle;

    /**
     * Puts the post in the Intent as a Serializable; onCreate casts it back and dereferences it
     * without a null check, so the activity needs this extra.
     */
    public static void startInstantActivity(Context context, MainPost mainPost) {
        Intent intent = new Intent(context, TransendActivity.class);
        intent.putExtra("mainPost",mainPost);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transend);

        mainPost = (MainPost) getIntent().getSerializableExtra("mainPost");

        titleView = findViewById(R.id.title_view);
        img = findViewById(R.id.img);
        name = findViewById(R.id.name);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);

        titleView.setTitle("转发");
        // The right text acts as the publish button; the left text acts as cancel and only goes
        // back.
        titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
        titleView.rightText1.setText("发布");
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        });
        titleView.leftText.setTextColor(getResources().getColor(R.color.gray999999));
        titleView.leftText.setText("取消");
        titleView.leftText.setVisibility(View.VISIBLE);
        titleView.leftText.setTextSize(14);
        titleView.leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Hidden by default; only the switch's default branch below makes the title visible.
        title.setVisibility(View.GONE);
        content.setText(mainPost.getSubContentWithImg());
        name.setText(String.format("@%s", mainPost.getRuserName()));
        // posts from this particular account get no content preview
        if(mainPost.getRuserId()==7747){
            content.setVisibility(View.GONE);
        }else {
            content.setVisibility(View.VISIBLE);
        }
        // Styling by plantId: 1 and 4 each get their own icon and background with two-line
        // content, 4 in 14sp bold. Any other value shows the title and one normal 12sp content
        // line.
        switch (mainPost.getPlantId()){
            case 1:
                img.setImageResource(R.drawable.reply_xinqing);
                img.setBackgroundResource(R.drawable.shape_left_round_bluefd2);
                content.setMaxLines(2);
                content.setTextSize(12);
                content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 4:
                img.setImageResource(R.drawable.reply_question);
                img.setBackgroundResource(R.drawable.shape_left_round_yellowde);
                content.setMaxLines(2);
                content.setTextSize(14);
                content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            default:
                img.setImageResource(R.drawable.reply_article);
                img.setBackgroundResource(R.drawable.shape_left_round_bluefd);

                title.setVisibility(View.VISIBLE);
                content.setMaxLines(1);
                content.setTextSize(12);
                content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if(postArticle!=null) postArticle.cancel();
        super.onDestroy();
    }

    public void post(){
        // Cancelling any earlier request first leaves one request in flight after repeated taps;
        // the cancelled call's onFailure sees isCanceled and leaves the dialog to the new request.
        if(postArticle!=null) postArticle.cancel();

        JSONObject jsonObject = new JSONObject();
        if(remindDialog!=null&&!remindDialog.isShowing()) remindDialog.show();
        // The body names the current user as poster, fixes plantId to 1 and links the reposted
        // post through oldPostId.
        jsonObject.put("ruserId",MyApplication.getMyApplication().getUserInfo().getForumId());
        jsonObject.put("plantId",1);
        jsonObject.put("oldPostId",mainPost.getId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString());

        postArticle = RestClient.getBBSApi().transend(requestBody);
        postArticle.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if(remindDialog!=null){
                    remindDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // The refresh broadcast carries the same plantId 1 that was sent in
                            // the request, so receivers filtering on that plant can reload.
                            Intent intent = new Intent("com.sellatia.fakao.action.ACTION_REFRESH_PLANT_BY_ID");
                            intent.putExtra("plantId",1);
                            LocalBroadcastManager.getInstance(TransendActivity.this).sendBroadcast(intent);
                            MyApplication.getMyApplication().toast("发布成功",0);
                            finish();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls skip the dismiss and the toast; this covers both a newer post
                // replacing this one and onDestroy.
                if(!call.isCanceled()) {
                    if(remindDialog!=null){
                        remindDialog.dismiss();
                    }
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }
}
