/*
 * Carries every filter for a place search. newQuery trims the address strings, cleans the SSID
 * pattern and keyword lists, and copies the remaining arguments into public fields.
 * WifiCacheFile.searchPlaces reads these fields to build its SQL and rejects address parts that do
 * not nest: a street needs a city, a city needs a country, and a state needs a country.
 */
package cache.bravero;

import com.bratenor.types.core.TLanguage;
import com.bratenor.types.hes.TCategory;
import com.bratenor.types.loc.WfVicinity;
import com.bratenor.util.lang.lang.WfStringUtils;

import java.util.ArrayList;

public final class WifiSearchQuery {
	public TLanguage language;
	// The matched network must have at least one of these patterns in their SSID (user should supply "%something%" if we want substring matches)
	public ArrayList		ssidPatterns;
	public WfVicinity	vicinity;
	// 0 or less for no limit
	public int				limit;
	public boolean			allowCaptive;
	public boolean			anyEncryption;
	public ArrayList		keywords;
	/**
	 * createdSince and createdUntil are inclusive bounds on gmt_create_time; null leaves that side
	 * open.
	 */
	public Long				createdSince;
	public Long				createdUntil;
	public TOrderBy orderBy;
	public ArrayList excludeSsids; // Can be null or of size zero 

	public String country;
	public String state;
	public String city;
	public String street;
	public String zipcode;
	public TCategory category;
	public boolean filterCategory;
	public TLocationType locType;
	public boolean filterLocType;
	
	/**
	 * Trims text; null or blank input becomes WfStringUtils.NullString().
	 */
	public static String cleanText(String text){
		if (text == null)
			return WfStringUtils.NullString();
		text = text.trim();
		if (text.length() == 0)
			return WfStringUtils.NullString();
		else 
			return text;
	}
	
	/**
	 * Trims each element and keeps those for which cleanText gives a non-null value, so [ cafe ]
	 * becomes [cafe]. A null input, or a list left with no elements, returns null, which
	 * searchPlaces treats as no filter. Each element is cast to String, so any other type throws
	 * ClassCastException.
	 */
	public static ArrayList cleanList(ArrayList list){
		if (list != null){
			ArrayList cleaned = new ArrayList();
			int N = list.size();
			for (int i = 0; i < N; ++i){
				String old = (String)list.get(i);
				String nevv = cleanText(old);
				if (nevv != null)
					cleaned.add(nevv);
			}
			if (cleaned.size() == 0)
				cleaned = null;
			return cleaned;
		} else {
			return null;
		}
	}
	
	/**
	 * Address strings are trimmed, SSID patterns and keywords pass through cleanList, and
	 * excludeSSIDs, vicinity, the dates and the flags are stored as given.
	 */
	public static WifiSearchQuery newQuery(
				String country, String state, String city, String street, String zipcode,
				TCategory category, boolean filterCategory,
				TLocationType locType, boolean filterLocType,
				WfVicinity vicinity,
				int limit, boolean anyEncryption, boolean allowCaptive, ArrayList conjunction_ssid_match,
				TOrderBy orderBy,
				Long createdSince, Long createdUntil,
				ArrayList keywords,
				TLanguage language,
				ArrayList excludeSSIDs){
		
		country = cleanText(country);
		state = cleanText(state);
		city = cleanText(city);
		street = cleanText(street);
		zipcode = cleanText(zipcode);
		conjunction_ssid_match = cleanList(conjunction_ssid_match);
		keywords = cleanList(keywords);
		WifiSearchQuery q = new WifiSearchQuery();
		// The defaults for category, locType and orderBy are replaced by the arguments below, so a
		// null argument leaves the field null.
		q.category = TCategory.CTG_NONE;
		q.locType = TLocationType.LCT_INDOOR;
		q.orderBy = TOrderBy.ORB_PROXIMITY;
		q.country = country;
		q.state = state;
		q.city = city;
		q.street = street;
		q.zipcode = zipcode;
		q.category = category;
		q.filterCategory = filterCategory;
		q.locType = locType;
		q.filterLocType = filterLocType;
		q.vicinity = vicinity;
		q.limit = limit;
		q.anyEncryption = anyEncryption;
		q.allowCaptive = allowCaptive;
		q.ssidPatterns = conjunction_ssid_match;
		q.orderBy = orderBy;
		q.createdSince = createdSince;
		q.createdUntil = createdUntil;
		q.keywords = keywords;
		q.language = language;
		q.excludeSsids = excludeSSIDs;
		return q;
	}
	

}
