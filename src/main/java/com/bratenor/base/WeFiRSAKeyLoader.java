/*
 * Fetches a text key over HTTP and stores the trimmed body through
 * EnginePrefs.setCollectEncryptedKey. loadRSAKey resets the per-request state and issues a GET
 * with this object as the data receiver. The client then reports the return code, headers, body
 * parts and completion through the callbacks. A return code that is neither OK nor a redirection
 * sets mErrorCode, which cancels the transfer and makes later body parts get dropped. Body parts
 * are appended to a buffer that is pre-sized from Content-Length when that header is valid, and
 * grows otherwise.
 */
package com.bratenor.base;

import common.TextBuilder;

import com.bratenor.cross.factories.urlc.WfHttpClient;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.net.THttpProgressDecision;
import com.bratenor.net.TWfHttpResult;
import com.bratenor.net.WfHttpClientItf;
import com.bratenor.net.WfHttpDataReceiverItf;
import com.bratenor.net.util.WfNetUtils;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.lang.lang.WfByteArray;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

import java.io.UnsupportedEncodingException;

public class WeFiRSAKeyLoader implements WfHttpDataReceiverItf {
	private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.INFRA);
	private boolean mActive = false;
	private int mResponseTime;
	private WfByteArray mRequestBody = null;
	private WfByteArray mResponseBody;
	/**
	 * Set on the calling thread in HttpDataReceiver_OnReturnCode and cleared by loadRSAKey; every
	 * other callback checks it through ReturnedCodeOk.
	 */
	private boolean mErrorCode = false;
	/**
	 * Count of bytes actually received, which can be less than the buffer's allocated length.
	 */
	private int mResponseLength;
	private int mRequestIndex;
	private String mResponseBodyStr;
	@SuppressWarnings("unused")
	private String mResponseJsonObj;

	
	/**
	 * The buffer only ever grows and keeps the received bytes; with no Content-Length, a 60-byte
	 * part allocates 60, then a 40-byte part needs 100, so a 100-byte array is made and the first
	 * 60 bytes are copied in.
	 */
	private void ReallocBody(int size)
	{
		if (null != mResponseBody)
		{
			if (mResponseBody.GetLength() >= size)
				return;
		}
		
		LOG.d("Realloc response body: " + size);

		WfByteArray tmp = WfByteArray.Create(size);
		if (null != mResponseBody)
		{
			// copy it...
			byte[] srcArr = mResponseBody.GetArray();
			byte[] dstArr = tmp.GetArray();
			// Only the filled prefix is copied, because bytes past mResponseLength hold nothing
			// yet.
			for (int i = 0; i < mResponseLength; ++i)
			{
				dstArr[i] = srcArr[i];
			}
		}

		mResponseBody = tmp;
	}
	
	private void ResponseBodyToString()
	{

		// Set first so that a decoding failure leaves this value rather than a stale body.
		mResponseBodyStr = WfStringUtils.NullString();
		try
		{
			// Decodes only the received bytes, not the whole allocated buffer.
			mResponseBodyStr = WfStringUtils.BytesToString(mResponseBody.GetArray(), 0, mResponseLength, "UTF-8");
			trimResponseString();
			LOG.d("response: "+mResponseBodyStr);
		} catch (UnsupportedEncodingException exc)
		{
			LOG.e("Failed to encode HTTP response bytes into String", exc, "UTF-8");
		}
		
	}
	
	private boolean ResponseNotEmpty()
	{
		if (null == mResponseBody)
		{
			return false;
		}
		
		// This checks the allocated length, so a buffer pre-sized from Content-Length counts as
		// not empty.
		return (mResponseBody.GetLength() > 0);
	}
	
	private boolean ReturnedCodeOk()
	{
		return !mErrorCode;
	}

	@Override
	public THttpProgressDecision HttpDataReceiver_OnBodyPart(
			final byte[] block, final int nbytes, final boolean last,
			final WfUnknownItf clientcontext) {
		new WeFiRunnable(PoolExecutor.GLOBAL_TASKS,
                "WeFiRSAKeyLoader.loadRSAKey") {
			
			@Override
			public void onRun() {
				LOG.d("HttpDataReceiver_OnBodyPart: ", nbytes, " ", last, " ", clientcontext);
				
				if (!ReturnedCodeOk())
				{
					// no body on error
					return;
				}

				// The buffer must hold what is already received plus this block, e.g. 60 stored
				// plus 40 new needs 100.
				int newMinBodyLen = nbytes + mResponseLength;
				ReallocBody(newMinBodyLen);
				byte[] rspBodyArr = mResponseBody.GetArray();

				for (int i = 0; i < nbytes; ++i)
				{
					rspBodyArr[mResponseLength] = block[i];
					mResponseLength++;
				}
			}
		}.directRun();
        // if we have a valid code, continue; otherwise - cancel
        if (ReturnedCodeOk())
        {
            return THttpProgressDecision.HPD_CONTINUE;
        }

        return THttpProgressDecision.HPD_CANCEL;
	}

	@Override
	public void HttpDataReceiver_OnComplete(final TWfHttpResult result,
                                            final WfUnknownItf clientcontext) {
        new WeFiRunnable(PoolExecutor.GLOBAL_TASKS,
                "WeFiRSAKeyLoader.loadRSAKey") {

            @Override
            public void onRun() {
                LOG.d("HttpDataReceiver_OnComplete: ", result, " ", clientcontext);
                LOG.d("HTTP request done: result = " + result);
                // A stored key needs both a transport-level OK result and an accepted HTTP return
                // code.
                if (result == TWfHttpResult.WF_HTTP_OK && ReturnedCodeOk()) {
                    if (ResponseNotEmpty()) {
                        ResponseBodyToString();
                        EnginePrefs.getInstance().setCollectEncryptedKey(mResponseBodyStr);
						LOG.d("WeFiRSAKeyLoader", mResponseBodyStr);
                    } else {
                        LOG.e("Response is empty");
                    }
                } else {
                    LOG.e("HTTP error - " + result);
                    LOG.e("Network error: " + result);
                    clearResponseBody(null);
                    setActive(false);
                }
            }
        }.submitOnThreadPool();
	}

	@Override
	public void HttpDataReceiver_OnFollowingRedirection(String newUrl,
			WfUnknownItf clientcontext) {
		LOG.d("HttpDataReceiver_OnFollowingRedirection: ", newUrl, " ", clientcontext);
	}

	@Override
	public THttpProgressDecision HttpDataReceiver_OnHeader(
			final String name, final String value, final WfUnknownItf clientcontext) {

		new WeFiRunnable(PoolExecutor.GLOBAL_TASKS,
                "WeFiRSAKeyLoader.loadRSAKey") {
			
			@Override
			public void onRun() {
				LOG.d("HttpDataReceiver_OnHeader: ", name, " ", value, " ", clientcontext);
				// The name is compared exactly and case-sensitively; an unparsable or negative
				// value is logged and ignored, and the transfer continues either way.
				if (name.equals("Content-Length"))
				{
					LOG.d("Received Content-Length: "+value);
					
					int contentLength;
					try
					{
						contentLength = Integer.parseInt(value.trim());
					} catch (NumberFormatException exc)
					{
						LOG.e("Invalid Content-Length: " + value);
						return;
					}
					if (contentLength < 0)
					{
						LOG.e("Invalid Content-Length: " + value);
						return;
					}
					ReallocBody(contentLength);
				}
			}
		}.directRun();
		
		return THttpProgressDecision.HPD_CONTINUE;
	}

	@Override
	public THttpProgressDecision HttpDataReceiver_OnReturnCode(
			final int retCode, final String returnCodeText, final WfUnknownItf clientcontext) {
		// Both checks run on the calling thread, so the decision returned below does not wait for
		// the submitted task.
		final boolean okCode = WfNetUtils.isHttpOk(retCode);
		final boolean autoRedirection = WfNetUtils.IsHttpAutoRedirection(retCode);

		new WeFiRunnable(PoolExecutor.GLOBAL_TASKS,
                "WeFiRSAKeyLoader.loadRSAKey") {
			
			@Override
			public void onRun() {
				LOG.d("HttpDataReceiver_OnReturnCode: ", retCode, " ", returnCodeText, " ", clientcontext);

				setActive(false);
				LOG.d("Return code received: "+retCode);

			}
		}.submitOnThreadPool();
		
		// For example, 200 or a redirection continues, while 404 sets mErrorCode and cancels.
		if (okCode || autoRedirection)
		{
			return THttpProgressDecision.HPD_CONTINUE;
		}

		mErrorCode = true;

		return THttpProgressDecision.HPD_CANCEL;
	}

	private void clearResponseBody(final WfByteArray body) {
		mResponseBody = body;
	}

	private void setActive(boolean b) {
		mActive = b;
		
	}

	private void trimResponseString()
	{
		mResponseBodyStr = mResponseBodyStr.trim();
	}
	/**
	 * Resets the flags and counters so that a body from an earlier request is overwritten from
	 * offset 0.
	 */
	public void loadRSAKey(String domain)
	{
		
						mActive = true;
						mErrorCode = false;
						mRequestBody = null;
						mRequestIndex = 0;
						mResponseLength = 0;
                        // The system property wefi.storage.url can replace the default base URL,
                        // and the key file path is the domain followed by /ek.txt.
                        String url = TextBuilder.concat(System.getProperty("wefi.storage.url", "https://storage.example/site/Public/"), domain, "/ek.txt");

						WfHttpClientItf client = new WfHttpClient(true);
						try {
							// mResponseTime is passed as is and is not assigned anywhere in this
							// class; a WfException is only logged, so the caller gets no error.
							client.IssueHttpGet(url, this, mResponseTime, null, null);
						} catch (WfException exc) {
							LOG.e("loadRSAKey Exception: ", exc);
						}
	}
}
