/*
 * Implements the live screen presenter. init loads every PNG in the "live" assets folder as an
 * emoji bitmap, and createSpannableString later turns bracketed emoji names in chat text into
 * inline images. Most other methods wrap a LiveHttp call tied to the view's lifecycle and forward
 * the result to the view, with the loading indicator shown around the answer, URL and rating
 * requests. loadLiveData, sendEmoj, sendMsg and destroy have empty bodies. init must run before
 * the emoji methods return anything.
 */
package com.sellatia.liveplayer.live;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.liveplayer.LiveConfig;
import com.sellatia.liveplayer.bean.AppraiseInfo;
import com.sellatia.liveplayer.bean.ImMsg;
import com.sellatia.liveplayer.bean.ImMsgListResp;
import com.sellatia.liveplayer.bean.ImMsgReq;
import com.sellatia.liveplayer.bean.MuteStateReq;
import com.sellatia.liveplayer.bean.MuteStateResp;
import com.sellatia.liveplayer.http.LiveHttp;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**************************
 * @Action 纯直播播放页
 *************************/
public class LivePresenter implements LiveContract.Presenter {
    private final LiveContract.View mView;


    /**
     * Bitmaps keyed by emoji name, which is the asset file name before its first dot; filled by
     * init.
     */
    private HashMap<String, Bitmap> mEmojMap = new HashMap<>(68);

    /**
     * Emoji names in asset listing order. getEmojList hands out this same list, so init's clear
     * and refill are seen by anyone already holding it.
     */
    private List<String> mEmojList = new ArrayList<>(68);


    public LivePresenter(LiveContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
        mEmojMap = new HashMap<>();
        mEmojList.clear();
        try {
            AssetManager am = mView.getSelf().getAssets();
            String fileNames[] = am.list("live");
            if (fileNames != null) {
                for (int index = 0; index < fileNames.length; index++) {
                    String fileName = fileNames[index];
                    if (fileName.endsWith(".png")) {
                        // Only the part before the first dot is kept: "smile.png" gives "smile",
                        // while "a.b.png" gives just "a".
                        String emName = fileName.split("\\.")[0];
                        InputStream is = am.open("live/" + fileName);
                        Bitmap bmp = BitmapFactory.decodeStream(is);
                        // An IOException from any file jumps to the catch and ends the loop, so
                        // later files are not loaded; entries already added stay.
                        is.close();
                        mEmojMap.put(emName, bmp);
                        mEmojList.add(emName);
                    }
                }
            }
        } catch (IOException ignored) {

        }
    }

    @Override
    public void loadLiveData(int id) {


    }


