/*
 * Builds and rewrites URLs so that they use https or http according to the SSL setting in
 * WfConfig, or an explicit flag. The public overloads fill in the missing port, path or SSL flag
 * and pass everything to the private ReplaceHostAndBuildUrlBySecurity and BuildUrlBySecurity. In
 * SSL mode a host is first looked up in a static host map, which is filled on first use, and
 * replaced by the mapped host if one exists. stripHttpHttps removes a scheme prefix before hosts
 * are joined or looked up.
 */
package com.bratenor.core.net;

import android.text.TextUtils;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.logger.WfLog;
import com.bratenor.util.lang.lang.WfStringUtils;

import app.config.WfConfig;

import java.util.Map;

public class WfHttpUtils {

    private static final String HTTP_HTTPS_SEPARATOR = "://";
    private static final int    HTTP_HTTPS_SEPARATOR_LENGTH = HTTP_HTTPS_SEPARATOR.length();
    
    /**
     * Maps a bare host to the host used instead in SSL mode; it is created by InitializeMap on the
     * first SSL lookup.
     */
    private static Map<String, String> sHostsMap;
    
    /**
     * A port of -1 means no port appears in the built URL.
     */
    public static String BuildUrlBySecurity(String host, String path) {
    	return BuildUrlBySecurity(host, path, -1);
    }
    
    public static String EditUrlBySecurity(String url){
    	return EditUrlBySecurity(url, WfConfig.getInstance().settings.IsSslProtocol());
    }
  
    
    /**
     * The whole URL is treated as the host with a null path; only the scheme is removed, so a map
     * lookup matches only if the rest equals a key exactly.
     */
    public static String ReplaceHostAndBuildUrlBySecurity(String originUrl){
    	return ReplaceHostAndBuildUrlBySecurity(originUrl, null, WfConfig.getInstance().settings.IsSslProtocol());
    }
    
    public static String BuildUrlBySecurity(String host, String path, int port) {
    	return BuildUrlBySecurity(host, path, port, WfConfig.getInstance().settings.IsSslProtocol());
    }
    
     public static String EditUrlBySecurity(String originUrl, boolean isSslProtocol){
		String modifiedUrl = originUrl;
		String path = WfStringUtils.NullString();
		String port = WfStringUtils.NullString();
		
		 if (originUrl != null) {
			if (isSslProtocol) {
				 int preIndex = originUrl.indexOf(HTTP_HTTPS_SEPARATOR);
				 if (WfLog.mLevel >= 4) {
						WfLog.Debug("HttpUtils", new StringBuilder("EditUrlBySecurity: origin=").append(originUrl).append(", preIndex=").append(preIndex));
				}		
				String origin = originUrl;
				if (preIndex > -1) {
					origin = originUrl.substring(preIndex + HTTP_HTTPS_SEPARATOR_LENGTH);
				}
									
				// The first '/' after the scheme separates host from path; the path keeps no
				// leading slash, and BuildUrlBySecurity adds one back.
				int pathIndex = origin.indexOf("/");
				 if (WfLog.mLevel >= 1) {
						WfLog.Debug("HttpUtils", new StringBuilder("EditUrlBySecurity: origin=").append(origin).append(", pathIndex=").append(pathIndex));
				}					
				
				if (pathIndex > -1) {
					path = origin.substring(pathIndex + 1);
					origin = origin.substring(0, pathIndex);
				}
				// Looked for only in the host part, so a ':' inside the path is not taken as a
				// port.
				int portIndex = origin.indexOf(":");
				 if (WfLog.mLevel >= 1) {
						WfLog.Debug("HttpUtils", new StringBuilder("EditUrlBySecurity: origin=").append(origin).append(", portIndex=").append(portIndex));
				}					
				if (portIndex > -1) {
					port = origin.substring(portIndex + 1);
					origin = origin.substring(0, portIndex);
				}
	    		modifiedUrl = ReplaceHostAndBuildUrlBySecurity(origin, path, isSslProtocol);
			} else {
				modifiedUrl = stripHttpHttps(modifiedUrl);
				modifiedUrl = addHttpIfNeeded(modifiedUrl);
			}
		 
		  if (WfLog.mLevel >= 1) {
				WfLog.Debug("HttpUtils", new StringBuilder("EditUrlBySecurity: originUrl=").append(originUrl).append(", modifiedUrl=").append(modifiedUrl).append(" (path=").append(path).append(", port=").append(port).append(")"));
		  }
		}
		
		 return modifiedUrl;
    } 
    
    public static String ReplaceHostAndBuildUrlBySecurity(String host, String path) {
    	return ReplaceHostAndBuildUrlBySecurity(host, path, WfConfig.getInstance().settings.IsSslProtocol());
    }
    
