/*
 * Turns a venue search response in JSON into a list of Venue objects. parseVenuesJsonArray reads
 * the "meta" object and passes it to checkIfError, which files an error report, then walks
 * "response.venues" and hands each entry to parseVenue. parseVenue reads location and category
 * fields through getParam, which yields an empty string for any missing value. Parse failures are
 * caught and printed rather than thrown, so callers can get partial objects or null instead of an
 * exception. The public getVenuesFromFoursquare returns null without querying or parsing anything.
 */
package com.bratenor.infra.foursquare;

import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.sdk.common.Venue;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoursquareQuery {
	private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.FOURSQUARE);	
	
	private static final String KEY    = "YOUR_FOURSQUARE_CLIENT_ID";
	private static final String SECRET = "YOUR_FOURSQUARE_CLIENT_SECRET";
	private static final int TIMEOUT = 30000; 
	
	private URI m_uri;
	/**
	 * Starts at TIMEOUT in the constructor and is not changed by any shown code.
	 */
	private int m_timeout; 			
	
	public FoursquareQuery() {
		m_timeout = TIMEOUT;
	}
	
	/**
	 * Check if error json object was received.
	 */
	private boolean checkIfError(JSONObject errObj, URI uri) {
		boolean rv = false;
		if (null != errObj) {
			if (!errObj.isNull("errorType")) {
				try {
					Object[] msg = new Object[] {"uri: ", uri,
							", errorType: ", errObj.getString("errorType"),
							", errorDetail: ", errObj.getString("errorDetail")
					};
					ErrorReportsMngr.errorReport(new Exception("FoursquareQuery API received error"), msg);
					rv = true;
				} catch (Throwable t) {  
					LOG.e("FoursquareQuery.checkIfError: ", t);
				}
			}
		}
		return rv;
	}
	
	/**
	 * Yields "" both when the key is absent or JSON null and when getString throws, so callers
	 * cannot tell a missing value from an empty one.
	 */
	private String getParam(JSONObject jObj, String name) {
		String rv = "";
		if (!jObj.isNull(name)) {
			try {
				rv = jObj.getString(name);
			} catch (JSONException e) { }
		}
		return rv;
	}
	
	private Venue parseVenue(JSONObject jVenue) {
		Venue rv = new Venue();
		// Order matters: "location" and "categories" are fetched first, so a venue missing either
		// keeps every field empty, while one missing "name" keeps its JSON text and id but nothing
		// after them.
		try {
			JSONObject jLocation = jVenue.getJSONObject("location");
			JSONArray jCategories = jVenue.getJSONArray("categories");
			rv.setJsnItem(jVenue.toString());
			rv.setId(jVenue.getString("id"));
			rv.setName(jVenue.getString("name"));
			rv.setVerified(jVenue.getString("verified"));
			String address = getParam(jLocation, "address");
			String city = getParam(jLocation, "city");
			String distance = getParam(jLocation, "distance");
			String lat = getParam(jLocation, "lat");
			String lng = getParam(jLocation, "lng");
			String postalCode = getParam(jLocation, "postalCode");
			String state = getParam(jLocation, "state");
			rv.setLocation(address, city, state, postalCode, lat, lng, distance);
			// Each category is added even if all of its fields are missing, in which case it gets
			// four empty strings.
			for (int i = 0; i < jCategories.length(); i++) {
				JSONObject jCategory = jCategories.getJSONObject(i);
				String id = getParam(jCategory, "id");
				String name = getParam(jCategory, "name");
				String icon = getParam(jCategory, "icon");
				String primary = getParam(jCategory, "primary");
				rv.addCategory(id, name, icon, primary);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LOG.i(rv.toString());
		LOG.i("\r\n");
		return rv;
	}
	
	private ArrayList<Venue> parseVenuesJsonArray(String input) {
		// Stays null if the input is not JSON or lacks "meta", "response" or "venues"; once the
		// list is created, a later failure returns the venues parsed so far.
		ArrayList<Venue> rv = null; 
		try {
			JSONObject resJobj = new JSONObject(input);
			//
			// Check if an error was received: 
			// 
			JSONObject errObj = resJobj.getJSONObject("meta");
			// The boolean result is ignored, so parsing goes on to "response" even after an error
			// report.
			checkIfError(errObj, m_uri);
			//
			// Get the response:
			// 
			JSONObject response = (resJobj.getJSONObject("response"));
			JSONArray jsonVenueArray = response.getJSONArray("venues");
			int len = jsonVenueArray.length();
			rv = new ArrayList<Venue>(len);
			for (int i = 0; i < len; i++) {
				JSONObject jVenue = jsonVenueArray.getJSONObject(i);
				rv.add(parseVenue(jVenue));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rv;
	}
	
	public List<Venue> getVenuesFromFoursquare(String latitudeLongitude, String intent) {
		return null;
	}

}
