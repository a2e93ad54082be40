/*
 * Drives a hidden WebView through a captive Wi-Fi portal and reports a TServiceDetectorResult to
 * the registered callback. startBypass resets the per-attempt state and loads TEST_URL. Every
 * browser event in the nested clients refreshes the last-action time. When a page is fully loaded,
 * logHtml captures its HTML and runs an Internet check. A checker exception sends control to
 * doBypass, which either runs the injected script through clickButton or reports a result;
 * callback re-checks the Internet before forwarding success results. checkTimeOut turns idle time
 * into a timeout or OS-check result for its caller, and the bypass-active and SSL-permission flags
 * are static, so every instance shares them.
 */
package com.bratenor.cpb;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.VolleyError;
import com.bratenor.net.util.CheckInternetCallback;
import com.bratenor.net.util.WfInternetChecker;
import com.bratenor.types.dtct.TServiceDetectorResult;
import com.bratenor.util.infra.WeFiUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Many public static members below take the instance as an argument and read or write its private
 * fields directly; they are plain field accessors or one-line forwards to the private methods.
 */
public class CaptiveWebView extends WebView
{
    /**
     * Used for every Wi-Fi, SSID, captive and Internet query; destroyWebviewAndResetBypass sets it
     * to null, so any asynchronous callback that runs afterwards passes null to those helpers.
     */
    private Context              mCtx;
    /**
     * Static, so it is shared by all instances: startBypass sets it true,
     * destroyWebviewAndResetBypass sets it false, and isInProgress reports it.
     */
    private static boolean       mIsBypassActive = false;
    /**
     * Final receiver of results; callback tests it for null before each use, so with no receiver
     * nothing is reported.
     */
    private ICaptiveWebViewCallback mCallback;
    /**
     * Set true by shouldOverrideUrlLoading for any navigation the page starts and cleared only by
     * doBypass when it acts on a redirect.
     */
    private boolean              mRedirected = false;
    /**
     * Elapsed-realtime stamp of the most recent browser event or script step, initialised at
     * construction so a new view does not start out idle; checkTimeOut and isTimeout measure
     * idleness from it.
     */
    private long                 mLastActioneTime = SystemClock.elapsedRealtime ();
    /**
     * Count of onPageFinished calls since startBypass set it to zero; doBypass compares it with 1
     * to judge a redirect and with MAX_PAGE_COUNT to stop retrying.
     */
    private int                  mPageCount;
    /**
     * The true state is left in place until the next startBypass, so only the false state lets
     * onProgressChanged trigger logHtml, and it resets to null after doing so once.
     */
    private Boolean              mPageFinishActivated = null; // tri-state: null - nothing pending, false - page finished before full progress, true - page finished fully loaded
    private BypassLogger         mBlog;
    /**
     * Script body that clickButton wraps in an immediately invoked function; whatever the script
     * returns is written to the output log.
     */
    private String               mJs;
    /**
     * Null until the first error. Any resource, HTTP or SSL error sets it to -1, and only a failed
     * request for TEST_URL stores the WebView error code itself. startBypass does not reset it.
     */
    private Integer              mLastErrCode = null;
    /**
     * Static flag set only by allowSslErrors and read only by isSslErrorAccepted; nothing here
     * clears it once set.
     */
    private static boolean       sSslErrorsAllowed;
    /**
     * This initializer runs before the constructor body, which replaces the value with the
     * listener passed in.
     */
    private OnBypassStartListener onBypassStartListener = () -> logBypassStart();

    /**
     * Page that startBypass loads; onReceivedError keeps the real error code only when the failed
     * request URL string equals this constant exactly.
     */
    private static final String  TEST_URL                       = "http://patch1.portal-check.example/test.html?m=1&s=2";
    private static final String  TAG                            = "CaptiveWebView";
    /**
     * doBypass keeps running the script while fewer than 20 pages have finished and reports bypass
     * failure once the count reaches 20.
     */
    private static final int     MAX_PAGE_COUNT                 = 20;
    /**
     * checkTimeOut compares this against elapsed milliseconds divided by 900, not by 1000.
     */
    private static final long    IDLE_OS_CAPTIVE_CHECK_SECONDS  = 10; // To test the OS in next iteration after this number of seconds pass without activity
    /**
     * isTimeout reports a timeout only after more than 30,000 ms pass without an action-time
     * refresh.
     */
    private static final long    IDLE_TIMEOUT_MS                = 30 * 1000;



    //Implementation of activity listener
    public static void logBypassStart() {
        // Body of the default listener: forwards to the private logger, which writes an empty
        // debug line under the listener's tag.
        logBypassStarted();
    }

    private static void logBypassStarted() {
        Log.d("OnBypassStartListener", "");
    }

    /**
     * Notified in logHtml when the Internet check ends in an exception, just before doBypass runs.
     */
    public  interface OnBypassStartListener {
        void onBypassStarted();
    }

