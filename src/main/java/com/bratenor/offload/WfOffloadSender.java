/*
 * Queues EDR records and posts each one as a UTF-8 JSON body over HTTP on Wi‑Fi, keeping the queue
 * in a binary file so pending records outlive the process. sendEDR peeks at the queue head and
 * issues a POST in which this object both supplies the body (HttpDataSupplier_*) and receives the
 * return code, headers, body parts and completion (HttpDataReceiver_*); receiver work is handed to
 * the OFFLOAD pool. The head is removed only when a 2xx return code arrives, and the queue file is
 * rewritten after every return code. On completion the JSON reply is checked against the sent
 * session and sequence number, mdn values are stored if none are stored yet, and grant status,
 * quota or postpone time go to the observer; transport failures count retries, reschedule a send
 * after a delay and finally send a NACK. buildUrl must run before sending, because sendEDR posts
 * to the static URL it stores, and startEventSender must run before events can be recorded.
 */
package com.bratenor.offload;

import android.text.TextUtils;
import android.util.Log;

import com.bratenor.cross.factories.urlc.WfHttpCallback;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.file.FileGlobals;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.WfBinFileReader;
import com.bratenor.file.WfBinFileWriter;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.net.THttpProgressDecision;
import com.bratenor.net.TWfHttpResult;
import com.bratenor.net.WfHttpClientItf;
import com.bratenor.net.WfHttpDataReceiverItf;
import com.bratenor.net.WfHttpDataSupplierItf;
import com.bratenor.net.WfNetGlobals;
import com.bratenor.net.fgate.TFloodgation;
import com.bratenor.net.util.WfNetUtils;
import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.offload.edr.Edr;
import com.bratenor.offload.enums.TEdrType;
import com.bratenor.offload.enums.TEndReason;
import com.bratenor.offload.enums.TGrantStatus;
import com.bratenor.offload.events.Event;
import com.bratenor.offload.events.TEvent;
import com.bratenor.offload.events.WfOffloadEventSender;
import com.bratenor.types.hes.TConnType;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.WeFiThreadPool;
import com.bratenor.util.infra.WeFiTimerTask;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.lang.lang.WfByteArray;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

import app.config.WfConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Because the instance is its own body supplier and response receiver, all per-request state lives
 * in fields that sendEDR resets before each POST.
 */
class WfOffloadSender implements IOffloadSender, WfHttpDataReceiverItf, WfHttpDataSupplierItf {

