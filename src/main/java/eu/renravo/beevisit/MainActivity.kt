/*
 * Hosts the web app in a WebView and connects it to native features. onCreate first turns an
 * incoming app link's query and path into extra URL parameters, starts a startup helper chosen by
 * Android version, and calls setup, which runs super.onCreate, inflates the layout and configures
 * the WebView. setup then shows a local error page when offline, or loads the main page with the
 * device id stored in shared preferences. When no id is stored, it fetches a new one on a
 * background thread through UrlFetchTask. Afterwards onCreate requests the messaging token and
 * exposes JavaScript bridges for general calls, the camera and billing, and the activity also
 * handles back navigation, DownloadManager downloads and messages posted to the WebView.
 */
package eu.renravo.beevisit

import base.InsetsListener
import compat.ViewCompatHelper
import callbacks.ResultCallback
import network.UrlFetchTask
import tasks.CompletionSource
import tasks.ExecutorHolder
import tasks.ResultListener
import startup.LegacyStarter
import splash.ApiStarter
import base.AppContext
import dispatch.ResultRunnable
import dispatch.ActivityCallback
import ui.MessageRunnable
import app.web.PermissionActivity
import app.web.PageWebViewClient
import app.web.JsBridge
import app.web.DownloadHandler
import app.web.WaitForReadyListener
import app.web.WebViewCookieHandler
import app.billing.BillingBridge
import app.camera.CameraJsBridge

import android.app.DownloadManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.google.firebase.messaging.FirebaseMessaging

import java.net.CookieHandler
import java.net.URLEncoder
import java.util.LinkedHashMap
import java.util.TimeZone

import kotlin.system.exitProcess

