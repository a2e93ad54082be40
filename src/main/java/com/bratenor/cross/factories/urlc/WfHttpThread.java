/*
 * Runs on the CROSS pool. onRun opens an HttpURLConnection from the stored settings and sends a
 * POST body from the supplier, then readResponse feeds the receiver in order: return code,
 * redirect location, headers, body parts. Each failure maps to a TWfHttpResult passed to
 * OnComplete; a cancel by the receiver, a cancelled request or an interrupted thread ends the run
 * without OnComplete. The connection, once opened, is disconnected on every exit.
 */
package com.bratenor.cross.factories.urlc;

import com.bratenor.cross.factories.net.WfHttpMethod;
import com.bratenor.net.THttpProgressDecision;
import com.bratenor.net.TWfHttpResult;
import com.bratenor.net.WfHttpDataReceiverItf;
import com.bratenor.net.WfHttpDataSupplierItf;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Performs one request of a WfHttpClient on the client's thread: sends the headers and the
 * supplier's data, then hands the return code, the headers and the body parts to the receiver,
 * which may cancel at each step, and ends with OnComplete.
 */
public class WfHttpThread extends WeFiRunnable {

	/**
	 * Chunk size for both sending and reading, so each body part handed to the receiver holds at
	 * most 4096 bytes.
	 */
	private static final int BUFFER_SIZE = 4096;

	private final WfHttpMethod mMethod;
	private final boolean mFollowRedirect;
	private final String mUrl;
	private final String mContentType;
	private final WfHttpDataSupplierItf mSupplier;
	private final WfHttpDataReceiverItf mReceiver;
	private final int mTimeoutMs;
	private final WfUnknownItf mReceiverContext;
	private final ArrayList<WfHttpClient.HeaderProperty> mAddProperties;
	private final ArrayList<WfHttpClient.HeaderProperty> mSetProperties;
	/** Every value of a repeated header goes to the receiver, not only the last one. */
	private final boolean mAllHeaderValues;

	public WfHttpThread(WfHttpMethod method, boolean followRedirect, String url, String contentType,
			WfHttpDataSupplierItf supplier, WfHttpDataReceiverItf receiver, int timeoutMs,
			WfUnknownItf receiverContext, WfUnknownItf extra,
			ArrayList<WfHttpClient.HeaderProperty> addProperties,
			ArrayList<WfHttpClient.HeaderProperty> setProperties,
			boolean allHeaderValues, boolean useActiveNetwork) {
		super(PoolExecutor.CROSS, "WfHttpThread", false);
		mMethod = method;
		mFollowRedirect = followRedirect;
		mUrl = url;
		mContentType = contentType;
		mSupplier = supplier;
		mReceiver = receiver;
		mTimeoutMs = timeoutMs;
		mReceiverContext = receiverContext;
		// Copied so that later changes to the caller's lists do not reach this request; null means
		// no headers of that kind.
		mAddProperties = addProperties == null ? null : new ArrayList<>(addProperties);
		mSetProperties = setProperties == null ? null : new ArrayList<>(setProperties);
		mAllHeaderValues = allHeaderValues;
	}

