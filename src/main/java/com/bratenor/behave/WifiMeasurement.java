/*
 * Holds one Wi-Fi connection measurement on top of the shared ConnMeasurement fields and converts
 * it between a binary record (ToFile/FromFile), a WifiSession message (ToHessian), CSV text and a
 * database entity. The binary writer and reader must keep the same field order, with BSSID and
 * SSID each stored as a signed length byte (-1 for null) followed by the raw bytes. SetConnected
 * and OnCnrChange fill the connection fields, and Initialize resets them. Both the binary and
 * message paths replace the inet state with the one last stored for the SSID in the history table.
 */
package com.bratenor.behave;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bratenor.engine.profiles.ProfilesApIpAddress;
import com.bratenor.file.WfBinFileReader;
import com.bratenor.file.WfBinFileWriter;
import com.bratenor.logger.WfLog;
import com.bratenor.types.Bssid;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.hes.TInetState;
import com.bratenor.types.hes.TProfileStatus;
import com.bratenor.util.infra.TextUtil;
import com.bratenor.util.infra.WeFiUtil;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.xcpt.WfException;
import com.bratenor.util.types.Ssid;

import al.HistoryDao;

import datamodule.DataModuleProvider;

import welbefen.database.entity.behavior.InetStateHistoryEntity;

import java.io.IOException;

import welbefen.database.entity.behavior.BehaviorBaseEntity;
import welbefen.database.entity.behavior.WifiMeasurementEntity;
import welbefen.database.enums.BehaviorProcessedStatus;

import wefi.cl.WeFiHesConv;
import wefi.cl.WifiSession;

public class WifiMeasurement extends ConnMeasurement {
	private boolean connected;
	private long connectedTime;
	private long cnr;
	private Bssid bssid;
	private Ssid ssid;
	private TEncMode encType = TEncMode.ENC_UNKNOWN;
	public long apConnTm;
	public String apIpAddress;
	public int connDev;
	public long connDevMask;
	public byte profileStatus;
	public boolean internetFailure;
	public boolean internetFailureReported;
	public String venueName = "unknown";
	public String operatorFriendlyName = "unknown";
	private final static String TAG = "WifiMeasurement";
	/**
	 * Default Bssid created lazily by Create; ToHessian and ToCsvString use it in place of a null
	 * bssid.
	 */
	private static Bssid zeroBssid; // a static instance of zero-BSSID.

	@Override
	public void ToFile(WfBinFileWriter wf_file) throws WfException, IOException {

		// Kept only so the log below can show whether the history lookup changed the state.
		byte originalInetState = inetState;

		String ssidString = ssid != null ? ssid.toString() : WfStringUtils.NullString();

		TInetState currentInetstate = TInetState.FromByteToEnum(this.inetState);
		// look up the inet state last stored for this SSID
		TInetState previousInetState = currentInetstate;
		// The SSID has its double quotes removed before it is used as the history key; a null
		// string becomes empty.
		String innerSsid = TextUtil.removeDoubleQuotes(ssidString == null ? "" : ssidString);
		HistoryDao inetStateHistoryDao = DataModuleProvider.getDataModuleInstance().getDatabaseInstance().getInetStateHistoryDao();
		InetStateHistoryEntity history = inetStateHistoryDao.getBySsid(innerSsid);
		// With no history row, or a row without a state, the measurement's own state is kept.
		if (history != null && history.getInetState() != null) {
			previousInetState = history.getInetState();
		}
		Log.e("InetStateHistory", "getPreviousInetState - innerSsid = " + innerSsid + " result = " + previousInetState);

		// Unlike ToHessian, this overwrites the field itself, so the object keeps the history
		// value after it is written.
		this.inetState = previousInetState.FromEnumToByte().byteValue();
		if( this.inetState !=originalInetState){
			Log.d("InetStateFix","InetState fixed from " + originalInetState + " to " + this.inetState);
		}


		// Base-class fields go first; FromFile also reads the base first, so the two orders must
		// stay in step.
		super.ToFile(wf_file);
		Log.e(TAG, "Write behaviour wifi data - start");
		WfLog.Noise("DisconnectReason", "ToFile: disconnectReason=" + disconnectReason);
		wf_file.WriteBoolean(connected);
		wf_file.WriteInt64(connectedTime);
		wf_file.WriteInt64(cnr);
		WriteBssid(wf_file);
		WriteSsid(wf_file);
		// The encryption mode is narrowed to one byte; FromFile turns it back into an enum with
		// FromIntToEnum.
		wf_file.WriteInt8((byte) encType.fromEnumToInt());
		wf_file.WriteInt64(apConnTm);
		wf_file.WriteInt32(connDev);
		wf_file.WriteInt64(connDevMask);
		wf_file.WriteInt8(profileStatus);
		wf_file.WriteBoolean(internetFailure);
		wf_file.WriteUTF8(venueName);
		wf_file.WriteUTF8(operatorFriendlyName);
		// The AP address is written only when a BSSID exists and comes from the
		// ProfilesApIpAddress lookup, not from the apIpAddress field; FromFile reads it under the
		// same condition.
		if(bssid != null) {
			wf_file.WriteUTF8(ProfilesApIpAddress.Companion.getInstance().getApIpAddress(bssid.toString()));
		}
		Log.e(TAG, "Write behaviour wifi data - end");
	}

