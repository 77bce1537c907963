/*
 * Shows one mock exam's summary card from the MokaoBean passed in the arguments. Tapping the card
 * sends a logged-out user to a login dialog; otherwise it posts the exam id to the game API and,
 * when the server returns code 0 with parseable data, opens MokaoEnterActivity with the bean from
 * the reply. The one in-flight call is kept in getMokao so a new tap or onDestroy can cancel it.
 */
package com.sellatia.fakao.fragment.mock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.mock.MokaoEnterActivity;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MockBannerFragment extends BaseFragment {

    TextView name;
    TextView date;
    TextView time;
    TextView topicNum;
    TextView score;

    MokaoBean mokaoBean;

    /**
     * The bean travels as a Serializable argument so onCreateView can read it back.
     */
    public static MockBannerFragment getFragment(MokaoBean mokaoBean){
        MockBannerFragment fragment = new MockBannerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",mokaoBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mock_banner, container, false);
        mokaoBean = (MokaoBean) getArguments().getSerializable("data");
        name = (TextView) v.findViewById(R.id.name);
        date = (TextView) v.findViewById(R.id.date);
        time = (TextView) v.findViewById(R.id.time);
        topicNum = (TextView) v.findViewById(R.id.topic_num);
        score = (TextView) v.findViewById(R.id.score);
        time.setText(String.format("%s分钟",mokaoBean.getTotalTime()));
        topicNum.setText(String.format("总%s题",mokaoBean.getTotalNumber()));
        score.setText(String.format("总%s分",mokaoBean.getTotalScore()));
        name.setText(mokaoBean.getContent());
        // Both exam days are formatted with the pattern yyyy.M.d and joined with a hyphen into a
        // begin-end range.
        date.setText(String.format("%s-%s",DateUtil.getDateString(mokaoBean.getExamBeginDay(),"yyyy.M.d"),DateUtil.getDateString(mokaoBean.getExamEndDay(),"yyyy.M.d")));
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at tap time, not when the card is built, so a user who logs in
                // later can use the same card.
                if (!MyApplication.getMyApplication().checkIsLogin()) {
                    DialogUtil.showNoLoginDialog(getActivity());
                } else {
                    getMokao();
                }
            }
        });
        return v;
    }

    /**
     * Holds the most recent request so it can be cancelled; null until the first tap.
     */
    Call<BaseResponse> getMokao;

    @Override
    public void onDestroy() {
        // Cancelling keeps the callback from acting on a destroyed fragment, since onFailure
        // ignores cancelled calls.
        if (getMokao!=null){
            getMokao.cancel();
        }
        super.onDestroy();
    }

    private void getMokao(){
        // Shows the remind dialog only if it is not already up, so repeated taps do not stack it.
        if (!remindDialog.isShowing()){
            remindDialog.show();
        }
        // A request still in flight is cancelled so only the latest reply can open the exam
        // screen.
        if (getMokao!=null){
            getMokao.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        // The user id is added only for a logged-in user; gameId is always sent.
        if (MyApplication.getMyApplication().checkIsLogin()) {
            jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        }
        jsonObject.put("gameId", mokaoBean.getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getMokao = RestClient.getGameApi().getMockGame(body);
        getMokao.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The dialog is dismissed for any HTTP reply, including one with a null body,
                // before the result is checked.
                remindDialog.dismiss();
                if (response.isSuccessful()){
                    BaseResponse result = response.body();
                    if (result!=null){
                        // A non-zero code is handed to ResponseDeal; only code 0 goes on to parse
                        // the data.
                        if (result.getCode()!=0){
                            ResponseDeal.dealResponse(result);
                        }else{
                            // This local bean shadows the field and holds the server's version of
                            // the exam, which is what the next screen receives.
                            MokaoBean mokaoBean = JSON.parseObject(result.getData(),MokaoBean.class);
                            if (mokaoBean!=null){
                                MokaoEnterActivity.startInstanceActivity(getActivity(),mokaoBean);
                            }else{
                                MyApplication.getMyApplication().toast("获取数据异常，请稍后重试", 0);
                            }
                        }
                    }
                }else{
                    // A non-2xx status is reported with the request name as a tag.
                    ResponseDeal.dealHttpResponse("getMokao",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls also reach onFailure; skipping them avoids a network-failure
                // toast after a deliberate cancel.
                if (!call.isCanceled()){
                    t.printStackTrace();
                    remindDialog.dismiss();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }
}
