/*
 * Controls a WebView's navigation for a login-based web app, reacting to page starts, page
 * finishes, load errors, certificate errors and link clicks. When a page starts it picks the cache
 * mode from network state, shows a progress overlay and may redirect to a pending URL held by the
 * activity. When a page finishes it fades the overlay out, sets sub-page mode, and injects
 * JavaScript for auto-login and settings pages based on SharedPreferences flags. Link clicks with
 * non-web schemes are handed to other apps through intents, and plain http(s) links stay in the
 * WebView. Most steps that reach the activity's own methods only run when the activity is a
 * MainActivity.
 */
package web.auth

import android.animation.Animator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import app.resource2.StringResources

import com.peltetor.smartlogin.sdk.manager.external.SmartLoginSDK

import kr.ac.zenvodor.mobile.MainWebviewActivity as MainActivity
import kr.ac.zenvodor.mobile.util.AppUtils

/**
 * Holds an optional progress overlay that is shown on page start and faded out on page finish,
 * plus the host activity used for preferences, dialogs and launching intents.
 */
class LoginWebViewClient(
    private val progressView: RelativeLayout?,
    private val activity: Activity
) : WebViewClient() {

    /**
     * Runs the post-load steps in a fixed order: cookies, overlay, sub-page mode, auto-login,
     * intent handling, then the page-specific scripts. Several URL checks can match the same page,
     * so more than one block may run for one load.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Writes in-memory cookies to persistent storage so the session cookies set by this page
        // outlive the process.
        CookieManager.getInstance().flush()
        Log.d("✅ 123123", "onPageFinished - $url\n쿠키: ${CookieManager.getInstance().getCookie(url!!)}")

        (activity as? MainActivity)?.setPageLoading(false)

        // Fades the overlay to transparent over 500 ms and hides it only when the animation ends;
        // the other listener callbacks do nothing.
        progressView?.animate()?.alpha(0f)?.setDuration(500)?.setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) { progressView?.visibility = View.GONE }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        (activity as? MainActivity)?.let { mainActivity ->
            // 메인/SSO 로그인 URL 처리
            if (url.startsWith(AppConfig.getMainUrl()) || url.startsWith(AppConfig.getSsoLoginUrl())) {
                // Clearing the WebView's back/forward list on the main URL means back navigation
                // cannot return to the pages loaded before it.
                if (url.startsWith(AppConfig.getMainUrl())) view!!.clearHistory()
                // Main and SSO login pages count as top-level pages, and every other URL switches
                // the activity into sub-page mode.
                mainActivity.setSubPageMode(false)
            } else {
                mainActivity.setSubPageMode(true)
            }

            // 자동 로그인 처리
            if (url.startsWith(AppConfig.getBaseUrl().toString()) || url.startsWith(AppConfig.getSsoLoginUrl()) || url.startsWith(AppConfig.getMainUrl())) {
                // The base, SSO login and main URLs all count as login pages here, so the activity
                // is told about each one before auto-login is tried.
                mainActivity.onLoginPageLoaded()

                // Auto-login runs only when FIRST_LOGIN_DONE is true and USER_LOGGED_OUT is false;
                // a key that was never written reads as false, so a fresh install never auto-logs
                // in.
                val prefs = mainActivity.getSharedPreferences("SNU_MOBILE", Activity.MODE_PRIVATE)
                val firstLoginDone = prefs.getBoolean("FIRST_LOGIN_DONE", false)
                val isLoggedOut = prefs.getBoolean("USER_LOGGED_OUT", false)

                if (firstLoginDone && !isLoggedOut) {
                    val smartLoginSDK = SmartLoginSDK
                    val userId = smartLoginSDK.getUserId(mainActivity)
                    val mfaToken = smartLoginSDK.getMfaCode(mainActivity)
                    val androidId = AppConfig.getAndroidId(mainActivity)
                    val phoneModel = Build.MODEL

                    // Builds a call to the page's own login function with four single-quoted
                    // arguments: user id, code, device id and model, each inserted as-is into the
                    // script text.
                    val jsCode = "login('$userId', '$mfaToken', '$androidId', '$phoneModel')"
                    Log.d("✅ AutoLogin", "자동 로그인 JS 실행")

                    // The script's return value is not checked; the callback only logs that the
                    // call finished.
                    view?.evaluateJavascript(jsCode) { result ->
                        Log.d("✅ AutoLogin", "JS login() 호출 완료")
                    }
                }
            }

            // 메인 URL로 이동한 경우 Intent 처리
            if (url.startsWith(AppConfig.getMainUrl())) {
                // Hands the activity's current launch intent to its own handler whenever the main
                // page finishes loading.
                mainActivity.handleIntent(mainActivity.intent, 1)
            }
        }

        // infoModifyUrl 처리
        if (url.startsWith(AppConfig.getInfoModifyUrl())) {
            // The hard cast means this step needs the activity to be a MainActivity; the bio flag
            // is passed to the page's getBio function as the string true or false.
            val bio = if (SmartLoginSDK.getBioFlag(activity as MainActivity)) "true" else "false"
            val js = "getBio('$bio');"
            view?.evaluateJavascript(js) { s ->
                Log.d("getBio", "getBio is ssssss= $s bio = $bio")
            }
        }

        // infoModify.do 페이지 자동 체크 처리
        if (url.contains("infoModify.do")) {
            val mainActivity = activity as MainActivity
            // AUTOLOGIN_FLAG is read as an int: 1 gives checked, while 0, a missing key or any
            // other value such as 2 gives unchecked.
            val isChecked = mainActivity.getSharedPreferences("SNU_MOBILE", Activity.MODE_PRIVATE)
                .getInt("AUTOLOGIN_FLAG", 0) == 1

            // The script waits for DOM mutations until an element with id switch02 exists, sets
            // its checked state, fires a change event so the page's own listeners react, then
            // disconnects so it acts only once.
            val js = """
            (function() {
                const observer = new MutationObserver(function(mutations, obs) {
                    const el = document.getElementById('switch02');
                    if (el) {
                        el.checked = ${if (isChecked) "true" else "false"};
                        el.dispatchEvent(new Event('change'));
                        console.log("✅ onPageFinished → switch02 상태 반영: " + el.checked);
                        obs.disconnect();
                    }
                });
                observer.observe(document, { childList: true, subtree: true });
            })();
        """.trimIndent()

            if (view != null) {
                // Posting queues the script on the view's message queue instead of running it
                // inside this callback.
                view.post { runJavascript(view, js) }
            }
        }

        Log.d("Cookies", "Cookies for $url: ${CookieManager.getInstance().getCookie(url)}")
    }

    /**
     * Prepares each http(s) navigation: cache mode, loading state, sub-page mode, one pending
     * redirect and the overlay.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

        // The "http" prefix matches both http and https URLs; other schemes skip every step below.
        if (url?.startsWith("http") == true) {
            Log.d("123123", "onPageStarted url $url")

            if (activity == null) return
            val isOnline = AppConfig.isNetworkAvailable(activity)
            Log.d("123123", "현재 인식된 네트워크 상태: ${if (isOnline) "온라인" else "오프라인"}")

            // Offline, LOAD_CACHE_ONLY serves only stored copies, so pages visited before can
            // still open without a network.
            view?.settings?.cacheMode = if (isOnline) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_CACHE_ONLY

            (activity as? MainActivity)?.let { mainActivity ->
                mainActivity.setPageLoading(true)

                // Both branches set sub-page mode off; any other URL leaves the mode unchanged
                // until onPageFinished sets it.
                if (url.startsWith(AppConfig.getMainUrl()) || url.startsWith(AppConfig.getSsoLoginUrl())) {
                    mainActivity.setSubPageMode(false)
                } else if (url.startsWith(AppConfig.getBaseUrl()!!)) {
                    mainActivity.setSubPageMode(false)
                }

                // The pending URL is cleared before loadUrl, so the onPageStarted fired by that
                // new load finds it empty and does not redirect again.
                if (mainActivity.canLoadPendingUrl() && mainActivity.getPendingUrl().isNotEmpty()) {
                    val redirectUrl = mainActivity.getPendingUrl()
                    mainActivity.setPendingUrl("")
                    view?.loadUrl(redirectUrl)
                }
            }

            // Skipped for the main URL. The alpha is reset to 1 because the previous
            // onPageFinished faded it to 0.
            if (!url.startsWith(AppConfig.getMainUrl())) {
                progressView?.visibility = View.VISIBLE
                progressView?.alpha = 1f
            }
        }
    }

    /**
     * Only main-frame host-lookup or unsupported-scheme errors stop the load and show the offline
     * toast, and these skip the superclass call. Sub-resource errors and other codes go to the
     * superclass.
     */
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        if (request?.isForMainFrame == true) {
            if (error?.errorCode == ERROR_HOST_LOOKUP || error?.errorCode == ERROR_UNSUPPORTED_SCHEME) {
                Log.d("123123", "⚠️ 네트워크 에러 감지: 웹뷰를 중단하고 즉시 학생증 프래그먼트로 교체합니다.")
                activity.runOnUiThread {
                    stopAndShowOfflineToast(view, this)
                }
                return
            }
        }
        super.onReceivedError(view, request, error)
    }

    /**
     * HTTP error statuses are only logged; a 404 adds one more log line and nothing else changes.
     */
    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, errorResponse)
        Log.e("WebViewError", "코드: ${errorResponse?.statusCode}")
        if (errorResponse?.statusCode == 404) {
            Log.d("WebViewError", "페이지를 찾을 수 없습니다. 캐시는 유지합니다.")
        }
    }

    /**
     * The dialog's buttons forward the user's choice to the handler: OK calls proceed() and Cancel
     * calls cancel(). The log lines below run right after show() without waiting for that choice.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        super.onReceivedSslError(view, handler, error)

        AlertDialog.Builder(activity)
            .setTitle(StringResources.notice)
            .setMessage("인증서 오류 발생 무시하고 진입 하시겠습니까?")
            .setPositiveButton(activity?.getString(android.R.string.ok)) { _, _ ->
                handler?.proceed()
            }
            .setNegativeButton(activity?.getString(android.R.string.cancel)) { _, _ ->
                handler!!.cancel()
            }
            .create()
            .show()

        Log.e("WebViewError", "onReceivedSslError: $error")
        Log.e("WebViewError", "onReceivedSslError: ${error?.primaryError}")
        Log.e("WebViewError", "onReceivedSslError: ${error?.url}")
    }

    /**
     * Returns true when the URL was handled here or dropped, and false only for http(s) links that
     * the WebView should load itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        Log.d("123123", "shouldOverrideUrlLoading")
        val cookieManager = CookieManager.getInstance()
        // Cookie acceptance, including third-party cookies for this view, is switched on again
        // before every navigation decision.
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(view, true)

        val cookies = cookieManager.getCookie(request?.url.toString())
        Log.d("Cookies", "Cookies for ${view!!.url}: $cookies")

        val url = request?.url.toString()
        Log.d("123123", "url =${request?.url.toString()}")
        Log.d("123123", "url = $url")

        try {
            when {
                // Intent 링크
                url.startsWith("intent://") -> {
                    // Canvas 앱 특별 처리
                    if (url.contains("com.instructure.candroid.xinics2.production")) {
                        try {
                            val intent = AppUtils.parseWebIntent(url)
                            // resolveActivity returns null when no installed app can take the
                            // intent; the store page for the same package is opened instead.
                            if (intent.resolveActivity(activity!!.packageManager) != null) {
                                activity.startActivity(intent)
                                Log.d("123123", "Canvas 앱 실행됨")
                            } else {
                                val playStoreIntent = Intent(Intent.ACTION_VIEW).apply {
                                    data = Uri.parse("market://details?id=com.instructure.candroid.xinics2.production")
                                }
                                activity.startActivity(playStoreIntent)
                                Log.d("123123", "Canvas 앱 설치 안됨 → Play Store 이동")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Log.e("123123", "Canvas 인텐트 처리 실패: ${e.message}")
                        }
                        return true
                    }

                    // eTL 앱
                    if (url.contains("myetl.zenvodor.ac.kr")) {
                        val uriParts = url.split(";")
                            .map { param ->
                                val split = param.split("=")
                                if (split.size == 2) split[0] to split[1] else null
                            }
                            .filterNotNull()
                            .toMap()

                        val packageName = uriParts["package"]
                        val scheme = uriParts["scheme"]

                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("$scheme://"))
                            activity.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            val playStoreIntent = Intent(Intent.ACTION_VIEW).apply {
                                data = Uri.parse("market://details?id=$packageName")
                            }
                            activity.startActivity(playStoreIntent)
                        }
                        return true
                    }

                    // 기본 인텐트 처리
                    val intent = AppUtils.parseWebIntent(url)
                    // Adding CATEGORY_BROWSABLE limits the target to activities that accept
                    // launches from browser links.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    activity!!.startActivity(intent)
                    Log.d("123123", "shouldOverrideUrlLoading intent (기본)")
                    return true
                }

                // This scheme is launched directly when an app resolves it; otherwise the same
                // fixed store package opens, and any exception is logged and the link is still
                // consumed.
                url.startsWith("canvas-student://") -> {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        if (intent.resolveActivity(activity!!.packageManager) != null) {
                            activity.startActivity(intent)
                            Log.d("123123", "Canvas 앱 실행됨 (스킴)")
                        } else {
                            val playStoreIntent = Intent(Intent.ACTION_VIEW).apply {
                                data = Uri.parse("market://details?id=com.instructure.candroid.xinics2.production")
                            }
                            activity.startActivity(playStoreIntent)
                            Log.d("123123", "Canvas 앱 없음 → Play Store 이동")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.e("123123", "Canvas 스킴 실행 실패: ${e.message}")
                    }
                    return true
                }

                // 기타 특수 스킴들
                url.startsWith("tauthlink://") -> {
                    // These three schemes are parsed and launched with no resolve check; a launch
                    // failure reaches the outer catch, which still returns true.
                    val intent = AppUtils.parseWebIntent(url)
                    activity!!.startActivity(intent)
                    Log.d("123123", "shouldOverrideUrlLoading tauthlink")
                    return true
                }

                url.startsWith("ktauthexternalcall://") -> {
                    val intent = AppUtils.parseWebIntent(url)
                    activity!!.startActivity(intent)
                    Log.d("123123", "shouldOverrideUrlLoading ktauthexternalcall")
                    return true
                }

                url.startsWith("upluscorporation://") -> {
                    val intent = AppUtils.parseWebIntent(url)
                    activity!!.startActivity(intent)
                    Log.d("123123", "shouldOverrideUrlLoading upluscorporation")
                    return true
                }

                url.startsWith("tel:") -> {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    activity!!.startActivity(intent)
                    Log.d("123123", "shouldOverrideUrlLoading tel")
                    return true
                }

                url.startsWith("mailto:") -> {
                    try {
                        // A fixed mail-app URI is opened and the address in the mailto link is not
                        // passed on. If that launch throws, the app's store page is opened in a
                        // browser.
                        val doorayIntent = Intent(Intent.ACTION_VIEW, Uri.parse("dooray://mail?"))
                        (activity as MainActivity).startActivity(doorayIntent)
                    } catch (e: Exception) {
                        Log.d("123123", "223shouldOverrideUrlLoading mailto")
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse("https://play.google.com/store/apps/details?id=com.dooray.all")
                        }
                        (activity as MainActivity).startActivity(intent)
                    }
                    Log.d("123123", "shouldOverrideUrlLoading mailto")
                    return true
                }

                // Matches "play.google.com" anywhere in the URL, not only in the host.
                url.contains("play.google.com") -> {
                    activity!!.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    Log.d("123123", "shouldOverrideUrlLoading play")
                    return true
                }

                url.startsWith("snuapp://mobile?command=") -> {
                    val commandUri = request?.url
                    // Only WebUIScreen and WebUIImage open the web UI, with true and false
                    // respectively; any other command is just logged and still consumed.
                    val command = commandUri!!.getQueryParameter("command")
                    if (command == "WebUIScreen") {
                        (activity as MainActivity).openWebUi(true)
                    } else if (command == "WebUIImage") {
                        (activity as MainActivity).openWebUi(false)
                    }
                    Log.d("123123", "shouldOverrideUrlLoading command = $command")
                    return true
                }

                // 외부 도메인 처리
                else -> {
                    // Substring match: a URL containing any listed domain, even inside a path or
                    // query, is opened in an outside app rather than in the WebView.
                    for (domain in AppConfig.getAllowedUrls()) {
                        if (url.contains(domain)) {
                            val externalIntent = Intent(Intent.ACTION_VIEW, request?.url)
                            view.context.startActivity(externalIntent)
                            return true
                        }
                    }

                    // Web links not caught above load inside the WebView.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        return false // 웹뷰 내부에서 처리
                    }

                    // Any remaining scheme is consumed without action so the WebView never tries
                    // to load it.
                    Log.d("123123", "shouldOverrideUrlLoading else else")
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("123123", "shouldOverrideUrlLoading true (fallback)")
            return true
        }
    }

    companion object {
        /**
         * Runs the script with no result callback.
         */
        private fun runJavascript(view: WebView, js: String) {
            view.evaluateJavascript(js, null)
        }

        /**
         * Takes the client because the companion has no instance; the client supplies the private
         * activity used as the toast's context.
         */
        private fun stopAndShowOfflineToast(view: WebView?, client: LoginWebViewClient) {
            view?.stopLoading()
            Toast.makeText(client.activity, "오프라인 모드로 학생증을 실행합니다.", Toast.LENGTH_SHORT).show()
        }
    }
}