	@Override
	public WifiSession ToHessian() throws WfException {
		WifiSession wifiSession = new WifiSession();
		super.ToHessian(wifiSession, TConnType.CNT_WIFI);

		byte originalInetState = inetState;

		String ssidString = ssid != null ? ssid.toString() : WfStringUtils.NullString();

		TInetState currentInetstate = TInetState.FromByteToEnum(this.inetState);
		// look up the inet state last stored for this SSID
		TInetState previousInetState = currentInetstate;
		String innerSsid = TextUtil.removeDoubleQuotes(ssidString == null ? "" : ssidString);
		HistoryDao inetStateHistoryDao = DataModuleProvider.getDataModuleInstance().getDatabaseInstance().getInetStateHistoryDao();
		InetStateHistoryEntity history = inetStateHistoryDao.getBySsid(innerSsid);
		if (history != null && history.getInetState() != null) {
			previousInetState = history.getInetState();
		}
		Log.e("InetStateHistory", "getPreviousInetState - innerSsid = " + innerSsid + " result = " + previousInetState);

		// Only the message gets the history state; this.inetState is left as it was.
		wifiSession.setInetState(previousInetState.FromEnumToByte().byteValue());

		if(wifiSession.getInetState() !=originalInetState){
			Log.d("InetStateFix","InetState fixed from " + originalInetState + " to " + wifiSession.getInetState());
		}

		wifiSession.setEncType((byte) encType.fromEnumToInt());
		wifiSession.setSsid(ssid != null ? ssid.toString() : WfStringUtils.NullString());
		wifiSession.setConnDev(connDev);
		// The mask is sent only for a positive connDev; for example, the Initialize default of -1
		// sends 0.
		wifiSession.setConnDevBitmask(connDev > 0 ? connDevMask : 0);
		wifiSession.setCnr(cnr);
		// A null bssid is replaced by zeroBssid, so the message and the AP address lookup both see
		// the default value.
		Bssid sentBssid = (bssid != null) ? bssid : zeroBssid;
		wifiSession.setBssid(WeFiHesConv.HessianValue(sentBssid));
		// This also overwrites the apIpAddress field with the looked-up value.
		apIpAddress = ProfilesApIpAddress.Companion.getInstance().getApIpAddress(sentBssid.toString());
		wifiSession.setApIpAddress(apIpAddress);
		wifiSession.setVenueName(venueName);
		wifiSession.setOperatorFriendlyName(operatorFriendlyName);
		return wifiSession;
	}

	/**
	 * Private; instances come from Create or newFromEntity.
	 */
	private WifiMeasurement() {
		mMeasurementName = "wifi";
	}

