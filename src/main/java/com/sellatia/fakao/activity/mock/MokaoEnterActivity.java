/*
 * Shows the entry page for one mock-exam contest passed in the intent: its poster, plus one action
 * button whose label, background and click behaviour follow the contest's game status. On every
 * resume the contest is fetched again by id for the current user and the button is redrawn, so a
 * status changed elsewhere shows on return. Status 1 opens an identity chooser and posts a
 * sign-up; status 4 opens a paper chooser and hands the chosen paper to AutoCreateNet; other
 * statuses do nothing on click. Both network calls are kept in fields, so a new request cancels
 * the previous one and onDestroy cancels both.
 */
package com.sellatia.fakao.activity.mock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.study.MokaoSuccessActivity;
import com.sellatia.fakao.dialog.MockPaperChooseDialog;
import com.sellatia.widget.SingleChooseDialog;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MokaoEnterActivity extends BaseActivity implements View.OnClickListener {
    SubsamplingScaleImageView img;
    TitleView titleView;
    ProgressBar progressBar;
    TextView enter;
    View empty;

    /**
     * The contest on screen. A successful fetch replaces it with the server's copy, and a sign-up
     * updates its status in place. It is null when the intent carried no bean.
     */
    MokaoBean mokaoBean;
    /**
     * The identity chooser is built on the first status-1 click and then reused, so it keeps the
     * identity names the bean had at that moment.
     */
    SingleChooseDialog dialog;

    /**
     * Pending sign-up and fetch calls, kept so that a repeat request or onDestroy can cancel them.
     */
    Call<BaseResponse> siginMokao;
    Call<BaseResponse> getMokao;
    AutoCreateNet autoCreateNet;

    /**
     * Passes the bean as a Serializable extra under the key that onCreate reads back with
     * getSerializableExtra.
     */
    public static void startInstanceActivity(Context context, MokaoBean mokaoBean) {
        Intent intent = new Intent(context, MokaoEnterActivity.class);
        intent.putExtra("mokaoBean", mokaoBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mokao_enter);

        img = (SubsamplingScaleImageView) findViewById(R.id.img);
        titleView = (TitleView) findViewById(R.id.title_view);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        enter = (TextView) findViewById(R.id.enter);
        empty = findViewById(R.id.empty_view);

        mokaoBean = (MokaoBean) getIntent().getSerializableExtra("mokaoBean");
        enter.setOnClickListener(this);
        titleView.setTitle("模考大赛");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Without a bean only the empty view shows, and the enter button is hidden, so onClick,
        // which dereferences mokaoBean, cannot run.
        if (mokaoBean == null) {
            enter.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        } else {
            enter.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
            loadImg();
            refreshBtn();
        }
        // Built with null; its only use here is starting the exam on a status-4 paper choice.
        autoCreateNet = new AutoCreateNet(null);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the button
        // follows the server's current status; the guard matches the empty state in onCreate.
        if (mokaoBean != null) {
            getMokao();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling pending calls before teardown keeps their callbacks from reaching this
        // screen; onFailure checks isCanceled, so no error toast appears for a cancelled call.
        if (siginMokao != null) {
            siginMokao.cancel();
        }
        if (getMokao != null) {
            getMokao.cancel();
        }
        super.onDestroy();
    }

    private void getMokao() {
        // Cancels any earlier fetch so that only the latest response updates the bean.
        if (getMokao != null) {
            getMokao.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        // The request body is JSON holding ruserId, the current user's id, and gameId, the contest
        // id.
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("gameId", mokaoBean.getId());


        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getMokao = RestClient.getGameApi().getMockGame(body);
        getMokao.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A non-zero code is an application error handed to ResponseDeal; code 0
                        // means data holds the contest as JSON.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // This local shadows the field, which is why the next step assigns the
                            // field through MokaoEnterActivity.this.
                            MokaoBean mokaoBean = JSON.parseObject(result.getData(), MokaoBean.class);
                            if (mokaoBean != null) {
                                MokaoEnterActivity.this.mokaoBean = mokaoBean;
                                refreshBtn();
                            } else {
                                MyApplication.getMyApplication().toast("获取数据异常，请稍后重试", Toast.LENGTH_SHORT);
                            }
                        }
                    }
                } else {
                    // Non-2xx HTTP statuses go to ResponseDeal tagged "getMokao".
                    ResponseDeal.dealHttpResponse("getMokao", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled by a newer fetch or by onDestroy ends silently; only real
                // failures log and toast.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    private void loadImg() {
        progressBar.setVisibility(View.VISIBLE);

        // Glide downloads the poster as a file rather than a bitmap, so SubsamplingScaleImageView
        // can load it from its path. Both listener methods hide the spinner and return false,
        // which lets Glide still deliver the file to the target below.
        Glide.with(this).asFile().load(mokaoBean.getPoster()).listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                ImageSource imageSource = ImageSource.uri(resource.getAbsolutePath());
                img.setImage(imageSource);
            }
        });
    }

    /**
     * Maps status to label and background: 1 is sign-up, 2 is sign-up closed, 3 shows the exam
     * start day formatted as yyyy.M.d, 4 is start exam, and 5 says the exam is done and results
     * are pending. Any other status leaves the previous label and background unchanged.
     */
    private void refreshBtn() {
        if (mokaoBean.getGameStatus() == 1) {
            enter.setText("报名");
            enter.setBackgroundResource(R.drawable.mock_sign_orange);
        } else if (mokaoBean.getGameStatus() == 2) {
            enter.setText("报名结束");
            enter.setBackgroundResource(R.drawable.mock_sign_red);
        } else if (mokaoBean.getGameStatus() == 3) {
            enter.setText(String.format("%s开考", DateUtil.getDateString(mokaoBean.getExamBeginDay(), "yyyy.M.d")));
            enter.setBackgroundResource(R.drawable.mock_sign_red);
        } else if (mokaoBean.getGameStatus() == 4) {
            enter.setText("开始考试");
            enter.setBackgroundResource(R.drawable.mock_sign_blue);
        } else if (mokaoBean.getGameStatus() == 5) {
            enter.setText("你已完成考试，请等待成绩通知");
            enter.setBackgroundResource(R.drawable.mock_sign_red);
        }
        enter.setOnClickListener(this);
    }

    /**
     * Shows the inherited remindDialog while the sign-up runs and cancels any earlier sign-up. The
     * body carries the chosen identity name along with ruserId and gameId.
     */
    private void sign(String name) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (siginMokao != null) {
            siginMokao.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("gameId", mokaoBean.getId());
        jsonObject.put("identityName", name);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        siginMokao = RestClient.getGameApi().signMokao(body);
        siginMokao.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The waiting dialog closes on every response, successful or not, before the
                // result is checked.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // On success the success screen opens first, then the identity chooser
                            // closes, then the button is redrawn from the status the server
                            // returns.
                            MokaoSuccessActivity.startInstanceActivity(MokaoEnterActivity.this, mokaoBean);
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // data must hold the new status as decimal text; for example "3"
                            // switches the button to the exam-date label.
                            int newStatus = Integer.parseInt(result.getData());
                            mokaoBean.setGameStatus(newStatus);
                            refreshBtn();
                            MyApplication.getMyApplication().toast("报名成功", Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("sign", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    remindDialog.dismiss();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enter:
                // Status 1: the chooser's names follow the order of getIdentities(), so the chosen
                // position maps straight to names[position] for sign.
                if (mokaoBean.getGameStatus() == 1) {
                    if (dialog == null) {
                        final String[] names = new String[mokaoBean.getIdentities().size()];
                        for (int i = 0; i < names.length; i++) {
                            names[i] = mokaoBean.getIdentities().get(i).getIdentityName();
                        }
                        dialog = new SingleChooseDialog(this, names, new SingleChooseDialog.OnOKClickListener() {
                            @Override
                            public boolean onClick(int position) {
                                sign(names[position]);
                                return true;
                            }
                        });
                    }
                    // The chooser is reused across clicks, so its top label is set again before
                    // each show.
                    dialog.showTopLayout("报名");
                    dialog.show();
                } else if (mokaoBean.getGameStatus() == 4) {
                    // Status 4: a new paper chooser is built on each click. The chosen paper's
                    // time is multiplied by 60 before the hand-off, so a time of 180 is passed as
                    // 10800, together with the contest content, paper id, contest id, the constant
                    // 2 and false.
                    MockPaperChooseDialog mockPaperChooseDialog = new MockPaperChooseDialog(this, mokaoBean.getPapers(), new MockPaperChooseDialog.OnOKClickListener() {
                        @Override
                        public void onClick(int position) {
                            autoCreateNet.saveMockExam(MokaoEnterActivity.this, mokaoBean.getContent(), mokaoBean.getPapers().get(position).getPaperId(), mokaoBean.getId(), mokaoBean.getPapers().get(position).getTime() * 60, 2, false);
                        }
                    });
                    mockPaperChooseDialog.show();
                }
                break;
            default:
                break;
        }
    }
}
