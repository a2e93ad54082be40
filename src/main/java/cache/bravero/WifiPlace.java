/*
 * Holds one place's name, coordinates, address parts, location type and distance. create builds
 * it, trimming each text field and clearing lower address levels whose parent level is missing.
 * appendTo and toString render a place as one comma-separated line for logs.
 */
package cache.bravero;

import com.bratenor.util.lang.lang.WfStringUtils;

public final class WifiPlace {
	public String ssid;
	public String country, state, city, street, zipcode;
	public double lat, lon;
	public double distance;
	public TLocationType locType;
	
	/**
	 * Trims surrounding whitespace; null or all-whitespace text becomes
	 * WfStringUtils.NullString().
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
	
	public static WifiPlace create(String ssid, double lat, double lon, 
							String country, String state, String city,
							String street, String zipcode,
							TLocationType locType){
		WifiPlace place = new WifiPlace();
		// locType is overwritten below by the argument, so only distance keeps its default of -1,
		// which callers such as readPlaces replace.
		place.locType = TLocationType.LCT_INDOOR;
		place.distance = -1;
		
		place.ssid = cleanText(ssid);
		place.lat = lat;
		place.lon = lon;
		place.country = cleanText(country);
		place.state = cleanText(state);
		place.city = cleanText(city);
		place.street = cleanText(street);
		place.zipcode = cleanText(zipcode);
		place.locType = locType;
		
		// Address parts nest: with no country, state and city are cleared; with no city, street is
		// cleared. Zipcode is kept either way.
		if (place.country == null){
			place.state = WfStringUtils.NullString();
			place.city = WfStringUtils.NullString();
		}
		if (place.city == null){
			place.street = WfStringUtils.NullString();
		}
		
		return place;
	}
	
	public final void appendTo(StringBuilder sb){
		sb.append(ssid);
		sb.append(",lat=").append(lat);
		sb.append(",lon=").append(lon);
		sb.append(",address={");
			sb.append(country);
			sb.append(",");
			sb.append(state);
			sb.append(",");
			sb.append(city);
			sb.append(",");
			sb.append(street);
			sb.append(",");
			sb.append(zipcode);
		// The location type is written as its integer code, not its name.
		sb.append("},loc=").append(locType.fromEnumToInt());
	}
	
	@Override
	public final String toString(){
		StringBuilder sb = new StringBuilder();
		appendTo(sb);
		return sb.toString();
	}
	

}
