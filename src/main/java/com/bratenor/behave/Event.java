/*
 * Records one behaviour event: a record type, local, UTC and server times, a connection id,
 * duration, client version, an SSID, a failure reason and free int and string parameters. An
 * instance is loaded from a binary file, refilled through Reset, or read from an EventEntity, and
 * is exported to a Hessian EventReq, a binary record or an entity. FromFile also fills in missing
 * UTC and server times at load.
 */
package com.bratenor.behave;

import com.bratenor.file.WfBinFileReader;
import com.bratenor.file.WfBinFileWriter;
import com.bratenor.logger.WfLog;
import com.bratenor.types.hes.TRecType;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.lang.lang.WfStringUtils;

import java.io.IOException;

import welbefen.database.entity.behavior.BehaviorBaseEntity;
import welbefen.database.entity.behavior.EventEntity;
import welbefen.viewModels.BaseViewModelsHolder;

import wefi.cl.EventReq;

class Event extends BehaviorBase {
	private static final String module = "Event";

	public int recType;
	public long evTmLcl;	// Local time in ms
	public long evTmUtc;	// UTC time in ms
	private long evTmSrvr;	// Server-side UTC time in ms
	public long connectionId;
	public long duration;
	public long clVer;
	public long cnr;
	public String ssid;
	public int failReason;
	public int intParam1;
	public String strParam1;

	// Hessian
	@Override
	public EventReq				ToHessian() {
		EventReq			eventReq	= new EventReq();
		eventReq.setClVer(clVer);
		eventReq.setCnr(cnr);
		// cnu is always sent as -1; this class has no field for it.
		eventReq.setCnu(-1L);
		eventReq.setConnectionId(connectionId);
		eventReq.setDuration(duration);
		eventReq.setEvTmLcl(evTmLcl);
		eventReq.setEvTmUtc(evTmUtc);
		eventReq.setEvTmSrvr(evTmSrvr);
		eventReq.setFailReason(failReason);
		eventReq.setIntParam1(intParam1);
		eventReq.setRecType(recType);
		eventReq.setSsid(ssid);
		eventReq.setStrParam1(strParam1);
		// The debug string is only built when the log level is 4 or above, so lower levels skip
		// the string building.
		if (WfLog.mLevel >= 4)
			WfLog.Debug(module, new StringBuilder("Event ToHessian : evTmLcl=").append(evTmLcl)
								.append(",evTmUtc=").append(evTmUtc)
								.append(",connId=").append(connectionId)
								.append(",recType=").append(recType)
								.append(",cnr=").append(cnr)
								.append(",duration=").append(duration)
								.append(",int1=").append(intParam1)
								.append(",str1=").append(strParam1)
								.append(",fail=").append(failReason));
		return eventReq;
	}	
	private Event() {
		recType			= 0;
		evTmLcl 		= 0;
		evTmUtc			= 0;
		evTmSrvr		= 0;
		connectionId 	= -1;
		duration		= 0;
		clVer			= 0;
		cnr				= 0;
		ssid			= "";
		failReason 		= 0;
		intParam1		= 0;
		strParam1 		= WfStringUtils.NullString();
	}

	public static Event Create() {
		return new Event();
	}

	// public ---------------------------------------------------------------------------

	public		void				Copy(Event orig) {
		recType 		= orig.recType;
		evTmLcl 		= orig.evTmLcl;
		evTmUtc			= orig.evTmUtc;
		evTmSrvr		= orig.evTmSrvr;
		connectionId 	= orig.connectionId;
		duration		= orig.duration;
		clVer			= orig.clVer;
		cnr				= orig.cnr;
		ssid			= orig.ssid;
		failReason 		= orig.failReason;
		intParam1		= orig.intParam1;
		strParam1 		= orig.strParam1;
	}
	// the offset is used to provide the offset from the current local time and will be
	// used to provide Server-adjusted time when converting from Local time to UTC
	@Override
	public void FromFile(WfBinFileReader aReader, long aOffsetFromNow) throws IOException {
		recType 		= aReader.ReadInt32();
		evTmLcl 		= aReader.ReadInt64();
		evTmUtc			= aReader.ReadInt64();
		// A stored UTC time of 0 is replaced with the current UTC time, so such an event takes its
		// loading time.
		if (evTmUtc == 0) {
			evTmUtc	= WeFiTimeType.utcTimeInMillis();
		}
		evTmSrvr	= aReader.ReadInt64();
		connectionId 	= aReader.ReadInt64();
		duration		= aReader.ReadInt64();
		clVer			= aReader.ReadInt64();
		cnr				= aReader.ReadInt64();
		ssid			= aReader.ReadUTF8();
		failReason 		= aReader.ReadInt32();
		intParam1		= aReader.ReadInt32();
		strParam1 		= aReader.ReadUTF8();
		// A missing server time is derived from local time minus the offset, e.g. evTmLcl 10000
		// with offset 250 gives 9750; with no local time it stays as read.
		if (evTmSrvr <= 0 && evTmLcl > 0)
			evTmSrvr		= evTmLcl - aOffsetFromNow;
	}