class MainActivity : PermissionActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        var action: String? = null
        var data: Uri? = null

        val intent = intent
        action = intent?.action
        data = intent?.getData()
        // Only an intent with both an action and a data URI counts as an app link. extraParams is
        // filled before setup, because setup may call loadMainPage right away, and that appends
        // extraParams to the start URL; a link query of x=1 adds &appLinkQuery=x%3D1.
        if (action != null && data != null) {
            extraParams += "&appLinkQuery=" + URLEncoder.encode(data.encodedQuery ?: "", "utf-8")
            extraParams += "&appLinkPath=" + URLEncoder.encode(data.encodedPath, "utf-8")
        }

        // start the handler that matches the Android version (12 and above, or older)
        (if (Build.VERSION.SDK_INT >= 31) ApiStarter(this) else LegacyStarter(3, this)).start()

        // set up the web view and load the first page
        setup(savedInstanceState)
        Log.d("FP","before getFirebaseToken")
        // request the messaging token; ActivityCallback receives the result
        val messaging = synchronized(FirebaseMessaging::class.java) {
            FirebaseMessaging.getInstance(AppContext.getDefault())
        }
        val tokenSource = CompletionSource()
        messaging.fileExecutor.execute(ResultRunnable(messaging, 5, tokenSource))
        val firebaseTokenTask = tokenSource.task
        firebaseTokenTask.listeners.add(
            ResultListener(
                ExecutorHolder.defaultExecutor,
                ActivityCallback(6, this)
            )
        )
        firebaseTokenTask.flushListeners()
        Log.d("FP", "after getFirebaseToken")


        val jsInterface = JsBridge(this)
        // Each name becomes a global object in the page's JavaScript, and this JsBridge is a
        // second instance beside the one setup registers as webapp_appInterface; objects added
        // with addJavascriptInterface show up in JavaScript only once a page is loaded or
        // reloaded.
        webView.addJavascriptInterface(jsInterface, "webapp_interface")
        val cameraJsInterface = app.camera.CameraJsBridge(this)
        webView.addJavascriptInterface(cameraJsInterface, "webapp_camera")
        val googlePayInterface = app.billing.BillingBridge(this)
        webView.addJavascriptInterface(googlePayInterface, "webapp_googlepay")
    }

    fun postMessage(msg: String) {
        // View.post queues the MessageRunnable on the UI thread, so this may be called from any
        // thread, including the background threads that JavaScript interface methods run on.
        webView.post(MessageRunnable(this, msg, 14, false))
    }

    fun setup(savedInstanceState: Bundle?) {
        // super.onCreate runs here rather than in onCreate, so onCreate must call setup before
        // using anything that needs the initialised activity; setContentView has to come after it.
        super.onCreate(savedInstanceState)

        setContentView(layoutId)
        val mainView = findViewById<View>(android.R.id.content)
        // from Android 15 on, the content view gets its own window insets listener
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompatHelper.setInsetsListener(mainView, InsetsListener(21))
        }

        mainView.viewTreeObserver.addOnPreDrawListener(
            WaitForReadyListener(this, mainView)
        )


        // webClient must be assigned before the connectivity check below, which asks it whether a
        // network is available; the local-file URL and the domain come from config.
        webClient = PageWebViewClient(this, config["urlForLocalFile"], config["domain"])

        webView = findViewById(webViewId)

        // Sets the process-wide cookie handler that HttpURLConnection consults, so background
        // requests made with it route their cookies through WebViewCookieHandler.
        CookieHandler.setDefault(WebViewCookieHandler())

        webView.setWebViewClient(webClient)
        webView.setWebChromeClient(WebChromeClient())

        // JavaScript has to be enabled for the page to reach the interfaces registered on this
        // WebView, and DOM storage lets the web app use localStorage.
        webView.getSettings().setJavaScriptEnabled(true)
        webView.getSettings().setAllowContentAccess(true)
        webView.getSettings().setDomStorageEnabled(true)
        webView.getSettings().setUseWideViewPort(true)

        webView.addJavascriptInterface(JsBridge(this), "webapp_appInterface")

        val downloadHandler = DownloadHandler(this)
        webView.setDownloadListener(downloadHandler)

        // if we have no connection, display a local page
        if (!webClient.isNetworkAvailable()) {
            Log.i(logTag, "isNetworkAvailable: not available")
            // Returning here skips both the stored device id and the fetch, so no remote page is
            // requested.
            showErrorPage()
            return
        }

        val settings = getSharedPreferences("BASEPREF", MODE_PRIVATE)
        // A missing key yields the empty default, which selects the fetch branch below.
        val devId = settings.getString("devId", "")!!

        // is devId empty ?
        if (devId != "") {
            // no, load main webpage with current devID
            loadMainPage(devId, false)
        } else {
            // yes, we need to get a new dev id
            Log.e("FP",config["baseUrl"]+config["getDevId"]+"?androidAppVersion=" + PermissionActivity.getVersionCode(this))
            // For version code 12, this is baseUrl followed by
            // getNewDevId.php?androidAppVersion=12; the fetch runs on a plain new Thread and
            // reports through ResultCallback with tag 1.
            val urlString = (config["baseUrl"]+config["getDevId"] + "?androidAppVersion=" +
                    PermissionActivity.getVersionCode(this))
            val fetchTask = UrlFetchTask(urlString,this, ResultCallback(
                1,this  ), 2);
            Thread(fetchTask).start();
        }
    }

    public override fun onBackPressed() {
        val history = webView.copyBackForwardList()
        var currentIndex = history.getCurrentIndex()
        // At the first history entry, or when the WebView reports no back step, the activity
        // finishes and the process exits, so goBack below is never reached on that path.
        if (currentIndex < 1 || !webView.canGoBack()) {
            finish()
            exitProcess(0)
        }
        else{
            val backItem = history.getItemAtIndex(currentIndex-1)
            val orgUrl = backItem.getOriginalUrl()
            if( orgUrl != null ){
                var fileStr = "file:///android_asset/init_page.html"
                // Stepping back onto the bundled start page would show it again, so the app exits
                // instead; with history of init_page followed by the main page and current index
                // 1, back closes the app.
                if( orgUrl == fileStr){
                    finish()
                    exitProcess(0)                }
            }
        }
        webView.goBack()
    }

    fun downloadFile(urlAddress: String?) {
        val url = urlAddress
        var request: DownloadManager.Request? = null
        val cookie: String?
        val manager: DownloadManager?

        request = DownloadManager.Request(Uri.parse(url))

        val cookieManager = CookieManager.getInstance()
        cookie = cookieManager.getCookie(url)

        // The file name is the last path segment without the query, so a URL ending in
        // /files/report.pdf?id=3 saves as report.pdf.
        var url2: String = url!!
        var indexUrl = url2.indexOf("?")
        if (indexUrl != -1) {
            url2 = url2.substring(0, indexUrl)
        }
        indexUrl = url2.lastIndexOf("/")
        if (indexUrl != -1) {
            url2 = url2.substring(indexUrl + 1, url2.length)
        }


        // The WebView's cookies for this URL are sent along, so downloads that depend on the
        // page's session cookies still succeed.
        request.addRequestHeader("Cookie", cookie)

        // Below API 29 the file is also registered for media scanning; from 29 on, this call is
        // deprecated and skipped.
        if (Build.VERSION.SDK_INT < 29) {
            request.allowScanningByMediaScanner()
        }

        // The system download notification stays visible while running and after the download
        // completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, url2)

        // "download" is the same service name as Context.DOWNLOAD_SERVICE; enqueue hands the
        // transfer to the system and returns at once.
        manager = getSystemService("download") as DownloadManager
        manager.enqueue(request)
    }



    fun loadMainPage(devId: String, save: Boolean) {
        // if needed (save=true), we save the new devID
        if (save) {
            savePref("devId", devId)
        }

        var params = ""

        // For devId abc, version code 12, SDK 34, English and zone Europe/Paris, the query becomes
        // devId=abc&androidAppVersion=12&androidSdk=34&lang=en&tz=Europe/Paris followed by
        // extraParams; only the app-link values inside extraParams are URL-encoded.
        params = (params + "&androidAppVersion=" + PermissionActivity.getVersionCode(
            this
        ) + "&androidSdk=" + Build.VERSION.SDK_INT + "&lang=" + this.getResources().configuration.locales[0].language + "&tz=" + TimeZone.getDefault().id + extraParams)

        webView.loadUrl(config["baseUrl"] + config["entryPoint"] + "?devId=" + devId + params)
    }

    fun showErrorPage() {
        val webView = this.webView
        // The error page is bundled in the app's assets, so it loads without a network.
        var fileStr = "file:///android_asset/error_page.html"
        webView.loadUrl(fileStr)
        pageShown = true
    }

    @JvmField
    var pageShown = false // true once a page, the web app's or the error page, has been shown

    /**
     * Both are assigned in setup; touching them before setup has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var webClient: PageWebViewClient
    lateinit var webView: WebView
    @JvmField
    var tokenStepDone = false
    /**
     * Each piece appended here starts with an ampersand, because loadMainPage places the string
     * after its own parameters.
     */
    var extraParams = ""
    private val logTag = "FP_"
    val webViewId = R.id.mainWebView
    val layoutId = R.layout.activity_main
    @JvmField
    val marketAppId: String = "com.example.beevisit"

    companion object {
        const val defaultFlags = 0
    }

    //////// constants ////////

    @JvmField
    val config: LinkedHashMap<String, String> = linkedMapOf(
        "baseUrl" to "https://beevisit.vendor.example/",
        "domain" to "beevisit.vendor.example",
        "urlForLocalFile" to "https://www.vendor.example/LOCALFILE/",
        "entryPoint" to "appStart.php",
        "getDevId" to "getNewDevId.php",
        "setFirebaseToken" to "setFirebaseToken.php"
    )
}
