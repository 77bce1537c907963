/*
 * Shows a picture of a category's memory level after a test and, in practice mode, lets the user
 * start another test. A fractional degree becomes a level from 0 to 7 by ceil(degree × 7) clamped
 * to 7, and the level picks the image. When the new level reaches 7 while the category's stored
 * level is below 7, a GIF plays once instead of the static image. The continue button reads saved
 * test settings, requests a new test, opens MemoryTestActivity with the returned data and the
 * updated category, and finishes this screen.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemoryDegreeActivity extends BaseActivity {

    String TAG = "MemoryDegreeActivity";
    ImageView img;
    ImageView btnClose;
    ImageView btnContinue;
    /**
     * Degree from the intent, turned into a level by ceil(degree × 7).
     */
    float currentDegree;
    Category category;

    /**
     * Only the practice type shows the continue button.
     */
    int type;

    /**
     * Pending test request, cancelled in onDestroy and before a new request.
     */
    Call<BaseResponse> getTestCall;

    /**
     * Indexed by level: entry i is the image for level i, and index 0 holds 0.
     */
    int[] imgId = new int[]{
            0,
            R.drawable.degree_bg1,
            R.drawable.degree_bg2,
            R.drawable.degree_bg3,
            R.drawable.degree_bg4,
            R.drawable.degree_bg5,
            R.drawable.degree_bg6,
            R.drawable.degree_bg7
    };

    Call<BaseResponse> getDegree;

    /**
     * Started without a result; the category argument must be JSON for Category.
     */
    public static void startInstanceActivity(Context context, String category, float currentDegree, int type) {
        Intent intent = new Intent();
        intent.putExtra("category", category);
        intent.putExtra("currentDegree", currentDegree);
        intent.putExtra("type", type);
        intent.setClass(context, MemoryDegreeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (getTestCall != null) {
            getTestCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_degree);
        category = JSON.parseObject(getIntent().getStringExtra("category"), Category.class);
        currentDegree = getIntent().getFloatExtra("currentDegree", 0);
        type = getIntent().getIntExtra("type", MemoryTestActivity.typePractive);
        img = (ImageView) findViewById(R.id.img);
        btnClose = (ImageView) findViewById(R.id.close);
        btnContinue = (ImageView) findViewById(R.id.memory_continue);
        if (type == MemoryTestActivity.typePractive) {
            btnContinue.setVisibility(View.VISIBLE);
        } else {
            btnContinue.setVisibility(View.GONE);
        }

        // The category's stored degree on the same scale, e.g. 0.5 × 7 = 3.5 gives 4.
        double oldDegree = Math.ceil(category.getDegree() * 7);

        // Width is 888/1080 of the screen, and height keeps the 888:1346 ratio; on a 1080 px
        // screen that gives 888 × 1346. Integer division truncates.
        int width = DeviceUtil.getScreenWidth(this) * 888 / 1080;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
        params.width = width;
        params.height = width * 1346 / 888;
        img.setLayoutParams(params);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        // Values above 1 would give levels past 7, so the level is clamped; 0.9 gives ceil(6.3) =
        // 7.
        double intCurrentDegree = Math.ceil(currentDegree * 7);
        if (intCurrentDegree > 7) {
            intCurrentDegree = 7;
        }
        if (oldDegree > 7) {
            oldDegree = 7;
        }

        // Reaching level 7 for the first time shows a static background with the animation drawn
        // over it.
        if (intCurrentDegree == 7 && oldDegree != 7) {
            img.setBackgroundResource(R.drawable.degree_bg7_bg);
            Glide.with(this).asGif().load(R.drawable.degree_bg7_anim)
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure in its usual way.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Sets the GIF to play once from its first frame, and shows the view
                            // only when the GIF is ready; returning false lets Glide set the
                            // drawable.
                            resource.setLoopCount(1);
                            resource.startFromFirstFrame();
                            img.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .into(img);
        } else {
            // The level is cast to an int index into imgId.
            img.setImageResource(imgId[(int) intCurrentDegree]);
            img.setVisibility(View.VISIBLE);
        }
    }

    public void onMemoryDegreeClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                onBackPressed();
                break;
            case R.id.memory_continue:
                getTest(category);
                break;
        }
    }

    public void getTest(Category category) {

        // The settings array is read by position: collection flag, topic count, then the two mode
        // values.
        int[] typeAndNum = SharedPreferencesUtil.getMemorySetting(this);
        int type = typeAndNum[0];
        int topicNum = typeAndNum[1];
        int faxueType = typeAndNum[2];
        int tixingType = typeAndNum[3];

        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        JSONObject object = new JSONObject();
        object.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
        object.put("categoryId", category.getId());
        object.put("topicNum", topicNum);
        object.put("collection", type);
        // The two mode fields are sent only in the typeFashuo app type.
        if (MainActivity.getCurrentAppType() == MainActivity.typeFashuo) {
            object.put("modeIsLaw", faxueType);
            object.put("modeOnlyShort", tixingType);
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        // Cancels an earlier request so only the latest response opens a test.
        if (getTestCall != null) {
            getTestCall.cancel();
        }
        getTestCall = RestClient.getManagerClient().getMemoryTest(body);
        getTestCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            // The new degree is stored in the category before it is passed on as
                            // JSON.
                            category.setDegree(currentDegree);
                            MemoryTestActivity.startInstanceActivity(MemoryDegreeActivity.this, result.getData(), JSON.toJSONString(category), MemoryTestActivity.typePractive);
                            finish();
                        }
                    } else {
                        MyLog.d(TAG, "getMemoryTest result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMemoryTest", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A canceled call is ignored; other failures close the dialog and show the network
                // failure toast.
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    MyLog.e(TAG, "getMemoryTest onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }
}
