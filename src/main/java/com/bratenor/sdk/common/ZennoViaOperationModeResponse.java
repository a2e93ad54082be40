/*
 * Carries one operation-mode reply made of twelve values: client mode, software and client
 * versions, cache and threshold times, policy, group and domain ids, two flags and
 * connection-manager details. Values come either from the full constructor or from a Parcel. For a
 * Parcel, CREATOR calls the two-argument constructor, which hands off to the private one that
 * calls readFromParcel. No setters exist, so after construction only the getters and toString read
 * the fields.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ZennoViaOperationModeResponse extends WeFiParcelable implements Parcelable
{

	public static final Parcelable.Creator<ZennoViaOperationModeResponse> CREATOR = new Parcelable.Creator<ZennoViaOperationModeResponse>()
			{
		public ZennoViaOperationModeResponse createFromParcel(Parcel in)
		{
			return new ZennoViaOperationModeResponse(in, 0);
		}

		public ZennoViaOperationModeResponse[] newArray(int size)
		{
			return new ZennoViaOperationModeResponse[size];
		}
			};

			/**
			 * The flags argument is ignored. It exists so CREATOR can pass 0 and reach the private
			 * Parcel constructor.
			 */
			public ZennoViaOperationModeResponse(Parcel in, int flags)
			{
				this(in);
			}

			/**
			 * Leaves every field at its Java default: null references, 0 for numbers and false for
			 * flags.
			 */
			public ZennoViaOperationModeResponse()
			{
				super();
			}

			private ZennoViaOperationModeResponse(Parcel in)
			{
				super();
				readFromParcel(in);
			}

			/**
			 * Parameter order differs from assignment order. The second argument is the current
			 * software version, and cncDateThreshold is stored as the value getCnc returns.
			 * groupId is stored unchanged and returned by getGroupId.
			 */
			public ZennoViaOperationModeResponse(ProvisionClientMode clientMode, String cuurentSoftwareVersion,
					long lastCacheUpdateTime, long cncDateThreshold, int policyId, String groupId, boolean autoWiFiEnabled,
					String domainId, String clientVer, String cmDomainId, String cmVersion, boolean connManager)
			{
				this.m_clientMode = clientMode;
				this.m_lastCacheUpdateTime = lastCacheUpdateTime;
				this.m_currentSoftwareVersion = cuurentSoftwareVersion;
				this.m_cnc = cncDateThreshold;
				this.m_policyId = policyId;
				this.m_groupIds = groupId;
				this.m_autoWiFiEnabled = autoWiFiEnabled;
				this.m_domainId = domainId;
				this.m_clientVersion = clientVer;
				this.m_cmDomainId = cmDomainId;
				this.m_cmVersion = cmVersion;
				this.m_connManager = connManager;
			}

			private ProvisionClientMode m_clientMode;
			private long m_lastCacheUpdateTime;
			private String m_currentSoftwareVersion;
			private long m_cnc;
			private int m_policyId;
			private String m_groupIds;
			private boolean m_autoWiFiEnabled;
			private String m_domainId;
			private String m_clientVersion;
			private String m_cmDomainId;
			private String m_cmVersion;
			private boolean m_connManager;

			public ProvisionClientMode getClientMode()
			{
				return m_clientMode;
			}

			public String getClientVersion()
			{
				return m_clientVersion;
			}

			public String getCmDomainId()
			{
				return m_cmDomainId;
			}

			public String getCmVersion()
			{
				return m_cmVersion;
			}

			public long getCnc()
			{
				return m_cnc;
			}

			public String getCurrentSoftwareVersion()
			{
				return m_currentSoftwareVersion;
			}

			public String getDomainId()
			{
				return m_domainId;
			}

			public String getGroupId()
			{
				return m_groupIds;
			}

			public long getLastCacheUpdateTime()
			{
				return m_lastCacheUpdateTime;
			}

			public int getPolicyId()
			{
				return m_policyId;
			}

			public boolean isAutoWiFiEnabled()
			{
				return m_autoWiFiEnabled;
			}

			public boolean isConnManager()
			{
				return m_connManager;
			}

			@Override
			public String toString()
			{
		// Labels follow the constructor parameter names rather than the field names, for example
		// groupId for m_groupIds, so a logged line can be matched against constructor arguments.
		return "clientMode=" + m_clientMode + ",lastCacheUpdateTime=" + m_lastCacheUpdateTime + ",currentSoftwareVersion=" + m_currentSoftwareVersion
				+ ",cnc=" + m_cnc + ",policyId=" + m_policyId + ",groupId=" + m_groupIds + ",autoWiFiEnabled=" + m_autoWiFiEnabled + ",domainId="
				+ m_domainId + ",clientVer=" + m_clientVersion + ",cmDomainId=" + m_cmDomainId + ",cmVersion=" + m_cmVersion + ",connManager=" + m_connManager;
			}

}
