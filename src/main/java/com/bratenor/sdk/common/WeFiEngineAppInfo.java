/*
 * Holds the description of an installed app for the engine (package, versions, service action,
 * master type, filter, permission grants and assorted flags) and carries it across processes as a
 * Parcelable. The public full constructor seeds defaults for fields it does not take, and setters
 * adjust them later. CREATOR rebuilds instances from a Parcel through readFromParcel. Identity is
 * the package name alone, since equals and hashCode use nothing else. Client mode is not kept per
 * object: its getter and setter go to the SingleWeFiApp singleton.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bratenor.infra.SingleWeFiApp;

import java.util.Locale;

@SuppressWarnings("unused")
public class WeFiEngineAppInfo  extends WeFiParcelable implements Parcelable
{
	private String m_packageName; 
	private String m_versionName; 
	private String m_cpVer; 
	private int m_versionCode; 
	private String m_serviceVersion; 
	private long   m_installDate; 
	private String m_serviceActionName; 
	private WeFiAppMasterType m_masterType; 
	private String m_filter;
	private boolean m_uxtEnable; 
	private ProvisionClientMode m_clientMode;	
	private int		 m_buildPriority; 
	private String m_installationTag;
	private boolean m_connectionManager;
	private String m_serverId;
    private String m_domainId;
	private boolean m_measurer;
    private boolean m_fwByLocation;
    private boolean m_fwByProvider;
    private String m_connectivitySrvrUrl;
    private boolean m_fullMeasurements;
    private boolean m_fwByProviderCalteNex;
    private boolean m_ReadPhoneStateGranted;
    private boolean m_FineLocationGranted;
    private boolean m_IgnoreBatteryOptimizationGranted;
    /**
     * Set by the field initializer, so it starts true on every constructor path, the Parcel ones
     * included, because initializers run before any constructor body.
     */
    private boolean m_IsApi26Supported = true;
		
	public WeFiEngineAppInfo(String packageName, int versionCode, String versionName,
			 String serviceVersion,long installDate, String serviceActionName, 
			  WeFiAppMasterType masterType, String filter, boolean fwByLocation,
              boolean fwByProvider, String connectivitySrvrUrl, boolean readPhoneStateGranted,
              boolean fineLocationGranted, boolean ignoreBatteryOptimizationGranted)
	{
		m_packageName = packageName;
		m_versionCode = versionCode;
		m_versionName = versionName;
		m_serviceVersion = serviceVersion;
		m_installDate = installDate; 
		m_serviceActionName = serviceActionName; 
		m_masterType = masterType;
		m_filter = filter;
		
		m_uxtEnable = true; //default is true
		
		// Only toString reads this field; getClientMode and setClientMode use the singleton and
		// never read or change it.
		m_clientMode = ProvisionClientMode.DONT_CARE;
		
		// -1 means no priority was set; the no-argument constructor leaves it at 0 instead.
		m_buildPriority = -1;  //not set value

		m_connectionManager  = false;
		
		// A non-null default lets compServerID run on a fresh object; comparison ignores case, so
		// "none" matches it.
		m_serverId = "NONE";

	    m_measurer = true;
	    m_fwByLocation = fwByLocation;
	    m_fwByProvider = fwByProvider;
	    m_connectivitySrvrUrl = connectivitySrvrUrl;
	    m_ReadPhoneStateGranted = readPhoneStateGranted;
	    m_FineLocationGranted = fineLocationGranted;
        m_IgnoreBatteryOptimizationGranted = ignoreBatteryOptimizationGranted;
	}
	
	/**
	 * The flags argument is ignored; this ends in the same private constructor that CREATOR calls.
	 */
	public WeFiEngineAppInfo(Parcel p, int flags)
	{
		this(p);
	}

	private WeFiEngineAppInfo(Parcel p)
	{
		// Field initializers such as m_IsApi26Supported have already run before this call.
		readFromParcel(p);
	}
	
	/**
	 * Unlike the full constructor, this leaves every field at its Java default except
	 * m_IsApi26Supported: m_uxtEnable and m_measurer are false, m_buildPriority is 0 and
	 * m_serverId and m_packageName are null, so set the package name before using equals or
	 * hashCode and the server ID before compServerID.
	 */
	public WeFiEngineAppInfo()
	{
		//nothing
	}
	public String getPackageName()
	{
		return m_packageName;
	}

	public boolean getReadPhoneStateGranted()
	{
		return m_ReadPhoneStateGranted;
	}

    public boolean getFineLocationGranted()
    {
        return m_FineLocationGranted;
    }

    public boolean getIgnoreBatteryOptimizationGranted()
    {
        return m_IgnoreBatteryOptimizationGranted;
    }

	public int getVersionCode()
	{
		return m_versionCode;
	}
	
	public String getVersionName()
	{
		return m_versionName;
	}

    public String getCpVer()
    {
        return m_cpVer;
    }

    /**
     * The full constructor never sets cpVer, installation tag, domain ID, full measurements or the
     * CalteNex flag; they stay at defaults until their setters run.
     */
    public void setCpVer(String val)
    {
        m_cpVer = val;
    }
	
	public long getInstallDate()
	{
		return m_installDate;
	}
	
	public String getServiceVersion()
	{
		return m_serviceVersion;
	}
	
	public String getServiceActionName()
	{
		return m_serviceActionName;
	}

	public WeFiAppMasterType getMasterType()
	{
		return m_masterType;
	}
	
	public String getFilter()
	{
		return m_filter;
	}
	
	public boolean isUxtEnable()
	{
		return m_uxtEnable;
	}
	
	public void setUxtEnable(boolean val)
	{
		m_uxtEnable = val;
	}
	
	public int getBuildPriority()
	{
		return m_buildPriority;
	}

	// client mode is kept by the app singleton, not by this object
	public void setClientMode(ProvisionClientMode mode)
	{
		// The mode lives in the singleton, so setting it through one instance changes what
		// getClientMode returns on every instance.
		SingleWeFiApp.getInstance().setClientMode(mode);
	}
	
	public ProvisionClientMode getClientMode()
	{
		return SingleWeFiApp.getInstance().clientMode();
	}
	
	public void setBuildPriority(int val)
	{
		m_buildPriority = val;
	}
	
	public String getInstallationTag()
	{
		return m_installationTag;
	}
	
	public void setInstallationTag(String val)
	{
		m_installationTag = val;
	}
	
	public boolean isConnectionManager() 
	{
		return m_connectionManager;
	}

	public void setConnectionManager(boolean val) 
	{
		m_connectionManager = val;
	}
		
	public String getServerId()
	{
		return m_serverId;
	}
	
	public String getDomainId()
    {
        return m_domainId;
    }

    public void setServerId(String val)
	{
		m_serverId = val;
	}

    public void setDomainId(String val)
    {
        m_domainId = val;
    }

    public boolean isMeasurer()
    {
        return m_measurer;
    }

    public void setMeasurer(boolean m_measurer)
    {
        this.m_measurer = m_measurer;
    }

    public boolean getFwByLocation()
    {
        return m_fwByLocation;
    }

    public void setFwByLocation(boolean m_fwByLocation)
    {
        this.m_fwByLocation = m_fwByLocation;
    }

    public boolean getFwByProvider()
    {
        return m_fwByProvider;
    }

    public void setFwByProvider(boolean m_fwByProvider)
    {
        this.m_fwByProvider = m_fwByProvider;
    }

    public String getConnectivitySrvrUrl()
    {
        return m_connectivitySrvrUrl;
    }

    public void setConnectivitySrvrUrl(String m_connectivitySrvrUrl)
    {
        this.m_connectivitySrvrUrl = m_connectivitySrvrUrl;
    }

    public boolean isFullMeasurements()
    {
        return m_fullMeasurements;
    }

    public void setFullMeasurements(boolean m_fullMeasurements)
    {
        this.m_fullMeasurements = m_fullMeasurements;
    }

    public boolean getFwByProviderCalteNex()
    {
        return m_fwByProviderCalteNex;
    }

    public void setFwByProviderCalteNex(boolean m_fwByProviderCalteNex)
    {
        this.m_fwByProviderCalteNex = m_fwByProviderCalteNex;
    }

    public boolean getIsApi26Supported() { return m_IsApi26Supported; }

    public void setPackageName(String val)
    {
        m_packageName = val;
    }

	public boolean compServerID(String thatServerID)
	{
		// Both IDs are lower-cased with Locale.US so the result does not depend on the device
		// locale; for example "Abc" and "aBC" both become "abc" and the method returns true.
		// Neither the argument nor m_serverId may be null.
		return TextUtils.equals( thatServerID.toLowerCase(Locale.US),  m_serverId.toLowerCase(Locale.US));
	}

    @Override
    public boolean equals(Object object) {

        if (object == null)
            return false;

        if (!(object instanceof WeFiEngineAppInfo)) {
            return false;
        }

        WeFiEngineAppInfo elt = (WeFiEngineAppInfo) object;
        // Only package names are compared, so two infos for the same package with different
        // versions or flags are equal; the other object's package name must be non-null.
        if (elt.m_packageName.equals(this.m_packageName))
            return true;
        else
            return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal package names give equal hashes, so hash-based collections
        // keep one entry per package. The package name must be non-null.
        return this.m_packageName.hashCode();
    }

    @Override
    public String toString() {
        // The mode printed is the m_clientMode field, DONT_CARE from the full constructor or null
        // otherwise, not the singleton value that getClientMode returns.
        return 	"pkg:"+m_packageName+
                ",verName:" + m_versionName +
                ",cpVer:" + m_cpVer +
                ",verCode:" + m_versionCode +
                ",serviceVer:" + m_serviceVersion +
                ",insDate:" + m_installDate+
                ",actName:" + m_serviceActionName +
                ",mas:"+m_masterType+
                ",filter:"+m_filter+
                ",uxtEna:"+ m_uxtEnable +
                ",mode:"+ m_clientMode +
                ",pri:"+  m_buildPriority +
                ",tag:"+  m_installationTag+
                ",CM:" +  m_connectionManager +
                ",serverId:" +  m_serverId+
                ",domainId:" +  m_domainId+
                ",measurer:" + m_measurer +
                ",fwByLocation:" + m_fwByLocation +
                ",fwByProvider:" + m_fwByProvider +
                ",conSrvr:" + m_connectivitySrvrUrl +
                ",fullMeas:" + m_fullMeasurements +
                ",fwCalteNex:" + m_fwByProviderCalteNex +
                ", PhoneStateGranted:" + m_ReadPhoneStateGranted +
                ", LctnGranted:" + m_FineLocationGranted +
                ", IgnoreBatteryOptmizeGranted:" + m_IgnoreBatteryOptimizationGranted +
                ", IsApi26Supported:" + m_IsApi26Supported;

    }
	
	public static final Parcelable.Creator<WeFiEngineAppInfo> CREATOR = new Parcelable.Creator<WeFiEngineAppInfo>() 
			{
				public WeFiEngineAppInfo createFromParcel(Parcel in) 
				{
					// Goes straight to the private Parcel constructor; the public constructor
					// taking flags ends in the same one.
					return new WeFiEngineAppInfo(in);
				}

				public WeFiEngineAppInfo[] newArray(int size) 
				{
					// Allocates an array of nulls only; elements are filled by the caller.
					return new WeFiEngineAppInfo[size];
				}
			};
}
