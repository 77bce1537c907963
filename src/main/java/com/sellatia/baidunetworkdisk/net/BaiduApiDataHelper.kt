/*
 * Wraps one Observable so that callers get a single success or failure callback on the main
 * thread. subscribe runs the source on the IO scheduler, onNext keeps the latest item, and
 * onComplete passes that item to the listener. An error, or a stream that completes without an
 * item, reports a failure code and message instead.
 */
package com.sellatia.baidunetworkdisk.net

import com.alibaba.fastjson.JSONException
import com.blankj.utilcode.util.LogUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class BaiduApiDataHelper<T>(private var observable: Observable<T>) {

    val ERROR_NET_WORK: Int = 1001
    val ERROR_DATA: Int = 1002
    /**
     * Holds the last emitted value. If several items arrive, only the last one reaches onSuccess.
     */
    private var response: T? = null
    fun subscribe(listener: OnResultListener<T>?) {
        observable.subscribeOn(Schedulers.io()) //执行在IO线程
                .observeOn(AndroidSchedulers.mainThread()) //回调在UI线程
                .subscribe(object : Observer<T> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: T) {
                        this@BaiduApiDataHelper.response = t
                    }


                    override fun onError(e: Throwable) {
                        // JSON parsing failures and other errors get different messages but the
                        // same code.
                        if (e is JSONException) {
                            showLog("code " + ERROR_NET_WORK + " message" + e.message)
                            listener?.onFail(ERROR_NET_WORK, "数据解析失败")
                        } else {
                            showLog("code " + ERROR_NET_WORK + " message" + e.message)
                            listener?.onFail(ERROR_NET_WORK, "网络请求失败请检查网络")
                        }
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                        try {
                            // For example, a source that completes without emitting leaves
                            // response null, so the listener gets ERROR_DATA instead of onSuccess.
                            if (response == null) {
                                showLog("code " + ERROR_DATA + " message" + "数据解析失败！")
                                listener?.onFail(ERROR_DATA, "数据解析失败！")
                            } else {
                                listener?.onSuccess(response!!)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
    }

    private fun showLog(log: String?) {
        LogUtils.wTag("http", log)
    }

    interface OnResultListener<T> {
        fun onSuccess(response: T)
        fun onFail(code: Int?, message: String?)
    }
}
