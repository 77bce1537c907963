/*
 * Loads PNG images from the app's "live" asset folder into a name-to-bitmap map and an ordered
 * name list, then uses them to turn bracketed names in chat text into inline images. The other
 * methods each send one LiveHttp request and report back through the view. Most show the view's
 * loading state first and hide it in both callbacks. On failure they either pass the error to
 * ResponseCodeDeal or give the view an empty string or null, so the view always gets an answer.
 * init must run before getBitmapByName, getEmojList or createSpannableString return anything.
 */
package com.sellatia.live.live;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.live.http.LiveHttp;
import com.sellatia.liveplayer.bean.ImMsg;
import com.sellatia.liveplayer.bean.ImMsgListResp;
import com.sellatia.liveplayer.bean.ImMsgReq;
import com.sellatia.liveplayer.bean.MuteStateReq;
import com.sellatia.live.http.live.MuteStateResp;
import com.sellatia.live.http.live.StudyRecordReq;
import com.sellatia.liveplayer.bean.AppraiseInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LivePresenter implements LiveContract.Presenter {
    private final LiveContract.View mView;
    /**
     * Keyed by asset name before its first dot and filled only by init, which swaps in a fresh map
     * on each call.
     */
    private HashMap<String, Bitmap> mEmojMap = new HashMap<>(68);
    /**
     * Names in asset listing order. init clears and refills this same instance, so a list already
     * returned by getEmojList sees the reload.
     */
    private List<String> mEmojList = new ArrayList<>(68);

    public LivePresenter(LiveContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
        mEmojMap = new HashMap<>();
        mEmojList.clear();
        // An IOException from listing or opening any file ends the scan, and entries added before
        // it remain.
        try {
            AssetManager asset = mView.getSelf().getAssets();
            String files[] = asset.list("live");
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    String filename = files[i];
                    if (filename.endsWith(".png")) {
                        // The key is the text before the first dot: "smile.png" gives "smile" and
                        // "a.b.png" gives "a". Two files with the same key leave the last bitmap
                        // in the map but both names in the list.
                        String en = filename.split("\\.")[0];
                        InputStream assetFile = asset.open("live/" + filename);
                        Bitmap bitmap = BitmapFactory.decodeStream(assetFile);
                        assetFile.close();
                        mEmojMap.put(en, bitmap);
                        mEmojList.add(en);
                    }
                }
            }
        } catch (IOException e) {

        }
    }

    @Override
    public void loadLiveData(int id) {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void sendMsg(String msg) {

    }

    @Override
    public void sendEmoj(String content) {

    }

    @Override
    public void chooseQuestion(boolean right, int questionId, String userQuestionId) {
        mView.showCurLoading();
        // A right answer is sent as "R" and a wrong one as "W". On success the view gets -1 for
        // its first three arguments, then 1 for right or 2 for wrong.
        LiveHttp.quickAnswer(mView.getSelfLifeCycle(true), userQuestionId, questionId, right ? "R" : "W")
                .subscribe(new ApiObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void apiSuc(BaseResponse<Boolean> response) {
                        mView.disCurLoading();
                        mView.updateQuestionMsg(-1, -1, -1, right ? 1 : 2);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> objectBaseResponse) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
                    }
                });
    }

    @Override
    public void getLiveUrl(int courseType, String courseId) {
        mView.showCurLoading();
        LiveHttp.getLiveUrl(mView.getSelfLifeCycle(""), courseType, courseId).subscribe(new ApiObserver<BaseResponse<String>>() {
            @Override
            public void apiSuc(BaseResponse<String> response) {
                mView.disCurLoading();
                mView.liveUrl(response.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> objectBaseResponse) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
                // An empty string is delivered on failure so the view can leave its waiting state.
                // On success the data is passed through unchanged, and it may itself be null.
                mView.liveUrl("");
            }
        });
    }

    @Override
    public void getLiveBackUrl(int liveId) {
        mView.showCurLoading();
        LiveHttp.getLiveBackUrl(mView.getSelfLifeCycle(""), liveId).subscribe(new ApiObserver<BaseResponse<String>>() {
            @Override
            public void apiSuc(BaseResponse<String> response) {
                mView.disCurLoading();
                // Null and empty data both reach the view as "", the same value used on failure.
                if (!TextUtils.isEmpty(response.getData())) {
                    mView.liveBackUrl(response.getData());
                } else {
                    mView.liveBackUrl("");
                }
            }

            @Override
            public void apiError(BaseResponse<Object> objectBaseResponse) {
                mView.disCurLoading();
                mView.liveBackUrl("");
                ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
            }
        });
    }

    @Override
    public Bitmap getBitmapByName(String key) {
        // Returns null for any name init did not load, which tells createSpannableString to leave
        // that text as it is.
        return mEmojMap.get(key);
    }

    @Override
    public List<String> getEmojList() {
        return mEmojList;
    }

    @Override
    public SpannableString createSpannableString(String content) {
        SpannableString spanString = new SpannableString(content);
        String regex = "(\\[(.*?)])";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(content);
        // The lazy group stops at the first closing bracket. For "hi[smile]!" this yields
        // "[smile]" and the name "smile"; if a bitmap exists, a span over indices 2 to 9 replaces
        // that text. "[]" is too short to look up, and unknown names stay as text.
        while (m.find()) {
            String s = m.group(1);
            if (!TextUtils.isEmpty(s) && (s.length() > 2)) {
                Bitmap b = getBitmapByName(s.substring(1, s.length() - 1));
                if (b != null) {
                    ImageSpan span = new ImageSpan(b);
                    spanString.setSpan(span, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spanString;
    }

    @Override
    public void saveStudyRecord(StudyRecordReq req) {
        // Like getMuteState, this request has no view lifecycle binding, and a successful save
        // needs no action.
        LiveHttp.saveStudyRecord(req).subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiSuc(BaseResponse<Object> response) {

            }

            @Override
            public void apiError(BaseResponse<Object> objectBaseResponse) {
                ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
            }
        });
    }

    @Override
    public void getMuteState(MuteStateReq req) {
        LiveHttp.getMuteState(req).subscribe(new ApiObserver<BaseResponse<MuteStateResp>>() {
            @Override
            public void apiSuc(BaseResponse<MuteStateResp> response) {
                // A null response skips the view call entirely, whereas getImMsg and
                // getLiveAppraise report null.
                if (response != null) {
                    mView.muteState(response.getData());
                }
            }

            @Override
            public void apiError(BaseResponse<Object> objectBaseResponse) {
                ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
            }
        });
    }

    @Override
    public void saveImMsg(ImMsg msg) {
        // Both results are ignored, so a failed save does nothing visible.
        LiveHttp.saveImMsg(mView.getSelfLifeCycle(false), msg).subscribe(new ApiObserver<BaseResponse<Boolean>>() {
            @Override
            public void apiSuc(BaseResponse<Boolean> response) {

            }

            @Override
            public void apiError(BaseResponse<Object> objectBaseResponse) {

            }
        });
    }

    @Override
    public void getImMsg(ImMsgReq urlReq) {
        LiveHttp.getImMsg(mView.getSelfLifeCycle(new ImMsgListResp()), urlReq).subscribe(new ApiObserver<BaseResponse<ImMsgListResp>>() {
            @Override
            public void apiSuc(BaseResponse<ImMsgListResp> response) {
                // The view receives null for a null response and for any error, so it must treat
                // null as "no messages".
                if (response != null) {
                    mView.imMsg(response.getData());
                } else {
                    mView.imMsg(null);
                }
            }

            @Override
            public void apiError(BaseResponse<Object> objectBaseResponse) {
                mView.imMsg(null);
            }
        });
    }

    @Override
    public void getLiveAppraise(int liveId, String courseId) {
        LiveHttp.getLiveAppraise(mView.getSelfLifeCycle(new AppraiseInfo()), liveId, courseId).subscribe(new ApiObserver<BaseResponse<AppraiseInfo>>() {
            @Override
            public void apiSuc(BaseResponse<AppraiseInfo> response) {
                // Follows the same null rule as getImMsg: a null response or an error gives
                // appraiseInfo(null).
                if (response != null) {
                    mView.appraiseInfo(response.getData());
                } else {
                    mView.appraiseInfo(null);
                }
            }

            @Override
            public void apiError(BaseResponse<Object> objectBaseResponse) {
                mView.appraiseInfo(null);
            }
        });
    }


}
