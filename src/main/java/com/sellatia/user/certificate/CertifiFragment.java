/*
 * Shows a card with the user's name, avatar and a congratulation line naming the class passed to
 * createFragment, and lets the user save or share an image of it. Both buttons go through
 * onViewClicked. createBitmap() draws mShareLayout on the main thread and overlays an ercode
 * block. An io-thread task then writes the bitmap to the album or a file, recycles it, and reports
 * back on the main thread with a toast or the share dialog. When the app type is 1, texts, images
 * and background switch to their alternative resources.
 */
package com.sellatia.user.certificate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseFragment;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.utils.BitmapUtil;
import com.sellatia.widget.ShareBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CertifiFragment extends BaseFragment {

    @BindView(R2.id.head_iv)
    ImageView mHeadIv;
    @BindView(R2.id.name_tv)
    TextView mNameTv;
    @BindView(R2.id.detail_tv)
    TextView mDetailTv;
    @BindView(R2.id.share_layout)
    RelativeLayout mShareLayout;
    /**
     * Class name from the arguments bundle, shown highlighted in the detail text.
     */
    private String mClassName;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Built for each share with the saved file path and handed to the share dialog.
     */
    private ShareBean mShareBean;
    private View mView;

    /**
     * Renders a view that is not attached to a window. Measuring with UNSPECIFIED gives it its
     * natural size, and layout at 0,0 gives it and its children their bounds before draw.
     * ARGB_4444 uses 2 bytes per pixel, so a 300×400 view takes 240,000 bytes.
     */
    private Bitmap createBitmap(View view) {
        LogSaveManager.getInstance().record(4,
                "/CertifiFragment",
                "method:createBitmap");
        MonitorTime.start();
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view
                .getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * The class name travels in the arguments bundle under the key mClassName, which onCreateView
     * reads back. A fragment created any other way has null arguments there.
     */
    public static CertifiFragment createFragment(String className) {
        LogSaveManager.getInstance().record(4,
                "/CertifiFragment",
                "method:createFragment");
        MonitorTime.start();
        CertifiFragment fragment = new CertifiFragment();
        Bundle b = new Bundle();
        b.putString("mClassName", className);
        fragment.setArguments(b);
        return fragment;
    }

    public Bitmap createBitmap(){
        LogSaveManager.getInstance().record(4,
                "/CertifiFragment",
                "method:createBitmap");
        MonitorTime.start();
        // Inflated with mShareLayout as parent only for its layout parameters; attachToRoot false
        // keeps it out of the screen's hierarchy.
        RelativeLayout er = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_certifi_ercode, mShareLayout, false);
        int res = R.mipmap.fashuo_app_ercode;
        String name = "下载示例法硕";
        String describle = "距离上岸更近一步";
        // App type 1 swaps in the alternative image and both caption texts.
        if (AppRouterService.getCurAppType() == 1) {
            res = R.mipmap.fakao_app_ercode;
            name = "下载示例法考";
            describle = "拿下法律职业资格证书";
        }
        ImageView imageView = (ImageView) er.findViewById(R.id.certifi_ercode_img);
        imageView.setImageResource(res);

        TextView certifi_ercode_tip_tv = (TextView) er.findViewById(R.id.certifi_ercode_tip_tv);
        certifi_ercode_tip_tv.setText(name);

        TextView certifi_ercode_tip2_tv = (TextView) er.findViewById(R.id.certifi_ercode_tip2_tv);
        certifi_ercode_tip2_tv.setText(describle);

        Bitmap qc = createBitmap(er);
        // mShareLayout must already be laid out: a zero width or height makes Bitmap.createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(mShareLayout.getWidth(), mShareLayout.getHeight(), Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(bitmap);

        mShareLayout.draw(canvas);

        // Centers the ercode block horizontally and puts its bottom 30 dp above the layout's
        // bottom. With a 1080 px wide layout and a 400 px wide block, x is (1080 − 400) / 2 = 340.
        canvas.drawBitmap(qc, (mShareLayout.getWidth() - qc.getWidth()) / 2, (mShareLayout.getHeight() - qc.getHeight() - ConvertUtils.dp2px(30)), null);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Saves the composed image to the album. The bitmap is built here on the calling thread,
     * compressed as JPEG and recycled on an io thread, and the toast shows on the main thread.
     * MonitorTime.end runs right after subscribing, so it times only the setup, not the save.
     */
    public void dowan() {
        LogSaveManager.getInstance().record(4,
                "/CertifiFragment",
                "method:dowan");
        MonitorTime.start();
        final Bitmap bitmap = createBitmap();
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG);

                // Recycled only after save2Album returns; an exception from saving goes to onError
                // instead, which shows the error toast.
                bitmap.recycle();
                emitter.onNext("");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String value) {
                ToastUtils.showShort("保存成功");
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort("任务出错");
            }

            @Override
            public void onComplete() {

            }
        });
        MonitorTime.end("com/sellatia/user/certificate/CertifiFragment","method:dowan");

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4,
                "/CertifiFragment",
                "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        MonitorTime.end("com/sellatia/user/certificate/CertifiFragment","method:onActivityResult");
    }
    /**
     * Requires arguments set by createFragment. Views are bound first so the fields below are set.
     * The detail text is parsed as HTML, so the class name shows in the color #FA4518 between the
     * app-specific name and tip strings.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,
                "/CertifiFragment",
                "method:onCreateView");
        MonitorTime.start();
        mClassName = getArguments().getString("mClassName");
        mView = inflater.inflate(R.layout.fragment_user_certifi, container, false);
        ButterKnife.bind(this, mView);
        mNameTv.setText(UserRouterService.getUserName());
        String name = getString(AppRouterService.getCurAppType() == 1 ? R.string.user_app_fakao : R.string.user_app_fashuo);
        String tip = getString(AppRouterService.getCurAppType() == 1 ? R.string.user_tip_fakao : R.string.user_tip_fashuo);
        mDetailTv.setText(Html.fromHtml("恭喜你进入到" + name + "<font color=#FA4518>" + mClassName + "</font>学习，未来你将会和同班同学一起学习，通过" + tip));
        ImageLoad.load(getContext(), UserRouterService.getUserAvatar(), mHeadIv, R.mipmap.default_user_ic);

        if (AppRouterService.getCurAppType() == 1) {
            mShareLayout.setBackgroundResource(R.mipmap.ic_certifi_bg);
        } else {
            mShareLayout.setBackgroundResource(R.mipmap.ic_fashuo_certifi_bg);
        }
        return mView;
    }

    /**
     * Both buttons first show a wait toast; the bitmap is then composed synchronously before the
     * save or share task starts.
     */
    @OnClick({R2.id.share_tv, R2.id.down_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4,
                "/CertifiFragment",
                "method:onViewClicked");
        MonitorTime.start();
        int id = view.getId();
        if (id == R.id.share_tv) {
            ToastUtils.showShort("请稍后...");
            share();
        } else if (id == R.id.down_tv) {
            ToastUtils.showShort("请稍后...");
            dowan();
        }
        MonitorTime.end("com/sellatia/user/certificate/CertifiFragment","method:onViewClicked");
    }

    /**
     * Writes the composed image to a file through BitmapUtil on an io thread and recycles it, then
     * opens the share dialog with that path on the main thread.
     */
    public void share() {
        LogSaveManager.getInstance().record(4,
                "/CertifiFragment",
                "method:share");
        MonitorTime.start();
        final Bitmap bitmap = createBitmap();
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String path = BitmapUtil.saveBitmapToSDCard(getContext(), bitmap);
                bitmap.recycle();
                emitter.onNext(path);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String path) {
                // The activity may have finished or been destroyed while the file was being
                // written, so the dialog is shown only if it is still alive. The cast requires the
                // host activity to be a BaseActivity.
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    mShareBean = new ShareBean(AppRouterService.getShareTypeImg());
                    mShareBean.filePath = path;
                    AppRouterService.showShareByShareBean((BaseActivity) getActivity(), mShareBean);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort("任务出错");
            }

            @Override
            public void onComplete() {

            }
        });
        MonitorTime.end("com/sellatia/user/certificate/CertifiFragment","method:share");
    }
}