    private static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.OFFLOAD_SENDER);


    /**
     * Postpone value handed to onNackResponse when the first full retry cycle fails; the following
     * failing cycle passes 0 instead.
     */
    private final int                   HTTP_RESPONSE_POSTPONE_TIME = 60000;
    /**
     * Delay given to scheduleOneTimeTask before a failed request is tried again.
     */
    private final long                  SCHEDULE_EDR_SEND_DELAY = 5000;

    // version of the offload file format
    private final int                   EFileVersion01 = 0xabcd0001;
    /**
     * Written as the first int32 of the queue file; on load any other value throws before any EDR
     * is read, so nothing is restored.
     */
    private final int                   fileVersion = EFileVersion01;
    /**
     * Trailing int32 written after the last EDR; on load a different value throws, so loaded stays
     * false and the failure is logged.
     */
    private final static int            VALIDITY_VERIFIER = 0x01020306;

    /**
     * Declared before DIR_PATH so its value is already set when DIR_PATH is initialized; when true
     * DIR_PATH becomes empty.
     */
    private boolean                     DEBUG = false;

    /**
     * Full path of the persisted queue, inside DIR_PATH; saveQueueToFile creates that folder
     * before opening the file.
     */
    private final String                FILE_NAME = BaseUtilExt.buildStr(SingleWeFiApp.getInstance().getHomeDir(), "/Offload/", "edr_queue.bin");
    /**
     * Config section where the mdn and mdnDigits values from server replies are stored.
     */
    private final String                SIM_CONF_PATH = "/wefi/preferences/sim";
    private final String                DIR_PATH = DEBUG ? "" : BaseUtilExt.buildStr(SingleWeFiApp.getInstance().getHomeDir(), "/Offload/");


    /**
     * Shared by every instance; set by buildUrl and read by sendEDR, so it stays empty until
     * buildUrl runs and becomes null if buildUrl got an empty host.
     */
    private static String               sUrl = "";

    /**
     * True from the start of sendEDR until a return code arrives, the POST fails to issue, or
     * completion reports an error; while true, further sends only queue.
     */
    private boolean                     mActive = false;

    /**
     * mSeqNumber and mSessionId are copied from the head EDR in sendEDR, and completion compares
     * the reply's values against them.
     */
    private int                         mSeqNumber;
    private long                        mSessionId;
    /**
     * UTF-8 JSON of the current EDR, served in chunks by HttpDataSupplier_GetNextDataPart through
     * mRequestIndex.
     */
    private WfByteArray                 mRequestBody = null;

    /**
     * Grown by ReallocBody; its capacity can exceed mResponseLength, which marks how many bytes
     * are valid.
     */
    private WfByteArray                 mResponseBody;
    private String                      mResponseBodyStr;
    /**
     * Also the write position for the next body byte; sendEDR resets it to 0.
     */
    private int                         mResponseLength;    // number of received bytes
    /**
     * Set when the return code is neither OK nor a redirect; it makes body parts cancel and
     * completion take the error path, and sendEDR clears it.
     */
    private boolean                     mErrorCode = false;

    /**
     * Passed unchanged to issueHttpPost; it stays 0 until setResponseTime is called.
     */
    private int                         mResponseTime;
    /**
     * Flips each time a retry cycle is used up, choosing between HTTP_RESPONSE_POSTPONE_TIME and 0
     * for the NACK; a 2xx reply sets it back to true.
     */
    private boolean                     mFirstRetriesCycle = true;

    private IOffloadSenderObserver      mObserver;
    private IOffloadSenderEdrObserver   mObserverForTesting;

    /**
     * Attempt counter starting at 1; each transport failure raises it until it equals
     * mRequestRetries, then it returns to 1, as it also does after a 2xx reply.
     */
    private int                         mRetries = 1;
    /**
     * Index of the next request byte to hand to the HTTP client; reset to 0 for each send.
     */
    private int                         mRequestIndex;    // POST body send
    /**
     * Attempt limit compared against mRetries; set by setRequestRetries.
     */
    private int                         mRequestRetries = 0;


    // used to persist edr queue
    private Queue<Edr>                  mEdrQueue = new LinkedList<Edr>();

    // used to save edr for event
    private Edr                         mCurrentEdr;

    // used to save events.
    private WfOffloadEventSender        mEventSender = null;

    // used to know what type of EDR we are handling
    private TEdrType                    mCurrentEdrType;

    // json object which server will set in response
    private String                      mResponseJsonObj;

    //----------------------------------------------------------------------------------------------
    public WfOffloadSender(IOffloadSenderObserver observer) {
        // With no testing observer, completion skips the onEdrResponse call.
        this(observer, null);
    }

    /**
     * The queue file is read on the pool, so the loaded EDRs are appended after any EDR queued by
     * sendEDR before that task runs.
     */
    public WfOffloadSender(IOffloadSenderObserver observer, IOffloadSenderEdrObserver observerForTesting) {
        mObserver = observer;
        mObserverForTesting = observerForTesting;
        loadEdrQueueFromFile();
    }


    //----------------------------------------------------------------------------------------------
    @Override
    public void startEventSender() {
        // Until this runs mEventSender is null, so saveEvent fails and only logs the exception.
        mEventSender = WfOffloadEventSender.getInstance();
        mEventSender.onRegister();
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public String buildUrl(String host, String path, int port, boolean useHttps) {

        // Stays null when host is empty, and then sUrl is set to null as well.
        String full = null;

        // Host name is a must!
        if (!TextUtils.isEmpty(host)) {

            StringBuilder sb = new StringBuilder("");

            if (host.indexOf("://") < 0) {
                sb.append("http");
                if (useHttps) {
                    sb.append('s');
                }
                sb.append("://");
            }

            sb.append(host);

            // The port is added only when it is in 1..65535 and is not the default for the chosen
            // scheme: https with 443 adds nothing, https with 8443 adds ":8443". The default is
            // judged by useHttps even if host carried its own scheme.
            if ((port > 0) && (port <= 65535) && (useHttps ? (port != 443) : (port != 80))) {
                sb.append(':');
                sb.append(port);
            }

            // Keeps exactly one slash before the path: "edr" becomes "/edr", while "/edr" is
            // appended as is.
            if ((path != null) && (path.length() > 0)) {
                if (path.charAt(0) != '/') {
                    sb.append('/');
                }
                sb.append(path);
            }

            full = sb.toString();
        }

        LOG.d("buildUrl() url: ",full);

        // Stored so that every later sendEDR posts to the last URL built.
        sUrl = full;
        return full;
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void sendEDR(Edr edr) throws JSONException {

        // The type is read only for the log line.
        TEdrType edrType = TEdrType.readInt(edr.getType());
        LOG.d("Queue << ", edrType);
        // Queued first, so when a request is already active this EDR waits; the queue is written
        // to disk only when a return code arrives.
        mEdrQueue.add(edr);

        sendEDR();
    }


    //----------------------------------------------------------------------------------------------
    private void sendEDR() throws JSONException {

        LOG.d("edr queue size: ", mEdrQueue.size());
        LOG.d("mActive: ", mActive);

        // At most one POST is started at a time from here; a queued EDR is later sent by the
        // completion handler or by a scheduled retry.
        if (!mActive && mEdrQueue.size() > 0) {

            mActive = true;

            // Clears all per-request state left by the previous exchange before the new body is
            // built.
            mErrorCode = false;
            mRequestBody = null;
            mRequestIndex = 0;
            mResponseLength = 0;

            // element() peeks without removing, so the same EDR is resent after a failure; it
            // leaves the queue only on a 2xx return code.
            Edr edr = mEdrQueue.element();
            mCurrentEdr = edr;
            mCurrentEdrType = TEdrType.readInt(edr.getType());
            mSessionId = edr.getSessionId();
            mSeqNumber = edr.getSeqNumber();
            String url = sUrl;
            String requestStr = edr.getJsonObj().toString();

            try {
                // These bytes become the POST body handed out by the supplier methods.
                mRequestBody = WfStringUtils.GetBytes(requestStr, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LOG.e("Failed to encode JSON into bytes", e, "UTF-8");
            } catch (Exception e) {
                LOG.e("sendEDR() Exception: ", e);
            }

            // Each send allocates a new client bound to Wi‑Fi.
            WfHttpClientItf httpClient = WfNetGlobals.AllocateHttpClient(
                    TConnType.CNT_WIFI,
                    TFloodgation.FGN_REPORT_AND_STOP_ON_LIMIT, true);


            LOG.d("Send EDR: [EDR] ", edr.toString());
            LOG.d("request: ", requestStr);

            try {
                WfHttpCallback callback = new WfHttpCallback() {
                };

                // Returns before the exchange ends; the outcome arrives through the
                // HttpDataReceiver_* callbacks on this object.
                httpClient.issueHttpPost(
                        url,
                        "application/json; charset=UTF-8",
                        this,
                        (WfHttpDataReceiverItf)this,
                        mResponseTime,
                        null,
                        null,
                        callback,
                        "");

            } catch (WfException e) {
                LOG.e("Send EDR Exception: ", e);
                // Clearing the flag lets the next sendEDR try again; the EDR stays at the queue
                // head.
                mActive = false;
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void setRequestRetries(int retries) {
        // Sets how many attempts make one retry cycle before the observer receives a NACK.
        mRequestRetries = retries;
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void setResponseTime(int responseTime) {
        mResponseTime = responseTime;
    }

    //----------------------------------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------
    //-- WfHttpDataReceiverItf implementation -------------------------------------------------------
    // HTTP Response data and notifications interface...

    @Override
    public void HttpDataReceiver_OnComplete(TWfHttpResult result, WfUnknownItf data) {

        // The callback returns at once; the handling below runs later as a task on the OFFLOAD
        // pool.
        new WeFiRunnable(PoolExecutor.OFFLOAD, "Offload.Sender") {
            @Override
            public void onRun() {
                LOG.d("HttpDataReceiver_OnComplete: ", result, " ", data);

                LOG.d("HTTP request done: result = " + result);

                JSONObject serverResponse = null;

                // Success needs both a transport OK and no error return code, which OnReturnCode
                // records in mErrorCode.
                if (result == TWfHttpResult.WF_HTTP_OK && isReturnedCodeOk(WfOffloadSender.this)) {

                    // hasResponseBody looks at buffer capacity, which a Content-Length header
                    // alone can create.
                    if (hasResponseBody(WfOffloadSender.this)) {

                        convertResponseBodyToString(WfOffloadSender.this);

                        try {
                            // A parse failure is caught below and logged, which skips the observer
                            // calls and the next send; the testing observer then gets null.
                            serverResponse = new JSONObject(getResponseBodyStr(WfOffloadSender.this));
                            setResponseJsonObj(WfOffloadSender.this, serverResponse.toString());

                            // validate values
                            if (!(serverResponse.has("sessionId") && serverResponse.getLong("sessionId") == getSessionId(WfOffloadSender.this) &&
                                    serverResponse.has("seqNumber") && serverResponse.getLong("seqNumber") == getSeqNumber(WfOffloadSender.this))) {
                                recordEvent(WfOffloadSender.this, TEvent.SERVER_RESPONSE_WRONG_VALUES.getByte(), getResponseJsonObj(WfOffloadSender.this));
                            }

                            try {
                                if (serverResponse.has("mdn")) {
                                    String mdn = serverResponse.getString("mdn");
                                    if (!TextUtils.isEmpty(mdn)) {
                                        WfConfig config = WfConfig.getInstance();
                                        String oldMdn = config.getString(SIM_CONF_PATH, "mdn", "");
                                        // only store the mdn if none was stored yet
                                        if (oldMdn.equals("")) {
                                            config.setString(SIM_CONF_PATH, "mdn", mdn);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                LOG.e(e);
                            }

                            // Same rule as mdn: a value is stored only when none is stored yet,
                            // and any failure is logged without stopping grant handling.
                            try {
                                if (serverResponse.has("mdnDigits")) {
                                    String mdnDigits = serverResponse.getString("mdnDigits");
                                    if (!TextUtils.isEmpty(mdnDigits)) {
                                        WfConfig config = WfConfig.getInstance();
                                        String oldMdn = config.getString(SIM_CONF_PATH, "mdnDigits", "");
                                        if (oldMdn.equals("")) {
                                            config.setString(SIM_CONF_PATH, "mdnDigits", mdnDigits);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                LOG.e(e);
                            }

                            // Without grantStatus the observer hears nothing about grant, quota or
                            // NACK for this reply.
                            if (serverResponse.has("grantStatus")) {
                                byte grantStatus = (byte)(serverResponse.getInt("grantStatus"));
                                mObserver.onGrantStatusReceived(grantStatus);

                                // An ACK carries a quota to the observer; an ACK without quotaSize
                                // only records an event.
                                if (grantStatus == TGrantStatus.ACK.getByte()) {
                                    if (serverResponse.has("quotaSize")) {
                                        long quotaSize = serverResponse.getLong("quotaSize");
                                        LOG.d("received quotaSize: ", quotaSize);
                                        mObserver.onQuotaSizeReceived(quotaSize);
                                    } else {
                                        recordEvent(WfOffloadSender.this, TEvent.SERVER_RESPONSE_NO_QUOTA.getByte(), getResponseJsonObj(WfOffloadSender.this));
                                    }
                                } else {
                                    // postponeTime stays 0 when the reply lacks it, and that 0 is
                                    // what the NACK below carries.
                                    int postponeTime = 0;
                                    if (serverResponse.has("postponeTime")) {
                                        postponeTime = serverResponse.getInt("postponeTime");
                                        LOG.d("received postponeTime: ", postponeTime);
                                        mObserver.onPostponeTimeReceived(postponeTime);
                                    } else {
                                        recordEvent(WfOffloadSender.this, TEvent.SERVER_RESPONSE_MISSING_VALUES.getByte(), getResponseJsonObj(WfOffloadSender.this));
                                    }

                                    // The NACK is forwarded only when nothing else is queued and
                                    // the EDR just sent was not an END one.
                                    if (getEdrQueue(WfOffloadSender.this) != null && getEdrQueue(WfOffloadSender.this).size() == 0 && getCurrentEdrType(WfOffloadSender.this) != TEdrType.END) {
                                        mObserver.onNackResponse(grantStatus, postponeTime);
                                    }
                                }
                            }

                            // trigger send if we have something in queue
                            if (getEdrQueue(WfOffloadSender.this).size() > 0) {
                                triggerSendEdr(WfOffloadSender.this);
                            }


                        } catch (Exception e) {
                            LOG.ex(e);
                        }

                    } else {
                        // An empty reply records an event and does not start the next send, so
                        // queued EDRs wait for the next sendEDR or scheduled retry.
                        LOG.e("Response is empty");
                        recordEvent(WfOffloadSender.this, TEvent.EMPTY_RESPONSE.getByte(), getResponseJsonObj(WfOffloadSender.this));
                    }
                    // The testing observer gets the parsed reply, or null when there was no body
                    // or parsing failed.
                    if (getObserverForTesting(WfOffloadSender.this) != null) {
                        getObserverForTesting(WfOffloadSender.this).onEdrResponse(serverResponse);
                    }


                } else { // Problem...

                    // Both transport failures and requests cancelled for an error return code end
                    // up here.
                    LOG.e("HTTP error - " + result);

                    LOG.e("Network error: " + result);
                    TEvent event = TEvent.WF_HTTP_GENERAL_ERROR;
                    TEndReason reason = TEndReason.WF_HTTP_GENERAL_ERROR;
                    // Maps the transport result to a matching event and end reason; any other
                    // result keeps the general-error pair.
                    switch (result) {
                        case WF_HTTP_TIMEOUT:
                            event = TEvent.WF_HTTP_TIMEOUT;
                            reason = TEndReason.WF_HTTP_TIMEOUT;
                            break;

                        case WF_HTTP_CONNECTION_REFUSED:
                            event = TEvent.WF_HTTP_CONNECTION_REFUSED;
                            reason = TEndReason.WF_HTTP_CONNECTION_REFUSED;
                            break;

                        case WF_HTTP_CONNECTION_CLOSED:
                            event = TEvent.WF_HTTP_CONNECTION_CLOSED;
                            reason = TEndReason.WF_HTTP_CONNECTION_CLOSED;
                            break;

                        case WF_HTTP_UNRESOLVED_HOST:
                            event = TEvent.WF_HTTP_UNRESOLVED_HOST;
                            reason = TEndReason.WF_HTTP_UNRESOLVED_HOST;
                            break;

                        default:
                            break;
                    }

                    // Drops any partial body so the next exchange starts with a fresh buffer.
                    clearResponseBody(WfOffloadSender.this);

                    // Let's allow next EDR to be sent
                    setInactive(WfOffloadSender.this);

                    LOG.d(new Object[]{"mRetries=", getRetries(WfOffloadSender.this), " mFirstRetriesCycle=", isFirstRetriesCycle(WfOffloadSender.this)});
                    LOG.d(new Object[]{"QueueSize=", getEdrQueue(WfOffloadSender.this).size(), " QueueHead=", TEdrType.readInt(((Edr) getEdrQueue(WfOffloadSender.this).element()).getType()), " mCurrentEdrType=", getCurrentEdrType(WfOffloadSender.this).name()});

                    // With mRequestRetries = 3, the failures at mRetries 1 and 2 raise it to 2 and
                    // 3 and each schedule a resend; the failure at 3 records the event, resets it
                    // to 1 and goes on to the NACK.
                    if (getRetries(WfOffloadSender.this) != getRequestRetries(WfOffloadSender.this)) {
                        setRetries(WfOffloadSender.this, getRetries(WfOffloadSender.this) + 1);
                        triggerScheduleEdrSend(WfOffloadSender.this);
                    } else {
                        recordEvent(WfOffloadSender.this, event.getByte(), null);
                        setRetries(WfOffloadSender.this, 1);
                        // END EDRs never cause a NACK to the observer.
                        if (getCurrentEdrType(WfOffloadSender.this) != TEdrType.END) {
                            // The first used-up cycle asks for the 60000 postpone and clears the
                            // flag; the next one passes 0 and sets the flag again, so the two
                            // values alternate.
                            if (isFirstRetriesCycle(WfOffloadSender.this)) {
                                setFirstRetriesCycle(WfOffloadSender.this, false);
                                mObserver.onNackResponse(reason.getByte(), HTTP_RESPONSE_POSTPONE_TIME);
                            } else {
                                mObserver.onNackResponse(reason.getByte(), 0);
                                setFirstRetriesCycle(WfOffloadSender.this, true);
                            }
                        }

                    }
                }


            }
        }.submitOnThreadPool();
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void HttpDataReceiver_OnFollowingRedirection(String newUrl, WfUnknownItf data) {
        // Only logged; this class does not act on redirects itself.
        LOG.d("HttpDataReceiver_OnFollowingRedirection: ", newUrl, " ", data);
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public THttpProgressDecision HttpDataReceiver_OnHeader(final String name, final String value, final WfUnknownItf data) {
        new WeFiRunnable(PoolExecutor.OFFLOAD, "Offload.Sender") {
            @Override
            public void onRun() {
                LOG.d("HttpDataReceiver_OnHeader: ", name, " ", value, " ", data);

                // The name match is case-sensitive; a Content-Length value pre-sizes the response
                // buffer, and a value that is not a number throws inside the pool task.
                if (name.equals("Content-Length")) {
                    LOG.d("Received Content-Lengthe: " + value);
                    int contentLength = Integer.parseInt(value);
                    reallocResponseBody(WfOffloadSender.this, contentLength);
                }
            }
        }.submitOnThreadPool();

        // Headers never stop the transfer.
        return THttpProgressDecision.HPD_CONTINUE;
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public THttpProgressDecision HttpDataReceiver_OnBodyPart(final byte[] data, final int dataLength, final boolean isLast, final WfUnknownItf addData) {
        THttpProgressDecision resp;

        // The chunk is copied on the pool thread, after this method has already returned its
        // decision.
        new WeFiRunnable(PoolExecutor.OFFLOAD, "Offload.Sender") {
            @Override
            public void onRun() {
                LOG.d("HttpDataReceiver_OnBodyPart: ",dataLength, " ", isLast, " ", addData);

                // Once an error return code is seen, the chunk is dropped.
                if (isReturnedCodeOk(WfOffloadSender.this)) {
                    int requiredLength = dataLength + getResponseLength(WfOffloadSender.this);
                    reallocResponseBody(WfOffloadSender.this, requiredLength);

                    byte[] body = getResponseBody(WfOffloadSender.this).GetArray();

                    // Appends byte by byte at mResponseLength: with 10 bytes held and a 5-byte
                    // chunk, the buffer grows to at least 15 and the bytes land at 10..14.
                    for (int n = 0; n < dataLength; n++) {
                        body[getResponseLength(WfOffloadSender.this)] = data[n];
                        setResponseLength(WfOffloadSender.this, getResponseLength(WfOffloadSender.this) + 1);
                    }
                }
            }
        }.submitOnThreadPool();

        // The decision reads mErrorCode at call time, not the result of the task queued above.
        if (ReturnedCodeOk()) {
            resp = THttpProgressDecision.HPD_CONTINUE;
        } else {
            resp = THttpProgressDecision.HPD_CANCEL;
        }


        return resp;
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public THttpProgressDecision HttpDataReceiver_OnReturnCode(final int retCode, final String returnCodeText, final WfUnknownItf data) {
        // Both tests are done at once because the pool task and the decision below both need
        // okCode.
        final boolean okCode = WfNetUtils.isHttpOk(retCode);
        boolean redirect = WfNetUtils.IsHttpAutoRedirection(retCode);

        new WeFiRunnable(PoolExecutor.OFFLOAD, "Offload.Sender") {
            @Override
            public void onRun() {
                LoggerWrapper log = LOG;
                log.d("HttpDataReceiver_OnReturnCode: ", retCode, " ", returnCodeText, " ", data);

                // mActive is cleared on every return code, so another send can start before
                // completion is handled.
                setInactive(WfOffloadSender.this);

                log.d("Return code received: " + retCode);

                // Only an OK code removes the head; for example a 500 keeps the EDR queued for the
                // retry logic in the completion handler.
                if (okCode) {
                    log.d("remove edr from queue");
                    getEdrQueue(WfOffloadSender.this).remove();
                    setFirstRetriesCycle(WfOffloadSender.this, true);
                    setRetries(WfOffloadSender.this, 1);
                }

                // Rewritten after every return code, so the file follows the queue as it stands.
                persistQueue(WfOffloadSender.this, getEdrQueue(WfOffloadSender.this));
            }
        }.submitOnThreadPool();


        // --------------------------------------------------------------------
        THttpProgressDecision resp;
        // Redirects continue so the client can follow them; any other non-OK code sets mErrorCode
        // and cancels.
        if (okCode || redirect) {
            resp = THttpProgressDecision.HPD_CONTINUE;
        } else {
            mErrorCode = true;
            resp = THttpProgressDecision.HPD_CANCEL;
        }

        return resp;
    }



    //----------------------------------------------------------------------------------------------
    //-- WfHttpDataSupplierItf implementation --------------------------------------------------------
    // HTTP POST data supply interface...

    @Override
    public int HttpDataSupplier_GetNextDataPart(byte[] dataBuffer, int maxBytes) {
        // We just copy bytes from the request string into the [dataBuffer[ but no more than [maxBytes]...
        int cpCount = minOf((mRequestBody.GetLength() - mRequestIndex), maxBytes);
        // Clamps to the bytes left: a 100-byte body at index 80 with maxBytes 64 gives 20, and at
        // index 100 it gives 0, which ends the body.
        cpCount = maxOf(cpCount, 0);

        byte[] src = mRequestBody.GetArray();
        if (cpCount > 0) {
            for (int i = 0; i < cpCount; i++) {
                dataBuffer[i] = src[mRequestIndex + i];
            }

            // Advancing the index makes the next call continue where this one stopped.
            mRequestIndex += cpCount;
        }
        return cpCount;
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public int HttpDataSupplier_GetTotalDataLength() {
        // Return total POST package size...
        return mRequestBody.GetLength();
    }

    //-- end of WfHttpDataReceiverItf & WfHttpDataSupplierItf implementation -------------------------
    //------------------------------------------------------------------------------------------------
    private void ReallocBody(int requiredLength) {
        // If there a sufficient buffer - do nothing...
        if ((mResponseBody != null) && (mResponseBody.GetLength() >= requiredLength)) {
            // An existing buffer is kept when it is already large enough, so a Content-Length
            // pre-size avoids growth later.
            return;
        }

        LOG.d("Realloc response body: " + requiredLength);
        // The new buffer has exactly the requested length and receives the first mResponseLength
        // bytes of the old one.
        WfByteArray newBuffer = WfByteArray.Create(requiredLength);
        if (mResponseBody != null) {
            byte[] oldData = mResponseBody.GetArray();
            byte[] newData = newBuffer.GetArray();
            for (int i = 0; i < mResponseLength; i++) {
                newData[i] = oldData[i];
            }
        }
        mResponseBody = newBuffer;
    }

    /**
     * Decodes only the first mResponseLength bytes, so spare capacity from a Content-Length
     * pre-size is ignored, then trims whitespace; on a decode failure the string stays
     * WfStringUtils.NullString().
     */
    private void ResponseBodyToString() {

        // Just in case...
        mResponseBodyStr = WfStringUtils.NullString();

        try {
            mResponseBodyStr = WfStringUtils.BytesToString(mResponseBody.GetArray(), 0, mResponseLength, "UTF-8");
            trimResponseString();
            LOG.d("response: " + mResponseBodyStr);

        } catch (UnsupportedEncodingException e) {
            LOG.e("Failed to encode HTTP response bytes into String", e, "UTF-8");
        }
    }

    /**
     * True when a non-empty buffer exists, even if no body bytes were stored in it.
     */
    private boolean ResponseNotEmpty() {
        if (mResponseBody == null) {
            return false;
        }

        return mResponseBody.GetLength() > 0;
    }

    private boolean ReturnedCodeOk() {
        return (mErrorCode == false);
    }

    /**
     * Static accessors like this let the anonymous pool and timer tasks reach instance fields
     * through the outer reference.
     */
    public static int getSeqNumber(WfOffloadSender instance) {
        return instance.mSeqNumber;
    }

    // Queue handling for reliable edr sending
    public static void persistQueue(WfOffloadSender i, Queue q) {
        // Only queues the write on the pool, so this returns before the file is written.
        i.saveQueueToFile(q);
    }

    public static int getRetries(WfOffloadSender instance) {
        return instance.mRetries;
    }

    public static void triggerSendEdr(WfOffloadSender instance) throws JSONException {
        // Does nothing when a request is active or the queue is empty.
        instance.sendEDR();
    }

    public static void setRetries(WfOffloadSender instance, int retries) {
        instance.mRetries = retries;
    }

    public static IOffloadSenderEdrObserver getObserverForTesting(WfOffloadSender instance) {
        return instance.mObserverForTesting;
    }

    public static Queue getEdrQueue(WfOffloadSender i) { return i.mEdrQueue; }

    /**
     * Replaces the queue object; a pending load task adds into whichever queue is set when it
     * runs.
     */
    public static void setEdrQueue(WfOffloadSender instance, LinkedList edrQueue) {
        instance.mEdrQueue = edrQueue;
    }

    /**
     * Errors while closing the reader are ignored, and the file manager is then closed and
     * released.
     */
    private static void closeReadFile(WfBinFileReader file, FileMgrItf fm) {
        if (file != null) {
            try {
                file.Close();
            } catch (IOException e) { }
        }
        LOG.d("Close read file.");
        WfOffloadSender.closeAndRelease(fm);
    }

    /**
     * Same as closeReadFile for the writer: close errors are ignored and the manager is then
     * released.
     */
    private static void closeWriteFile(WfBinFileWriter file, FileMgrItf fm) {
        if (file != null) {
            try {
                file.Close();
            } catch (IOException e) { }
        }
        LOG.d("Close write file.");
        WfOffloadSender.closeAndRelease(fm);
    }


    //----------------------------------------------------------------------------------------------
    //-- Private methods ---------------------------------------------------------------------------

    private void setInactive () {
        mActive = false;
    }

    public static void setInactive(WfOffloadSender instance) {
        instance.setInactive();
    }

    /**
     * Null-safe, so it can run from finally blocks where opening failed early.
     */
    private static void closeAndRelease(FileMgrItf aFile) {
        if (aFile != null) {
            aFile.Close();
            FileGlobals.GetFactory().ReleaseFileMgr(aFile);
            LOG.d("Close and release file.");
        }
    }
    /**
     * The queue is read when the pool task runs, not at call time, so the file holds the queue as
     * it is at that moment.
     */
    private void saveQueueToFile(final Queue<Edr> edrQueue) {

        new WeFiRunnable(PoolExecutor.OFFLOAD, "Offload.Sender") {
            @Override
            public void onRun() {
                LoggerWrapper log = LOG;
                log.d("saveQueueToFile()");
                WfBinFileWriter appFile = null;
                FileMgrItf appFileMgr = null;
                // Stays 0 on success; a failure sets it to -1045, which is only logged.
                int errorCode = 0;
                try {
                    appFileMgr = FileGlobals.GetFactory().CreateFileMgr();
                    appFileMgr.Open();

                    appFile = WfBinFileWriter.Create(appFileMgr);

                    // mkdir creates one level only, so the home directory must already exist.
                    File folder = new File(getDirPath(WfOffloadSender.this));
                    if (!folder.exists()) {
                        folder.mkdir();
                    }

                    String pathToFile = getFileName(WfOffloadSender.this);

                    appFile.Open(pathToFile);

                    // writes fileVersion to identify format type

                    // General File Format: [fileVersion:int32][dateOfCreation:int64][number of edr in file: int32][edr data][VALIDITY_VERIFIER:int32]

                    appFile.WriteInt32(fileVersion);

                    // The creation time is written, but the loader reads and ignores it.
                    long date = WeFiTimeType.localTimeInMillis();
                    appFile.WriteInt64(date);

                    // The count precedes the records so the loader knows how many Edr.FromFile
                    // calls to make.
                    appFile.WriteInt32(edrQueue.size());
                    log.d("edrQueue size: ", edrQueue.size());

                    for (Edr edr : edrQueue) {
                        edr.ToFile(appFile);
                    }

                    // Written last; the loader checks it after reading every record.
                    appFile.WriteInt32(VALIDITY_VERIFIER);

                } catch (Exception ex) {
                    log.d("Saving edr_queue file: " + ex);
                    ex.toString();
                    errorCode = -1045;
                } finally {
                    // Runs after success or failure, so the writer and manager are always
                    // released.
                    closeWriteFile(appFile, appFileMgr);
                }
                log.d(HashCombiner.concat(errorCode, "Saving edr_queue file: "));
            }
        }.submitOnThreadPool();


    }

    /**
     * Runs on the pool, so the constructor returns before the file has been read.
     */
    private void loadEdrQueueFromFile() {

        new WeFiRunnable(PoolExecutor.OFFLOAD, "Offload.Sender") {
            @Override
            public void onRun() {
                LoggerWrapper log = LOG;

                log.d("loadEdrQueueFromFile()");
                LinkedList<Edr> loadedEdrs = new LinkedList<Edr>();
                WfBinFileReader reader = null;
                FileMgrItf fileMgr = null;
                boolean loaded = false;

                try {
                    fileMgr = FileGlobals.GetFactory().CreateFileMgr();
                    fileMgr.Open();

                    reader = WfBinFileReader.Create(fileMgr);
                    String fileName = getFileName(WfOffloadSender.this);
                    reader.Open(fileName);

                    // first read version so code can know if he can read file or not...
                    int fileVersion = reader.ReadInt32();

                    // On a mismatch the exception leaves loadedEdrs empty, so nothing is restored.
                    if(fileVersion != WfOffloadSender.this.fileVersion) {
                        Log.d("WfOffloadSender", "File version not as expected. Expected " + WfOffloadSender.this.fileVersion + " but found " + fileVersion);
                        throw new Exception("File version not as expected");
                    }
                    Log.d("WfOffloadMgr", "File version is as expected. Expected " + WfOffloadSender.this.fileVersion + " and found " + fileVersion);

                    // read date of creation
                    reader.ReadInt64();

                    // This count alone decides how many records are read before the verifier.
                    int queueSize = reader.ReadInt32();

                    log.d("loadEdrQueueFromFile() loading ", queueSize, " edr to queue");

                    for(int i=0; i<queueSize; i++) {
                        Edr el = new Edr();
                        el.FromFile(reader, 0L);
                        loadedEdrs.add(el);
                    }

                    int verValue = reader.ReadInt32();
                    if(verValue != VALIDITY_VERIFIER) throw new Exception("File corrupted: Validity verifier not as expected");

                    loaded = true;
                } catch (FileNotFoundException e) {
                    // With no file there is nothing to restore; the queue keeps only what was
                    // already added.
                    log.d("Cannot load edr_queue file - file not found");
                } catch (Exception e) {
                    e.toString();
                } finally {
                    // Releases the reader and manager whether reading succeeded or not.
                    closeReadFileAndRelease(fileMgr, reader);
                }

                // Appends after any EDRs already queued rather than replacing them.
                getEdrQueue(WfOffloadSender.this).addAll(loadedEdrs);

                if (!loaded) {
                    log.d("Cannot load edr_queue file");
                }
            }
        }.submitOnThreadPool();

    }

    public static void closeReadFileAndRelease(FileMgrItf fm, WfBinFileReader file) {
        closeReadFile(file, fm);
    }


    /**
     * After SCHEDULE_EDR_SEND_DELAY the timer task moves to the OFFLOAD pool and resends the head
     * if anything is queued; sendEDR ignores it while another request is active.
     */
    private void scheduleEdrSend() {

        WeFiThreadPool.scheduleOneTimeTask(new WeFiTimerTask("WfOffloadSender Scheduler") {

            @Override
            public void onTimerRun() {
                new WeFiRunnable(PoolExecutor.OFFLOAD, "Offload.Sender.ScheduleEdrSend") {
                    @Override
                    public void onRun() throws JSONException {
                        if (getEdrQueue(WfOffloadSender.this).size() > 0) {
                            triggerSendEdr(WfOffloadSender.this);
                        }
                    }
                }.submitOnThreadPool();

            }
        }, SCHEDULE_EDR_SEND_DELAY);
    }

    public static void triggerScheduleEdrSend(WfOffloadSender instance) {
        instance.scheduleEdrSend();
    }

    public static void setFirstRetriesCycle(WfOffloadSender instance, boolean allow) {
        instance.mFirstRetriesCycle = allow;
    }

    public static void closeWriteFileAndRelease(WfBinFileWriter file, FileMgrItf fm) {
        closeWriteFile(file, fm);
    }

    public static String getDirPath(WfOffloadSender i) {
        return i.DIR_PATH;
    }

    public static String getFileName(WfOffloadSender i) {
        return i.FILE_NAME;
    }

    public static int getRequestRetries(WfOffloadSender i) {
        return i.mRequestRetries;
    }

    public static TEdrType getCurrentEdrType(WfOffloadSender i) {
        return i.mCurrentEdrType;
    }

    public static boolean isFirstRetriesCycle(WfOffloadSender i) { return i.mFirstRetriesCycle; }

    public static long getSessionId(WfOffloadSender i) { return i.mSessionId; }

    /**
     * The next ReallocBody then allocates a fresh buffer; mResponseLength itself is reset by
     * sendEDR.
     */
    public static void clearResponseBody(WfOffloadSender i) { i.mResponseBody = null; }

    public static void reallocResponseBody(WfOffloadSender i, int length) { i.ReallocBody(length); }

    public static IOffloadSenderObserver getObserver(WfOffloadSender i) {
        return i.mObserver;
    }

    public static String getResponseBodyStr(WfOffloadSender i) { return i.mResponseBodyStr; }

    public static void convertResponseBodyToString(WfOffloadSender i) { i.ResponseBodyToString(); }

    public static boolean hasResponseBody(WfOffloadSender i) { return i.ResponseNotEmpty(); }

    public static boolean isReturnedCodeOk(WfOffloadSender i) {
        return i.ReturnedCodeOk();
    }

    public static int getResponseLength(WfOffloadSender i) { return i.mResponseLength; }

    public static WfByteArray getResponseBody(WfOffloadSender i) { return i.mResponseBody; }

    public static void setResponseLength(WfOffloadSender i, int value) { i.mResponseLength = value; }

    public static void setResponseJsonObj(WfOffloadSender i, String json) { i.mResponseJsonObj = json; }

    private static int minOf (int a, int b) { return ((a <= b) ? a : b); }

    private static int maxOf (int a, int b) { return ((a >= b) ? a : b); }

    /**
     * Records an event built from the current EDR; see saveEvent for how failures are handled.
     */
    public static void recordEvent(WfOffloadSender i, byte eventCode, String additionalInfo) {
        i.saveEvent(eventCode, additionalInfo);
    }

    public static String getResponseJsonObj(WfOffloadSender i) { return i.mResponseJsonObj; }

    private void trimResponseString() {
        // Strips whitespace around the body before it is parsed as JSON.
        mResponseBodyStr = mResponseBodyStr.trim();
    }

    /**
     * Builds the event from the current EDR's identity fields and its JSON plus the present time;
     * any exception, such as mCurrentEdr being null before the first send or mEventSender being
     * null before startEventSender, is logged and swallowed.
     */
    private void saveEvent(byte eventCode, String data) {
        try {
            mEventSender.saveEvent(new Event(
                    eventCode,
                    WeFiTimeType.localTimeInMillis(),
                    mCurrentEdr.getEdrVersion(),
                    mCurrentEdr.getWefiVersion(),
                    mCurrentEdr.getMdn(),
                    mCurrentEdr.getMdnDigits(),
                    mCurrentEdr.getCnc(),
                    mCurrentEdr.getImei(),
                    mCurrentEdr.getSimSN(),
                    mCurrentEdr.getSimSNNoPadding(),
                    mCurrentEdr.getJsonObj().toString(),
                    data,
                    null));

        } catch (Exception e) {
            LOG.e("Event Exception: ",e);
        }
    }

}