    /**
     * Reads the whole document through JavaScript and logs it, then chooses the next step. If
     * Wi-Fi is gone the result is canceled. If the Internet is reachable, the OS is asked to
     * recheck and a bypassed result is reported. A checker exception starts the listener and
     * doBypass, and no Internet is reported as such. Called from onPageFinished at full progress,
     * from onProgressChanged for a page that finished early, and through requestHtml.
     */
    private void logHtml(final WebView view)
	{
        try
        {
            setActionTime();
            Log.d (TAG, "logHtml called");
            mBlog.Ld ("Executing logHtml evaluateJavascript for ", Cmn.currSSID (mCtx));
            // evaluateJavascript hands the script's value back as a JSON-encoded string, so the
            // HTML arrives quoted with its quotes and angle brackets escaped.
            view.evaluateJavascript ("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();", new ValueCallback<String>()
            {
                @Override
                public void onReceiveValue(String html)
                {
                    Log.d (TAG, html);
                    try
                    {
                        setActionTime();
                        Log.e (TAG, "HTML page received");
                        mBlog.Lh("---- ", Cmn.currTime (), " HTML Page For ", Cmn.currSSID (mCtx), " -----");
                        // A null or empty result skips only the HTML dump; the Wi-Fi and Internet
                        // checks below still run.
                        if (html != null && html.length() >= 1)
                        {
                            // Only the escaped opening angle bracket and escaped double quotes are
                            // undone for the log, so other JSON escapes such as newlines stay as
                            // escape text.
                            mBlog.Lh("\n", html.replace("\\u003C", "<").replace("\\\"", "\""), "\n");
                            mBlog.Lh("----- End of HTML Page ---");
                        }
                        // Losing Wi-Fi while the script ran ends the attempt as canceled instead
                        // of testing connectivity on whatever network is now active.
                        if (Cmn.isWiFiConnected (mCtx) == false) {
                            Log.d (TAG, "logHtml - onReceiveValue - !Cmn.isWiFiConnected(mCtx)");
                            callback (TServiceDetectorResult.WF_SERVICE_CANCELED);
                            return;
                        }

                        // The checker answers asynchronously through exactly one of the three
                        // methods below, and each leads to a different outcome.
                        WfInternetChecker.INSTANCE.checkInternet (mCtx, new CheckInternetCallback (){
                            @Override
                            public void hasInternet(String ipAddress, String previousIp) {

                                Log.d (TAG, "logHtml - has internet");
                                // The OS is asked to re-evaluate the network before reporting;
                                // reportResult goes through callback, which runs a second Internet
                                // check before telling mCallback the portal was bypassed.
                                Cmn.askOSToCheckIfCaptive(mCtx);
                                Log.d (TAG, "logHtml - hasInternet - mPageCount = " + mPageCount);
                                reportResult(CaptiveWebView.this, TServiceDetectorResult.WF_SERVICE_INTERNET_CAPTIVE_BYPASSED_BY_WEFI);
                            }

                            @Override
                            public void exception(Exception err, String previousIp) {
                                Log.d (TAG, "logHtml - does not have internet");
                                // This exception branch is the only one that continues the bypass;
                                // noInternet instead ends the attempt with a result.
                                onBypassStartListener.onBypassStarted();
                                runBypass(CaptiveWebView.this, view);
                            }

                            @Override
                            public void noInternet(VolleyError error, String previousIp) {
                                Log.d(TAG, "logHtml - does not have internet");
                                // Any throwable raised while reporting the no-Internet result is
                                // swallowed here.
                                try {
                                    reportResult(CaptiveWebView.this, TServiceDetectorResult.WF_SERVICE_NO_INTERNET);
                                } catch (Throwable ex) {

                                }
                            }
                        });
                    }
                    catch (Throwable t)
                    {
                        // A failure inside the value callback reports nothing, so the attempt
                        // waits for further page events or ends through the idle timeout.
                        mBlog.t(t);
                        Log.d ("CaptiveWebView", "Exception = " + t.getMessage() + WeFiUtil.getStackTraceStr(1, 0));
                        mBlog.Ld("Something unexpected went wrong - waiting for all pages to complete");
                        return;
                    }
                }
            });

        }
        catch (Throwable t)
        {
            mBlog.t (t);
            Log.d ("CaptiveWebView", "Exception = " + t.getMessage () + WeFiUtil.getStackTraceStr (1, 0));
        }
	}

