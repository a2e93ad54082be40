/*
 * Carries one record: session and sequence identity, local and UTC times, subscriber and device
 * identifiers, the WiFi network, start and current rx/tx counters, quota and grant data, profile
 * and connection origin, screen state, location and version numbers. The constructor fills in
 * enum-coded defaults, and the setters and getters move single values. Four methods handle the
 * whole record: ToFile and FromFile persist it in one fixed field order, getClone copies it, and
 * getJsonObj turns it into JSON. A new field has to be added to each of these to survive
 * persistence and copying and to appear in the output.
 */
package com.bratenor.offload.edr;

import com.bratenor.behave.TStorageItemType;
import com.bratenor.behave.StorageItemItf;
import com.bratenor.file.WfBinFileReader;
import com.bratenor.file.WfBinFileWriter;
import com.bratenor.infra.offload.TCaptiveBypassOwner;
import com.bratenor.infra.offload.TProfileCreator;
import com.bratenor.infra.offload.TWifiConnEstablisher;
import com.bratenor.offload.enums.TEdrType;
import com.bratenor.offload.enums.TEndReason;
import com.bratenor.offload.enums.TGrantStatus;
import com.bratenor.offload.enums.TOffloadPlan;
import com.bratenor.offload.enums.TScreenState;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class holds the data of an EDR record
 * and it is used as storage item
 */
