package com.bratenor.cross.factories.hessian;

import android.util.Log;

import com.caucho.hessian.HessianException;

import com.bratenor.behave.BehaviorStorageRoom;
import com.bratenor.core.CoreFactory;
import com.bratenor.hessian.THesResult;
import com.bratenor.hessian.WfHesClientItf;
import com.bratenor.hessian.WfHesResponseHandlerItf;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.logger.WfLog;
import com.bratenor.types.hes.TConnType;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

import serialization.MessageSerializer;

import welbefen.database.enums.BehaviorProcessedStatus;

import wefi.cl.MessageV10;
import wefi.cl.ReqBehaviorV10;
import wefi.cl.RequestV10;

/**
 * 
 * This class implements the Http client used to send the data using hessian to the web service.
 *
 */
public class WeFiHesClient extends WeFiRunnable implements WfHesClientItf {
	//Module name constant
	private static final String mModule = "WeFiHesClient";

	public static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.HESSIAN);

	//Web service URL to send the data to
	private String                   mUrl = null;

	//Web service method name
	private String                   mMethod = null;

	//The actual Object to be send
	private Object                   mRequest = null;

	//Web service response handler
	private WfHesResponseHandlerItf  mResponseHandler = null;

	//Context to be passed to response handler
	private WfUnknownItf             mContext = null;

	//Hessian proxy client factory
	private WfHessianProxyFactory    mFactory = null;

	//Hessian proxy client instance
	private ClientRequestProxy       mProxy = null;

	//Flag for detecting if client has been cancelled
	private boolean                  mCancelled = false;

	/**
	 * Constructor
	 */
	public WeFiHesClient() {
		super(PoolExecutor.HES_CLIENT, mModule);
	}

	/**
	 * Dumps the request information to log
	 */
	private void LogRequest() {
		// Returns at once unless WfLog.mLevel is at least 4, so the string building below is
		// skipped at lower levels.
		if (WfLog.mLevel < 4)
			return;

		String requestCls = "null";
		if (null != mRequest)
			requestCls = mRequest.getClass().getName();

		// Each field is written on its own debug line; mRequest is reported only by class name.
		WfLog.Debug(mModule, "Asked to send request:");
		WfLog.Debug(mModule, "  url     = " + mUrl);
		WfLog.Debug(mModule, "  method  = " + mMethod);
		WfLog.Debug(mModule, "  request = " + requestCls);
	}

	/**
	 * Initializes the hessian proxy works with ClientRequestProxy interface using
	 * the url set in request
	 * @param readtimeout - read timeout
	 */
	private void initHessianProxy(long readtimeout) throws WfException {
		LOG.ds("Hessian initHessianProxy");
		try {
			mFactory = new WfHessianProxyFactory();
			// Chunked posting is turned off, so the request body goes out in one post.
			mFactory.setChunkedPost(false);
			mFactory.setDebug(false);
			mFactory.setReadTimeout(readtimeout);
			mProxy = (ClientRequestProxy)mFactory.create(
					ClientRequestProxy.class, mUrl);

		} catch (Throwable e) {
			// Any failure, including an Error, is rethrown as WfException carrying only its
			// toString text.
			throw new WfException(e.toString());
		}
	} //initHessianProxy()

	/**
	 * Only ReqBehaviorV10 requests are recorded. Failures are printed and swallowed so recording
	 * never breaks onRun.
	 */
	private void recordHessianResult(MessageV10 request,
			THesResult result, String errorMessage) {
		if (request instanceof ReqBehaviorV10) {
			try {
				BehaviorStorageRoom.INSTANCE.recordHessianResult(
						(ReqBehaviorV10)request, result, errorMessage);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Unlike recordHessianResult, exceptions here are not caught and reach the caller.
	 */
	private void updateStatus(MessageV10 request,
			BehaviorProcessedStatus status, String errorMessage) {
		if (request instanceof ReqBehaviorV10) {
			BehaviorStorageRoom.INSTANCE.updateStatus(
					(ReqBehaviorV10)request, status, errorMessage);
		}
	}

	@Override
	public void Cancel() {
		mCancelled = true;
	}

	@Override
	public void Send(String url, String method, Object request,
			WfHesResponseHandlerItf responseHandler,
			long readTimeout, WfUnknownItf opaqueConnectionParam, WfUnknownItf context) throws WfException {

		LOG.ds("Hessian Send");
		//Keep params for later use on the pool thread
		mUrl                = url;
		mMethod             = method;
		mRequest            = request;
		mResponseHandler    = responseHandler;
		mContext            = context;
		LogRequest();

		//Initialize hessian proxy
		initHessianProxy(readTimeout);

		//Submit operation execution to thread pool
		submitOnThreadPool();
	}

	/**
	 * Entry point for hessian net operations in background
	 */
	@Override
	public void onRun() {
		MessageSerializer ms = new MessageSerializer();
		String message = ms.serialize(mRequest);
		String clsName;

		Log.e("WeFiHesClient", "Hessian onRun - " + mMethod);

		clsName = mRequest.getClass().getSimpleName();
		message = "{\"" + clsName + "\":" + message + "}";

		int chunkSize = 3500;
		// Example: a length of 7200 gives 7200/3500 + 1 = 3 chunks: 0-3500, 3500-7000 and 7000 to
		// the end.
		int chunkCount = (message.length()/chunkSize) + 1;
		Log.e("WeFiHesClient", "Hessian onRun - length = " + message.length() +
				" chunkCount = " + chunkCount);
		for (int i=0; i<chunkCount; i++) {
			int start = chunkSize*i;
			int end = chunkSize*(i+1);
			String chunk = "";
			if (end >= message.length())
				chunk = message.substring(start);
			else
				chunk = message.substring(start, end);
			Log.e("WeFiHesClient", "Hessian onRun - " + chunk);
		}

		String errMsg = null;

		THesResult ret = THesResult.WF_HES_CORRUPTED;
		// Read before the call, so traffic is credited to the connection that was active when the
		// send started.
		TConnType connTypeNow = OsObjects.factory().connectivityMngr().getActiveConnectionType();
		Object response = null;
		try {
			if (mMethod.equals("handleMsgV10")) {
				// An exception from this status update falls into the Throwable catch, which marks
				// the request SENDFAILED.
				updateStatus((MessageV10)mRequest, BehaviorProcessedStatus.SENDING, "");
				response = mProxy.handleMsgV10((RequestV10) mRequest);
				updateStatus((MessageV10)mRequest, BehaviorProcessedStatus.SENDSUCCEEDED, "");
			} else {
				ret = THesResult.WF_HES_CORRUPTED;
				errMsg = "Hessian method \"" + mMethod + "\" is not supported";
			}
		} catch (HessianException exc) {
			ret = THesResult.WF_HES_CORRUPTED;
			errMsg = "Failed to call hessian method \"" + mMethod + "\": " + exc.toString();
			updateStatus((MessageV10)mRequest, BehaviorProcessedStatus.SENDFAILED, errMsg);
		} catch (Throwable t) {
			ret = THesResult.WF_HES_CORRUPTED;
			errMsg = "Failed to call hessian method \"" + mMethod + "\": " + t.toString();
			try {
				updateStatus((MessageV10)mRequest, BehaviorProcessedStatus.SENDFAILED, errMsg);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} finally {
			// Runs on success and on failure. Counters are reported only when exactly two values
			// come back.
			if (mFactory.isTrafficCount()) {
				long[] counters = mProxy.getHessianTrafficCounters();
				if (counters.length == 2) {
					CoreFactory.OnWefiCoreTraffic(
							connTypeNow, counters[0], counters[1]);
				}
			}
		}

		// Only a non-null response makes the result WF_HES_OK. Every other path keeps
		// WF_HES_CORRUPTED.
		if (null != response) {
			ret = THesResult.WF_HES_OK;
		}

		if (ret != THesResult.WF_HES_OK) {
			WfLog.Err(mModule, errMsg);
		}

		//Respond with recieved response (if any), unless the operation was cancelled
		if (!mCancelled)
			mResponseHandler.OnHessianResponse(this, ret, response, mContext);
		// Recorded even when cancelled, after the handler has had its chance to run.
		recordHessianResult((MessageV10)mRequest, ret, errMsg);
	}
}
