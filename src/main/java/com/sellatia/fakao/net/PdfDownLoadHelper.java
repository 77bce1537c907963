/*
 * Asks the server to build a PDF for one subjective question tied to an answer record, then shows
 * a hint dialog with the returned data. The Call lives in a static field shared by all callers. A
 * new download therefore cancels the previous one, and cancelRequest() aborts whichever request is
 * pending. The loading overlay is added and removed only on a live BaseActivity.
 */
package com.sellatia.fakao.net;

import android.app.Activity;

import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.dialog.ToPDFHintDialog;
import com.sellatia.fakao.util.ResponseDeal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 生成主观题pdf
 */

public class PdfDownLoadHelper {

    /**
     * Static, so the handle is shared across every screen that uses this helper rather than being
     * tied to one Activity.
     */
    private static Call<BaseResponse> downloadPdf;

    /**下载主观题*/
    public static void downloadPdf(Activity context, int id, int recordId) {
        // The overlay goes up before any earlier request is cancelled and the new one is started.
        addLoading(context);
        if (downloadPdf != null) {
            downloadPdf.cancel();
        }
        // The id is sent wrapped in parentheses, for example 15 becomes "(15)". The file name
        // literal and type 2 are fixed.
        String ids = "(" + id + ")";
        downloadPdf = RestClient.getFileApi().subjectiveToPdf("主观题", ids, 2, recordId);
        downloadPdf.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The overlay is removed before branching, so every response outcome clears it.
                removeLoading(context);
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // The data string is passed unchanged to ToPDFHintDialog.
                            String data = baseResponse.getData();
                            // The dialog is shown only while the Activity is neither finishing
                            // nor destroyed.
                            if (context != null && !context.isFinishing() && !context.isDestroyed()) {
                                ToPDFHintDialog hintDialog = new ToPDFHintDialog(context, null, data);
                                hintDialog.show();
                            }
                        }else {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                    }
                } else {
                    // HTTP errors go to ResponseDeal. A null body ends with no message.
                    ResponseDeal.dealHttpResponse("downloadMemoryPdf", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The overlay is removed before the cancellation check, so even a cancelled
                // download leaves no spinner behind.
                removeLoading(context);
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * Aborts the shared pending request, whichever screen started it.
     */
    public static void cancelRequest() {
        if (downloadPdf != null) {
            downloadPdf.cancel();
        }
    }

    /**
     * Only a BaseActivity has the overlay methods. A finishing or destroyed Activity is skipped.
     */
    private static void addLoading(Activity context) {
        if (context != null && !context.isFinishing() && !context.isDestroyed() && context instanceof BaseActivity) {
            ((BaseActivity) context).addLoading();
        }
    }

    private static void removeLoading(Activity context) {
        if (context != null && !context.isFinishing() && !context.isDestroyed() && context instanceof BaseActivity) {
            ((BaseActivity) context).removeLoading();
        }
    }
}
