package com.bratenor.sdk.common;

import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.util.base.WeFiTimeType;

/**
 * A location fix that can be parceled. Altitude, speed and bearing are boxed, so null marks them
 * as absent; the hasX() and setHasX() pairs read and toggle that state.
 */
public class WeFiLocation extends WeFiParcelable implements ILocation, Parcelable
{
	private double m_lat;
	private double m_long;
	private float m_accuracy;
	private long m_originalTime;
	private long m_weFiTime;
	private Double m_altitude;
	private Float m_speed;
	private Float m_bearing;
	private String m_providerName;
	private WeFiLocationProvider m_locationProvider;

	// The int parameter only tells this constructor apart from the private one
	public WeFiLocation(Parcel in, int dummy)
	{
		this(in);
	}

	/**
	 * Fields are filled by readFromParcel, so they must be read back in the order they were
	 * written.
	 */
	private WeFiLocation(Parcel in)
	{
		super();
		readFromParcel(in);
	}

	public WeFiLocation()
	{
	}

	/**
	 * A null fix leaves every field at its default: zero coordinates and times, a null provider
	 * and no altitude, speed or bearing.
	 */
	public WeFiLocation(Location fix)
	{
		if(fix != null)
		{
			m_lat = fix.getLatitude();
			m_long = fix.getLongitude();
			m_originalTime = fix.getTime();
			// Stamped with the time this object is built, unlike m_originalTime, which is the
			// fix's own time.
			m_weFiTime = WeFiTimeType.currentTimeMillis();
			m_accuracy = fix.getAccuracy();
			// Location returns primitives, so speed, bearing and altitude are always present after
			// this constructor, even for a fix that carries none.
			m_speed = fix.getSpeed();
			m_bearing = fix.getBearing();
			m_providerName = fix.getProvider();
			m_altitude = fix.getAltitude();
			setLocationSource(fix.getProvider());
		}
	}

	/**
	 * @return the accuracy
	 */
	@Override
	public float getAccuracy() {
		return m_accuracy;
	}
	/**
	 * @return the altitude
	 */
	public Double getAltitude() {
		return m_altitude;
	}
	/**
	 * @return the bearing
	 */
	public Float getBearing() {
		return m_bearing;
	}
	/**
	 * @return the latitude
	 */
	@Override
	public double getLatitude() {
		return m_lat;
	}
	/**
	 * @return the location source
	 */
	public WeFiLocationProvider getLocationProvider() {
		return m_locationProvider;
	}
	/**
	 * @return the longitude
	 */
	@Override
	public double getLongitude() {
		return m_long;
	}
	/**
	 * @return the original UTC time at which the position was determined in UTC timestamp
	 */
	public long getOriginalTime() {
		return m_originalTime;
	}
	/**
	 * @return the provider name
	 */
	public String getProviderName() {
		return m_providerName;
	}
	/**
	 * @return the speed
	 */
	public Float getSpeed() {
		return m_speed;
	}
	/**
	 * @return the WeFi UTC time at which the position was determined in UTC timestamp
	 */
	public long getWeFiTime() {
		return m_weFiTime;
	}
	/**
	 * @return true if altitude exists 
	 */
	public boolean hasAltitude()
	{
		return m_altitude != null;
	}

	/**
	 * @return true if bearing exists 
	 */
	public boolean hasBearing()
	{
		return m_bearing != null;
	}

	/**
	 * @return true if speed exists 
	 */
	public boolean hasSpeed()
	{
		return m_speed != null;
	}

	/**
	 * @param altitude value for altitude, set only if altitude exists
	 */
	public void setAltitude(Double altitude)
	{
		// Ignored while altitude is absent, so call setHasAltitude(true) first. Passing null while
		// present makes hasAltitude() false.
		if(hasAltitude())
		m_altitude = altitude;
	}

	/**
	 * @param exists
	 *            set true if altitude exists, false otherwise
	 */
	public void setHasAltitude(boolean exists)
	{
		// Turning on keeps any existing value and only defaults to 0 when absent. Turning off
		// discards the value.
		if (exists)
		{
			if (!hasAltitude())
			{
				m_altitude = 0d;
			}
		} 
		else
		{
			m_altitude = null;
		}
	}

