/*
 * Sends Wi-Fi search and count queries to a web server and turns each reply into listener
 * callbacks. requestSearch and requestCount each build an instance through createInstance, which
 * reads the server URL from config on first use and caches it. They then encode the query from
 * getRequest and buildRequestJson as a form body, create the client with initHttpClient and call
 * postRequest, which also starts a timeout timer. The client pulls the body through the supplier
 * methods and pushes the reply through the receiver callbacks, which fill responseBuffer and, on
 * completion, parse the JSON and notify the listener. timer_OnTime cancels a request that runs too
 * long, and failures go through reportError, which in hybrid mode runs an offline query instead.
 * The no-arg constructor fills the same untyped fields with library defaults, and createGson reads
 * them, plus a pattern stored by setDatePattern, to build a c_2.
 */
package app.bravero.online;

import android.text.TextUtils;

import app.config.ConfigBranch;
import app.config.ConfigNode;
import app.config.WfConfig;

import app.bravero.search.BraveRoSearch;
import app.bravero.search.SearchResultItem;

import cache.CommCacheManager;

import cache.bravero.CacheItem;
import cache.bravero.BraveRoListener;
import cache.bravero.TBraveRoExceptionReason;
import cache.bravero.TLocationType;
import cache.bravero.TOrderBy;
import cache.bravero.TPidsState;
import cache.bravero.WifiPlace;
import cache.bravero.WifiSearchQuery;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.Strictness;
import com.google.gson.ToNumberPolicy;
import com.google.gson.c_2;
import com.google.gson.internal.Excluder;
import com.google.gson.o_2;
import com.bratenor.core.net.WfHttpUtils;
import com.bratenor.cross.factories.logger.CrossDevException;
import com.bratenor.logger.TCrashReportType;
import com.bratenor.logger.WfLog;
import com.bratenor.net.THttpProgressDecision;
import com.bratenor.net.TWfHttpResult;
import com.bratenor.net.WfHttpClientItf;
import com.bratenor.net.WfHttpDataReceiverItf;
import com.bratenor.net.WfHttpDataSupplierItf;
import com.bratenor.net.WfJsonArrayItf;
import com.bratenor.net.WfJsonObjectItf;
import com.bratenor.net.WfJsonReadOnlyObjectItf;
import com.bratenor.net.WfNetGlobals;
import com.bratenor.net.fgate.TFloodgation;
import com.bratenor.net.fgate.WfFloodgateException;
import com.bratenor.net.util.WfNetUtils;
import com.bratenor.time.TimeFactoryItf;
import com.bratenor.time.TimeGlobals;
import com.bratenor.time.WfTimerItf;
import com.bratenor.time.WfTimerObserverItf;
import com.bratenor.types.core.TLanguage;
import com.bratenor.types.hes.TCategory;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.loc.WfCoordinates;
import com.bratenor.types.loc.WfVicinity;
import com.bratenor.util.lang.lang.WfByteArray;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

import find.TFindWifiResultType;
import find.TFindWifiType;
import find.online.TOnlineRequestType;
import find.online.TSearchResults;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;

public final class BraveRoOnline implements WfHttpDataReceiverItf, WfHttpDataSupplierItf, WfTimerObserverItf
{
  /**
   * Shared by all instances. createInstance fills it from config only while it is null or empty,
   * so later requests reuse the first resolved URL and no longer read config.
   */
  public static String serverUrl = null ;
  /**
   * Config branch read by createInstance; its "url_v3" value is the base of the server URL.
   */
  private static final String FIND_WIFI_CONFIG_PATH = "/wefi/general/bravero";
  
  private static final String SWITCH_LOGGER_NAME    = "BraveRoOnline";
  private static final int HTTP_CONNECT_TIMEOUT = 20 * 1000;  // 20 seconds
  /**
   * Started only after the POST has been issued, so it bounds the whole exchange rather than just
   * the connect; it is one second longer than the 20000 ms connect timeout handed to the client.
   */
  private static final int TIMER_TIMEOUT        = 21 * 1000;  // 21 seconds
  
  /**
   * The POST body is form-encoded as "id=<105 or 106>&json=<URL-escaped JSON>", built from these
   * names in requestSearch and requestCount.
   */
  private static final String REQ_VAR_NAME = "json";
  private static final String REQ_ID_FIELD = "id";
  private static final String REQ_ID_SEARCH = "105";
  private static final String REQ_ID_COUNT  = "106";
  /**
   * The body is a form string whose json field carries the escaped JSON, so the content type
   * describes the outer form encoding.
   */
  private static final String MIME_JSON = "application/x-www-form-urlencoded";
  private static final String CHARSET_UTF8   = "UTF-8";
  
  /**
   * Reply fields read in HttpDataReceiver_OnComplete; reqType picks the search or count branch and
   * resType the outcome.
   */
  private static final String JSON_FIELD_REQUEST = "reqType";
  private static final String JSON_FIELD_RESULT  = "resType";
  private static final String JSON_FIELD_COUNT   = "braveRoCount";
  private static final String JSON_FIELD_SEARCH  = "search";
  private static final String JSON_FIELD_VERSION = "version";
  
  /**
   * getRequest replaces any limit outside 1..300 with this value, and its default query also asks
   * for 300 results.
   */
  private static final int FIND_WIFI_MAX_QUERY_LIMIT = 300;

  /**
   * These fields serve two uses: createInstance stores per-request objects in them, while the
   * no-arg constructor stores library defaults that createGson casts back. Each use relies on the
   * types its own path stored.
   */
  public Object  owner;
  public Object  cache;
  public Object request;
  public Serializable  connType;
  /**
   * Read by reportError to choose the result type for an offline fallback.
   */
  public Serializable  pidsState;
  public Object  listener;
  /**
   * Set to SEARCH or COUNT by the request methods; reportError uses it to pick which offline query
   * to run.
   */
  public Enum  requestType;
  public Object  httpClient;
  // HTTP
  public Object   timeoutTimer; // for issuing timeout for expecting response
  /**
   * UTF-8 bytes of the form body; bytesSent is the read position the data supplier advances
   * through it.
   */
  public Object   requestBody;
  public int      bytesSent;
  /**
   * Grown by ensureResponseCapacity. Only the first bytesReceived bytes hold reply data, since the
   * buffer can be larger than what arrived.
   */
  public Object   responseBuffer;
  public int      bytesReceived;
  public String   responseString;
  /**
   * Set when the HTTP status is neither OK nor an auto-redirection; later body parts are refused
   * and completion is reported as a network error.
   */
  public boolean  aborted;
  /**
   * Set by timer_OnTime under the instance lock; HttpDataReceiver_OnComplete checks it under the
   * same lock and drops any late reply.
   */
  public boolean  timedOut;

