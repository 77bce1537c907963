/*
 * Shows a picture for a category's memory degree, mapped onto steps 0 to 7, and in practice mode
 * lets the user fetch another test. startInstanceActivity passes the category as JSON, the new
 * degree and the mode type. onCreate sizes the image to the screen, then compares the category's
 * stored degree with the new one. It plays a one-shot GIF when the new degree first reaches step
 * 7, and otherwise shows the static picture for the step. The continue button runs getTest, which
 * posts the saved memory settings and, on an array reply, opens MemoryTestActivity with the
 * category's degree updated and closes this screen.
 */
package com.sellatia.fakao.activity.memory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.MemoryTestActivity;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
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
	Category category;
	ImageView img, btnClose, btnContinue;
	Call<BaseResponse> getDegree, getTestCall;
	/**
	 * Degree ratio read from the intent; multiplied by 7 and rounded up to choose a picture step.
	 */
	float currentDegree;
	int type;

	/**
	 * Step values 1 to 7 index the seven backgrounds; index 0 holds 0 rather than a drawable.
	 */
	int[] imgId = {0, R.drawable.degree_bg1, R.drawable.degree_bg2, R.drawable.degree_bg3,
			R.drawable.degree_bg4, R.drawable.degree_bg5, R.drawable.degree_bg6, R.drawable.degree_bg7};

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
		if(getTestCall != null) {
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
		// Without a "type" extra the screen behaves as practice mode.
		type = getIntent().getIntExtra("type", MemoryTestActivity.typePractive);
		img = (ImageView) findViewById(R.id.img);
		btnClose = (ImageView) findViewById(R.id.close);
		btnContinue = (ImageView) findViewById(R.id.memory_continue);
		// Only practice mode offers the continue button that requests another test.
		if(type == MemoryTestActivity.typePractive) {
			btnContinue.setVisibility(View.VISIBLE);
		} else {
			btnContinue.setVisibility(View.GONE);
		}
		// The stored degree is turned into a step the same way, e.g. 0.5 × 7 = 3.5, rounded up to
		// 4.
		double oldDegree = Math.ceil(category.getDegree() * 7);
		// Image width is 888/1080 of the screen and height keeps the 888:1346 ratio, e.g. a 720 px
		// screen gives 592 × 897 in integer arithmetic.
		int width = DeviceUtil.getScreenWidth(this) * 888 / 1080;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
		params.width = width;
		params.height = width * 1346 / 888;
		img.setLayoutParams(params);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		// For example 0.9 × 7 = 6.3 rounds up to step 7; the clamps below cap both steps at 7 for
		// ratios above 1.
		double intCurrentDegree = Math.ceil(currentDegree * 7);
		if(intCurrentDegree > 7) {
			intCurrentDegree = 7;
		}
		if(oldDegree > 7) {
			oldDegree = 7;
		}
		// The animation plays only when the new step is 7 and the stored step was not, so reaching
		// full degree again shows the static picture.
		if(intCurrentDegree == 7 && oldDegree != 7) {
			img.setBackgroundResource(R.drawable.degree_bg7_bg);
			Glide.with(this)
					.asGif()
					.load(R.drawable.degree_bg7_anim)
					.listener(new RequestListener<GifDrawable>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
							// Returning false lets Glide handle the failure in its usual way.
							return false;
						}

						@Override
						public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
							// Plays the GIF once from its first frame, and the image is made
							// visible only after the GIF is ready.
							resource.setLoopCount(1);
							resource.startFromFirstFrame();
							img.setVisibility(View.VISIBLE);
							return false;
						}
					})
					.into(img);
		} else {
			// The clamped step, cast to int, selects the static background.
			img.setImageResource(imgId[(int)intCurrentDegree]);
			img.setVisibility(View.VISIBLE);
		}
		setStatusBar(getResources().getColor(R.color.dn_white_d1a));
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

	public void getTest(Category category){
		// Saved settings by position: [0] the collection flag, [1] the topic count, [2] the
		// law-mode flag and [3] the short-answer flag.
		int[] typeAndNum = SharedPreferencesUtil.getMemorySetting(this);
		int type = typeAndNum[0], topicNum = typeAndNum[1], faxueType = typeAndNum[2], tixingType = typeAndNum[3];
		if(!remindDialog.isShowing()) {
			remindDialog.show();
		}
		JSONObject object = new JSONObject();
		object.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
		object.put("categoryId", category.getId());
		object.put("topicNum", topicNum);
		object.put("collection", type);
		// The law-mode flag is sent only when the app type is 2.
		if(Config.getCurrentAppType() == 2) {
			object.put("modeIsLaw", faxueType);
		}
		object.put("modeOnlyShort", tixingType);
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
		// Cancels any earlier request so a repeated tap leaves one call in flight.
		if(getTestCall != null) {
			getTestCall.cancel();
		}
		getTestCall = RestClient.getNewStudyApi().getMemoryTest(body);
		getTestCall.enqueue(new Callback<BaseResponse>() {
			@Override
			public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
				remindDialog.dismiss();
				MyLog.d(TAG, "Status Code = " + response.code());
				if(response.isSuccessful()) {
					BaseResponse result = response.body();
					if(result != null) {
						if(result.getCode()!= 0)  {
							ResponseDeal.dealResponse(result);
							return;
						} else {
							MyLog.d(TAG, "response = " + JSON.toJSONString(result));
							// Stores the new degree in the category passed on, so the next test
							// starts from it.
							category.setDegree(currentDegree);
							JSONArray array = JSON.parseArray(result.getData());
							// Only a non-null array starts the test; a null body or null array
							// falls through to the data-error toast.
							if(array != null) {
								MemoryTestActivity.startInstanceActivity(MemoryDegreeActivity.this, array.toString(), JSON.toJSONString(category), MemoryTestActivity.typePractive);
								finish();
								return;
							}
						}
					}
					MyApplication.getMyApplication().toast("获取数据异常", 0);
				} else {
					ResponseDeal.dealHttpResponse("getMemoryTest", response.code());
				}
			}

			@Override
			public void onFailure(Call<BaseResponse> call, Throwable t) {
				// Canceled calls end silently, with no network-failure toast.
				if(call.isCanceled()) {
					return;
				}
				remindDialog.dismiss();
				MyLog.e(TAG, "getMemoryTest onFailure");
				t.printStackTrace();
				MyApplication.getMyApplication().toastNetFailure();
			}
		});
	}
}