	/**
	 * @param exists
	 *            true if bearing exists, false otherwise
	 */
	public void setHasBearing(boolean exists)
	{
		if (exists)
		{
			if (!hasBearing())
			{
				m_bearing = 0f;
			}
		} 
		else
		{
			m_bearing = null;
		}
	}

	/**
	 * @param exists
	 *            true if speed exists, false otherwise
	 */
	public void setHasSpeed(boolean exists)
	{
		if (exists)
		{
			if (!hasSpeed())
			{
				m_speed = 0f;
			}
		} 
		else
		{
			m_speed = null;
		}
	}

	/**
	 * @param latitude
	 *            value for latitude, should be valid in range [-90..90]
	 */
	public void setLatitude(double latitude)
	{
		m_lat = latitude;
	}

	/**
	 * @param longitude
	 *            value for longitude, should be valid in range [-180..180]
	 */
	public void setLongitude(double longitude)
	{
		m_long = longitude;
	}

	/**
	 * @param providerName
	 *            provider name
	 */
	public void setProviderName(String providerName)
	{
		m_providerName = providerName;
	}

	public void setWeFiTime(long time){
		m_weFiTime = time;
	}

	/**
	 * Copies this WeFiLocation fields' values into given one.
	 * @param dest destination WeFiLocation object
	 */
	public void shallowCloneInto(WeFiLocation dest){
		if(dest != null)
		{
			dest.setLatitude(getLatitude());
			dest.setLongitude(getLongitude());
			dest.m_locationProvider = getLocationProvider();
			dest.setOriginalTime(getOriginalTime());
			dest.setWeFiTime(getWeFiTime());
			dest.setAccuracy(getAccuracy());
			// Each setHasX must run before its setX, because setSpeed, setAltitude and setBearing
			// drop the value when dest has none. Reversed, dest keeps 0 instead of the copied
			// value.
			dest.setHasSpeed(hasSpeed());
			dest.setSpeed(getSpeed());
			dest.setHasAltitude(hasAltitude());
			dest.setAltitude(getAltitude());
			dest.setHasBearing(hasBearing());
			dest.setBearing(getBearing());
		}
	}

	@Override
	public String toString()
	{
		return "{lat: " + m_lat + ",lng: " + m_long + ",Src=" +  m_locationProvider +
				",WTime=" + WeFiTimeType.TIME_MS.gmtTimeFromUtcMillis(m_weFiTime) + ",OTime=" + WeFiTimeType.TIME_MS.gmtTimeFromUtcMillis(m_originalTime) + ",acc=" + m_accuracy + ",speed=" + m_speed + ",bearing=" + m_bearing + "}";
	}

	private void setAccuracy(float accuracy) {
		m_accuracy = accuracy;
	}

	private void setBearing(Float bearing) {
		if(hasBearing())
		m_bearing = bearing;
	}

	/**
	 * Names match ignoring case. Fused fixes count as GPS; any other name, null included, counts
	 * as NETWORK.
	 */
	private void setLocationSource(String providerName){
		if(LocationManager.NETWORK_PROVIDER.equalsIgnoreCase(providerName))
		{
			m_locationProvider = WeFiLocationProvider.NETWORK;
		}
		else if(LocationManager.GPS_PROVIDER.equalsIgnoreCase(providerName))
		{
			m_locationProvider = WeFiLocationProvider.GPS;
		}
		else if(LocationManager.FUSED_PROVIDER.equalsIgnoreCase(providerName))
		{
			m_locationProvider = WeFiLocationProvider.GPS;
		}
		else
		{
			m_locationProvider = WeFiLocationProvider.NETWORK;
		}
	}

	private void setOriginalTime(long originalTime) {
		m_originalTime = originalTime;
	}

	private void setSpeed(Float speed) {
		if(hasSpeed())
		m_speed = speed;
	}

	public static final Parcelable.Creator<WeFiLocation> CREATOR
	= new Parcelable.Creator<WeFiLocation>() {
		@Override
		public WeFiLocation createFromParcel(Parcel in) {
			// Zero only selects the public constructor.
			return new WeFiLocation(in, 0);
		}

		@Override
		public WeFiLocation[] newArray(int size) {
			return new WeFiLocation[size];
		}
	};

}//WeFiLocation
