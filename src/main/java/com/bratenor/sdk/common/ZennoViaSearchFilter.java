package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.ext.util.base.BaseUtilExt;

import java.util.Date;

/**
 * This class represents the filter parameters to be used in a hotspot search.
 */
public class ZennoViaSearchFilter extends WeFiParcelable implements Parcelable 
{
	/**
	 * Unparcelling runs the private Parcel constructor.
	 */
	public static final Parcelable.Creator<ZennoViaSearchFilter> CREATOR = new Parcelable.Creator<ZennoViaSearchFilter>()
	{
		@Override
		public ZennoViaSearchFilter createFromParcel(Parcel in)
		{
			return new ZennoViaSearchFilter(in, 0);
		}

		@Override
		public ZennoViaSearchFilter[] newArray(int size)
		{
			return new ZennoViaSearchFilter[size];
		}
	};

	public ZennoViaSearchFilter(Parcel in, int flags)
	{
		this(in);
	}

	/**
	 * Field initializers (NEAR_BY, ENGLISH, null focus location) run before readFromParcel. Any
	 * field it does not read keeps those defaults.
	 */
	private ZennoViaSearchFilter(Parcel in)
	{
		readFromParcel(in);
	}

	public ZennoViaSearchFilter()
	{
		super();
	}
	
	/**
	 * Unset fields keep Java defaults: null arrays, strings and dates, a radius of 0.0, maxResults
	 * of 0, and both include flags false.
	 */
	private String[] m_ssidMatch;
	private String[] m_freeTextMatch;
	private String[] m_excludeSsids;
	private String m_country;
	private String m_state;
	private String m_city;
	private String m_zipCode;
	private ZennoViaApCategories m_category;
	private VenueLocationType m_locationType;
	private boolean m_includeSecure;
	private boolean m_includeCaptive;
	private double m_searchRadius;
	private int m_maxResults;
	private ZennoViaLocation m_focusLocation = null;
	private boolean m_useCurrentLocation;
	/**
	 * The NEAR_BY distribution and ENGLISH language defaults apply until their setters change
	 * them.
	 */
	private DistributionMethodType m_distributeType = DistributionMethodType.NEAR_BY;
	private Date m_fromDate;
	private Date m_toDate;
	private ZennoViaLanguage m_searchLanguage = ZennoViaLanguage.ENGLISH;


	/**
	 * Get the search category
	 * 
	 * @return an enum representing the search category
	 */
	public ZennoViaApCategories getCategory()
	{
		return m_category;
	}
	/**
	 * Get the search city 
	 * @return the search city
	 */
	public String getCity()
	{
		return m_city;
	}
	/**
	 * Get the search country
	 * @return the search country
	 */
	public String getCountry()
	{
		return m_country;
	}
	/**
	 * Get the type of method to be used to distribute poi according to location
	 * @return DistributionMethodType
	 */
	public DistributionMethodType getDistributeType()
	{
		return m_distributeType;
	}
	/**
	 * Get the list of SSIDs to exclude from search
	 * @return array of SSIdS to exclude from search
	 */
 	public String[] getExcludeSsids()
 	{
 		// Returns the stored array itself, so changes to its elements change this filter.
 		return m_excludeSsids;
 	}
	/**
	 * Get the focus location
	 * 
	 * @return a location object or null if none is set
	 */
	public ZennoViaLocation getFocusLocation()
	{
		return m_focusLocation;
	}
	
	/**
	 * Get array of Strings to be used in search for Hotspots matching the specified text
	 */
	public String[] getFreeTextMatch()
	{
		// Returns the stored array itself, not a copy.
		return m_freeTextMatch;
	}

	public Date getFromDate()
	{
		return m_fromDate;
	}
	
	/**
	 * Get POI search language
	 * @return language
	 */
	public ZennoViaLanguage getLanguage()
	{
		return m_searchLanguage;
	}
	/**
	 * Get venue location type.
	 * @return VenueLocationType 
	 */
	public VenueLocationType getLocationType()
	{
		return m_locationType;
	}
	
	/**
	 * Get the maximum number of results to be retrieved
	 * @return the maximum number of results to be retrieved
	 */
	public int getMaxResults()
	{
		return m_maxResults;
	}
	/**
	 * Get the search radius centered at the focus location.
	 * 
	 * @return the search radius
	 */
	public double getSearchRadius()
	{
		return m_searchRadius;
	}
	/**
	 * Get list of SSIDs to be used in search for Hotspots matching the specified text
	 * @return an array of SSIDs to be used in search
	 */
	public String[] getSsidMatch()
	{
		// Returns the stored array itself, not a copy.
		return m_ssidMatch;
	}
	/**
	 * Get the search state
	 * 
	 * @return the search state
	 */
	public String getState()
	{
		return m_state;
	}
	
	/**
	 *  Get end of timeframe for the search.
	 * @return Returns Date
	 */	
	public Date getToDate()
	{
		return m_toDate;
	}
	/**
	 * Get the search zip code
	 */
	public String getZipCode()
	{
		return m_zipCode;
	}
	
  /**
   * Checks if filter includes captive spaces filter
   */
	public boolean isIncludeCaptive()
	{
		return m_includeCaptive;
	}
  /**
   * Checks if filter includes secure spaces filter
   */
	public boolean isIncludeSecure()
	{
		return m_includeSecure;
	}
  /**
   * Checks if the current location is used
   */
	public boolean isUseCurrentLocation()
	{
		return m_useCurrentLocation;
	}
  /**
   * Set search category
   * {@link ZennoViaApCategories}
   * 
   * @param category one of the categories
   */
	public void setCategory(ZennoViaApCategories category)
	{
		this.m_category = category;
	}
	/**
	 * Set the search city
	 * @param city city value to search for.
	 */
	public void setCity(String city)
	{
		this.m_city = city;
	}
	/**
	 * Set the search country
	 * @param country country to search for.
	 */
	public void setCountry(String country)
	{
		this.m_country = country;
	}
	
