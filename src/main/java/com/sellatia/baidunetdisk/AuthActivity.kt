/*
 * Runs the OAuth sign-in page inside a WebView and hands the result to BaiduNetDiskManager.
 * newIntent packs an AuthInfo into the extras, and onCreate reads it back. Only when it is
 * present, initWebView loads the authorize URL built from its appKey and watches each navigation.
 * When a navigated URL's fragment has access_token, onAccessTokenResult reads the token and
 * expires_in, reports success unless already authorised, and closes the activity. Every method
 * also records its name through LogSaveManager and times itself with MonitorTime.
 */
package com.sellatia.baidunetdisk

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.LogUtils
import com.sellatia.baidunetdisk.bean.AuthInfo
import com.sellatia.baidunetdisk.utils.UriUtils
import com.sellatia.logsave.LogSaveManager
import com.sellatia.logsave.monitor.MonitorTime

class AuthActivity : AppCompatActivity() {

    /**
     * Set from the launch intent in onCreate. initWebView dereferences it with !!, so it must be
     * non-null before that call. Both accessors log their use.
     */
    var authInfo: AuthInfo? = null
        get() {
            LogSaveManager.getInstance().record(
                Log.INFO,
                "/AuthActivity",
                "method:getAuthInfo"
            )
            MonitorTime.start()
            return field
        }
        set(value) {
            LogSaveManager.getInstance().record(
                Log.INFO,
                "/AuthActivity",
                "method:setAuthInfo"
            )
            MonitorTime.start()
            field = value
            MonitorTime.end("com/sellatia/baidunetdisk/AuthActivity", "method:setAuthInfo")
        }

    companion object {

        /**
         * Starts the activity rather than returning the Intent. NEW_TASK lets a non-Activity
         * context start it, and SINGLE_TOP reuses an instance already on top instead of stacking
         * another.
         */
        fun newIntent(context: Context, authInfo: AuthInfo) {
            val intent = Intent(context, AuthActivity::class.java)
            intent.putExtra("authInfo", authInfo)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }

    private fun initWebView() {
        LogSaveManager.getInstance().record(Log.INFO, "/AuthActivity", "method:initWebView")
        MonitorTime.start()
        val webSettings = findViewById<WebView>(R.id.webview).settings
        webSettings.javaScriptEnabled = true
        webSettings.defaultTextEncodingName = "UTF-8"
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        // response_type=token asks for the token directly, so it comes back in the redirect URL's
        // fragment rather than its query. That is why the client below reads fragment parameters.
        findViewById<WebView>(R.id.webview)
            .loadUrl(
                "https://openapi.baidu.com/oauth/2.0/authorize" +
                        "?scope=basic,netdisk" +
                        "&display=mobile" +
                        "&response_type=token" +
                        "&redirect_uri=oob" +
                        "&force_login=1" +
                        "&client_id=" + authInfo!!.appKey
            )
        findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest,
            ): Boolean {
                // the fragment carries the access token, so it is left out of the log
                LogUtils.wTag("dev", "shouldOverrideUrlLoading " + request.url.buildUpon().fragment(null).build())
                val tokenResult = UriUtils.getUriFragmentParam(request.url, "access_token")
                LogUtils.wTag("dev", "access_token " + if (tokenResult != null) "received" else "null")
                if (tokenResult != null) {
                    onAccessTokenResult(request.url)
                }
                // Returning the default lets the WebView keep loading every URL, including the one
                // that carried the token, until finish takes effect.
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        MonitorTime.end("com/sellatia/baidunetdisk/AuthActivity", "method:initWebView")
    }

    private fun onAccessTokenResult(uri: Uri) {
        LogSaveManager.getInstance().record(Log.INFO, "/AuthActivity", "method:onAccessTokenResult")
        MonitorTime.start()
        var accessToken: String = ""
        var expiresIn: Long = 0
        try {
            // If either parameter is missing, !! throws, and a non-numeric expires_in throws on
            // toLong. Either exception is only printed, and whatever was assigned before the
            // failure is kept.
            accessToken = UriUtils.getUriFragmentParam(uri, "access_token")!!
            expiresIn = UriUtils.getUriFragmentParam(uri, "expires_in")!!.toLong()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reports only when BaiduNetDiskManager is not yet authorised; the page closes either way.
        if (!BaiduNetDiskManager.isAuth()) {
            BaiduNetDiskManager.authSuccess(accessToken, expiresIn)
        }
        finish()
        MonitorTime.end("com/sellatia/baidunetdisk/AuthActivity", "method:onAccessTokenResult")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogSaveManager.getInstance().record(Log.INFO, "/AuthActivity", "method:onCreate")
        MonitorTime.start()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        // A missing extra gives null, and the activity then closes without loading any page.
        authInfo = intent.getSerializableExtra("authInfo") as AuthInfo?
        if (authInfo == null) {
            finish()
        } else {
            initWebView()
        }
        MonitorTime.end("com/sellatia/baidunetdisk/AuthActivity", "method:onCreate")
    }
}