	/**
	 * Null carries over; otherwise the other's Duplicate() result is stored instead of the shared
	 * reference.
	 */
	private void CopyBssid(WifiMeasurement other) {
		bssid = (other.bssid == null) ? null : other.bssid.Duplicate();
	}
	private void CopySsid(WifiMeasurement other) {
		ssid = (other.ssid == null) ? null : other.ssid.Duplicate();
	}

	/**
	 * Unlike WimaxMeasurement.Create, this does not call Initialize, so the fields keep their
	 * declared defaults until the caller initializes them.
	 */
	public static WifiMeasurement Create() {
		if (null == zeroBssid) {
			zeroBssid = new Bssid(); // create on first call
		}
		WifiMeasurement me = new WifiMeasurement();
		Log.d(TAG, "Create called " + me + "   " + WeFiUtil.getStackTraceStr(20,0));
		return me;
	}

	private void ReadBssid (WfBinFileReader wf_file) throws IOException {
		// A length byte of -1 means null; any other value except 6 throws before any BSSID bytes
		// are read.
		byte len = wf_file.ReadInt8 ();
		if (len == -1)
			bssid = null;
		else {
			if (len != 6) throw new IOException("ReadBssid: BSSID length is not 6");
			byte [] vbytes = new byte [6];
			wf_file.Read (vbytes, 0, len);
			bssid = Bssid.fromByteArray (vbytes,len);
		}
	}

	private void ReadSsid (WfBinFileReader wf_file) throws IOException {
		// -1 means null, and other negative values or lengths over 32 throw; the buffer is always
		// 32 bytes, but only len bytes are filled and passed to Ssid.
		byte len = wf_file.ReadInt8 ();
		if (len == -1)
			ssid = null;
		else {
			if (len < 0 || len > 32) throw new IOException("ReadSsid: Found SSID with illegal length");
			byte [] vbytes = new byte [32];
			wf_file.Read (vbytes, 0, len);
			ssid = new Ssid (vbytes,len);
		}
	}

	/**
	 * Mirror of ReadBssid: -1 for null, otherwise the length byte 6 and then the six bytes.
	 */
	private void WriteBssid(WfBinFileWriter wf_file) throws IOException {
		if (null == bssid) {
			wf_file.WriteInt8((byte) -1); // BSSID == null case
		}
		else {
			int len = bssid.Length();
			if (len != 6)
				throw new IOException("WriteBssid: BSSID length is not 6");
			wf_file.WriteInt8((byte) len);  // write length
			wf_file.Write(bssid.Value(), 0, bssid.Length());
		}
	}

	private void WriteSsid(WfBinFileWriter wf_file) throws IOException {
		if (ssid == null) {
			wf_file.WriteInt8((byte) -1); // SSID == null case
		}
		else {
			int len = ssid.Length();
			// Throwing here leaves the earlier fields of the record already in the writer.
			if (len < 0 || len > 32)
				throw new IOException("WriteSsid: Found SSID with illegal length");
			wf_file.WriteInt8((byte) len); // write length
			wf_file.Write(ssid.Value(), 0, ssid.Length());
		}
	}

	/**
	 * Clones this item's internal fields from another WifiMeasurement instance.
	 * @param real_other: another WifiMeasurement instance to copy fields from.
	 * @return: this WifiMeasurement instance (for function call chaining)
	 */
	public WifiMeasurement Copy(WifiMeasurement real_other) {
		// Copies the derived fields first and the base fields last, including apIpAddress and
		// internetFailureReported, which the binary record does not carry.
		WifiMeasurement other = real_other;
		// copy derived class fields.
		connected = other.connected;
		connectedTime = other.connectedTime;
		cnr = other.cnr;
		CopyBssid(other);
		CopySsid(other);
		apConnTm = other.apConnTm;
		connDev = other.connDev;
		connDevMask = other.connDevMask;
		profileStatus = other.profileStatus;
		internetFailure = other.internetFailure;
		encType = other.encType;
		apIpAddress = other.apIpAddress;
		internetFailureReported = other.internetFailureReported;
		venueName = other.venueName;
		operatorFriendlyName = other.operatorFriendlyName;
		super.Copy(other);
		return this;
	}