public class Edr implements StorageItemItf
{
	private static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.OFFLOAD_MGR);

	/**
	 * Byte fields such as mType, mOffloadPlan and mEndReason hold the getByte() codes of their
	 * enums. toString decodes each one with that enum's readInt.
	 */
	private int mStatus;
	private byte mType;
	private long mLocalTime;
	private long mUtcTime;
	private long mSessionId;
	private int mSeqNumber;

	/**
	 * The string fields start as null and stay null until they are set or read from a file.
	 */
	private String mMdn;
	private String mMdnDigits;
	private long mCnc;
	private String mImei;
	private String mSimSN;
	private String mSimSNNoPadding;

	private String mSsid;
	private String mBssid;

	/**
	 * The traffic counters are stored exactly as given; no step or total is computed in this
	 * class.
	 */
	private long mStartRx;
	private long mStartTx;
	private long mRx;
	private long mTx;

	private long mQuotaSize;
	private int mPostponeTime;
	private byte mGrantStatus;

	private byte mOffloadPlan;
	private byte mProfileBy;
	private byte mConnectedBy;
	private byte mCaptiveByPass;

	private byte mScreenState;
	private double mLat;
	private double mLng;
	private int mAccuracy;

	private long mAuditSessId;
	private byte mEndReason;
	private double mEdrVersion;
	private long mWefiVersion;
	private int mDomain;
	private int mGroup;

	/**
	 * Fields not assigned here keep Java's defaults. The times, ids, counters, quota, postpone
	 * time, grant status, audit id, version numbers, domain and group all start at 0.
	 */
	public Edr() {
		mStatus = 0;
		mType = TEdrType.IN_PROGRESS.getByte();
		mMdn = null;
		mMdnDigits = null;
		mCnc = 0;
		mImei = null;
		mSimSN = null;
		mSimSNNoPadding = null;
		mSsid = null;
		mBssid = null;
		mOffloadPlan = TOffloadPlan.OPEN_PUBLIC.getByte();
		mProfileBy = TProfileCreator.WEFI.getByte();
		mConnectedBy = TWifiConnEstablisher.WEFI.getByte();
		mCaptiveByPass = TCaptiveBypassOwner.NA.getByte();
		mScreenState = TScreenState.SCREEN_OFF.getByte();
		mLat = 0.0;
		mLng = 0.0;
		mAccuracy = -1;
		// A record built from defaults and later typed as END reports WIFI_CONNECTION_END unless
		// setEndReason is called.
		mEndReason = TEndReason.WIFI_CONNECTION_END.getByte();
	}

	@Override
    public void FromFile(WfBinFileReader reader, long Version) throws IOException {
		// Thirty-five fields are read in exactly the order ToFile writes them, which is not the
		// declaration order: cnc, imei and the SIM serials come before mdn. Changing either side
		// alone shifts every later value into the wrong field and reads it with the wrong width.
		mStatus = reader.ReadInt32();
		mType = reader.ReadInt8();
		mLocalTime = reader.ReadInt64();
		mUtcTime = reader.ReadInt64();
		mSessionId = reader.ReadInt64();
		mSeqNumber = reader.ReadInt32();
		mCnc = reader.ReadInt64();
		mImei = reader.ReadUTF8();
		mSimSN = reader.ReadUTF8();
		mSimSNNoPadding = reader.ReadUTF8();
		mMdn = reader.ReadUTF8();
		mMdnDigits = reader.ReadUTF8();
		mSsid = reader.ReadUTF8();
		mBssid = reader.ReadUTF8();
		mStartRx = reader.ReadInt64();
		mStartTx = reader.ReadInt64();
		mRx = reader.ReadInt64();
		mTx = reader.ReadInt64();
		mQuotaSize = reader.ReadInt64();
		mPostponeTime = reader.ReadInt32();
		mGrantStatus = reader.ReadInt8();
		mOffloadPlan = reader.ReadInt8();
		mProfileBy = reader.ReadInt8();
		mConnectedBy = reader.ReadInt8();
		mCaptiveByPass = reader.ReadInt8();
		mScreenState = reader.ReadInt8();
		mLat = reader.ReadDouble();
		mLng = reader.ReadDouble();
		mAccuracy = reader.ReadInt32();
		mAuditSessId = reader.ReadInt64();
		mEndReason = reader.ReadInt8();
		mEdrVersion = reader.ReadDouble();
		mWefiVersion = reader.ReadInt64();
		mDomain = reader.ReadInt32();
		mGroup = reader.ReadInt32();
	}

	@Override
    public int GetStorageItemType() {
		return 0;
	}

	/** Offload items have no storage item type of their own (see GetStorageItemType). */
	@Override
	public TStorageItemType getStorageItemType() {
	    return TStorageItemType.SIT_UNKNOWN;
	}

	@Override
    public void ToFile(WfBinFileWriter writer) throws IOException {
		// Each write width must match the read at the same position in FromFile. For example,
		// WriteInt8 for mType pairs with ReadInt8, and WriteDouble for mLat pairs with ReadDouble.
		writer.WriteInt32(mStatus);
		writer.WriteInt8(mType);
		writer.WriteInt64(mLocalTime);
		writer.WriteInt64(mUtcTime);
		writer.WriteInt64(mSessionId);
		writer.WriteInt32(mSeqNumber);
		writer.WriteInt64(mCnc);
		writer.WriteUTF8(mImei);
		writer.WriteUTF8(mSimSN);
		writer.WriteUTF8(mSimSNNoPadding);
		writer.WriteUTF8(mMdn);
		writer.WriteUTF8(mMdnDigits);
		writer.WriteUTF8(mSsid);
		writer.WriteUTF8(mBssid);
		writer.WriteInt64(mStartRx);
		writer.WriteInt64(mStartTx);
		writer.WriteInt64(mRx);
		writer.WriteInt64(mTx);
		writer.WriteInt64(mQuotaSize);
		writer.WriteInt32(mPostponeTime);
		writer.WriteInt8(mGrantStatus);
		writer.WriteInt8(mOffloadPlan);
		writer.WriteInt8(mProfileBy);
		writer.WriteInt8(mConnectedBy);
		writer.WriteInt8(mCaptiveByPass);
		writer.WriteInt8(mScreenState);
		writer.WriteDouble(mLat);
		writer.WriteDouble(mLng);
		writer.WriteInt32(mAccuracy);
		writer.WriteInt64(mAuditSessId);
		writer.WriteInt8(mEndReason);
		writer.WriteDouble(mEdrVersion);
		writer.WriteInt64(mWefiVersion);
		writer.WriteInt32(mDomain);
		writer.WriteInt32(mGroup);
	}

	/**
	 * The setters assign without checks. Byte setters expect an enum code, such as
	 * TEdrType.END.getByte().
	 */
	public void setStatus(int status) { mStatus = status; }

	public void setType(byte type) { mType = type; }

	public void setLocalTime(long localTime) { mLocalTime = localTime; }

	public void setUtcTime(long utcTime) { mUtcTime = utcTime; }

	public void setSessionId(long sessionId) { mSessionId = sessionId; }

	public void setSeqNumber(int seqNumber) { mSeqNumber = seqNumber; }

	public void setSimSN(String simSN) { mSimSN = simSN; }

	public void setSimSNNoPadding(String simSNNoPadding) { mSimSNNoPadding = simSNNoPadding; }

	public void setMdn(String mdn) { mMdn = mdn; }

	public void setMdnDigits(String mdnDigits) { mMdnDigits = mdnDigits; }

	public void setCnc(long cnc) { mCnc = cnc; }

	public void setImei(String imei) { mImei = imei; }

	public void setSsid(String ssid) { mSsid = ssid; }

	public void setBssid(String bssid) { mBssid = bssid; }

	public void setStartRx(long startRx) { mStartRx = startRx; }

	public void setStartTx(long startTx) {	mStartTx = startTx; }

	public void setRx(long rx) { mRx = rx; }

	public void setTx(long tx) { mTx = tx; }

	public void setQuotaSize(long quotaSize) { mQuotaSize = quotaSize; }

	public void setPostponeTime(int postponeTime) { mPostponeTime = postponeTime; }

	public void setGrantStatus(byte grantStatus) { mGrantStatus = grantStatus; }

	public void setOffloadPlan(byte offloadPlan) { mOffloadPlan = offloadPlan; }

	public void setProfileBy(byte profileBy) { mProfileBy = profileBy; }

	public void setConnectedBy(byte connectedBy) { mConnectedBy = connectedBy; }

	public void setCaptiveByPass(byte captiveByPass) { mCaptiveByPass = captiveByPass; }

	public void setScreenState(byte screenState) { mScreenState = screenState; }

	public void setLat(double lat) { mLat = lat; }

	public void setLng(double lng) { mLng = lng; }

	public void setAccuracy(int accuracy) { mAccuracy = accuracy; }

	public void setAuditSessId(long auditSessId) { mAuditSessId = auditSessId; }

	public void setEndReason(byte endReason) { mEndReason = endReason; }

	public void setEdrVersion(double edrVersion) { mEdrVersion = edrVersion; }

	public void setWefiVersion(long wefiVersion) { mWefiVersion = wefiVersion; }

	public void setDomain(int domain) { mDomain = domain; }

	public void setGroup(int group) { mGroup = group; }

	public int getStatus() { return mStatus; }

	public byte getType() { return mType; }

	public long getLocalTime() { return mLocalTime; }

	public long getUtcTime() { return mUtcTime; }

	public long getSessionId() { return mSessionId; }

	public int getSeqNumber() { return mSeqNumber; }

	public String getImei() { return mImei; }

	public String getSimSN() { return mSimSN; }

	public String getSimSNNoPadding() { return mSimSNNoPadding; }

	public String getMdn() { return mMdn; }

	public String getMdnDigits() { return mMdnDigits; }

	public long getCnc() { return mCnc; }

	public String getSsid() { return mSsid; }

	public String getBssid() { return mBssid; }

	public long getStartRx() { return mStartRx; }

	public long getStartTx() { return mStartTx; }

	public long getRx() { return mRx; }

	public long getTx() { return mTx; }

	public long getQuotaSize() { return mQuotaSize; }

	public int getPostponeTime() { return mPostponeTime; }

	public byte getGrantStatus() { return mGrantStatus; }

	public byte getOffloadPlan() { return mOffloadPlan; }

	public byte getProfileBy() { return mProfileBy; }

	public byte getConnectedBy() { return mConnectedBy; }

	public byte getCaptiveByPass() { return mCaptiveByPass; }

	public byte getScreenState() { return mScreenState; }

	public double getLat() { return mLat; }

	public double getLng() { return mLng; }

	public int getAccuracy() { return mAccuracy; }

	public long getAuditSessId() { return mAuditSessId; }

	public byte getEndReason() {	return mEndReason; }

	public double getEdrVersion() { return mEdrVersion; }

	public long getWefiVersion() { return mWefiVersion; }

	public int getDomain() { return mDomain; }

	public int getGroup() { return mGroup; }

	/**
	 * Builds a separate Edr with the same values in all 35 fields by overwriting a
	 * default-constructed one. Strings are shared, but since String is immutable a change to one
	 * record cannot show in the other. Any field left out here silently keeps its constructor
	 * default in the copy.
	 */
	public Edr getClone() {
		Edr clone = new Edr();

		// The first six fields are assigned directly and the rest through setters. Because the
		// setters are plain assignments, both ways give the same result.
		clone.mStatus = this.mStatus;
		clone.mType = this.mType;
		clone.mLocalTime = this.mLocalTime;
		clone.mUtcTime = this.mUtcTime;
		clone.mSessionId = this.mSessionId;
		clone.mSeqNumber = this.mSeqNumber;

		clone.setSimSN(this.mSimSN);
		clone.setSimSNNoPadding(this.mSimSNNoPadding);
		clone.setMdn(this.mMdn);
		clone.setMdnDigits(this.mMdnDigits);
		clone.setCnc(this.mCnc);
		clone.setImei(this.mImei);
		clone.setSsid(this.mSsid);
		clone.setBssid(this.mBssid);

		clone.setStartRx(this.mStartRx);
		clone.setStartTx(this.mStartTx);
		clone.setRx(this.mRx);
		clone.setTx(this.mTx);
		clone.setQuotaSize(this.mQuotaSize);
		clone.setPostponeTime(this.mPostponeTime);
		clone.setGrantStatus(this.mGrantStatus);
		clone.setOffloadPlan(this.mOffloadPlan);
		clone.setProfileBy(this.mProfileBy);
		clone.setConnectedBy(this.mConnectedBy);
		clone.setCaptiveByPass(this.mCaptiveByPass);
		clone.setScreenState(this.mScreenState);
		clone.setLat(this.mLat);
		clone.setLng(this.mLng);
		clone.setAccuracy(this.mAccuracy);
		clone.setAuditSessId(this.mAuditSessId);
		clone.setEndReason(this.mEndReason);
		clone.setEdrVersion(this.mEdrVersion);
		clone.setWefiVersion(this.mWefiVersion);
		clone.setDomain(this.mDomain);
		clone.setGroup(this.mGroup);

		return clone;
	}

	public JSONObject getJsonObj() throws JSONException {
		// Masking turns the signed byte into the range 0..255 before readInt sees it. For example,
		// a stored byte of -1 becomes 255.
		int type = mType & 0xff;

		JSONObject jsonObj = new JSONObject();
		// The key names define the JSON layout and differ from the field names in places, for
		// example version for mEdrVersion, wefiVer for mWefiVersion and captiveBypass for
		// mCaptiveByPass.
		jsonObj.put("version", mEdrVersion);
		jsonObj.put("wefiVer", mWefiVersion);
		jsonObj.put("domain", mDomain);
		jsonObj.put("group", mGroup);
		// The "type" key receives the signed byte itself. The masked value is used only to decide
		// whether endReason is added.
		jsonObj.put("type", mType);
		jsonObj.put("localTime", mLocalTime);
		jsonObj.put("utcTime", mUtcTime);
		jsonObj.put("sessionId", mSessionId);
		jsonObj.put("seqNumber", mSeqNumber);

		// The mdn and mdnDigits keys are left out entirely when their values are null.
		if (mMdn != null) {
			jsonObj.put("mdn", mMdn);
		}

		if (mMdnDigits != null) {
			jsonObj.put("mdnDigits", mMdnDigits);
		}

		jsonObj.put("cnc", mCnc);
		jsonObj.put("imei", mImei);
		jsonObj.put("simSN", mSimSN);
		jsonObj.put("simSNNoPadding", mSimSNNoPadding);
		jsonObj.put("ssid", mSsid);
		jsonObj.put("bssid", mBssid);
		jsonObj.put("startRx", mStartRx);
		jsonObj.put("startTx", mStartTx);
		jsonObj.put("rx", mRx);
		jsonObj.put("tx", mTx);

		jsonObj.put("offloadPlan", mOffloadPlan);
		jsonObj.put("profileBy", mProfileBy);
		jsonObj.put("connectedBy", mConnectedBy);
		jsonObj.put("captiveBypass", mCaptiveByPass);

		jsonObj.put("screenState", mScreenState);
		jsonObj.put("lat", mLat);
		jsonObj.put("lng", mLng);
		jsonObj.put("accuracy", mAccuracy);
		jsonObj.put("auditSessId", mAuditSessId);

		/*
		"endReason" should be added only at record of type TEdrType.END
		*/
		if (TEdrType.readInt(type) == TEdrType.END) {
			// This line runs only for END. A default IN_PROGRESS record therefore gets no
			// endReason key, even though mEndReason defaults to WIFI_CONNECTION_END.
			jsonObj.put("endReason", mEndReason);
		}

		// The returned object contains no mStatus, mQuotaSize, mPostponeTime or mGrantStatus.
		// Those four fields are handled only by FromFile, ToFile, getClone and toString.
		return jsonObj;
	}

	@Override
    public String toString() {
		// In this log form, byte codes are shown through each enum's readInt, and the type appears
		// both as a prefix and as a field. String values are wrapped in single quotes, so a null
		// one prints as 'null'.
		final StringBuilder data = new StringBuilder();

		data.append("[EDR] ").append(TEdrType.readInt(mType));
		data.append(" {mStatus=").append(mStatus);
		data.append(", mType=").append(TEdrType.readInt(mType));
		data.append(", mLocalTime=").append(mLocalTime);
		data.append(", mUtcTime=").append(mUtcTime);
		data.append(", mSessionId=").append(mSessionId);
		data.append(", mSeqNumber=").append(mSeqNumber);
		data.append(", mMdn='").append(mMdn).append('\'');
		data.append(", mMdnDigits='").append(mMdnDigits).append('\'');
		data.append(", mCnc=").append(mCnc);
		data.append(", mImei='").append(mImei).append('\'');
		data.append(", mSimSN='").append(mSimSN).append('\'');
		data.append(", mSimSNNoPadding='").append(mSimSNNoPadding).append('\'');
		data.append(", mSsid='").append(mSsid).append('\'');
		data.append(", mBssid='").append(mBssid).append('\'');
		data.append(", mStartRx=").append(mStartRx);
		data.append(", mStartTx=").append(mStartTx);
		data.append(", mRx=").append(mRx);
		data.append(", mTx=").append(mTx);
		data.append(", mQuotaSize=").append(mQuotaSize);
		data.append(", mPostponeTime=").append(mPostponeTime);
		data.append(", mGrantStatus=").append(TGrantStatus.readInt(mGrantStatus));
		data.append(", mOffloadPlan=").append(TOffloadPlan.readInt(mOffloadPlan));
		data.append(", mProfileBy=").append(TProfileCreator.readInt(mProfileBy));
		data.append(", mConnectedBy=").append(TWifiConnEstablisher.readInt(mConnectedBy));
		data.append(", mCaptiveByPass=").append(TCaptiveBypassOwner.readInt(mCaptiveByPass));
		data.append(", mScreenState=").append(TScreenState.readInt(mScreenState));
		data.append(", mLat=").append(mLat);
		data.append(", mLng=").append(mLng);
		data.append(", mAccuracy=").append(mAccuracy);
		data.append(", mAuditSessId=").append(mAuditSessId);
		data.append(", mEndReason=").append(TEndReason.readInt(mEndReason));
		data.append(", mEdrVersion=").append(mEdrVersion);
		data.append(", mWefiVersion=").append(mWefiVersion);
		data.append(", mDomain=").append(mDomain);
		data.append(", mGroup=").append(mGroup);
		data.append('}');

		return data.toString();
	}
}