	@Override
	public int GetStorageItemType() {
		return TStorageItemType.SIT_EVENT.getValue();
	}	
	/**
	 * Reuses the object for a new event: times, type, version and connection come from the
	 * arguments, and duration, cnr, SSID, failure reason and parameters return to their
	 * constructor defaults.
	 */
	public void Reset(long aEventTimeLcl, long aEventTimeSrvr, long aEventTimeUtc, TRecType aRecType, long aClVer, long aConnectionId) {
		recType 		= aRecType.FromEnumToInt();
		evTmLcl 		= aEventTimeLcl;
		evTmUtc			= aEventTimeUtc;
		evTmSrvr		= aEventTimeSrvr;
		connectionId	= aConnectionId;
		duration		= 0;
		clVer			= aClVer;
		cnr				= 0;
		ssid			= "";
		failReason 		= 0;
		intParam1		= 0;
		strParam1 		= WfStringUtils.NullString();
	}
	@Override
	public void ToFile(WfBinFileWriter aWriter) throws IOException {
		// Field order must match FromFile exactly, since the reader relies on position alone.
		aWriter.WriteInt32(recType);
		aWriter.WriteInt64(evTmLcl);
		aWriter.WriteInt64(evTmUtc);
		aWriter.WriteInt64(evTmSrvr);
		aWriter.WriteInt64(connectionId);
		aWriter.WriteInt64(duration);
		aWriter.WriteInt64(clVer);
		aWriter.WriteInt64(cnr);
		// A null SSID is replaced on the field itself before writing, so saving changes the
		// object.
		if (ssid == null) 
			ssid	= "";
		aWriter.WriteUTF8(ssid);
		aWriter.WriteInt32(failReason);
		aWriter.WriteInt32(intParam1);
		aWriter.WriteUTF8(strParam1);
	}

	@Override
	public void fromEntity(BehaviorBaseEntity entity) {
		// The entity must be an EventEntity or the cast fails; server and UTC times are taken as
		// stored, without the FromFile fill-ins.
		EventEntity eventEntity = (EventEntity) entity;
		this.recType = eventEntity.getRecType();
		this.evTmLcl = eventEntity.getEvTmLcl();
		this.evTmUtc = eventEntity.getEvTmUtc();
		this.evTmSrvr = eventEntity.getEvTmSrvr();
		this.connectionId = eventEntity.getConnectionId();
		this.duration = eventEntity.getDuration();
		this.clVer = eventEntity.getClVer();
		this.cnr = eventEntity.getCnr();
		this.ssid = eventEntity.getSsid();
		this.failReason = eventEntity.getFailReason();
		this.intParam1 = eventEntity.getIntParam1();
		this.strParam1 = eventEntity.getStrParam1();
	}

	@Override
	public TStorageItemType getStorageItemType() {
		return TStorageItemType.SIT_EVENT;
	}

	@Override
	public void toEntity(BehaviorBaseEntity entity) {
		EventEntity eventEntity = (EventEntity) entity;
		eventEntity.setRecType(this.recType);
		eventEntity.setEvTmLcl(this.evTmLcl);
		eventEntity.setEvTmUtc(this.evTmUtc);
		eventEntity.setEvTmSrvr(this.evTmSrvr);
		eventEntity.setConnectionId(this.connectionId);
		eventEntity.setDuration(this.duration);
		eventEntity.setClVer(this.clVer);
		eventEntity.setCnr(this.cnr);
		eventEntity.setSsid(this.ssid);
		eventEntity.setFailReason(this.failReason);
		eventEntity.setIntParam1(this.intParam1);
		eventEntity.setStrParam1(this.strParam1);
	}
}