  /**
   * Fills the fields with the values createGson casts back. The value 2 in bytesSent and
   * bytesReceived is the "no date style" marker tested there, and the two true flags become the
   * serializeNulls and serializeSpecialFloatingPointValues arguments.
   */
  public BraveRoOnline()
  {
    this.owner      = Excluder.c;
    this.cache      = LongSerializationPolicy.DEFAULT;
    this.request    = FieldNamingPolicy.IDENTITY;
    this.connType   = new HashMap<>();
    this.listener   = new ArrayList<>();
    this.timeoutTimer = new ArrayList<>();
    this.responseString = null;
    this.bytesSent = 2;
    this.bytesReceived = 2;
    this.aborted = true;
    this.requestBody = c_2.l;
    this.responseBuffer = null;
    this.timedOut = true;
    this.httpClient = c_2.n;
    this.requestType = c_2.o;
    this.pidsState  = new ArrayDeque<>();
  }

  /**
   * Leaves every field at its Java default so that createInstance can set only the per-request
   * values.
   */
  public BraveRoOnline(int marker)
  {
  }


/**
 * Converts the reply's search array into CacheItem objects in array order. A null array gives
 * null, which the caller reports as a bad reply. A null element, or an element missing latitude or
 * longitude, throws and ends the whole parse. An element with a blank ssid is only logged as a
 * developer crash report and skipped, so an array of three entries whose second ssid is "  "
 * yields a list of two.
 */
public static ArrayList parseSearchResults(WfJsonArrayItf jsonArray) throws WfException, JSONException 
  {
    if (null == jsonArray)
    {
      if (WfLog.mLevel >= 4) WfLog.Debug(SWITCH_LOGGER_NAME, "Canot extract search results since jsonArray in null ");
      return null;
    }
    int numOfResults = jsonArray.length();
    ArrayList results = new ArrayList();
    for(int ii=0; ii < numOfResults; ii++)
    {
      WfJsonReadOnlyObjectItf jsonResult = jsonArray.GetJsonObject(ii);
      if (null == jsonResult) throw new WfException("Null result at index " + ii);
      String ssid = getOptionalString(jsonResult, "ssid");
      double latitude = getMandatoryDouble(jsonResult, "latitude");
      double longitude = getMandatoryDouble(jsonResult, "longitude");
      // Optional fields keep these defaults when absent or JSON null: not captive, ENC_UNKNOWN,
      // CTG_OTHER, LCT_OUTDOOR, no distance and a create time of 0.
      boolean isCaptive = false;
      if (!jsonResult.IsNull("captive") )
      {
        isCaptive = jsonResult.GetBoolean("captive");
      }
      String country = getOptionalString(jsonResult,  "country");
      String state = getOptionalString(jsonResult, "state");
      String city = getOptionalString(jsonResult, "city");
      String street = getOptionalString(jsonResult, "street");
      String zipCode = getOptionalString(jsonResult, "zipCode");
      String apName = getOptionalString(jsonResult, "apName");
      TEncMode enc = TEncMode.ENC_UNKNOWN;
      if (!jsonResult.IsNull("encType"))
      {
        enc = TEncMode.FromIntToEnum(jsonResult.GetInt32("encType"));
      }
      TCategory category = TCategory.CTG_OTHER;
      if (!jsonResult.IsNull("category"))
      {
        category = TCategory.FromIntToEnum(jsonResult.GetInt32("category"));
      }
      TLocationType locType = TLocationType.LCT_OUTDOOR;
      if (!jsonResult.IsNull("locationType"))
      {
        locType = TLocationType.FromIntToEnum(jsonResult.GetInt32("locationType"));
      }
      // Boxed so a missing distance stays null and the place keeps the distance WifiPlace.create
      // gave it.
      Double distance = null;
      if (!jsonResult.IsNull("distance"))
      {
        distance = jsonResult.GetFloat64("distance");
      }
      
      long gmtCreateTime = 0L;
      if (!jsonResult.IsNull("gmtCreateTime"))
      {
        gmtCreateTime = jsonResult.GetInt64("gmtCreateTime");
      }
      // Coordinates are read before this check, so an entry with a blank ssid and no latitude
      // still throws instead of being skipped.
      if (null == ssid || ssid.trim().length() == 0)
      {
        String errMessage = "Not valid mandatory fields (ssid) ";
        Exception x = new CrossDevException(errMessage);
        WfLog.CreateCrashReport(TCrashReportType.CRT_DEVELOPER, errMessage, x, jsonResult.toString());
      }
      else
      {
        WifiPlace place = WifiPlace.create(apName, latitude, longitude, country, state, city, street, zipCode, locType);
        if (distance != null) place.distance = distance;   
        final CacheItem item = CacheItem.create(ssid, enc, category, isCaptive, place, gmtCreateTime);
        results.add(item);
      }
    }
    return results;
  }
  
