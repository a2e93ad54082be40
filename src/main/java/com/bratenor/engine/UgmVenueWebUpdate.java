/*
 * Sends a user-chosen venue tag or affinity for the connected Wi-Fi access point to a server as an
 * HTTP form POST, run as a task on the global pool. onRun collects the SSID, BSSID, last known
 * location, AP id, a numeric domain code and a venue string. It then calls postData up to three
 * times while the device stays on the same SSID. postData counts an attempt as successful only
 * when the single Status header equals an exact JSON string; handleUgmSuccess then sets
 * m_isSuccess, which ends the retry loop, and derives a category. m_progressCounter is read
 * through getIsInProgress, and m_httpTimeout is shared with a one-shot watchdog timer.
 */
package com.bratenor.engine;

import android.text.TextUtils;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.infra.AnalyticsManager;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.location.WeFiLocationDetector;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.WiFiCommands;
import com.bratenor.sdk.common.UgmDialogType;
import com.bratenor.sdk.common.UgmSourceType;
import com.bratenor.sdk.common.ZennoViaApCategories;
import com.bratenor.sdk.common.ZennoViaUgmCategory;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiApAffinity;
import com.bratenor.sdk.common.WeFiLocation;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.WeFiThreadPool;
import com.bratenor.util.infra.WeFiTimerTask;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.Logger;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class UgmVenueWebUpdate extends WeFiRunnable
{
	public static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.UGM);
	/**
	 * Sentinel meaning no attempt is running; getDomain also uses it as the unsupported-domain
	 * value, so such a domain is sent as "-1".
	 */
	public final static int NOT_IN_PROGRESS = -1;
	public final static String SERVER_UGM_PATH = "/ctlClient/index.php";
	public final static String UGM_SERVICE_ID = "98";

	public WeFiApAffinity m_affinity;
	public UgmDialogType m_ugmType;
	public ZennoViaUgmCategory m_venue;
	public UgmObserverItf m_ugmObserver;
	public WeFiAPInfo m_activeAp;
	/**
	 * Cleared before each post and set by onHttpExcecuteFinished; the watchdog timer reports a
	 * timeout only if it is still false when it fires.
	 */
	public boolean m_httpTimeout;
	public boolean m_isSuccess;
	public String m_cnc;
	public String m_cnu;
	/**
	 * Holds 0 until onRun starts, the attempt number 1 to 3 during the loop, and NOT_IN_PROGRESS
	 * afterwards.
	 */
	public int m_progressCounter;

	public UgmVenueWebUpdate(UgmObserverItf ugmObserver, WeFiAPInfo activeAp, WeFiApAffinity affinity, UgmDialogType ugmType, ZennoViaUgmCategory venue, String cnc, String cnu)
	{
		super(PoolExecutor.GLOBAL_TASKS,"UgmVenueWebUpdate");
	
		m_affinity = affinity;
		m_ugmType=ugmType;
		m_venue=venue;
		m_ugmObserver=ugmObserver;
		m_activeAp = activeAp;
		m_httpTimeout=false;
		m_isSuccess=false;
		m_cnc = cnc;
		m_cnu = cnu;
	}

	@Override
	public void onRun()
	{

		LOG.d("UgmVenueWebUpdate.onRun");
		// If the null-AP check below returns, the counter stays at 0, and getIsInProgress reports
		// 0 as in progress.
		m_progressCounter = 0;
		if (m_activeAp == null) {
			return;
		}
		
		// An other-local affinity needs no server call: the observer is told of success with
		// category NONE. m_affinity must be non-null here because equals is called on it.
		if (m_affinity.equals(WeFiApAffinity.APA_OTHER_LOCAL))
		{
			m_ugmObserver.onUGMUpdateFinished(true, m_activeAp, ZennoViaApCategories.NONE, m_affinity);
			setSucceded();
			return;
		}

		String ssid = m_activeAp.getSSID();
		String bssid = m_activeAp.getBSSIDAsString();

		WeFiLocation location = WeFiLocationDetector.getLastLocation();

		// Both stay null when no location is known, yet both are still added as form fields.
		final String lat = location != null ? String.valueOf(location.getLatitude()): null;
		final String lng = location != null ? String.valueOf(location.getLongitude()): null;
		final String apId = String.valueOf(m_activeAp.getWeFiApId());
		final String ugmDomain = getDomain(m_affinity, m_venue);
		final String ugmTypeStr =String.valueOf(m_ugmType.getValue());
		String fourSquareVenue = "";
		String wefiVenue = "";

		// Only Foursquare and WeFi venue sources fill a value; any other source, or a null venue,
		// leaves both strings empty.
		if((m_venue!= null))
		{
			UgmSourceType srcType = m_venue.getSrcType();
			if (srcType.equals(UgmSourceType.FOURSQUARE_VENUE ))
			{
				fourSquareVenue = m_venue.getCategory();
			}
			else if (srcType.equals(UgmSourceType.WEFI_VENUE))
			{
				String category = m_venue.getCategory();
				if (!TextUtils.isEmpty(category))
				{
					// Builds the JSON by concatenation without escaping, e.g. category cafe gives
					// {"category":"cafe"}.
					wefiVenue = "{";
					wefiVenue +="\"category\"";
					wefiVenue +=":";
					wefiVenue +="\"";
					wefiVenue += category;
					wefiVenue +="\"";
					wefiVenue +="}";
					LOG.d("wefiVenue:", wefiVenue);
				}
			}
		}

		// getCategory can return null for a Foursquare venue; making it empty keeps encode from
		// receiving null.
		if (fourSquareVenue == null) {
			LOG.w("UGM venue undefined, set as unknown");
			fourSquareVenue = "";
		}

		final WiFiCommands wifiCmds = OsObjects.factory().wifiCmds();
		int count = 1;
		// The connection and SSID are checked before every attempt, so retries stop as soon as
		// Wi-Fi drops or switches to another network.
		while ((count <= 3) && wifiCmds.isConnected() && TextUtils.equals(wifiCmds.getConnectedSSID().toString(), ssid))
		{
			m_progressCounter = count;
			postData(ssid, bssid, lat, lng, apId, m_cnc, m_cnu, ugmDomain, ugmTypeStr,fourSquareVenue, count, wefiVenue);
			// handleUgmSuccess sets m_isSuccess during postData, which ends the loop after the
			// first accepted attempt.
			if (m_isSuccess)
			{
				break;
			}
			if (count == 3)
			{
				m_progressCounter = NOT_IN_PROGRESS;
			}
			count++;
		}
		// Progress is cleared whichever way the loop ends: success, three failures or a lost
		// connection.
		m_progressCounter = NOT_IN_PROGRESS;
	}
	
	
	/**
	 * Sends the UGM update to the server.
	 * @param ssid of active access point
	 * @param bssid of active access point
	 */
	private void postData(final String ssid, 
			final String bssid, 
			final String lat, final String lng,
			final String apId,
			final String cnc,
			final String cnu,
			final String ugmDomain,
			final String ugmType,
			final String fouresquareVenue,
			final int count,
			final String wefiVenue) {
		
		LOG.i("Sending UGM web update for ", count, " time: ssid=", ssid, ", bssid=", bssid, ", lat=", lat, 
				", lng", lng, ", cnr=", apId,", cnc=", cnc, ", cnu=",cnu, ", ugm-domain=", ugmDomain, ", ugm-type=", ugmType, ", venue=", fouresquareVenue,
				",wefiVenue=",wefiVenue);
			
		String url = getUgmServerPath();
		LOG.i("url=",url);

		try {
			HttpPost httppost = new HttpPost(url);
			// Only a capacity hint; eleven fields are added below.
			final int NUM_OF_FIELDS = 16;
			List<NameValuePair> fields = new ArrayList<NameValuePair>(NUM_OF_FIELDS);
			final boolean ENCODE = true;
			final boolean DO_NOT_ENCODE = false;

			// Only the two venue fields are URL-encoded here, and UrlEncodedFormEntity
			// form-encodes every value again, so a space in a venue becomes "+" and then "%2B" on
			// the wire.
			addField(fields, "id", UGM_SERVICE_ID, DO_NOT_ENCODE);
			addField(fields, "bssid", bssid, DO_NOT_ENCODE);
			addField(fields, "lat", lat, DO_NOT_ENCODE);
			addField(fields, "lng", lng, DO_NOT_ENCODE);
			addField(fields, "cnr", apId, DO_NOT_ENCODE);
			addField(fields, "cnc", cnc, DO_NOT_ENCODE);
			addField(fields, "cnu", cnu, DO_NOT_ENCODE);
			addField(fields, "domain", ugmDomain, DO_NOT_ENCODE);
			addField(fields, "ugm_type", ugmType, DO_NOT_ENCODE);
			addField(fields, "foursquare_venue", fouresquareVenue, ENCODE);
			addField(fields, "wefi_venue", wefiVenue, ENCODE);

			UrlEncodedFormEntity encodedEntity = new UrlEncodedFormEntity(fields);
			httppost.setEntity(encodedEntity);		
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			final int timeoutConnection = 15000;
			// Connect and socket-read timeouts are 15 s each and make execute throw, which counts
			// as a failed attempt.
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) 
			final int TIMEOUT = 15000;
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);
			DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpResponse response;

			// Cleared for each attempt so the timer armed next reads a fresh value.
			m_httpTimeout=false; //set to false to prevent timeouts from before.
			final long UGM_TIMEOUT = 30000; //timeout for ugm is 30 seconds.
			// The timer does not abort the request; after 30 s it only reports a TimeoutException
			// if the flag is still false.
			startTimer(UGM_TIMEOUT, url,"Unknown");

			LOG.d("UgmVenueWebUpdate http post:", httppost.getURI(), ",fields=", fields);
			response = httpclient.execute(httppost);

			// Throws when the Status header is missing or repeated; the catch below turns that
			// into a failed attempt that onRun retries.
			String serverStatusString = getStatus(response);

			LOG.d("UgmVenueWebUpdate.postData for ", count, " time: Server status = ", serverStatusString);
			// Exact string comparison, so any other text, even added whitespace, leaves
			// m_isSuccess false.
			if (serverStatusString.equals("{\"0\":\"success\"}"))
			{
				handleUgmSuccess(count, response);
			}
		}
		catch(Throwable t)
		{
			// a failed attempt is retried by onRun
		}
}


	private void startTimer(final long timeToElapse, final String url, final String venue)
	{
		// One-shot task scheduled on the thread pool to run after timeToElapse milliseconds.
		WeFiTimerTask ugmTimerTask = new WeFiTimerTask("UGMThread") 
		{
			@Override
			public void onTimerRun()
			{
				if (!m_httpTimeout)
				{
					TimeoutException exception = new TimeoutException("UgmVenueWebUpdate.postData: httpclient.execute taking too long");
					int level = Logger.getMinLogLevel();
					// The exception goes to analytics only when the minimum log level is 5 or
					// higher; the flag is set either way.
					if (level >= 5)
					{
						AnalyticsManager.getInstance().trackException(exception);
					}
					onHttpExcecuteFinished(null, null);
				}
			}
		};

		WeFiThreadPool.scheduleOneTimeTask(ugmTimerTask, timeToElapse);
	}

	/**
	 * Marks success before deriving the category, so onRun stops retrying even if derivation
	 * fails. Returns false only after a throwable has been reported.
	 */
	private boolean handleUgmSuccess(final int count, final HttpResponse res)
	{
		boolean success = true;
		try
		{
			setSucceded();
			// A Content-Length header is required for every affinity; a missing, duplicated or
			// non-numeric value throws into the catch below.
			final int contentLength = getContentLength(res);
			ZennoViaApCategories category = ZennoViaApCategories.NONE;
			// A category is derived only for APA_NONE; every other affinity keeps NONE.
			if (m_affinity.equals(WeFiApAffinity.APA_NONE))
			{
				if (m_venue != null)
				{
					UgmSourceType srcType = m_venue.getSrcType();
					if (srcType.equals(UgmSourceType.CLEAR_TAG_VENUE))
					{
						category = ZennoViaApCategories.NONE;
					}
					else if (srcType.equals(UgmSourceType.FOURSQUARE_VENUE))
					{
						InputStream is = res.getEntity().getContent();
						category = getNewCategory(is, contentLength);
					}
					else
					{
						// For WeFi and other sources, a null or empty category falls back to
						// COFFEESHOP.
						String vc = m_venue.getCategory();
						if (vc == null || vc.equals(""))
						{
							category = ZennoViaApCategories.COFFEESHOP;
						}
						else
						{
							category = ZennoViaApCategories.fromString(vc);
						}
					}
				}
			}

			LOG.d("UgmVenueWebUpdate.handleUgmSuccess for ", count, " time: category = ", category, " affinity=", m_affinity, ", ap=", m_activeAp);
			// Only sets m_httpTimeout, which keeps the pending timer from reporting a timeout.
			onHttpExcecuteFinished(category, m_affinity);
		}
		catch (Throwable t)
		{
			ErrorReportsMngr.errorReport(t);
			success = false;
		}
		return success;
	}

	private ZennoViaApCategories getNewCategory(final InputStream is, final int contentLength) throws IOException
	{
		ZennoViaApCategories category = ZennoViaApCategories.NONE;
		BufferedReader r = null;
		String body = "";
		try 
		{
			r = new BufferedReader(new InputStreamReader(is));
			// The buffer is sized from Content-Length, and a single read fills at most that many
			// chars.
			char[] charBody= new char[contentLength];
			int len = r.read(charBody, 0, contentLength);
			// An empty body, e.g. Content-Length 0 so read returns 0, throws out to the catch in
			// handleUgmSuccess.
			if (len <= 0)
			{
				throw new InvalidParameterException("UGM response: Body is missing or illegal. contentLength="+contentLength);
			}
			body = new String (charBody, 0, len);
			JSONObject jObj = new JSONObject(body);
			category = ZennoViaApCategories.fromInt(jObj.getInt("publicCategory"));
		} 
		catch (JSONException err) 
		{
			// Malformed JSON, or a missing or non-integer publicCategory, maps to OTHER instead of
			// failing the attempt.
			LOG.w("getNewCategory: Couldn't convert the String to int. err = "+err.toString());
			LOG.d("JSON object String body used = ",  body);
			category = ZennoViaApCategories.OTHER;
		} 
		finally
		{
			// Closing the reader also closes the response stream; errors on close are ignored.
			try {if (null != r) r.close();} catch (IOException e) {}
		}
		return category;
	}

	private void onHttpExcecuteFinished(final ZennoViaApCategories category, final WeFiApAffinity finalAffinity) {
		m_httpTimeout = true;

	}

	private int getContentLength(final HttpResponse res) throws Exception {
		final int lc = Integer.parseInt(getHeader(res, "Content-Length"));
		return lc;
	}

	private String getStatus(final HttpResponse response) throws Exception {
		final String serverStatus = getHeader(response, "Status");
		return serverStatus;
	}

	/**
	 * Requires exactly one header with this name; zero or several occurrences throw, for example
	 * two Status headers.
	 */
	private String getHeader(final HttpResponse response, final String headerName) throws Exception
	{
		final Header[] contentLengthHeaders = response.getHeaders(headerName);
		if (contentLengthHeaders.length == 0) 
		{
			throw new Exception(headerName + "header is missing");
		}
		if (contentLengthHeaders.length > 1) 
		{
			throw new Exception(headerName + "header appears more than once");
		}
		String result = contentLengthHeaders[0].getValue();
		return result;
	}

	/**
	 * Maps the affinity to the domain code sent to the server. APA_NONE gives 3 for a clear-tag
	 * venue, 0 for any other venue and -1 for a null venue. Home or friend gives 1, workplace 2,
	 * mobile hotspot 4, and anything else -1 with an error log. For example, APA_WORKPLACE becomes
	 * "2".
	 */
	private String getDomain(final WeFiApAffinity affinity, final ZennoViaUgmCategory category) 
	{
		int domainVal = NOT_IN_PROGRESS;
		switch (affinity) {
		case APA_NONE:
			if (category != null)
			{
				final UgmSourceType srcType = category.getSrcType();
				if (srcType.equals(UgmSourceType.CLEAR_TAG_VENUE))
				{
					domainVal = 3; 
				}
				else
				{
					domainVal = 0; 
				}
			}
			break;
		case APA_HOME_OR_FRIEND:
			domainVal = 1; 
			break;	
		case APA_WORKPLACE:
			domainVal = 2;
			break;
		case APA_MOBILE_HOTSPOT:
			domainVal = 4; 
			break;	
		default:
			domainVal = NOT_IN_PROGRESS;
			LOG.e("getDomain - unsupported affinity - domainVal = -1");
		}
		final String domain = String.valueOf(domainVal);
		return domain;
	}

	public void setSucceded() 
	{
		m_isSuccess = true;
	}

	public boolean isSuccess() 
	{
		return m_isSuccess;
	}

	public WeFiAPInfo getActiveAp() 
	{
		return m_activeAp;
	}

	public ZennoViaUgmCategory getVenue() 
	{
		return m_venue;
	}

	public WeFiApAffinity getAffinity() 
	{
		return m_affinity;
	}

	public boolean getIsInProgress()
	{
		// True for every value except -1, including 0 before onRun has set the counter.
		return m_progressCounter != NOT_IN_PROGRESS;
	}

	private String getUgmServerPath()
	{
		// The base URL is read from settings on each attempt, and the fixed UGM path is appended
		// to it.
		final String socialServerUrl = SingleServiceContext.getInstance().cmds().getSettingChanger().getSocialServerUrl();
		final String ugmServerPath = socialServerUrl + SERVER_UGM_PATH;
		return ugmServerPath;
	}
	
	public static void addField(List<NameValuePair> fields, String name, String value, final boolean encode)
	{
		// When encode is true the value is URL-encoded before the pair is appended; otherwise it
		// is stored as given.
		String fullValue = encode? encode(value) : value;
		NameValuePair field = new BasicNameValuePair(name, fullValue);
		fields.add(field);
	}

	public static String encode(final String str)
	{
		String encoded;
		try
		{
			final String URL_CHARSET = "UTF-8";
			final String encoded_string  = str;
		    // URLEncoder turns a space into "+" and escapes other reserved characters as UTF-8
		    // percent codes; a null str makes it throw.
		    encoded = URLEncoder.encode(encoded_string , URL_CHARSET);
		}
		catch (Throwable t)
		{
			// Any failure, including the checked UnsupportedEncodingException, leaves this method
			// unchanged and undeclared.
			throw rethrow(t);
		}
		return encoded;
	}

	// Rethrows any throwable without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// Generic type erasure makes this cast unchecked, so the throwable propagates as is. The
		// RuntimeException return type only lets callers write throw rethrow(t).
		throw (T) thrown;
	}
}