    /**
     * A null host produces WfStringUtils.NullString() rather than a URL.
     */
    private static String BuildUrlBySecurity(String host, String path, int port, boolean isSslProtocol) {
        String url = WfStringUtils.NullString();
        if (host != null) {
          StringBuilder sb = new StringBuilder(isSslProtocol ? "https://" : "http://");
          host = stripHttpHttps(host);
          sb.append(host);
          if (port <= 0 || port > 65535
              || (isSslProtocol ? port == 443 : port == 80)) {
            // default port is used
          } else {
            // add port
            sb.append(':').append(port);
          }

          if (path != null && path.length() > 0) {
            if (path.charAt(0) != '/') {
              sb.append('/');
            }
            sb.append(path);
          }

          url = sb.toString();
        }
        if (WfLog.mLevel >= 4) {
			WfLog.Debug("HttpUtils",
				new StringBuilder("BuildUrlBySecurity: url=").append(url)
				.append(" (host=").append(host)
				.append(", path=").append(path)
				.append(", port=").append(port)
				.append(", isSsl=").append(isSslProtocol).append(")"));
		}
	    
        return url;
    }
    
    
    /**
     * Uses the given port, or the given ssl port when ssl is enabled,
     * then replaces the host and builds the url.
     *  
     * @param originHost - host without the protocol part!!!
     */
    public static String ReplaceHostAndBuildUrlBySecurity(String originHost, String path, int port) {
   	 // The SSL port defaults to 443, which BuildUrlBySecurity leaves out of an https URL.
   	 return ReplaceHostAndBuildUrlBySecurity(originHost, path, port, 443);
   }
    public static String ReplaceHostAndBuildUrlBySecurity(String originHost, String path, int port, int sslPort) {
      boolean isSslProtocol = WfConfig.getInstance().settings.IsSslProtocol();
      // The caller's port is used only without SSL; with SSL it is always replaced by sslPort.
      port = isSslProtocol ? sslPort : port;
      return ReplaceHostAndBuildUrlBySecurity(originHost, path,  port, isSslProtocol);
    }
    
   public static String ReplaceHostAndBuildUrlBySecurity(String origin, String path, boolean isSslProtocol) {
	   return ReplaceHostAndBuildUrlBySecurity(origin, path,  -1, isSslProtocol);
    }
  
    
    /**
     * If ssl is enabled, first checks if there is a match for the host in sHostsMap.
     * In case there is a match, we use the mapped host.
     * Otherwise we use the origin host as is.
     * Then we build up the url based on the ssl and port values.
     *  
     * @param originHost - host without the protocol part!!!
     */
    private static String ReplaceHostAndBuildUrlBySecurity(String originHost, String path, int port, boolean isSslProtocol) {
    	// The lookup key is the host after its scheme is removed; a host that still carries a port
    	// or path does not match.
    	String host = stripHttpHttps(originHost);

    	//checks if there is a match in the sHostsMap via the host
   	 if (isSslProtocol) {
   		 if (sHostsMap == null) {
   			 InitializeMap();
   		 }
   		 String reportedHostVal = sHostsMap.get(host);
   		 if (reportedHostVal != null) {
   			 host = reportedHostVal;
   			 if (WfLog.mLevel >= 1) {
   				WfLog.Debug("HttpUtils", new StringBuilder("sHostsMap result: key=").append(originHost).append(", val=").append(host));
   			 }
   		 }
   	 }
   	    return BuildUrlBySecurity(host, path, port, isSslProtocol);
    }



	/**
	 * Each call replaces the whole map; it is called only when sHostsMap is still null.
	 */
	private static void InitializeMap() {
		sHostsMap =  BaseUtilExt.createMap();
        
   	 addToHostsMap("cdn-download.poc.corp.example", "maxcdn-app.cdn.example");
 		 addToHostsMap("cdn-test.corp.example", "cdn-app.cdn.example");
 		 addToHostsMap("sp-cdn-download.poc.corp.example", "sp-cdn-download-poc.corp.example");
 		 addToHostsMap("cdn-test.poc.corp.example", "maxcdn-app.cdn.example");
 		 addToHostsMap("203.0.113.143", "clients-qa10.corp.example");
 		 addToHostsMap("203.0.113.159","qa-gw01.corp.example");
 		 addToHostsMap("clients.partner.corp.example","prod-clients.corp.example");
 		 addToHostsMap("ccdl.corp.example","download-partner.cdn.example");
 		 
 		 addToHostsMap("www-beta-dc.qa.corp.example", "beta-lv-bravero.corp.example");
 		 addToHostsMap("www-beta.qa.corp.example", "beta-srv.corp.example");
 		 addToHostsMap("client.cloud-beta.corp.example", "beta-srv.corp.example");
 		 addToHostsMap("beta.qa.corp.example", "beta-srv.corp.example");
 		 
 		 addToHostsMap("beta-dc.qa.corp.example", "beta-lv-qa.corp.example");
 		 addToHostsMap("beta-lv.qa.corp.example", "beta-lv-qa.corp.example");
	}
    
    private static String addHttpIfNeeded(String origin) {
    	String processedOrigin = origin;
    	if (!processedOrigin.toLowerCase().startsWith("http://")) {
    		processedOrigin = "http://" + processedOrigin;
      }
    	
    	 return processedOrigin;
    }

	private static void addToHostsMap(String originValue, String targetValue) {
		   sHostsMap.put(originValue, targetValue);
	}

    public static String replaceHttpsWithHttpIfNeeded(String origin) {
		String processedOrigin = origin;
		if (!processedOrigin.toLowerCase().startsWith("http://")) {
			processedOrigin = "http://" + stripHttpHttps(processedOrigin);
		}
		
		return processedOrigin;
	}

	public static String stripHttpHttps(String originValue) {
		String returned = originValue;
		if (!TextUtils.isEmpty(returned)) {
			int preIndex = returned.indexOf(HTTP_HTTPS_SEPARATOR);
			if (preIndex > -1) {
				// remove the protocol
					returned = returned.substring(preIndex + HTTP_HTTPS_SEPARATOR_LENGTH);
				}
		}
		return returned;
	}
    
    
}