  /**
   * Prepare and issue count online request
   */
  public static void requestCount(BraveRoSearch ownerObj, CommCacheManager cacheObj, ConfigNode configObj, 
      WifiSearchQuery request, TConnType connType, TPidsState pdsState, BraveRoListener listenerObj) throws WfException, JSONException
  {
    // createInstance marks the instance as a search, so the type is overwritten here; reportError
    // relies on it to run the offline count if the online count fails.
    BraveRoOnline ins = createInstance(ownerObj, cacheObj, configObj, request, connType, pdsState, listenerObj);
    if(WfLog.mLevel >= 4)WfLog.Debug(SWITCH_LOGGER_NAME,"Find-Wifi online: count requested");
    ins.requestType = TOnlineRequestType.OLR_FIND_WIFI_COUNT;
    // id=106 (count)
    String sJson = REQ_VAR_NAME + "=" + WfStringUtils.EscapeUrl(buildRequestJson(ins.getRequest()).toString());
    // Prepends the request id, giving a body of the form "id=106&json=<escaped JSON>".
    sJson = REQ_ID_FIELD + "=" + REQ_ID_COUNT + "&" + sJson;
    try
    {
      // Convert to bytes
      ins.requestBody = WfStringUtils.GetBytes(sJson, CHARSET_UTF8);
    }
    catch(UnsupportedEncodingException e)
    {
      // UTF-8 support is required of every Java platform. If the conversion did fail, this branch
      // only reports it, and the method still goes on to initHttpClient and postRequest.
      WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "Failed to encode JSON into bytes", e, CHARSET_UTF8);
    }
    // Must come before postRequest, which casts httpClient and posts through it.
    ins.initHttpClient();
    ins.postRequest();
  }

  /**
   * Resolves serverUrl on first use and returns a new request instance that holds the caller's
   * objects. It throws WfException when the config branch is missing or the rewritten URL is null.
   */
  public static BraveRoOnline createInstance(BraveRoSearch ownerObj, CommCacheManager cacheObj, ConfigNode configObj,
    WifiSearchQuery request, TConnType connType, TPidsState pdsState, WfUnknownItf listenerObj) throws WfException
{
    if(TextUtils.isEmpty(serverUrl))
    {
    	final String path = WfStringUtils.NullString();
    	String url;
      ConfigBranch node = null;
      try
      {
        WfConfig configMan = (WfConfig) configObj;
        // The config node is closed in the finally block even when a read or the URL rewrite
        // throws.
        node = (ConfigBranch)configMan.getNodeByPath(FIND_WIFI_CONFIG_PATH, false);
        if (null == node) throw new WfException("Could not find config key: " + FIND_WIFI_CONFIG_PATH);
        node.Open();
        String origUrl = node.GetString("url_v3");                
        // The configured URL is passed through ReplaceHostAndBuildUrlBySecurity, and a null result
        // stops the whole request with WfException.
        url= WfHttpUtils.ReplaceHostAndBuildUrlBySecurity(origUrl); 
        if (WfLog.mLevel >= 4) WfLog.Debug(SWITCH_LOGGER_NAME, "original URL: " + origUrl + " modified to:" + url);
        if (null==url)
        {
          throw new WfException("Find Wi-Fi URL is Null");
        }
      }
      finally 
      {
        if (node != null) node.Close();
      }

      // Make sure the URL points to the ctlClient path
      int ctlClientIndex = url.indexOf("ctlClient");
      if (WfLog.mLevel >= 4) WfLog.Debug(SWITCH_LOGGER_NAME, "original URL: " + url + ",ctlClientIndex=" + ctlClientIndex);
      // A URL already containing "ctlClient" anywhere is kept as is. Otherwise "ctlClient/" is
      // appended with exactly one separating slash, so ".../api" and ".../api/" both become
      // ".../api/ctlClient/".
      if (-1 == ctlClientIndex)
      {
        StringBuilder sb= new StringBuilder(url);
        int lastSlashIndex= url.lastIndexOf('/');
        int urlLength= url.length();
        if (lastSlashIndex == urlLength-1)
        {
          sb.append("ctlClient/");
        }
        else
        {
          sb.append("/ctlClient/");
        }
        url= sb.toString();
        if (WfLog.mLevel >= 4) WfLog.Debug(SWITCH_LOGGER_NAME, "ctlClientIndex="+ctlClientIndex+",lastSlashIndex="+lastSlashIndex+",urlLength="+urlLength+",newUrl="+sb);
      }
      serverUrl= url;
    }
    // The marker constructor is used so none of the library defaults from the no-arg constructor
    // are set on a request instance.
    BraveRoOnline ins = new BraveRoOnline(0);
    ins.aborted = false;
    ins.timedOut = false;
    // Defaults to search; requestCount changes it to count after this returns.
    ins.requestType = TOnlineRequestType.OLR_FIND_WIFI_SEARCH;
    TPidsState freshState = TPidsState.PDS_LOCAL_FRESH;
    ins.owner = ownerObj;
    ins.cache = cacheObj;
    ins.request = request;
    ins.connType = connType;
    ins.pidsState = pdsState;
    ins.listener = listenerObj;
    // Stays null until startTimeout creates the timer, so the cancel paths check for null first.
    ins.timeoutTimer = null;
    return ins;
  }

  /**
   * Maps the query to the request JSON. Address fields, coordinates, SSID lists and time bounds
   * are written only when present, while the relevance flags, maxResults, includeEnc,
   * includeCaptive, orderBy and version are always written. With filterCategory true, for example,
   * it writes categoryRelevant true and the category as an int; with it false it writes only
   * categoryRelevant false.
   */
  public static WfJsonObjectItf buildRequestJson(WifiSearchQuery request) throws WfException, JSONException
  {
    WfJsonObjectItf json = WfNetGlobals.AllocateJsonObject();
    String country = request.country == null ? null : request.country;

    WfVicinity vic = request.vicinity == null ? null : request.vicinity;
    String state= request.state == null ? null : request.state;
    String city= request.city == null ? null : request.city;
    String street= request.street == null ? null : request.street;
    String zipCode= request.zipcode == null ? null : request.zipcode;
    // The relevance flag sent to the server is the negation of this, so it matches filterLocType.
    boolean anyLocationType= request.filterLocType ? false : true;
    
    // Adding the non-defualt search request fields
    if (country != null) json.PutString("country", country);
    if (state != null) json.PutString("state", state);
    if (city != null) json.PutString("city", city);
    if (street != null) json.PutString("street", street);
    if (zipCode != null) json.PutString("zipCode", zipCode);
    boolean anyCategory = request.filterCategory ? false : true;
    json.PutBoolean("categoryRelevant", !anyCategory);
    if (!anyCategory) 
    {
      json.PutInt32("category", request.category.fromEnumToInt());
    }
    
    json.PutBoolean("locationTypeRelevant", !anyLocationType);
    if (!anyLocationType) 
    {
      json.PutInt32("locationType", anyLocationType ? -1 : request.locType.fromEnumToInt());
    }
    
    // The center coordinates are written only when GetCenter returns non-null, but the radius is
    // written for any vicinity.
    if (vic != null)
    {
      WfCoordinates coords = vic.GetCenter();
      if (null != coords)
      {
        double latitude = coords.GetLatitude();
        double longitude = coords.GetLongitude();
        json.PutFloat64("latitude", latitude);
        json.PutFloat64("longitude", longitude);
      }
      json.PutFloat64("searchRadius", vic.GetRadius());
    }
    // Comes from the query unchanged; requests built through getRequest have already clamped it to
    // 1..300.
    json.PutInt32("maxResults", request.limit);
    json.PutBoolean("includeEnc", request.anyEncryption);
    json.PutBoolean("includeCaptive", request.allowCaptive);
    // Ssids List
    ArrayList ssids= request.ssidPatterns;
    if (ssids != null)
    {
      WfJsonArrayItf jarray= WfNetGlobals.AllocateJsonArray();
      for(int ii=0,nn=ssids.size();ii<nn;ii++)
      {
        jarray.PutString( (String)ssids.get(ii) );
      }
      json.PutJsonArray("ssidList", jarray);
    }

    TOrderBy orderBy = request.orderBy;
    // Only proximity and distributed ordering are accepted. A null orderBy also fails both
    // comparisons, so it throws here and no request is sent.
    if( TOrderBy.ORB_PROXIMITY != orderBy && TOrderBy.ORN_DISTRIBUTED != orderBy)
    {
      throw new WfException("Not supported OrderBy value: " + orderBy);
    }
    json.PutInt32("orderBy", orderBy.FromEnumToInt());
    Long fromGmtTime= request.createdSince;
    Long toGmtTime = request.createdUntil;
    // Both time bounds are optional and sent independently, so a query can be bounded on one side
    // only.
    if (fromGmtTime != null) json.PutInt64("fromGmtTime", fromGmtTime);
    if (toGmtTime != null) json.PutInt64("toGmtTime", toGmtTime);
    // exclude SSIDs list
    ArrayList excludeSsids = request.excludeSsids;
    if (excludeSsids != null) {
        WfJsonArrayItf jarray = WfNetGlobals.AllocateJsonArray();
        for (int ii = 0, nn = excludeSsids.size(); ii < nn; ii++) {
            jarray.PutString((String) excludeSsids.get(ii));
        }
        json.PutJsonArray("excludeSsidsList", jarray);
    }
    // Every request carries version 1.
    json.PutInt32(JSON_FIELD_VERSION, 1);
    if(WfLog.mLevel >= 4)WfLog.Debug(SWITCH_LOGGER_NAME,"JSON request: " + json.toString());
    return json;
  }
  
  /**
   * Returns the field's string, or WfStringUtils.NullString() when the field is absent or JSON
   * null.
   */
  public static String getOptionalString(WfJsonReadOnlyObjectItf jsonResult, String field) throws JSONException
  {
      String result = WfStringUtils.NullString();
      if (!jsonResult.IsNull(field))
      {
        result = jsonResult.GetString(field);
      }    
      return result;
  }

  /**
   * Returns the field's value, and throws WfException naming the field when it is absent or JSON
   * null.
   */
  public static double getMandatoryDouble(WfJsonReadOnlyObjectItf jsonResult, String field) throws WfException, JSONException
  {
    Double result = null;
    if (!jsonResult.IsNull(field) )
    {
      result = jsonResult.GetFloat64(field);
    }
    if (null == result)
    {
      throw new WfException("Bad JSON: mandatory field " + "\"" + field + "\" is missing");
    }
    return result;
  }

  /**
   * Prepare and issue search on-line request
   */
  public static void requestSearch(BraveRoSearch ownerObj, CommCacheManager cacheObj, ConfigNode configObj,
    WifiSearchQuery request, TConnType connType, TPidsState pdsState, BraveRoListener listenerObj) throws WfException, JSONException
  {
    BraveRoOnline ins = createInstance(ownerObj, cacheObj, configObj, request, connType, pdsState, listenerObj);
    if(WfLog.mLevel >= 4)WfLog.Debug(SWITCH_LOGGER_NAME,"Find-Wifi online: search requested");
    // Set explicitly so reportError knows to fall back to an offline search.
    ins.requestType = TOnlineRequestType.OLR_FIND_WIFI_SEARCH;
    // id=105 (search)
    String sJson = REQ_VAR_NAME + "=" + WfStringUtils.EscapeUrl(buildRequestJson(ins.getRequest()).toString());
    sJson = REQ_ID_FIELD + "=" + REQ_ID_SEARCH + "&" + sJson;
    try
    {
      // Convert to bytes
      ins.requestBody = WfStringUtils.GetBytes(sJson, CHARSET_UTF8);
    }
    catch(UnsupportedEncodingException e)
    {
      WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "Failed to encode JSON into bytes", e, CHARSET_UTF8);
    }
    ins.initHttpClient();
    ins.postRequest();
  }

  // Initialize HTTP client for HTTP POST operation
  public void initHttpClient()
  {
    // connType holds a TConnType on request instances; the cast fails on an instance built by the
    // no-arg constructor.
    TConnType connTypeAsConnType = (TConnType)connType;
    // The floodgate policy passed here is what lets issueHttpPost throw WfFloodgateException,
    // which postRequest maps to its own error reason.
    httpClient = WfNetGlobals.AllocateHttpClient(connTypeAsConnType, TFloodgation.FGN_REPORT_AND_STOP_ON_LIMIT, true);
    
    if(WfLog.mLevel >= 4)
    WfLog.Debug(SWITCH_LOGGER_NAME,"HTTP client initialized: " + "connType= " + connTypeAsConnType);
    
    boolean followRedirection= true; 
    ((WfHttpClientItf)httpClient).followRedirection(followRedirection);
    if(WfLog.mLevel >= 4)WfLog.Debug(SWITCH_LOGGER_NAME,"Web server URL: " + serverUrl);
  }

  // POST HTTP request
  public void postRequest()
  {
    // Resets both counters so the data supplier starts from the first body byte and the reply is
    // written from buffer offset 0.
    this.bytesSent = 0;
    this.bytesReceived = 0;
    try
    {
      if(WfLog.mLevel >= 4)
        WfLog.Debug(SWITCH_LOGGER_NAME,"Starting HTTP POST request: " + "URL: " + serverUrl + " TIMEOUT: " + HTTP_CONNECT_TIMEOUT);
    	
      ((WfHttpClientItf)httpClient).issueHttpPost(serverUrl, MIME_JSON, this, this, HTTP_CONNECT_TIMEOUT, 
        null, null, new m3.e_2(3), "");
      // Reached only if issueHttpPost returned without throwing, so a failed post leaves no timer
      // running.
      startTimeout();
    }
    catch(WfFloodgateException e)
    {
      if(WfLog.mLevel >= 4)
        WfLog.Debug(SWITCH_LOGGER_NAME,"HTTP POST request failed due to floodgate limitation: " + e.getMessage());
      // Handled in its own branch so the listener gets FWR_FLOODGATE_LIMIT_REACHED rather than a
      // general error.
      if (null != timeoutTimer) {
          ((WfTimerItf)timeoutTimer).Cancel();
          timeoutTimer=null;
      }
      // In hybrid mode this may start an offline query instead of reporting the error.
      reportError(TBraveRoExceptionReason.FWR_FLOODGATE_LIMIT_REACHED, e.getMessage());
    }
    catch(WfException e)
    {
      if(WfLog.mLevel >= 4)
        WfLog.Debug(SWITCH_LOGGER_NAME,"HTTP POST request failed: " + e.getMessage());
      if (null != timeoutTimer) {
          ((WfTimerItf)timeoutTimer).Cancel();
          timeoutTimer=null;
      }
      reportError(TBraveRoExceptionReason.FWR_GENERAL_ERROR, e.getMessage());
    }
  }
  
  /**
   * Ensure response capacity.
   *
   * @param targetSize the size
   */
  public void ensureResponseCapacity(int targetSize)
  {
	  // Grows the buffer to exactly targetSize when it is missing or shorter, copying the first
	  // bytesReceived bytes across; it never shrinks. With 80 bytes held in a 100-byte buffer and
	  // a 50-byte part arriving, the target is 130, a 130-byte array is created and the 80 bytes
	  // are copied.
	  final WfByteArray buffer= (WfByteArray)responseBuffer;
    if (  buffer==null 
       || buffer.GetLength()<targetSize )
    {
      if (WfLog.mLevel >= 5) WfLog.Noise(SWITCH_LOGGER_NAME, "Realloc response body: " + targetSize);
      final WfByteArray allocated= WfByteArray.Create(targetSize);
      WfByteArray oldBuffer= (WfByteArray)responseBuffer;
      if (oldBuffer!=null)
      {
        byte[] oldBytes= oldBuffer.GetArray();
        byte[] newBytes= allocated.GetArray();
        if ( bytesReceived>0 )
        {
          System.arraycopy(oldBytes, 0, newBytes, 0, bytesReceived);
        }
      }
      responseBuffer= allocated;
    }
  }

  //-------------------------------------------------------------------------------------------------------------------//
  //                                        HTTP RESPONSE HANDLING                                                     //
  //-------------------------------------------------------------------------------------------------------------------//

  //-------- WfHttpDataReceiverItf implementation --------//
  @Override
  public THttpProgressDecision HttpDataReceiver_OnHeader(final String headerName, final String headerValue, final WfUnknownItf callContext)
  {
    // Preallocates the buffer to the announced size. The header name is matched with equals, so
    // only this exact spelling counts, and a non-numeric value makes parseInt throw
    // NumberFormatException.
    if(headerName.equals("Content-Length"))
    {
      if(WfLog.mLevel >= 4)WfLog.Debug(SWITCH_LOGGER_NAME, "Received Content-Lengthe: " + headerValue);
      int contentLength= Integer.parseInt( headerValue );
      ensureResponseCapacity(contentLength);
    }
    return THttpProgressDecision.HPD_CONTINUE;
  }

  @Override
  public THttpProgressDecision HttpDataReceiver_OnReturnCode(final int httpReturnCode, final String httpRedirectLocation, final WfUnknownItf callContext)
  {
    if(WfLog.mLevel >= 4)
      WfLog.Debug(SWITCH_LOGGER_NAME,"Return code received: " + httpReturnCode);
    THttpProgressDecision decision = THttpProgressDecision.HPD_CONTINUE;
    
    // Any status that is neither OK nor an automatic redirection cancels the transfer; the aborted
    // flag makes OnComplete report a network error even if the client's result is OK.
    if ( !WfNetUtils.isHttpOk(httpReturnCode)
      && !WfNetUtils.IsHttpAutoRedirection(httpReturnCode)
       )
    {
      decision = THttpProgressDecision.HPD_CANCEL;
      aborted= true;
    }
    else
    {
      decision = THttpProgressDecision.HPD_CONTINUE;
    }
    return decision;
  }

  @Override
  public void HttpDataReceiver_OnFollowingRedirection(final String currentURL, final WfUnknownItf callContext)
  {
  }

  @Override
  public THttpProgressDecision HttpDataReceiver_OnBodyPart(final byte[] bodyPart, final int partLength, final boolean isLastPart, final WfUnknownItf callContext)
  {
	// Refuses every later part once the status check has aborted the request.
	if (aborted) return THttpProgressDecision.HPD_CANCEL;
    // Capacity is raised to exactly the bytes held so far plus this part, so a reply without
    // Content-Length reallocates and copies on each part.
    ensureResponseCapacity(bytesReceived + partLength);
    byte[] array= ((WfByteArray)responseBuffer).GetArray();
    for (int ii=0;ii<partLength;ii++)
    {
      array[bytesReceived]= bodyPart[ii];
      ++bytesReceived;
    }
    return THttpProgressDecision.HPD_CONTINUE;
  }

  @Override
  public void HttpDataReceiver_OnComplete(TWfHttpResult result, WfUnknownItf callContext)
  {
    // Uses the same lock as timer_OnTime, so when the timer has already set timedOut this callback
    // drops the reply rather than report a second outcome.
    synchronized (this) { // As the timer and http operation are running in different threads
		    if (null != timeoutTimer) {
		      ((WfTimerItf)timeoutTimer).Cancel();
		      timeoutTimer=null;
		    }
		    // If the online timer timed out and the http client was cancelled, discard any late content
		    if (timedOut){
		      if(WfLog.mLevel >= 4)
		        WfLog.Debug(SWITCH_LOGGER_NAME,"Ignoring online results, HttpDataReceiver OnComplete received after online request timedout and http request was canceld");
		      return;
		    }
    }
    if(WfLog.mLevel >= 4)
      WfLog.Debug(SWITCH_LOGGER_NAME,"HTTP request done: result = " + result);
    // A client failure and an aborted status are both reported as FWR_NETWORK_ERROR.
    if (result != TWfHttpResult.WF_HTTP_OK || aborted)
    {
      if(WfLog.mLevel >= 4)
        WfLog.Debug(SWITCH_LOGGER_NAME,"HTTP error - " + result);
      reportError(TBraveRoExceptionReason.FWR_NETWORK_ERROR, "Network error: " + result);
      return;
    }
    final WfByteArray resContent= (WfByteArray)this.responseBuffer;
    // A missing or zero-length buffer counts as an error; a Content-Length of 0 with no body, for
    // example, ends here with FWR_GENERAL_ERROR.
    if (resContent==null || resContent.GetLength()<=0)
    {
      if(WfLog.mLevel >= 4)
        WfLog.Debug(SWITCH_LOGGER_NAME,"Got empty Search results with no error indication");
      String reportError = "Search results came back empty with no error indication";
      reportError(TBraveRoExceptionReason.FWR_GENERAL_ERROR, reportError);
      return;
    }
    // Set before decoding so that a failed decode does not leave an older value in the field.
    responseString = WfStringUtils.NullString();

    try
    {
      final byte[] bytes= resContent.GetArray();
      // Decodes only bytesReceived bytes because the buffer may be larger than the data, as when
      // Content-Length overstated the body.
      responseString= WfStringUtils.BytesToString(bytes, 0, bytesReceived, "UTF-8");
      responseString= responseString.trim();
      WfLog.Noise(SWITCH_LOGGER_NAME, "Returned JSONArray search results from web-server: " + responseString);
    }
    catch (UnsupportedEncodingException e1)
    {
      WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "Failed to encode HTTP response bytes into String", e1, "UTF-8");
    }
    
    WfJsonReadOnlyObjectItf json;
    TSearchResults searchResultsType;
    TOnlineRequestType onlineRequestType;
    try
    {
      if(WfLog.mLevel >= 4)WfLog.Debug(SWITCH_LOGGER_NAME,"Find-Wifi online (response): " + responseString);
      // Any failure while parsing the reply or reading reqType and resType is reported as
      // FWR_BAD_SERVER_REPLY.
      json = WfNetGlobals.AllocateJsonObject(responseString);
      // Parse response
      int requestType = json.GetInt32(JSON_FIELD_REQUEST);
      searchResultsType = TSearchResults.FromIntToEnum(json.GetInt32(JSON_FIELD_RESULT));
      // Branching below uses the request type echoed by the server, not this.requestType.
      onlineRequestType = TOnlineRequestType.FromIntToEnum(requestType);
    }
    catch (Exception ee)
    {
      reportError(TBraveRoExceptionReason.FWR_BAD_SERVER_REPLY, "Got an bad json result from web-server: " + ee.getMessage());
      return;
    }
      switch (searchResultsType)
      {
        case SER_FEATURE_DISABLED:
          if(WfLog.mLevel >= 4)
            WfLog.Debug(SWITCH_LOGGER_NAME,"Find Wi-Fi online search is disabled on server side");
          reportError(TBraveRoExceptionReason.FWR_GENERAL_ERROR, "Find Wi-Fi online search is disabled on server side");
          break;
        case SER_ILLEGAL_SEARCH:
          if(WfLog.mLevel >= 4)
            WfLog.Debug(SWITCH_LOGGER_NAME,"One or more of the search parameters is illegal");
          reportError(TBraveRoExceptionReason.FWR_ILLEGAL_SERACH, "Illegal search parameters");
          break;
        case SER_SERVER_TIMEOUT:
          if(WfLog.mLevel >= 4)
            WfLog.Debug(SWITCH_LOGGER_NAME,"Web server search request recevied a timeout");
          reportError(TBraveRoExceptionReason.FWR_GENERAL_ERROR, "Web server search request recevied a timeout");
          break;
        // An empty result is still a success: a search delivers an empty list and a count delivers
        // 0.
        case SER_EMPTY_RESULTS:
          switch (onlineRequestType)
            {
            case OLR_FIND_WIFI_SEARCH:
            {
              ArrayList results = new ArrayList();
              if(WfLog.mLevel >= 4)WfLog.Debug(SWITCH_LOGGER_NAME,"No search results returned");
              notifyOnSearchResults(results, TFindWifiResultType.WRT_ONLINE);
            }
            break;
            case OLR_FIND_WIFI_COUNT:
            {
              if(WfLog.mLevel >= 4)WfLog.Debug(SWITCH_LOGGER_NAME,"No count results returned");
              notifyOnCountResults(0, TFindWifiResultType.WRT_ONLINE);
            }
            break;
            }
          break;
        case SER_SUCCESS:
          switch (onlineRequestType)
          {
          case OLR_FIND_WIFI_SEARCH:
          {
        	  String reportError;
            ArrayList parsedResults=null;
            // Guards the case where decoding failed or trimming left nothing to parse.
            if (responseString!=null && responseString.length()>0)
            {
              try
              {
                WfJsonArrayItf jsonArray = json.GetJsonArray(JSON_FIELD_SEARCH);
                // Any Throwable from reading or parsing the array is caught and sent as a crash
                // report, leaving parsedResults null. The else branch below then reports
                // FWR_BAD_SERVER_REPLY, as it does when the array itself was null.
                parsedResults = parseSearchResults(jsonArray);
              }
              catch (Throwable e)
              {
                WfLog.CreateCrashReport(TCrashReportType.CRT_DEVELOPER, "Bad Find Wi-Fi results", e, responseString);
              }
            }
            else
            {
              reportError="Parsing web-server JSONArray results failed due to an empty respose string ";
              reportError(TBraveRoExceptionReason.FWR_BAD_SERVER_REPLY, reportError);
              return;
            }
            if (parsedResults != null)
            {
              ArrayList extractedResults = parsedResults;
              int extractedResultSize = extractedResults.size();
              ArrayList finalResults = new ArrayList(extractedResultSize);
              final CommCacheManager cacheRef = (CommCacheManager)cache;
              // Each parsed item is logged only at noise level 5 or above.
              if (WfLog.mLevel >= 5) {
            	  for(int i=0;i<extractedResultSize;i++) {
            		  WfLog.Noise(SWITCH_LOGGER_NAME,extractedResults.get(i).toString());
            	  }
              }
              for (int ii=0; ii<extractedResultSize; ii++)
              {
                CacheItem item = (CacheItem)(extractedResults.get(ii));
                SearchResultItem res = SearchResultItem.fromItem(item);
                // Each item is converted to a SearchResultItem and filled in by the cache manager
                // before delivery, keeping the server's order.
                cacheRef.fillOpnInfo(res);
                finalResults.add(res);
              }
              
              if(WfLog.mLevel >= 4)WfLog.Debug(SWITCH_LOGGER_NAME,"Returning " + extractedResultSize + " results");
              notifyOnSearchResults(finalResults, TFindWifiResultType.WRT_ONLINE);
            }
            else // Parsing of server's reply failed
            {
              reportError="Parsing web-server JSONArray results failed ";
              reportError(TBraveRoExceptionReason.FWR_BAD_SERVER_REPLY, reportError);
            }
          }
          break;
          case OLR_FIND_WIFI_COUNT:
          {
            try
            {
              // A missing or non-integer count field lands in the catch and becomes
              // FWR_BAD_SERVER_REPLY.
              int braveRoCount = json.GetInt32(JSON_FIELD_COUNT);
              if(WfLog.mLevel >= 4)WfLog.Debug(SWITCH_LOGGER_NAME,"On line Count results: "+ braveRoCount);
              notifyOnCountResults(braveRoCount, TFindWifiResultType.WRT_ONLINE);
            }
            catch (Exception e1)
            {
              if(WfLog.mLevel >= 4)WfLog.Debug(SWITCH_LOGGER_NAME,"Failed to extract find wifi count result from web-server received json: " + e1.getMessage());
              String reportError = "Failed to extract find wifi count result from web-server received json ";
              reportError(TBraveRoExceptionReason.FWR_BAD_SERVER_REPLY, reportError);
              break;
            }
          }
          break;
          }
          break;
        // Covers every other result type the server may return.
        default:
          WfLog.Warn(SWITCH_LOGGER_NAME,"Unsupported search results type");
          reportError(TBraveRoExceptionReason.FWR_GENERAL_ERROR, "Unsupported online results type");
      }
  }

  @Override
  public int HttpDataSupplier_GetNextDataPart(byte[] dataPart, int requestedLength)
  {
    // Sends whatever remains of the body, limited to requestedLength and never negative. A
    // 250-byte body read with requestedLength 100 yields parts of 100, 100 and 50, then 0.
    int bodyPartLength = ((WfByteArray)requestBody).GetLength() - bytesSent;
    bodyPartLength = bodyPartLength <= requestedLength ? bodyPartLength : requestedLength;
    if (bodyPartLength < 0)
    {
      bodyPartLength = 0;
    }
    final byte[] array= ((WfByteArray)requestBody).GetArray();
    if (bodyPartLength>0)
    {
      for (int ii=0;ii<bodyPartLength;ii++)
      {
        dataPart[ii] = array[bytesSent];
        ++bytesSent;
      }
    }
    return bodyPartLength;
  }

  @Override
  public int HttpDataSupplier_GetTotalDataLength()
  {
    // Reports the full body length, so requestBody must be set before the client asks for it.
    return ((WfByteArray)requestBody).GetLength();
  }

  public void reportError(TBraveRoExceptionReason type, String description)
  {
    // If was in hybrid mode fallback to offline search (send appropriate offline result type)
    BraveRoSearch ownerRef = (BraveRoSearch)(this.owner);
    BraveRoListener listenerRef = (BraveRoListener)(this.listener);
    // In hybrid mode every error except an illegal search is replaced by an offline count or
    // search, chosen by requestType, with a result type derived from pidsState. The listener then
    // gets offline results, and the original description is not passed on. Outside hybrid mode,
    // and for illegal searches, the listener gets the error as is.
    if (TFindWifiType.FWT_HYBRID == ownerRef.searchType)
    {
      if (type != TBraveRoExceptionReason.FWR_ILLEGAL_SERACH)
      {
        TFindWifiResultType offlineReplyType = BraveRoSearch.toResultType((TPidsState)(this.pidsState));
        WifiSearchQuery query = (WifiSearchQuery)(this.request);
        switch (((TOnlineRequestType)(this.requestType)))
        {
          case OLR_FIND_WIFI_COUNT:
          {
            ((BraveRoSearch)owner).countOffline(query, listenerRef, offlineReplyType);
            return;
          }
          case OLR_FIND_WIFI_SEARCH:
          {
            ((BraveRoSearch)owner).searchOffline(query, listenerRef, offlineReplyType);
            return;
          }
          default:
          {
            // Reached only if requestType is neither count nor search.
            WfLog.Warn("BraveRo","Unsupported online request type");
            listenerRef.BraveRo_OnError(TBraveRoExceptionReason.FWR_GENERAL_ERROR,"Unsupported online request type");
            return;
          }
        }
      }
      else
      {
        listenerRef.BraveRo_OnError(type, description);
      }
    }
    else
    {
      listenerRef.BraveRo_OnError(type, description);
    }
  }

  public WifiSearchQuery getRequest()
  {
    WifiSearchQuery query = (WifiSearchQuery)(this.request);
    // With no stored query, a default is returned: empty address fields, no category or location
    // filtering, limit 300, any encryption and captive allowed, proximity ordering and English.
    if (null == query)
    {
    	final String s=WfStringUtils.NullString();
      query = WifiSearchQuery.newQuery(s, s, s, s, s, TCategory.CTG_NONE, false, TLocationType.LCT_INDOOR, false, null, 300, true, true, null, TOrderBy.ORB_PROXIMITY, null, null, null, TLanguage.ENGLISH, null);
      return query;
    }
    // Copies every field into a new query and changes only the limit: a limit of 0, -5 or 500
    // becomes 300, while 50 is kept.
    String country = query.country;
    String state = query.state;
    String city = query.city;
    String street = query.street;
    String zipcode = query.zipcode;
    TCategory category = query.category;
    boolean filterCategory = query.filterCategory;
    TLocationType locType = query.locType;
    boolean filterLocType = query.filterLocType;
    WfVicinity vic = query.vicinity;

    // adjust limit to be in range 0<limit<=FIND_WIFI_MAX_QUERY_LIMIT
    int limit = 0<query.limit && query.limit<=FIND_WIFI_MAX_QUERY_LIMIT ? query.limit : FIND_WIFI_MAX_QUERY_LIMIT;
    
    // create adjusted query, general query stuff must stay the same
    query = WifiSearchQuery.newQuery(country, state, city,
                                     street,zipcode, category, filterCategory, locType, filterLocType,
                                     vic, limit, query.anyEncryption, query.allowCaptive, query.ssidPatterns, 
                                     query.orderBy, query.createdSince, query.createdUntil, query.keywords, query.language, query.excludeSsids);
    return query;
  }

  /**
   * Notifies the listener about count results
   */
  private void notifyOnCountResults(int count, TFindWifiResultType replyType)
  {
    ((BraveRoListener)listener).BraveRo_OnCountResults(count, replyType);
  }

  /**
   * Stores the results on the owner and notifies the listener
   */
  private void notifyOnSearchResults(ArrayList results, TFindWifiResultType replyType)
  {
    // lastResults is stored under the owner's lock before the listener is called, so the listener
    // already finds the new results on the owner.
    BraveRoSearch ownerRef = (BraveRoSearch)owner;
    synchronized (ownerRef)
    {
      ownerRef.lastResults = results;
    }
    ((BraveRoListener)listener).BraveRo_OnResults(results, replyType);
  }

  //-------- WfTimerObserverItf implementation --------//
  @Override
  public void timer_OnTime(Object timerContext)
  {
      // Sets timedOut and cancels the client under the instance lock, so an OnComplete that
      // follows the cancel drops its reply. The error is then reported outside the lock.
      synchronized (this) { 
      timedOut = true;    
      ((WfHttpClientItf)httpClient).Cancel();
      if(WfLog.mLevel >= 4)
        WfLog.Debug(SWITCH_LOGGER_NAME,"Online search Timeout, cancelling http request");
      }
      reportError(TBraveRoExceptionReason.FWR_NETWORK_ERROR, "Online search Timeout");
  }

  /**
   * Start global timeout timer
   */
  public void startTimeout()
  {
    // A timer that fails to start is only logged; the request continues with no overall timeout.
    TimeFactoryItf tfactory = TimeGlobals.GetFactory();
    try
    {
      timeoutTimer = tfactory.CreateTimer();
      ((WfTimerItf)timeoutTimer).Start(TIMER_TIMEOUT, this, null);
      if(WfLog.mLevel >= 4) WfLog.Debug(SWITCH_LOGGER_NAME,"Online timer scheduled in " + TIMER_TIMEOUT + " millisecs.");
    }
    catch(WfException e1)
    {
      WfLog.Warn(SWITCH_LOGGER_NAME,"Failed to start online timer due to: " + e1.getMessage());
      return;
    }
  }

  /**
   * Builds a c_2 from the values stored by the no-arg constructor and setDatePattern. Each field
   * is cast to the type that constructor stored, so an instance from createInstance throws
   * ClassCastException here. The adapter list is the listener list reversed, then the timeoutTimer
   * list reversed, then up to three date adapters.
   */
  public c_2 createGson() {
      ArrayList factoriesSource = (ArrayList) this.listener;
      ArrayList hierarchySource = (ArrayList) this.timeoutTimer;
      // The extra 3 slots are for the date adapters that may be appended below.
      ArrayList<o_2> adapters = new ArrayList<o_2>(hierarchySource.size()
              + factoriesSource.size() + 3);
      adapters.addAll(factoriesSource);
      Collections.reverse(adapters);
      ArrayList<o_2> hierarchyAdapters = new ArrayList<o_2>(
              hierarchySource);
      Collections.reverse(hierarchyAdapters);
      adapters.addAll(hierarchyAdapters);
      
      final com.google.gson.internal.bind.b_2 dateType = com.google.gson.internal.bind.b_2.b;
      final o_2 dateTypeAdapter;
      final o_2 sqlTimestampAdapter;
      final o_2 sqlDateAdapter;
      boolean addDateAdapters = true;
      
      // A non-blank pattern from setDatePattern takes precedence. Otherwise bytesSent and
      // bytesReceived are used as styles only if either differs from the marker value 2. With
      // neither set, no date adapters are added.
      if (this.responseString != null && !this.responseString.trim().isEmpty()) {
          dateTypeAdapter = dateType.b(this.responseString);
          // The two extra adapters are created and appended only while the flag
          // com.google.gson.internal.sql.b_2.a is set.
          if (com.google.gson.internal.sql.b_2.a) {
              sqlTimestampAdapter = com.google.gson.internal.sql.b_2.c.b(this.responseString);
              sqlDateAdapter = com.google.gson.internal.sql.b_2.b.b(this.responseString);
          } else {
              sqlTimestampAdapter = null;
              sqlDateAdapter = null;
          }
      } else if (this.bytesSent != 2 || this.bytesReceived != 2) {
          dateTypeAdapter = dateType.a(this.bytesSent, this.bytesReceived);
          if (com.google.gson.internal.sql.b_2.a) {
              sqlTimestampAdapter = com.google.gson.internal.sql.b_2.c.a(this.bytesSent, this.bytesReceived);
              sqlDateAdapter = com.google.gson.internal.sql.b_2.b.a(this.bytesSent, this.bytesReceived);
          } else {
              sqlTimestampAdapter = null;
              sqlDateAdapter = null;
          }
      } else {
          addDateAdapters = false;
          dateTypeAdapter = null;
          sqlTimestampAdapter = null;
          sqlDateAdapter = null;
      }

      if (addDateAdapters) {
          adapters.add(dateTypeAdapter);
          if (com.google.gson.internal.sql.b_2.a) {
              adapters.add(sqlTimestampAdapter);
              adapters.add(sqlDateAdapter);
          }
      }
      final com.google.gson.b_2 DEFAULT_FIELD_NAMING_STRATEGY = c_2.l;
      final Excluder excluder = (Excluder) this.owner;
      final FieldNamingPolicy fieldNamingPolicy = (FieldNamingPolicy) this.request;
      // The map, lists and deque are copied into new collections, so later changes to the fields
      // do not reach the built object.
      final HashMap instanceCreators = new HashMap(
              (HashMap) this.connType);
      // The boolean, policy and strategy fields are passed through by position, so their order
      // must match the c_2 constructor.
      final boolean serializeNulls = this.aborted;
      final com.google.gson.b_2 dFNS = (com.google.gson.b_2) this.requestBody;
      final Strictness LENIENT = (Strictness) this.responseBuffer;
      final boolean serializeSpecialFloatingPointValues = this.timedOut;
      final LongSerializationPolicy longSerializationPolicy = (LongSerializationPolicy) this.cache;
      final ArrayList factories = new ArrayList(factoriesSource);
      final ArrayList hierarchyFactories = new ArrayList(hierarchySource);
      final ToNumberPolicy objectToNumberStrategy = (ToNumberPolicy) this.httpClient;
      final ToNumberPolicy numberToNumberStrategy = (ToNumberPolicy) this.requestType;
      final ArrayDeque reflectionFilters = (ArrayDeque) this.pidsState;
      final ArrayList list = new ArrayList(reflectionFilters);
      return new c_2(excluder, fieldNamingPolicy, instanceCreators, serializeNulls, dFNS, LENIENT,
              serializeSpecialFloatingPointValues, longSerializationPolicy, factories, hierarchyFactories, adapters,
              objectToNumberStrategy, numberToNumberStrategy, list);
  }


/**
 * Validates the pattern by constructing a SimpleDateFormat, which throws IllegalArgumentException
 * for an invalid pattern and NullPointerException for null. The invalid case is rethrown with the
 * pattern in the message. A valid pattern is stored in responseString, where createGson gives it
 * precedence over the style values.
 */
public void setDatePattern(final String pattern) {
    try {
        new SimpleDateFormat(pattern);
    }
    catch (IllegalArgumentException e) {
        throw new IllegalArgumentException("The date pattern '" + pattern + "' is not valid", e);
    }
    this.responseString = pattern;
}



  
}