 /**
  * Set the type of method to be used to distribute poi according to location
  * @param distributeType- distribution method type
  */
	public void setDistributeType(DistributionMethodType distributeType)
	{
		this.m_distributeType = distributeType;
	}
	
	/**
	 * Set list of SSIDs to explude from search
	 * @param excludeSsids- array of SSIDs to explude from search
	 */
	public void setExcludeSsids(String[] excludeSsids)
	{
		// The array is kept by reference, not copied, so later edits by the caller show up in the
		// filter.
		this.m_excludeSsids = excludeSsids;
	}
	/**
	 * Set the focus location by copying the given one; null clears it
	 * 
	 * @param location an initialized location object.
	 */
	public void setFocusLocation(ZennoViaLocation location)
	{
		// The filter owns its location instance. It is created on the first non-null call and
		// reused afterwards, and the caller's object is never stored. After a null call, the next
		// non-null call creates a fresh instance.
		if(location == null){
			m_focusLocation = null;
		} 
		else{
			if(m_focusLocation == null){
				m_focusLocation = new ZennoViaLocation();
			}
			m_focusLocation.set(location);
		}
	}
	/**
	 * Set Array of Strings to be used in search for Hotspots matching the free text value.
	 * 
	 * @param freeTextMatch- Array of Strings to find in search for Hotspots matching the free text value.
	 */
	public void setFreeTextMatch(String[] freeTextMatch)
	{
		// Kept by reference, like the other match arrays.
		this.m_freeTextMatch = freeTextMatch;
	}

	/**
	 *  Set Start of timeframe for the search.
	 *  
	 * @param fromDate - Date 
	 */
	public void setFromDate(Date fromDate)
	{
		// Date is mutable and kept by reference, so changing the caller's Date moves the start of
		// the timeframe.
		this.m_fromDate = fromDate;
	}
	/**
	 * Set True in case to search also for captive spaces
	 * 
	 * @param includeCaptive
	 */
	public void setIncludeCaptive(boolean includeCaptive)
	{
		this.m_includeCaptive = includeCaptive;
	}
	/**
	 * Set True in case to search also for secure spaces
	 * 
	 * 
	 * @param includeSecure
	 */
	public void setIncludeSecure(boolean includeSecure)
	{
		this.m_includeSecure = includeSecure;
	}
	/**
	 * Set the language for the results
	 * 
	 * @param language
	 */
	public void setLanguage(ZennoViaLanguage language)
	{
		// A null argument is stored as given and replaces the ENGLISH default.
		this.m_searchLanguage = language;
	}
	/**
	 * Set the venue location type
	 */
	public void setLocationType (VenueLocationType locationType)
	{
		this.m_locationType = locationType;
	}

	/**
	 * Set The maximum number of results to be retrieved
	 * 
	 * @param maxResults
	 */
	public void setMaxResults(int maxResults)
	{
		// Stored unchecked, so zero or negative values are kept as given.
		this.m_maxResults = maxResults;
	}

	/**
	 * Set The search radius centered at the focus location.
	 * 
	 * 
	 * @param searchRadius
	 */
	public void setSearchRadius(double searchRadius)
	{
		// Not validated; any double, including a negative one, is stored.
		this.m_searchRadius = searchRadius;
	}
  /**
   * list of SSIDs to be used in search for Hotspots matching the specified text
   * 
   * @param ssidMatch
   */
	public void setSsidMatch(String[] ssidMatch)
	{
		this.m_ssidMatch = ssidMatch;
	}

	/**
	 * Set the search state
	 * 
	 * @param state
	 */

	public void setState(String state)
	{
		this.m_state = state;
	}
	
	/**
	 * Set end of timeframe for the search.
	 * 
	 * @param toDate
	 */

	public void setToDate(Date toDate)
	{
		// Follows the same reference rule as setFromDate. Nothing checks that it falls after the
		// start date.
		this.m_toDate = toDate;
	}
  /**
   * Set whether the current location is used
   * @param useCurrentLocation- boolean
   */
	
	public void setUseCurrentLocation(boolean useCurrentLocation)
	{
		this.m_useCurrentLocation = useCurrentLocation;
	}
  /**
   * Set the search zip code
   * 
   * @param zipCode
   */
	public void setZipCode(String zipCode)
	{
		this.m_zipCode = zipCode;
	}

	@Override
	public String toString()
	{
		// Arrays are rendered through BaseUtilExt.buildArrStr, with "|" between items.
		return 
				"cnty:" + m_country + ",state:" + m_state + ",city:" + m_city +",zip:" + m_zipCode + ",loc:" + m_focusLocation + ",cat=" + m_category +
				",locType:" + m_locationType + ",rad:" + m_searchRadius + ",max:" + m_maxResults + ",sec:" + m_includeSecure +
				",cap:" + m_includeCaptive + ",ssidMatch:" + BaseUtilExt.buildArrStr(m_ssidMatch, "|") + 
				",freeTextMatch:" + BaseUtilExt.buildArrStr(m_freeTextMatch, "|") + ",useCurLoc:" + m_useCurrentLocation +
				",disType:" + m_distributeType + ",from:" + m_fromDate + ",to:" + m_toDate + ",searchLanguage:" + m_searchLanguage +
				",excludeSsids:" + BaseUtilExt.buildArrStr(m_excludeSsids, "|");
	}

}
