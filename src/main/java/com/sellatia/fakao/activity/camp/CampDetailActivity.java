/*
 * Shows one camp's poster and a price and buy bar, and reacts to payment results for it. onCreate
 * reads the Camp extra, loads the poster through loadImg, builds the bar through refreshBtn and
 * hands the handler to PayUtils. Results come back either as handler messages or as the
 * ACTION_WXPAY_SUCCESS local broadcast, and both lead to dealSuccess. dealSuccess shows a dialog
 * that depends on the camp type and sets the shared camp's pay status to 2, which is the value
 * refreshBtn reads to switch to the purchased layout. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.sellatia.fakao.activity.camp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.sellatia.fakao.activity.MyCourseActivity;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.fakao.entry.Camp;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.PayUtils;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;

import java.io.File;

@Deprecated
public class CampDetailActivity extends BaseActivity{

    public static String success="请求成功";
    public static String alreadyBuy="购买成功";
    /**
     * Set once in onCreate from the intent and changed later by dealSuccess; every method
     * dereferences it without a check, so starting without the "camp" extra fails at the first
     * getName call.
     */
    Camp camp;

    SubsamplingScaleImageView img;
    TitleView titleView;
    ProgressBar progressBar;
    TextView priceLabel,price,oldPrice,buyBtn;
    View buyBg;
    PayUtils payUtils;


    /**
     * Stores the camp under the key "camp", the same key onCreate reads back with
     * getSerializableExtra.
     */
    public static void startInstanceActivity(Context context,Camp camp){
        Intent intent = new Intent(context,CampDetailActivity.class);
        intent.putExtra("camp",camp);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp_detail);

        camp = (Camp) getIntent().getSerializableExtra("camp");

        img = findViewById(R.id.img);
        titleView = findViewById(R.id.title_view);
        progressBar = findViewById(R.id.progress);
        priceLabel = findViewById(R.id.price_label);
        price = findViewById(R.id.price);
        oldPrice = findViewById(R.id.old_price);
        buyBtn = findViewById(R.id.buy);
        buyBg = findViewById(R.id.buy_bg);

        titleView.setTitle(camp.getName());

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadImg();

        refreshBtn();

        // The free-camp hint appears once per camp id, because the preference flag is saved right
        // after the dialog is shown and later visits skip it.
        if(camp.getIsFree()==1&&!SharedPreferencesUtil.getFreeCampNotice(this,camp.getId())){
            BaseHintDialog d = DialogUtil.showOnlyHint(this, "由于你是当前批次的VIP可以免费领取该课程", "我知道了", "", R.drawable.info_correct_ic, null, null);
            d.messageTv.setTextSize(14);
            d.messageTv.setGravity(Gravity.LEFT);

            SharedPreferencesUtil.saveFreeCampNotice(this,camp.getId());
        }

        // The handler is passed in so that payment outcomes arrive as messages and are dispatched
        // by the switch below.
        payUtils = new PayUtils(this, handler,1);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sellatia.fakao.action.ACTION_WXPAY_SUCCESS");
        // Only broadcasts sent through LocalBroadcastManager inside this app reach the receiver,
        // and onDestroy has to undo this registration.
        LocalBroadcastManager.getInstance(this).registerReceiver((receiver), filter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops the receiver, which refers to this activity, from
        // calling dealSuccess after teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any child activity that returns RESULT_OK closes this screen, whatever the request code.
        if(resultCode==RESULT_OK){
            finish();
        }
    }

    /**
     * Glide fetches the poster as a file rather than a bitmap, so the SubsamplingScaleImageView
     * can decode it from disk in tiles.
     */
    private void loadImg(){
        progressBar.setVisibility(View.VISIBLE);

        Glide.with(this).asFile().load(camp.getPoster()).listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {

                progressBar.setVisibility(View.GONE);

                // Returning false keeps Glide's normal handling; after a failure the target below
                // gets no resource, so the image view stays empty and only the spinner is hidden.
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {

                progressBar.setVisibility(View.GONE);

                // False lets the file pass on to the target below, which gives it to the image
                // view.
                return false;

            }
        }).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {

                // The cached file's absolute path has no scheme, and ImageSource.uri treats such a
                // path as a local file.
                ImageSource source =  ImageSource.uri(resource.getAbsolutePath());

                img.setImage(source);
            }
        });



    }

    /**
     * Rebuilds the whole bar on each call and resets the background first, because dealSuccess
     * calls it again after the pay status changes.
     */
    private void refreshBtn(){

        buyBg.setBackgroundResource(R.drawable.camp_btn1);

        // Pay status 2 means already bought: the prices are hidden and the label gains a second,
        // smaller line with the start date.
        if(camp.getPayStatus()==2){
            price.setVisibility(View.GONE);
            oldPrice.setVisibility(View.GONE);

            buyBtn.setText("下载讲义");
            priceLabel.setText("你已购买训练营");
            // The newline and the label text are part of the pattern given to DateUtil, so the
            // formatted result already forms the whole second line.
            SpannableString ss = new SpannableString(DateUtil.getDateString(camp.getStartTime(),"\n开营时间yyyy年M月d日"));
            // The appended date line is shrunk to 83% of the label's text size.
            ss.setSpan(new RelativeSizeSpan(0.83f), 0,ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            priceLabel.append(ss);

            buyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


        }else {

            priceLabel.setText("优惠价格仅需");
            boolean free = false;
            if (camp.getIsFree()==1) {
                price.setText("¥0.00");
                free = true;
            }else{
                price.setText(String.format("¥%s",DeviceUtil.getFloatString(camp.getPrice(),2)));
            }


            // The struck-through original price comes from getPriceString(100) and is shown
            // whether or not the camp is free.
            oldPrice.setText(String.format("¥%s", camp.getPriceString(100)));
            // setFlags replaces the paint's entire flag set, so strike-through becomes its only
            // flag.
            oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // Both views are made visible again here because the bought branch hides them and this
            // method can run more than once on the same views.
            price.setVisibility(View.VISIBLE);
            oldPrice.setVisibility(View.VISIBLE);

            // Buying is offered only when canBuy() is true and the pay status is 1; any other
            // combination outside status 2 falls into the sold-out state.
            if (camp.canBuy()&&camp.getPayStatus()==1) {

                if(free) {
                    buyBtn.setText("立即领取");
                }else{
                    buyBtn.setText("立即购买");
                }

                buyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Camps that need an address get a left-aligned confirm dialog with a blue
                        // yes button and a dark 14sp no button.
                        if (camp.getNeedAddress() == 1) {
                            BaseHintDialog d = DialogUtil.showHint(CampDetailActivity.this, "温馨提示",
                                    "购买此课程会附送纸质课程资料，请购买前选 择邮寄地址后再进行购买。购买完成后纸质材 料会在1～3个工作日送出",
                                    "选择地址并购买", "返回", new BaseHintDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                        }
                                    }, null);

                            d.yes.setTextColor(getResources().getColor(R.color.text_blue));
                            d.no.setTextColor(getResources().getColor(R.color.text_dark));
                            d.no.setTextSize(14);
                            d.messageTv.setGravity(Gravity.LEFT);
                        } else {
                            if (camp.getIsFree() == 1) {
                            }
                        }
                    }


                });
            }else{
                // The sold-out state swaps in the second background and clears the click listener,
                // so taps on the button do nothing.
                buyBg.setBackgroundResource(R.drawable.camp_btn2);
                buyBtn.setText("已售罄");
                buyBtn.setOnClickListener(null);
            }
        }
    }

    /**
     * costMoney only switches the type 2 headline between the bought and the claimed wording;
     * handler code 1 and the broadcast pass true, and code 3 passes false.
     */
    private void dealSuccess(boolean costMoney){
        if (camp.getType() == 1) {
            StringBuilder sb = new StringBuilder();
            sb.append("有效期" + camp.getExpiredTime() + "个月");
            sb.append("训练营进行时间：\n");
            // The start and end dates carry their open and close tags inside their patterns and
            // are joined by the dash that ends the first pattern.
            sb.append(DateUtil.getDateString(camp.getStartTime(), "yyyy.M.d(开营)-"))
                    .append(DateUtil.getDateString(camp.getEndTime(), "yyyy.M.d(闭营)\n"));
            sb.append("你可以到个人中心-我的课程-训练营课程查看购买的专题训练课程，训练营进行期间同样可以通过首页专题训练进入训练营。闭营后再学习考试，将不能参与返现。");

            BaseHintDialog d = DialogUtil.showOnlyHint(this, "购买成功", sb.toString(), "知道了", null);
            d.messageTv.setGravity(Gravity.LEFT);

            // For type 1 the pay status is set to 2 first, so the button is rebuilt from the new
            // status.
            camp.setPayStatus(2);
            refreshBtn();

        } else if (camp.getType() == 2) {

            // The headline is bold, the course path is a blue span, and the dialog's yes text is a
            // separate blue span.
            SpannableStringBuilder msg = new SpannableStringBuilder(costMoney?"购买成功":"领取成功");
            msg.setSpan(new StyleSpan(Typeface.BOLD),0,msg.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            msg.append("\n可到");

            SpannableString ss1 = new SpannableString("个人中心-我的课程");
            ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)),0,ss1.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            msg.append(ss1);

            msg.append("中开始学习");
            SpannableString sp2 = new SpannableString("前往我的课程");
            sp2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)),0,sp2.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            BaseHintDialog d = DialogUtil.showOnlyHint(this, msg, sp2, "", R.drawable.info_correct_ic, new BaseHintDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // The yes action opens MyCourseActivity with 1 and then closes this screen.
                    MyCourseActivity.startInstanceActivity(CampDetailActivity.this, 1);
                    finish();
                }
            }, null);


            d.messageTv.setTextSize(14);
            d.messageTv.setLineSpacing(DeviceUtil.dp2px(this,14),1);

            // Back and outside taps cannot close the dialog, so the user leaves it only through
            // its button.
            d.setCancelable(false);

        }

        // Runs for every camp type, including types other than 1 and 2, which get no dialog; for
        // type 1 it repeats the status set made above.
        camp.setPayStatus(2);
    }

    /**
     * Built during activity construction, so it is bound to the main thread's looper and its
     * callbacks can touch views.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Code 1 is a paid success and code 3 a success without payment; code 2 carries a
            // String hint that is shown as a toast when non-empty, and other codes are ignored.
            switch (msg.what) {
                case 1:
                    dealSuccess(true);
                    break;
                case 2:
                    if (msg.obj instanceof String) {
                        String hint = (String) msg.obj;
                        if (!TextUtils.isEmpty(hint)) {
                            MyApplication.getMyApplication().toast(hint, Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                case 3:
                    dealSuccess(false);
                    break;


            }

            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // by default.
            return false;
        }
    });

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.sellatia.fakao.action.ACTION_WXPAY_SUCCESS".equals(intent.getAction())) {
                // Success broadcasts are ignored for camps that need an address, so for those
                // camps only handler messages reach dealSuccess.
                if(camp.getNeedAddress()!=1){
                    dealSuccess(true);
                }
            }
        }
    };



}