	@Override
	public void FromFile(WfBinFileReader wf_file, long recVer) throws IOException {
		super.FromFile (wf_file, recVer); // read base-class first
		Log.e(TAG, "Read behaviour wifi data - start "+ WeFiUtil.getStackTraceStr(2));
		LOG.es(TAG, "Read behaviour wifi data - start");
		WfLog.Noise("DisconnectReason", "FromFile: disconnectReason=" + disconnectReason);
		// read derived-class data next.
		connected = wf_file.ReadBoolean();
		connectedTime = wf_file.ReadInt64();
		cnr = wf_file.ReadInt64();
		ReadBssid(wf_file);
		ReadSsid(wf_file);
		// The raw byte is converted only after all the fixed-width fields are read, so a bad value
		// fails once those bytes are consumed.
		byte byteEncType = wf_file.ReadInt8();
		apConnTm = wf_file.ReadInt64();
		connDev = wf_file.ReadInt32();
		connDevMask = wf_file.ReadInt64();
		profileStatus = wf_file.ReadInt8();
		internetFailure = wf_file.ReadBoolean();
		try {
			// Any conversion exception is rethrown as IOException so callers handle one failure
			// type.
			encType = TEncMode.FromIntToEnum(byteEncType);
		} catch (Exception e) {
			Log.e(TAG, "Read behaviour wifi data - exception");
			throw new IOException("Illegal enum values read from file: " + e.toString());
		}


		// These strings are the last fields of the record; the AP address is present only when a
		// BSSID was written.
		venueName = wf_file.ReadUTF8();
		operatorFriendlyName = wf_file.ReadUTF8();
		// bssid was set by ReadBssid above, which matches the condition ToFile used when writing.
		if (bssid != null) {
			apIpAddress = wf_file.ReadUTF8();
		}
		Log.e(TAG, "Read behaviour wifi data - end");
	}

	public Bssid GetBssid() { return bssid; }
	public long GetCnr() {	return cnr; }
	public long GetConnectedTimestamp() { return connectedTime; }
	public TEncMode GetEncMode() { return encType; }

	@Override
	public String GetHeadersCsvString() {
		// The column order must match the values appended in ToCsvString.
		return super.GetHeadersCsvString() + ",encType,ssid,connDev,connDevMask,cnr,bssid";
	}

	public Ssid GetSsid() { return ssid; }
	public String GetSsidString() { return (ssid == null) ? "null" : ssid.toString(); }

	@Override
	public int GetStorageItemType() { return TStorageItemType.SIT_WIFI_MEASUREMENT.getValue(); }

	@Override
	public void Initialize(TVirtualSession vsType) {
		super.Initialize(vsType);
		// Virtual sessions keep their identity fields, and only a non-virtual session clears them;
		// the connection flags below are reset in every case.
		if (vsType == TVirtualSession.VS_NON_VIRTUAL_SESSION) {
			cnr = 0;
			bssid = null;
			ssid = null;
			encType = TEncMode.ENC_UNKNOWN;
			profileStatus = (byte) TProfileStatus.PFS_UNKNOWN.FromEnumToInt();
			internetFailure = false;
			// -1 makes ToHessian and ToCsvString emit 0 for the mask.
			connDev = -1;
			connDevMask = 0;
			internetFailureReported = false;
		}
		connected = false;
		// -1 marks "not yet connected"; SetConnected replaces it on the next connection.
		connectedTime = -1L;
		apConnTm = -1L;
	}
	public boolean IsConnected() { return connected; }
	/**
	 * Marks the measurement connected without setting connectedTime or ssid.
	 */
	public void OnCnrChange(long cnr, Bssid bssid) {
		this.connected = true;
		this.cnr = cnr;
		this.bssid = bssid;
	}
	public TProfileStatus ProfileStatus ()
	{
		// A byte with no matching enum value falls back to PFS_UNKNOWN instead of throwing.
		TProfileStatus ps;
		try {
			ps = TProfileStatus.FromIntToEnum(profileStatus);
		} catch (WfException e) {
			ps = TProfileStatus.PFS_UNKNOWN;
		}
		return ps;
	}
	public void SetConnected(long connectedTime, long cnr, Bssid bssid, Ssid ssid, TEncMode encType, String apIpAddress) {
		// Only the first call while disconnected records the time; calls at 1000 and then 2000
		// leave connectedTime at 1000 until Initialize clears connected.
		if(!connected) this.connectedTime = connectedTime;
		this.encType = encType;
		this.connected = true;
		this.cnr = cnr;
		this.bssid = bssid;
		this.ssid = ssid;
		this.apIpAddress = apIpAddress;
	}