    @Override
    public void chooseQuestion(boolean isRight, int liveId, String questionId) {
        mView.showCurLoading();
        // The server receives "R" or "W" according to isRight. The Boolean payload of the reply is
        // not inspected, so any success updates the view from isRight alone.
        LiveHttp.quickAnswer(mView.getSelfLifeCycle(true), questionId, liveId, isRight ? "R" : "W")
                .subscribe(new ApiObserver<BaseResponse<Boolean>>() {
                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }

                    @Override
                    public void apiSuc(BaseResponse<Boolean> response) {
                        mView.disCurLoading();
                        mView.updateQuestionMsg(-1, -1, -1, isRight ? 1 : 2);
                    }
                });
    }

    @Override
    public void getLiveUrl(int liveId,String name) {
        mView.showCurLoading();
        LiveHttp.getLiveUrl(mView.getSelfLifeCycle(""), liveId,name).subscribe(new ApiObserver<BaseResponse<String>>() {
            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
                // Both outcomes call liveUrl; a failure passes an empty string.
                mView.liveUrl("");
            }

            @Override
            public void apiSuc(BaseResponse<String> response) {
                mView.disCurLoading();
                mView.liveUrl(response.getData());

            }
        });
    }

    @Override
    public void getLiveBackUrl(int liveId) {

        mView.showCurLoading();
        LiveHttp.getLiveBackUrl(mView.getSelfLifeCycle(""), liveId).subscribe(new ApiObserver<BaseResponse<String>>() {
            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                mView.liveBackUrl("");
                ResponseCodeDeal.dealHttpResponse(response);

            }

            @Override
            public void apiSuc(BaseResponse<String> response) {
                mView.disCurLoading();
                // A null or empty URL on success is turned into "", so liveBackUrl receives "" for
                // both failure and missing data.
                if (!TextUtils.isEmpty(response.getData())) {
                    mView.liveBackUrl(response.getData());
                } else {
                    mView.liveBackUrl("");
                }

            }
        });
    }


    @Override
    public void destroy() {

    }

    @Override
    public void sendEmoj(String em) {

    }

    @Override
    public void sendMsg(String s) {

    }


    @Override
    public Bitmap getBitmapByName(String name) {
        return mEmojMap.get(name);
    }

    @Override
    public List<String> getEmojList() {
        return mEmojList;
    }

    @Override
    public SpannableString createSpannableString(String content) {
        SpannableString spannableString = new SpannableString(content);
        // For "hi[smile]!", group 1 is "[smile]" and the name looked up is "smile". The span
        // covers indices 2 to 9, so the bitmap is drawn over the bracketed text. The non-greedy
        // .*? makes "[a][b]" two matches rather than one.
        Pattern pattern = Pattern.compile("(\\[(.*?)\\])");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String key = matcher.group(1);
            if (!TextUtils.isEmpty(key)) {
                // This excludes "[]", which has no name. Unknown names find no bitmap and leave
                // the text as typed.
                if (key.length() > 2) {
                    Bitmap bitmap = getBitmapByName(key.substring(1, key.length() - 1));
                    if (bitmap != null) {
                        ImageSpan span = new ImageSpan(bitmap);
                        spannableString.setSpan(span, matcher.start(), matcher.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return spannableString;
    }

    @Override
    public void getMuteState(MuteStateReq req) {
        // Unlike the other requests, this one is not bound to the view's lifecycle. A null
        // response is ignored, but a response with null data is still passed on.
        LiveHttp.getMuteState(req).subscribe(new ApiObserver<BaseResponse<MuteStateResp>>() {
            @Override
            public void apiSuc(BaseResponse<MuteStateResp> response) {
                if (response != null) {
                    mView.muteState(response.getData());
                }
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });

    }

    @Override
    public void saveImMsg(ImMsg msg) {
        // Fire-and-forget: both success and error are ignored.
        LiveHttp.saveImMsg(mView.getSelfLifeCycle(false), msg).subscribe(new ApiObserver<BaseResponse<Boolean>>() {
            @Override
            public void apiError(BaseResponse<Object> response) {

            }

            @Override
            public void apiSuc(BaseResponse<Boolean> response) {

            }
        });
    }

    @Override
    public void getImMsg(ImMsgReq req) {
        LiveHttp.getImMsg(mView.getSelfLifeCycle(new ImMsgListResp()), req).subscribe(new ApiObserver<BaseResponse<ImMsgListResp>>() {
            @Override
            public void apiError(BaseResponse<Object> response) {
                // Failures and null responses both reach the view as imMsg(null), so the view must
                // accept null.
                mView.imMsg(null);
            }

            @Override
            public void apiSuc(BaseResponse<ImMsgListResp> response) {
                if (response != null) {
                    mView.imMsg(response.getData());
                } else {
                    mView.imMsg(null);
                }
            }
        });
    }

    @Override
    public void getLiveAppraise(int liveId, String s) {
        LiveHttp.getLiveAppraise(mView.getSelfLifeCycle(new AppraiseInfo()), liveId, s).subscribe(new ApiObserver<BaseResponse<AppraiseInfo>>() {
            @Override
            public void apiError(BaseResponse<Object> response) {
                // As with getImMsg, an error and a null response both deliver null to the view.
                mView.appraiseInfo(null);
            }

            @Override
            public void apiSuc(BaseResponse<AppraiseInfo> response) {
                if (response != null) {
                    mView.appraiseInfo(response.getData());
                } else {
                    mView.appraiseInfo(null);
                }
            }
        });
    }

    @Override
    public void recommend(int liveId, int star, boolean isAnonymous, String content) {
        mView.showCurLoading();
        // LiveConfig.USER_ID must hold an integer string; otherwise Integer.parseInt throws
        // NumberFormatException before any request is made.
        LiveHttp.recommend(mView.getSelfLifeCycle(true), liveId, Integer.parseInt(LiveConfig.USER_ID), LiveConfig.USER_NAME, star, isAnonymous, content).subscribe(new ApiObserver<BaseResponse<Boolean>>() {
            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
                // recommendSuc is called after the error is handled, so the view gets the same
                // completion callback whatever the outcome.
                mView.recommendSuc();
            }

            @Override
            public void apiSuc(BaseResponse<Boolean> response) {
                mView.disCurLoading();
                mView.recommendSuc();
            }
        });
    }

}