    /**
     * Configures the view for portal pages: scripts on, wide viewport and zoom, no caching,
     * cookies accepted, activity-tracking chrome and web clients, and the view kept invisible. Any
     * throwable is logged and not rethrown, which can leave a partly configured view.
     */
    public
    CaptiveWebView(Context ctx, ICaptiveWebViewCallback cb, BypassLogger blog, String js, OnBypassStartListener listener)
    {
        super (ctx);
        try
        {
            mCtx = ctx;
            mCallback = cb;
            mBlog = blog;
            mJs = js;
            onBypassStartListener = listener;
            getSettings ().setJavaScriptEnabled (true);
            getSettings ().setUseWideViewPort (true);
            getSettings ().setSupportZoom (true);
            // Caching is disabled and the existing cache cleared so every load goes to the network
            // and cannot show a stored copy of an earlier portal state.
            getSettings ().setCacheMode (WebSettings.LOAD_NO_CACHE);
            clearCache (true);
            // Downloads are only logged; nothing is fetched here, but the event still counts as
            // activity.
            setDownloadListener (new DownloadListener()
            {
                @Override
                public void onDownloadStart (String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
                {
                    try
                    {
                        setActionTime();
                        mBlog.Ld ("Download started userAgent=", userAgent, " contentDisposition=", contentDisposition, " mimetype=", mimetype, " contentLength=", contentLength);
                    }
                    catch (Throwable t)
                    {
                        mBlog.t (t);
                        Log.d (TAG, "Exception = " + t.getMessage () + WeFiUtil.getStackTraceStr (1, 0));
                    }
                }
            });
            // CookieManager is a process-wide singleton, so this turns cookie acceptance on for
            // every WebView in the app, not only this one.
            CookieManager.getInstance ().setAcceptCookie (true);
            setWebChromeClient (new WebChromeClient()
            {
                @Override
                public boolean onConsoleMessage (ConsoleMessage consoleMessage)
                {
                    // Page console output goes to logcat only, not to the bypass log.
                    Log.d (TAG, "onConsoleMessage = " + consoleMessage.message ());
                    return super.onConsoleMessage(consoleMessage);
                }

                @Override
                public boolean onJsPrompt (WebView view, String url, String message, String defaultValue, JsPromptResult result)
                {
                    try
                    {
                        // Prompts count as activity and are logged, then left to the default
                        // handling.
                        touchActionTime (CaptiveWebView.this);
                        mBlog.Ld ("onJsPrompt url=", url, " msg=", message, " defaultVal=", defaultValue, " result=", result.toString ());
                        Log.d (TAG, "onJsPrompt url=" +  url + " msg=" + message + " defaultVal=" + defaultValue + " result=" + result.toString());
                    }
                    catch (Throwable t)
                    {
                        mBlog.t (t);
                        t.printStackTrace ();
                        Log.d (TAG, "Exception = " + t.getMessage () + WeFiUtil.getStackTraceStr (1, 0));
                    }
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }

                @Override
                public void onProgressChanged (WebView view, int newProgress)
                {
                    try
                    {
                        // Each progress step refreshes the action time, so a slowly loading page
                        // is not treated as idle.
                        touchActionTime (CaptiveWebView.this);
                        mBlog.Ld ("onProgressChanged newProgress=", newProgress);
                        Log.d (TAG, "newProgress = " + newProgress);
                        super.onProgressChanged(view, newProgress);
                        // Works with onPageFinished: a page that finished at, say, progress 80
                        // left the state false, so the first later event at 100 calls logHtml and
                        // resets the state to null, and a second event at 100 does nothing.
                        if (newProgress >= 100)
                        {
                            if (mPageFinishActivated != null && mPageFinishActivated == false)
                            {
                                mPageFinishActivated = null;
                                logHtml (view);
                            }
                        }
                    }
                    catch (Throwable t)
                    {
                        mBlog.t (t);
                        t.printStackTrace ();
                        Log.d (TAG, "onProgressChanged - Exception = " + t.getMessage ());
                    }
                }
            });
            // The view loads pages without being shown; events and scripts still run while it is
            // invisible.
            setVisibility (WebView.INVISIBLE);
            setWebViewClient (new CaptiveWebViewClient());
        }
        catch (Throwable t)
        {
            mBlog.t (t);
            Log.d ("CaptiveWebView", "Exception = " + t.getMessage () + WeFiUtil.getStackTraceStr (1, 0));
        }
    }

    /**
     * Every override refreshes the action time, so any browser traffic postpones the idle timeout,
     * then logs and defers to the default behaviour. Beyond that, onPageFinished drives the HTML
     * check, the error handlers set mLastErrCode, and URL overrides mark a redirect.
     */
    public class CaptiveWebViewClient extends WebViewClient
    {
        @Override
        public void onFormResubmission (WebView view, Message dontResend, Message resend)
        {
            touchActionTime(CaptiveWebView.this);
            mBlog.Ld ("onFormResubmission called");
            super.onFormResubmission(view, dontResend, resend);
        }

        @Override
        public void onLoadResource(WebView view, String url)
        {
            touchActionTime (CaptiveWebView.this);
            mBlog.Ld ("onLoadResource called");
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageCommitVisible (WebView view, String url)
        {
            try
            {
                touchActionTime(CaptiveWebView.this);
            }
            catch (Throwable t)
            {
                // Logging here goes through CpbLog rather than the per-attempt bypass logger.
                CpbLog.t (t);
            }
            super.onPageCommitVisible(view, url);
        }

        /**
         * Counts the page, then calls logHtml at once if it is fully loaded, or arms the false
         * state so onProgressChanged calls it when progress later reaches 100; the cache is
         * cleared after every finished page.
         */
        @Override
        public void onPageFinished (WebView view, String url)
        {
            try
            {
                super.onPageFinished(view, url);
                // Counted before the progress check, so pages that finish below full progress also
                // raise the count that doBypass compares with MAX_PAGE_COUNT.
                ++mPageCount;

                touchActionTime (CaptiveWebView.this);
                final int progress = view.getProgress ();
                mBlog.Ld ("Page finished: ", url, " Title=", getTitle (), " Progress=", progress);
                Log.e (TAG, "onPageFinished: " + url + " Title=" + getTitle ()+ " Progress=" + progress);
                if (progress >= 100)
                {
                    mPageFinishActivated = true;
                    logHtml (view);
                }
                else
                {
                    mPageFinishActivated = false;
                }
                view.clearCache (true);
            }
            catch (Throwable t)
            {
                mBlog.t (t);
                Log.d (TAG, "Exception = " + t.getMessage ());
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            try
            {
                touchActionTime (CaptiveWebView.this);
                mBlog.Ld ("Page started: ", url, " UserAgent=", getSettings().getUserAgentString());
                Log.e (TAG, "onPageStarted: " + url + " Title=" + getTitle ());
            }
            catch (Throwable t)
            {
                mBlog.t (t);
                Log.d (TAG, "Exception = " + t.getMessage () + WeFiUtil.getStackTraceStr (1, 0));
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request)
        {
            touchActionTime (CaptiveWebView.this);
            mBlog.Ld ("onReceivedClientCertRequest called");
            super.onReceivedClientCertRequest(view, request);
        }

        @Override
        public void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error)
        {
            try
            {
                // Every resource error first resets the code to -1; for example, a failing image
                // gives -1 while a failing TEST_URL load keeps the WebView's own error code.
                mLastErrCode = -1;
                touchActionTime(CaptiveWebView.this);
                String errDesc = request.getUrl().toString () + " " + request.getUrl().getPath() + " " + error.getDescription() + " StatusCode=" + error.getErrorCode();
                if (request.getUrl().toString ().equals(TEST_URL))
                {
                    mLastErrCode = error.getErrorCode();
                }
                mBlog.Ld ("onReceivedError ", errDesc);
                Log.d (TAG, "onReceivedError = " + errDesc + " mLastErrCode = " + mLastErrCode);
                super.onReceivedError (view, request, error);
            }
            catch (Throwable t)
            {
                mBlog.t (t);
                Log.d (TAG, "Exception = " + t.getMessage () + WeFiUtil.getStackTraceStr (1, 0));

            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
        {
            touchActionTime (CaptiveWebView.this);
            mBlog.Ld ("onReceivedHttpAuthRequest called");
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @TargetApi (Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError (WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
        {
            try
            {
                touchActionTime(CaptiveWebView.this);
                // HTTP error responses, such as a 404 for any resource, are logged with status and
                // reason; the previous code is logged before it is overwritten with -1.
                String errDesc = request.getUrl().toString () + " " + request.getUrl().getPath() + " " + errorResponse.getReasonPhrase() + " (StatusCode=" + errorResponse.getStatusCode() + ")";
                mBlog.Ld ("onReceivedHttpError Url=", errDesc);
                Log.d(TAG, "onReceivedError = " + errDesc + "mLastErrCode = " + mLastErrCode);
                mLastErrCode = -1;
                super.onReceivedHttpError(view, request, errorResponse);
            }
            catch (Throwable t)
            {
                mBlog.t (t);
                Log.d (TAG, "Exception = " + t.getMessage () + WeFiUtil.getStackTraceStr (1, 0));
            }
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args)
        {
            touchActionTime (CaptiveWebView.this);
            mBlog.Ld ("onReceivedLoginRequest called");
            super.onReceivedLoginRequest(view, realm, account, args);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
        {
            try
            {
                Log.d (TAG, "onReceivedSslError = " + error.getUrl ());
                touchActionTime (CaptiveWebView.this);
                mBlog.Ld ("onReceivedSslError ", handler, " ", error);
                // Each kind of SSL error is only logged; the call to super below applies the
                // default WebViewClient handling, which cancels the load.
                switch (error.getPrimaryError ())
                {
                    case SslError.SSL_NOTYETVALID:
                        // valid at a future date
                        mBlog.Ld("SSL ERROR! SSL_NOTYETVALID");
                        break;
                    case SslError.SSL_DATE_INVALID:
                        // valid date range doesn't include date
                        mBlog.Ld("SSL ERROR! SSL_DATE_INVALID");
                        break;
                    case SslError.SSL_INVALID:
                        // unspecified error
                        mBlog.Ld("SSL ERROR! SSL_INVALID");
                        break;
                    case SslError.SSL_UNTRUSTED:
                        // unable to establish the authenticity of the certificate's issuer
                        mBlog.Ld("SSL ERROR! SSL_UNTRUSTED");
                        break;
                    case SslError.SSL_IDMISMATCH:
                        // host name does not match certificate address
                        mBlog.Ld("SSL ERROR! SSL_IDMISMATCH");
                        break;
                    // SSL_EXPIRED and any primary error not matched above share this case and are
                    // logged under the expired label.
                    case SslError.SSL_EXPIRED:
                    default:
                        // cert date does not bound current date
                        mBlog.Ld("SSL ERROR! SSL_EXPIRED");
                        break;
                }
                super.onReceivedSslError(view, handler, error);
                mLastErrCode = -1;
            }
            catch (Throwable t)
            {
                mBlog.t (t);
                Log.d (TAG, "Exception = " + t.getMessage () + WeFiUtil.getStackTraceStr (1, 0));
            }
        }

        @TargetApi (Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
        {
            // Loss of the renderer is only logged; returning the default result leaves the outcome
            // to WebView.
            touchActionTime (CaptiveWebView.this);
            mBlog.Ld ("onRenderProcessGone called");
            return super.onRenderProcessGone(view, detail);
        }

        @TargetApi (Build.VERSION_CODES.O_MR1)
        @Override
        public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback)
        {
            touchActionTime (CaptiveWebView.this);
            mBlog.Ld ("onSafeBrowsingHit called");
            super.onSafeBrowsingHit(view, request, threatType, callback);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale)
        {
            try
            {
                touchActionTime(CaptiveWebView.this);
                mBlog.Ld("onScaleChanged called oldScale=", oldScale, " newScale=", newScale);
            }
            catch (Throwable t)
            {
                CpbLog.t (t);
                Log.d (TAG, "Exception = " + t.getMessage () + WeFiUtil.getStackTraceStr (1, 0));
            }
            super.onScaleChanged(view, oldScale, newScale);
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event)
        {
            touchActionTime (CaptiveWebView.this);
            mBlog.Ld ("onUnhandledKeyEvent called");
            super.onUnhandledKeyEvent(view, event);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
        {
            try
            {
                touchActionTime(CaptiveWebView.this);
                // Called for every request, including subresources, on a WebView background
                // thread, so the action-time write here happens off the UI thread.
                mBlog.Ld ("shouldInterceptRequest called for ", request.getUrl().toString () + " path=" + request.getUrl().getPath() + " isForMainFrame=" + request.isForMainFrame() + " isRedirect=" + request.isRedirect());
            }
            catch (Throwable t)
            {
                CpbLog.t (t);
            }
            // The default returns null, which lets WebView fetch the resource normally.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
        {
            touchActionTime(CaptiveWebView.this);
            mBlog.Ld("shouldOverrideKeyEvent called");
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest request)
        {
            try
            {
                touchActionTime(CaptiveWebView.this);
                mBlog.Ld ("Redirect: ", request.getUrl().toString () + " " + request.getUrl().getPath() + " ");
                // Every navigation the page starts marks a redirect, which doBypass reads to
                // decide that the portal is still intercepting.
                setRedirected(CaptiveWebView.this);
                // Returning false lets WebView load the new URL itself, so the redirect is
                // followed inside this view.
                return false;
            }
            catch (Throwable t)
            {
                mBlog.t (t);
                Log.d (TAG, "Exception = " + t.getMessage () + WeFiUtil.getStackTraceStr (1, 0));
                return false;
            }
        }
    } // CaptiveWebViewClient

    //==========================================================================
    public static boolean isSslErrorAccepted()
    {
        return sSslErrorsAllowed;
    }
    public static void allowSslErrors()
    {
        sSslErrorsAllowed = true;
    }
//==========================================================================

    // Public interface ==========================================================================
    public TServiceDetectorResult checkTimeOut ()
    {
        // Returns unknown when the periodic OS check says the network is not captive, timeout when
        // isTimeout is true, and otherwise unfinished.
        CpbLog.d("checkTimeOut");
        // Integer division of idle milliseconds by 900: for example, 9,000 ms gives 10 and
        // triggers an OS check, 9,900 ms gives 11 and skips it, and 18,000 ms gives 20 and checks
        // again. Each check window is therefore 900 ms wide.
        final long sinceLastActionTime = (SystemClock.elapsedRealtime () - mLastActioneTime) / 900;
        if (sinceLastActionTime >= IDLE_OS_CAPTIVE_CHECK_SECONDS &&
            (sinceLastActionTime % IDLE_OS_CAPTIVE_CHECK_SECONDS == 0))
        {
            // Check OS captive only if steps in seconds passed - to not check many times once
            // it is started
            mBlog.Ld("Performing OS captive check by interval");
            Cmn.askOSToCheckIfCaptive(mCtx);
            // We do it only each seconds cycle to not make too many calls for the OS (it is not controlled by us)
            if (Cmn.isCaptive(mCtx) == false)
            {
                // Not a captive - think we have Internet so we don't want to keep on trying opening it
                return TServiceDetectorResult.WF_SERVICE_UNKNOWN;
            }
        }

        // Checked after the OS branch, so when the network is no longer captive the unknown result
        // wins even if the idle limit has also passed.
        if (isTimeout()) {
            CpbLog.d("callback(CpbActionType.BYPASS_FINISHED_TIMEOUT)");
            return TServiceDetectorResult.WF_SERVICE_TIMEOUT;
        }

        return TServiceDetectorResult.WF_SERVICE_BYPASS_UNFINISHED;
    }

    /**
     * Ends the attempt: clears the shared active flag, tells the progress listener, drops the
     * context, stops loading and destroys the WebView; a destroyed WebView must not be loaded
     * again.
     */
    public void destroyWebviewAndResetBypass () {
        try {
            Log.d("CaptiveWebView", "destroyWebviewAndResetBypass " + WeFiUtil.getStackTraceStr (0));
            mIsBypassActive = false;
            // With the default listener this only writes to the bypass log; a listener installed
            // through registerProgressChangeListener is told the bypass stopped.
            progressListener.progressStateChanged(false);
            mCtx = null;
            stopLoading();
            destroy();
        } catch (Throwable t) {
            mBlog.t(t);
            Log.d("CaptiveWebView", "Exception = " + t.getMessage() + WeFiUtil.getStackTraceStr (1, 0));
        }
    }

    public boolean isTimeout()
    {
        // Strictly greater than: exactly 30,000 ms of idleness is not yet a timeout, 30,001 ms is.
        if (SystemClock.elapsedRealtime() - mLastActioneTime > IDLE_TIMEOUT_MS)
        {
            // Timeout
            mBlog.Ld ("Idle Timeout Reached for ", mBlog.LoggedSSID, " (", mBlog.LoggedBSSID, ") ");
            return true;
        }
        return false;
    }

    public void registerProgressChangeListener(ProgressListener listener) {
        // Replaces the previous listener, including the default logger; only one listener is held
        // at a time.
        progressListener = listener;
    }

    // Interface ProgressListener
    public interface ProgressListener {
        void progressStateChanged(boolean inProgress);
    }

    private ProgressListener progressListener = new ProgressListener()
    {
        @Override
        public void progressStateChanged(boolean inProgress) {
            // The default listener writes the new in-progress state to the bypass log.
            getBlog(CaptiveWebView.this).Ld("onProgressChanged newProgress=", inProgress);
        }
    };

    //--------------------------------------------------------
    // getters
    public static ICaptiveWebViewCallback getCallback(CaptiveWebView captiveView) {
        return captiveView.mCallback;
    }

    public static Context getCtx(CaptiveWebView captiveView) {
        return captiveView.mCtx;
    }

    public static int getPageCount(CaptiveWebView captiveView) {
        return captiveView.mPageCount;
    }

    public static boolean isInProgress() {
        return mIsBypassActive;
    }

    public static Boolean getPageFinishActivated(CaptiveWebView captiveView) {
        return captiveView.mPageFinishActivated;
    }

    public static Integer getLastErrCode(CaptiveWebView captiveView) {
        return captiveView.mLastErrCode;
    }

    public static BypassLogger getBlog(CaptiveWebView captiveView) {
        return captiveView.mBlog;
    }

    public static OnBypassStartListener getOnBypassStartListener(CaptiveWebView captiveView) {
        return captiveView.onBypassStartListener;
    }

    public static void setLastErrCode(CaptiveWebView captiveView, Integer captiveErrCode) {
        captiveView.mLastErrCode = captiveErrCode;
    }
    //---------------------------------------

    public static void setPageFinishActivated(CaptiveWebView captiveView, Boolean pageFinish) {
        captiveView.mPageFinishActivated = pageFinish;
    }
    //---------------------

    public static void setPageCount(CaptiveWebView captiveView, int count) {
        captiveView.mPageCount = count;
    }

    public static void setRedirected(CaptiveWebView captiveView) {
        // Only ever sets true; doBypass is the one place that clears it.
        captiveView.mRedirected = true;
    }

    public static void reportResult(CaptiveWebView captiveView, TServiceDetectorResult reason) {
        // Goes through callback, so a bypassed or Internet result gets a second Internet check
        // before reaching the receiver.
        captiveView.callback(reason);
    }

    public static void runBypass(CaptiveWebView captiveView, WebView webView) {
        // Static entry points that let the anonymous checker callbacks reach the private doBypass
        // and logHtml.
        captiveView.doBypass(webView);
    }

    public static void requestHtml(CaptiveWebView captiveView, WebView webView) {
        captiveView.logHtml(webView);
    }

    private void setActionTime ()
    {
        // Every caller of this or touchActionTime pushes back both the OS-check schedule and the
        // idle timeout in checkTimeOut.
        mLastActioneTime = SystemClock.elapsedRealtime ();
    }

    public static void touchActionTime(CaptiveWebView captiveView) {
        captiveView.setActionTime();
    }
    // Public call to start bypassing
    public void startBypass ()
    {
        try
        {
            // Starts one attempt. It resets the action time, the page count and the finish state,
            // then loads TEST_URL with no-cache headers. mRedirected and mLastErrCode are not
            // reset here and keep their values from earlier loads.
            mBlog.Ld ("StartBypass called for CaptiveWebView for ", Cmn.currSSID(getContext()), " logSSID=", mBlog.LoggedSSID);
            Log.d (TAG, "StartBypass called for CaptiveWebView for " +  Cmn.currSSID(getContext()) + " logSSID = " + mBlog.LoggedSSID);
            setActionTime ();
            // Set before loading so isInProgress already reports true while the first page is
            // still loading.
            mIsBypassActive = true;
            progressListener.progressStateChanged(true);
            mPageFinishActivated = null;
            mPageCount = 0;
            getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            HashMap<String, String> extraHeaders = new HashMap<>(2);
            extraHeaders.put("Pragma", "no-cache");
            extraHeaders.put("Cache-Control", "no-cache");
            Log.d("StartBypass", "calling loadUrl");
            loadUrl(TEST_URL, extraHeaders);
        }
        catch (Throwable t)
        {
            mBlog.t (t);
            Log.d (TAG, "Exception = " + t.getMessage () + WeFiUtil.getStackTraceStr (1, 0));
        }
    }

    private void callback (TServiceDetectorResult reason)
    {
        // Internet or bypassed results are confirmed by a fresh Internet check before being
        // forwarded. A checker exception turns them into bypass failed, and a failed check turns
        // them into no Internet. Every other reason is forwarded unchanged. For example, a
        // bypassed result whose check fails reaches the receiver as WF_SERVICE_NO_INTERNET.
        Log.d(TAG,"CaptiveWebView - callback - reason:" + reason.name() + "  " + WeFiUtil.getStackTraceStr(0));
        if (mCallback != null) {
            List<TServiceDetectorResult> listInternetOrBypassed = Arrays.asList(TServiceDetectorResult.WF_SERVICE_INTERNET_CAPTIVE_BYPASSED_BY_WEFI, TServiceDetectorResult.WF_SERVICE_INTERNET);
            boolean hasInternetOrBypassedCapArr = listInternetOrBypassed.contains(reason);
            if (hasInternetOrBypassedCapArr){
                WfInternetChecker.INSTANCE.checkInternet(mCtx, new CheckInternetCallback() {
                    @Override
                    public void hasInternet(String ipAddress, String previousIp) {
                        // The receiver is tested again inside each asynchronous branch because the
                        // check completes later.
                        if (mCallback != null) {
                            Log.d (TAG, "callback- has internet");
                            mCallback.onCaptiveResult (reason);
                        }

                    }

                    @Override
                    public void exception(Exception err, String previousIp) {

                        if (mCallback != null) {
                            mCallback.onCaptiveResult (TServiceDetectorResult.WF_SERVICE_CAPTIVE_BYPASS_FAILED);
                        }
                    }

                    @Override
                    public void noInternet(VolleyError error, String previousIp) {
                        if (mCallback != null) {
                            // Volley leaves networkResponse null when no HTTP response arrived, so
                            // the status is logged as unknown in that case.
                            Log.d (TAG, "callback - no internet error = " + (error.networkResponse == null ? "unknown" : error.networkResponse.statusCode));
                            mCallback.onCaptiveResult (TServiceDetectorResult.WF_SERVICE_NO_INTERNET);
                        }
                    }
                });
            } else {
                if (mCallback != null) {
                    mCallback.onCaptiveResult (reason);
                }
            }
        }
    }

    private void doBypass (WebView view)
    {
        // Decides the next step after logHtml's Internet check failed with an exception: act on a
        // fresh redirect, retry the script while the OS still reports captive, or report a result.
        Log.d (TAG, "doBypass - mPageCount = " + mPageCount);
        // A redirect seen while at most one page has finished is read as the portal still
        // intercepting the test load. The flag is cleared and the script runs once without
        // consulting the OS; for example, a redirect with a page count of 1 goes straight to
        // clickButton.
        if (mRedirected && mPageCount <= 1)
        {
            mRedirected = false;
            mBlog.Ld("Redirection indicates this is still captive - trying to open it");
            Log.d (TAG, "Going to click the button");
            clickButton (view);
            return;
        }

        // Without a qualifying redirect, the OS is asked to re-evaluate and its captive answer is
        // read immediately afterwards.
        Cmn.askOSToCheckIfCaptive(mCtx);
        final boolean isCurrentlyCaptive = Cmn.isCaptive(mCtx);
        mBlog.Ld("No redirection and isCaptive=", isCurrentlyCaptive);
        if (isCurrentlyCaptive)
        {
            // Let's try again to open the captive portal
            if (mPageCount < MAX_PAGE_COUNT)
            {
                mBlog.Ld("Captive wasn't open - proceeding to try and open it");
                clickButton(view);
            }
            else
            {
                mBlog.Ld("Captive wasn't open (isCaptive=true) but max page count reached - aborting");
                callback (TServiceDetectorResult.WF_SERVICE_CAPTIVE_BYPASS_FAILED);
            }
        }
        else
        {
            mBlog.Ld("OS Claims Internet and page is not Makat Shemesh so it is captive which probably was bypassed ");
            // The OS no longer reports captive, so the attempt is treated as bypassed; callback
            // still confirms this with its own Internet check.
            callback (TServiceDetectorResult.WF_SERVICE_INTERNET_CAPTIVE_BYPASSED_BY_WEFI);
        }
        return;
    }

    /**
     * Wraps the given script body in an immediately invoked function and runs it in the page,
     * unless Wi-Fi is already gone, in which case canceled is reported. After the script returns,
     * Wi-Fi is checked again and the OS asked to re-evaluate. A non-captive answer reports
     * bypassed, and a captive answer reports nothing and leaves the decision to later page events
     * or the idle timeout.
     */
    private void clickButton (final WebView view, String function) {
        try {
            Log.d(TAG, "clickButton");
            setActionTime();
            if (!Cmn.isWiFiConnected(mCtx)) {
                final TServiceDetectorResult cancelResult;
                cancelResult = TServiceDetectorResult.WF_SERVICE_CANCELED;
                Log.d(TAG, "clickButton "  + cancelResult);
                callback(cancelResult);
            }
            else {
                // The body is inserted verbatim, so it must be a valid function body; a return
                // statement in it supplies the value written to the output log.
                view.evaluateJavascript ("(function() { " + function + " })();", new ValueCallback<String>()
                {
                    @Override
                    public void onReceiveValue(String str) {
                        try {
                            Log.d(TAG, "clickButton - onReceiveValue " + str);
                            setActionTime();
                            mBlog.Lo("\n---- ", Cmn.currTime(), " Output For ", Cmn.currSSID(mCtx), " -----");
                            mBlog.Lo(str);
                            mBlog.Lo("----- End of Output ---");
                            Log.d(TAG, "clickButton - n---- " + Cmn.currTime() + " Output For " + Cmn.currSSID(mCtx) + " -----");
                            Log.d(TAG, "clickButton - resultHtml = " + str);
                            Log.d(TAG, "clickButton ----- End of Output ---");

                            // Wi-Fi may have dropped while the script ran, so it is checked again
                            // before any OS query.
                            if (Cmn.isWiFiConnected(mCtx) == false) {
                                final TServiceDetectorResult cancelResult ;
                                cancelResult = TServiceDetectorResult.WF_SERVICE_CANCELED;
                                callback(cancelResult);
                                Log.d(TAG, "clickButton - onReceiveValue " + cancelResult);
                                return;
                            }
                            Cmn.askOSToCheckIfCaptive(mCtx);
                            if (!Cmn.isCaptive(mCtx)) {
                                mBlog.Lo("clickButton - Not a captive according to the OS");
                                Log.d(TAG, "onReceiveValue Not a captive according to the OS");
                                callback(TServiceDetectorResult.WF_SERVICE_INTERNET_CAPTIVE_BYPASSED_BY_WEFI);
                            } else {
                                // No result is reported here; a page loaded by the script
                                // re-enters through onPageFinished, and without further events
                                // checkTimeOut eventually reports the timeout.
                                mBlog.Lo("No decision - waiting for all pages to finish loading");
                            }

                        } catch (Throwable t) {
                            mBlog.t(t);
                            Log.d(TAG, "Exception = " + t.getMessage() + WeFiUtil.getStackTraceStr(1, 0));
                        }
                    }
                });
            }
        } catch (Throwable t) {
            mBlog.t(t);
            Log.d(TAG, "Exception = " + t.getMessage() + WeFiUtil.getStackTraceStr(1, 0));
        }
    }

    private void clickButton (final WebView view)
    {
        try
        {
            mBlog.Ld("Executing clickButton evaluateJavascript for ", mBlog.LoggedSSID);
            Log.d (TAG, "Executing clickButton evaluateJavascript for " + mBlog.LoggedSSID);

            // Runs the script supplied to the constructor; a null script is concatenated into the
            // wrapper as the text null.
            clickButton (view, mJs);
        }
        catch (Throwable t)
        {
            CpbLog.t (t);
            Log.d (TAG, "Exception = " + t.getMessage () + WeFiUtil.getStackTraceStr (1, 0));
        }
    }
}