	@Override
	public String ToCsvString() {
		final StringBuilder rec = new StringBuilder (super.ToCsvString());
		rec.append(',').append(encType.fromEnumToInt());
		rec.append(',').append(ssid!=null? ssid.toString() : WfStringUtils.NullString());
		rec.append(',').append(connDev);
		rec.append(',').append(connDev>0 ? connDevMask : 0);
		rec.append(',').append(cnr);
		// Relies on zeroBssid, which Create sets.
		final String bssid_str = zeroBssid.toString();
		rec.append(',').append((bssid!=null)?bssid.toString() : bssid_str);
		return rec.toString();
	}

	@Override
	public TStorageItemType getStorageItemType() {
		return TStorageItemType.SIT_WIFI_MEASUREMENT;
	}

	@Override
	public WifiMeasurement newFromEntity(BehaviorBaseEntity entity) {
		// Builds through the private constructor and then fills every field from the entity.
		WifiMeasurement me = new WifiMeasurement();
		me.fromEntity(entity);
		return me;
	}

	@Override
	public void fromEntity(BehaviorBaseEntity entity) {
		super.fromEntity(entity);
		// The cast throws ClassCastException if the entity is of another behavior type.
		WifiMeasurementEntity en = (WifiMeasurementEntity) entity;
		this.apIpAddress = en.getApIpAddress();
		this.apConnTm = en.getApConnTm();
		this.bssid = en.getBssid();
		this.cnr = en.getCnr();
		this.connDev = en.getConnDev();
		this.connDevMask = en.getConnDevMask();
		this.connected = en.isConnected();
		this.connectedTime = en.getConnectedTime();
		this.encType = en.getEncType();
		this.internetFailure = en.isInternetFailure();
		this.operatorFriendlyName = en.getOperatorFriendlyName();
		this.profileStatus = en.getProfileStatus();
		this.ssid = en.getSsid();
		this.venueName = en.getVenueName();
	}

	@Override
	public void toEntity(BehaviorBaseEntity be) {
		super.toEntity(be);
		WifiMeasurementEntity en = (WifiMeasurementEntity) be;
		// The AP address comes from the lookup, not the field; a null bssid leaves the entity's
		// address unchanged, and internetFailureReported is not stored.
		if(this.bssid != null) { en.setApIpAddress(ProfilesApIpAddress.Companion.getInstance().getApIpAddress(this.bssid.toString()));}; 
		en.setApConnTm(this.apConnTm);
		en.setBssid(this.bssid);
		en.setCnr(this.cnr);
		en.setConnDev(this.connDev);
		en.setConnDevMask(this.connDevMask);
		en.setConnected(this.connected);
		en.setConnectedTime(this.connectedTime);
		en.setEncType(this.encType);
		en.setInternetFailure(this.internetFailure);
		en.setOperatorFriendlyName(this.operatorFriendlyName);
		en.setProfileStatus(this.profileStatus);
		en.setSsid(this.ssid);
		en.setVenueName(this.venueName);
	}

	@Override
	public void postSave(long id, BehaviorBaseEntity entity) {
		// Only an INVALIDINETSTATE save schedules a forced send of row id on the main thread after
		// 120,000 ms (two minutes); other statuses do nothing.
		if(entity.getProcessedStatus() == BehaviorProcessedStatus.INVALIDINETSTATE) {
			Log.d("WifiMeasurement", "Sending delayed");
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(() -> {
				Log.d("WifiMeasurement", "Started delayed");
				BehaviorStorageRoom.INSTANCE.forceSend(id); }, 120_000);
		}
	}
}