	@Override
	public void onRun() {
		HttpURLConnection conn = null;
		TWfHttpResult result = TWfHttpResult.WF_HTTP_OK;
		try {
			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setRequestMethod(mMethod.getName());
			conn.setInstanceFollowRedirects(mFollowRedirect);
			// The same limit bounds connecting and each read wait; HttpURLConnection takes 0 as no
			// limit.
			conn.setConnectTimeout(mTimeoutMs);
			conn.setReadTimeout(mTimeoutMs);
			if (mSetProperties != null)
				for (WfHttpClient.HeaderProperty p : mSetProperties)
					conn.setRequestProperty(p.field, p.newValue);
			// Added after the set headers, so an added value stands beside a set value of the same
			// field instead of being replaced.
			if (mAddProperties != null)
				for (WfHttpClient.HeaderProperty p : mAddProperties)
					conn.addRequestProperty(p.field, p.newValue);

			if (mMethod == WfHttpMethod.HTTP_POST) {
				conn.setDoOutput(true);
				// Set after both header lists, so this Content-Type wins over one given in them.
				if (mContentType != null)
					conn.setRequestProperty("Content-Type", mContentType);
				sendBody(conn);
			}

			if (!readResponse(conn))
				return; // cancelled by the receiver or the client
		} catch (SocketTimeoutException e) {
			// This catch precedes the InterruptedIOException one because SocketTimeoutException is
			// its subclass; in the other order, timeouts would be taken as cancels.
			result = TWfHttpResult.WF_HTTP_TIMEOUT;
		} catch (ConnectException e) {
			result = TWfHttpResult.WF_HTTP_CONNECTION_REFUSED;
		} catch (UnknownHostException e) {
			result = TWfHttpResult.WF_HTTP_UNRESOLVED_HOST;
		} catch (InterruptedIOException e) {
			return; // the client cancelled the request
		} catch (IOException | WfException | RuntimeException e) {
			LOG.e("HTTP ", mMethod, " ", mUrl, " failed: ", e);
			result = TWfHttpResult.WF_HTTP_GENERAL_ERROR;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		// After an interrupt the receiver gets no completion call.
		if (!Thread.currentThread().isInterrupted())
			mReceiver.HttpDataReceiver_OnComplete(result, mReceiverContext);
	}

	private void sendBody(HttpURLConnection conn) throws IOException, WfException {
		if (mSupplier == null) {
			// With no supplier a POST still goes out, with a zero-length body.
			conn.setFixedLengthStreamingMode(0);
			conn.getOutputStream().close();
			return;
		}
		// A negative total leaves the length unset, and the loop then reads until the supplier
		// returns 0 or less.
		int total = mSupplier.HttpDataSupplier_GetTotalDataLength();
		if (total >= 0)
			conn.setFixedLengthStreamingMode(total);
		byte[] buf = new byte[BUFFER_SIZE];
		// For total 10000 the supplier is asked three times: 4096, 4096, then 1808 brings sent to
		// 10000 and the loop stops.
		try (OutputStream out = conn.getOutputStream()) {
			int n;
			// a supplier of known length is not asked past its end (the file supplier closes its file there)
			for (int sent = 0; (total < 0 || sent < total)
					&& (n = mSupplier.HttpDataSupplier_GetNextDataPart(buf, buf.length)) > 0; sent += n)
				out.write(buf, 0, n);
		}
	}

	/**
	 * @return false when the receiver cancelled or the thread was interrupted
	 */
	private boolean readResponse(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		if (mReceiver.HttpDataReceiver_OnReturnCode(code, conn.getResponseMessage(), mReceiverContext)
				== THttpProgressDecision.HPD_CANCEL)
			return false;

		String location = conn.getHeaderField("Location");
		// Reported only when the final response is itself a 3xx with a Location, for example a 302
		// when redirects are not followed.
		if (code >= 300 && code < 400 && location != null)
			mReceiver.HttpDataReceiver_OnFollowingRedirection(location, mReceiverContext);

		for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
			if (header.getKey() == null)
				continue; // the status line
			List<String> values = header.getValue();
			// With mAllHeaderValues false only the last value goes: values [a, b] give [b].
			List<String> sent = mAllHeaderValues ? values : values.subList(values.size() - 1, values.size());
			for (String value : sent)
				if (mReceiver.HttpDataReceiver_OnHeader(header.getKey(), value, mReceiverContext)
						== THttpProgressDecision.HPD_CANCEL)
					return false;
		}

		// 4xx and 5xx bodies come from the error stream, which may be null when the server sent
		// none.
		InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
		if (in == null)
			return mReceiver.HttpDataReceiver_OnBodyPart(new byte[0], 0, true, mReceiverContext)
					!= THttpProgressDecision.HPD_CANCEL;
		try {
			// One part is read ahead, so that the last part with data carries the last flag.
			byte[] buf = new byte[BUFFER_SIZE];
			byte[] next = new byte[BUFFER_SIZE];
			// A 5000-byte body gives two parts: 4096 with last false, then 904 with last true. An
			// empty body gives one zero-length last part.
			int n = in.read(buf);
			while (true) {
				if (Thread.currentThread().isInterrupted())
					return false;
				int m = n < 0 ? -1 : in.read(next);
				boolean last = m < 0;
				if ((n > 0 || last) && mReceiver.HttpDataReceiver_OnBodyPart(buf, Math.max(n, 0), last,
						mReceiverContext) == THttpProgressDecision.HPD_CANCEL)
					return false;
				if (last)
					return true;
				// The array just given to the receiver is refilled by the next read, so a receiver
				// must copy any data it keeps.
				byte[] t = buf;
				buf = next;
				next = t;
				n = m;
			}
		} finally {
			in.close();
		}
	}
}
