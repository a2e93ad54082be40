package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

/**
 * Affinity of an AP (home, workplace, public, ...).<br/>
 * Unknown values read through {@link #fromInt(int)} fall back to {@link #APA_NONE}.
 */
public enum WeFiApAffinity implements Parcelable {

	/**
	 * No affinity - default value
	 */
	APA_NONE(0x00),

	/**
	 * AP is a Home or Friend AP
	 */
	APA_HOME_OR_FRIEND(0x01),

	/**
	 * AP is a Work Place AP
	 */
	APA_WORKPLACE(0x02),

	/**
	 * AP is a Hot Spot
	 */
	APA_MOBILE_HOTSPOT(0x03),

	/**
	 * AP is other local type
	 */
	APA_OTHER_LOCAL(0x04),

	/**
	 * AP is PUBLIC
	 */
	APA_PUBLIC(0x05),

	/**
	 * AP is onboard
	 */
	APA_ONBOARD(0x06),

	/**
	 * Not supported
	 */
	NOT_SUPPORTED(0x8000);

	private final int m_Value;

	WeFiApAffinity(int value) {
		m_Value = value;
	}

	/**
	 * Returns NOT_SUPPORTED for unknown values without logging. CREATOR uses this, so
	 * NOT_SUPPORTED survives a round trip through a Parcel.
	 */
	public static WeFiApAffinity fromValue(int value) {
		return readInt(value);
	}

	/**
	 * Callers that need a usable affinity use this. An unknown value becomes APA_NONE and the raw
	 * value is logged.
	 */
	public static WeFiApAffinity fromInt(int value) {
		WeFiApAffinity ret = readInt(value);
		if (ret == NOT_SUPPORTED) {
			ret = APA_NONE;
			WeLog.ex(new Exception("WeFiApAffinity unknown value"),  "Value=", value);
		}
		return ret;
	}

	private static WeFiApAffinity readInt(int value) {
		// The default also catches 0x8000, which has no case of its own. So NOT_SUPPORTED written
		// to a Parcel reads back as NOT_SUPPORTED.
		WeFiApAffinity ret = WeFiApAffinity.NOT_SUPPORTED;
		switch (value) {
			case 0x00:
				ret = APA_NONE ;
				break;
			case 0x01:
				ret = APA_HOME_OR_FRIEND;
				break;
			case 0x02:
				ret = APA_WORKPLACE;
				break;
			case 0x03:
				ret = APA_MOBILE_HOTSPOT;
				break;
			case 0x04:
				ret = APA_OTHER_LOCAL;
				break;
			case 0x05:
				ret = APA_PUBLIC;
				break;
			case 0x06:
				ret = APA_ONBOARD;
				break;
		}
		return ret;
	}

	public int getValue() {
		return m_Value;
	}
	
	@Override
	/**
	 * Required by Parcelable
	 */
	public int describeContents() { return 0;}
	
	@Override
	/**
	 * Writes the value to a Parcel
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(m_Value);
	}
	
	/**
	 * Restores the enum from the value written by writeToParcel
	 */
	public static final Parcelable.Creator<WeFiApAffinity> CREATOR = new Creator<WeFiApAffinity>() {
		
		@Override
		public WeFiApAffinity[] newArray(int size) {
			return new WeFiApAffinity[size];
		}
		
		@Override
		public WeFiApAffinity createFromParcel(Parcel source) {
			return WeFiApAffinity.fromValue(source.readInt());
		}
	};
}
