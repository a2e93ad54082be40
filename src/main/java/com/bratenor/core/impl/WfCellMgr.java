/*
 * Keeps one stored copy of the current cell's data plus two flags, connected and
 * decided-to-stay-connected, and fans each change out to the behavior manager and to registered
 * observers. Every incoming cell update, whether a Notify* event, SetCellData or SetCellConnected,
 * goes through DoSetCellData, which stores the result of WfCell.CopyInterface, re-resolves its
 * operator (OPN) info from the community cache and reports network-type changes. Shared state is
 * guarded by this object's monitor. Observer callbacks run on a snapshot of the list taken under
 * the lock and are called after it is released. Instances come from Create; the community cache
 * and connection broadcaster are optional and may be attached later.
 */
package com.bratenor.core.impl;

import cache.CommCacheManager;
import cache.publicnet.OpnRecord;
import cache.publicnet.OperatorInfo;

import com.bratenor.behave.BehaviorMgrItf;
import com.bratenor.behave.Traffic;
import com.bratenor.behave.notif.BaseNotif;
import com.bratenor.behave.notif.CellAroundChanged;
import com.bratenor.behave.notif.CellDataAvailableChanged;
import com.bratenor.behave.notif.CellIdChanged;
import com.bratenor.behave.notif.CellNetworkDecidedByWeFi;
import com.bratenor.behave.notif.CellProviderChanged;
import com.bratenor.behave.notif.CellRssiChanged;
import com.bratenor.behave.notif.CellTechChanged;
import com.bratenor.core.WfCellMgrItf;
import com.bratenor.core.qual.WfApQuality;
import com.bratenor.hessian.WfPacketFieldHash;
import com.bratenor.logger.WfLog;
import com.bratenor.time.TimeFactoryItf;
import com.bratenor.time.TimeGlobals;
import com.bratenor.types.WfCell;
import com.bratenor.types.WfCellItf;
import com.bratenor.types.hes.TCellAround;
import com.bratenor.types.hes.TCellDataState;
import com.bratenor.types.hes.TCellNetworkType;
import com.bratenor.types.hes.TCellSubTech;
import com.bratenor.types.hes.TCellTech;
import com.bratenor.types.opn.TOpnOperatorType;
import com.bratenor.types.opn.WfOpnBaseItf;
import com.bratenor.types.util.WfEnumToString;

import java.util.ArrayList;

import wefi.cl.CellData;

/*
 * Keeps the current cell data and connection state and notifies observers
 * and the behavior manager about cell changes.
 */
public class WfCellMgr implements WfCellMgrItf {
	// ////////////////////////////////////////////////////////////////////////
	// DATA MEMBERS
	// ////////////////////////////////////////////////////////////////////////
	private static final String module = "WfCellMgr";
	/**
	 * Target of Notify; when null, notification objects are dropped.
	 */
	private BehaviorMgrItf mBehaviorMgr;
	/**
	 * Source of OPN records; while null, RestoreOpn returns at once and the stored cell keeps no
	 * operator info.
	 */
	private CommCacheManager mCommunityCache;
	/**
	 * Set by SetCellConnected and cleared by SetCellDisconnected; it only counts while mCellData
	 * is non-null (see IsCellConnected).
	 */
	private boolean mCellConnected;
	/**
	 * Set by DecidedToStayConnected and cleared only by SetCellDisconnected.
	 */
	private boolean mDecidedToStayConnected;
	/**
	 * Owned by this manager and changed in place by SetCellQuality, SetDataAvailable and
	 * RestoreOpn; guarded by this.
	 */
	private WfCellItf mCellData;
	/**
	 * Guarded by this; readers iterate a CloneList snapshot, never the live list.
	 */
	private ArrayList<WfCellMgrObserverItf> mObserverList;
	private WfConnectionChangeBroadcaster mConnectionChangeBroadcaster;
	private TimeFactoryItf mTimeFactory;

	// ////////////////////////////////////////////////////////////////////////
	// FUNCTIONS
	// ////////////////////////////////////////////////////////////////////////

	private static void SetCellStationLocation(WfCellItf aCellData, CellData hData) {
		// The three location fields come from one of three identifier sets. A CDMA cell with one
		// of the listed sub-techs uses SID/NID/BSID. An LTE sub-tech under any tech uses the LTE
		// PLMN/TAC/CID. Every other case uses GSM PLMN/LAC/CID. For example, a GSM-tech cell with
		// sub-tech LTE takes the LTE values.
		StringBuilder hLac = new StringBuilder("");
		StringBuilder hCid = new StringBuilder("");
		int plmn = 0;		

		TCellTech cl = aCellData.GetTech();
		int sub = aCellData.GetSubTech();  
		
		switch (cl)
		{
			case CTC_CDMA:
				// CST_UNKNOWN, CST_EDGE and CST_IWLAN are grouped here with the CDMA sub-techs, so
				// a CDMA-tech cell with those sub-techs reports CDMA identifiers.
				if (sub == TCellSubTech.CST_TYPE_1xRTT.FromEnumToInt() ||
						sub == TCellSubTech.CST_EVDO_0.FromEnumToInt() ||
						sub == TCellSubTech.CST_CDMA.FromEnumToInt() ||
						sub == TCellSubTech.CST_EVDO_A.FromEnumToInt() ||
						sub == TCellSubTech.CST_EVDO_B.FromEnumToInt() ||
						sub == TCellSubTech.CST_TD_SCDMA.FromEnumToInt() || 
						sub == TCellSubTech.CST_EDGE.FromEnumToInt() ||
						sub == TCellSubTech.CST_UNKNOWN.FromEnumToInt() ||
						sub == TCellSubTech.CST_IWLAN.FromEnumToInt())
				{
					plmn = aCellData.GetCdmaSid();
					hLac.append(aCellData.GetCdmaNid());
					hCid.append(aCellData.GetCdmaBsid());
				}
				else if (sub == TCellSubTech.CST_LTE.FromEnumToInt())
				{
					plmn = aCellData.GetLtePlmn();
					hLac.append(aCellData.GetLteTac());
					hCid.append(aCellData.GetLteCid());
				}
				else
				{
					plmn = aCellData.GetGsmPlmn();
					hLac.append(aCellData.GetGsmLac());
					hCid.append(aCellData.GetGsmCid());
				}
				break;
			// Reached for GSM and for any tech other than CDMA.
			default:
				if (sub == TCellSubTech.CST_LTE.FromEnumToInt())
				{
					plmn = aCellData.GetLtePlmn();
					hLac.append(aCellData.GetLteTac());
					hCid.append(aCellData.GetLteCid());
				}
				else
				{
					plmn = aCellData.GetGsmPlmn();
					hLac.append(aCellData.GetGsmLac());
					hCid.append(aCellData.GetGsmCid());
				}
				break;
		}			
		// LAC and cell id are passed on as the decimal text of the chosen int values.
		SetCellStationLocation(hData, plmn, hLac.toString(), hCid.toString());
	}

	private static void SetCellStationLocation(CellData hData, int plmn, String lac, String cid) {
		hData.setPlmn(plmn);
		hData.setLac(lac);
		hData.setCellId(cid);
	}
	
	/**
	 * Private so that construction must go through Create, which also runs Construct.
	 */
	private WfCellMgr(BehaviorMgrItf aBehaviorMgr) {
		mBehaviorMgr = aBehaviorMgr;
	}

	/**
	 * Branches only on tech, so a GSM-tech cell on an LTE sub-tech still logs its GSM cid, and any
	 * other tech logs as unsupported.
	 */
	private static String CellIdLog(WfCellItf aCellData) {
		String str = "";

		TCellTech tch = aCellData.GetTech();

		if (tch == TCellTech.CTC_GSM) {
			str += "GSM cid=" + aCellData.GetGsmCid();
		} else if (tch == TCellTech.CTC_CDMA) {
			str += "CDMA bsid=" + aCellData.GetCdmaBsid();
		} else
			str += "unsupported cell tech: " + tch;

		return str;
	}

	/**
	 * Shallow snapshot: the observers are shared, and only the list is new. Callbacks can then run
	 * without holding the lock, and an observer added during a dispatch is not called in that
	 * round.
	 */
	private static ArrayList<WfCellMgrObserverItf> CloneList(
			ArrayList<WfCellMgrObserverItf> aList) {
		ArrayList<WfCellMgrObserverItf> ret;
		int i, isz;

		if (null == aList)
			return null;

		ret = CreateObserverList();

		isz = aList.size();
		for (i = 0; i < isz; ++i) {
			WfCellMgrObserverItf obr = aList.get(i);
			ret.add(obr);
		}

		return ret;
	}

	/**
	 * Must run before any other method: DecidedToStayConnected and SetDataAvailable read
	 * mTimeFactory, and AddObserver and CloneList need mObserverList.
	 */
	private void Construct() {
		mTimeFactory = TimeGlobals.GetFactory();
		mObserverList = CreateObserverList();
	}

	public static WfCellMgr Create(BehaviorMgrItf aBehaviorMgr) {
		WfCellMgr obj = new WfCellMgr(aBehaviorMgr);
		obj.Construct();
		return obj;
	}

	private static ArrayList<WfCellMgrObserverItf> CreateObserverList() {
		return new ArrayList<WfCellMgrObserverItf>();
	}

	/**
	 * A null aCellData clears the stored cell, and its type counts as CNT_UNKNOWN. Only the
	 * network type is compared. A new cell of the same type fires no callback, while an LTE cell
	 * replaced by null fires OnNetworkTypeChanged(LTE type, CNT_UNKNOWN).
	 */
	private void DoSetCellData(WfCellItf aCellData) {
		TCellNetworkType nwt = TCellNetworkType.CNT_UNKNOWN;
		TCellNetworkType oldType = TCellNetworkType.CNT_UNKNOWN;
		ArrayList<WfCellMgrObserverItf> cobs = null;

		synchronized (this) {
			if (mCellData != null)
				oldType = mCellData.GetNetworkType();

			if (aCellData != null)
				nwt = aCellData.GetNetworkType();

			mCellData = WfCell.CopyInterface(aCellData);

			// OPN
			if (mCellData != null)
				mCellData.SetOpn(null);
			// The OPN is cleared first, so if the cache is missing or busy, the stored cell holds
			// no operator info rather than whatever the incoming object carried.
			RestoreOpn();

			WfLog.Debug(module, "DoSetCellData: " + LogWfCellItf(mCellData));

			// Observers are gathered under the lock but called after it is released.
			if (oldType != nwt)
				cobs = CloneList(mObserverList);
		}

		// Called outside the lock, so an observer may call back into this manager without blocking
		// on it.
		if (cobs != null) {
			int i, sz = cobs.size();
			for (i = 0; i < sz; ++i) {
				WfCellMgrObserverItf obs = cobs.get(i);
				obs.CellMgr_OnNetworkTypeChanged(oldType, nwt);
			}
		}
	}

	private boolean IsCellAvailable() {
		return mCellData != null;
	}

	// Create a string from a WfCellItf.
	// Note: if cell is null, the string is "null".
	private static String LogWfCellItf(WfCellItf aCellData) {
		if (aCellData == null)
			return "null";

		StringBuilder sb = new StringBuilder();

		sb.append("name=");
		// Only a hash of the subscriber id is logged
		String sub_id_hash = WfPacketFieldHash.SubscriberIdHash(aCellData
				.GetSubscriberId());

		sb.append(aCellData.GetName());
		sb.append(",around=");
		sb.append(aCellData.IsCellAround());
		sb.append(",data=");
		sb.append(aCellData.IsDataAvailable());
		sb.append(",rssi=");
		sb.append(aCellData.GetRssi_dBm());
		sb.append(",apn=");
		sb.append(aCellData.GetApn());
		sb.append(",subscriberId=");
		sb.append(sub_id_hash);
		sb.append(",type=");
		sb.append(aCellData.GetNetworkType());
		sb.append(",tech=");
		sb.append(aCellData.GetTech());
		sb.append(",sub=");
		sb.append(aCellData.GetSubTech());
		sb.append(",tdi=");
		sb.append(aCellData.GetTelephonyDisplayInfo());

		int sub = aCellData.GetSubTech();		
		TCellTech tech = aCellData.GetTech();
		// Uses the same identifier choice as SetCellStationLocation; the LTE branches also log the
		// PCI.
		switch (tech)
		{
			case CTC_CDMA:
				if (sub == TCellSubTech.CST_TYPE_1xRTT.FromEnumToInt() ||
						sub == TCellSubTech.CST_EVDO_0.FromEnumToInt() ||
						sub == TCellSubTech.CST_CDMA.FromEnumToInt() ||
						sub == TCellSubTech.CST_EVDO_A.FromEnumToInt() ||
						sub == TCellSubTech.CST_EVDO_B.FromEnumToInt() ||
						sub == TCellSubTech.CST_TD_SCDMA.FromEnumToInt() || 
						sub == TCellSubTech.CST_EDGE.FromEnumToInt() ||
						sub == TCellSubTech.CST_UNKNOWN.FromEnumToInt() ||
						sub == TCellSubTech.CST_IWLAN.FromEnumToInt())
				{
					sb.append(",sid=");
					sb.append(aCellData.GetCdmaSid());
					sb.append(",nid=");
					sb.append(aCellData.GetCdmaNid());
					sb.append(",bsid=");
					sb.append(aCellData.GetCdmaBsid());
				}
				else if (sub == TCellSubTech.CST_LTE.FromEnumToInt())
				{
					sb.append(",plmn=");
					sb.append(aCellData.GetLtePlmn());
					sb.append(",tac=");
					sb.append(aCellData.GetLteTac());
					sb.append(",cid=");
					sb.append(aCellData.GetLteCid());
					sb.append(",pci=");
					sb.append(aCellData.GetLtePci());
				}
				else
				{
					sb.append(",plmn=");
					sb.append(aCellData.GetGsmPlmn());
					sb.append(",lac=");
					sb.append(aCellData.GetGsmLac());
					sb.append(",cid=");
					sb.append(aCellData.GetGsmCid());
				}
				break;
			default:
				if (sub == TCellSubTech.CST_LTE.FromEnumToInt())
				{
					sb.append(",plmn=");
					sb.append(aCellData.GetLtePlmn());
					sb.append(",tac=");
					sb.append(aCellData.GetLteTac());
					sb.append(",cid=");
					sb.append(aCellData.GetLteCid());
					sb.append(",pci=");
					sb.append(aCellData.GetLtePci());
				}
				else
				{
					sb.append(",plmn=");
					sb.append(aCellData.GetGsmPlmn());
					sb.append(",lac=");
					sb.append(aCellData.GetGsmLac());
					sb.append(",cid=");
					sb.append(aCellData.GetGsmCid());
				}
				break;
		}		
			
		// OPN fields appear only when RestoreOpn attached operator info.
		WfOpnBaseItf opn = aCellData.GetOpn();
		if (opn != null) {
			sb.append(",OPN:type=");
			sb.append(opn.GetOperatorType());
			sb.append(",net=");
			sb.append(opn.GetNetworkId());
			sb.append(",capex=");
			sb.append(opn.GetCapex());
			sb.append(",opex=");
			sb.append(opn.GetOpex());
		}

		String str = sb.toString();

		return str;
	}

	private void Notify(BaseNotif aNotification) {
		if (mBehaviorMgr != null)
			mBehaviorMgr.Notify(aNotification);
	}

	/**
	 * Callers must hold this object's monitor, as both DoSetCellData and OnCommCacheChange do; the
	 * cache monitor is taken second. With a cache record, an OperatorInfo is built from it, with
	 * the type resolved against the cell's third-party info. Without one, buildCellOpnInfo is
	 * tried, and a null result clears the OPN. While the cache is busy, the current OPN is left
	 * unchanged.
	 */
	private void RestoreOpn() {
		if (null == mCommunityCache)
			return;

		if (null == mCellData)
			return;

		synchronized (mCommunityCache) {
			if (mCommunityCache.isBusy())
				return;

			OpnRecord record = mCommunityCache.opnCache
					.getCellRecord(mCellData);

			if (record != null) {
				TOpnOperatorType opnType = CommCacheManager.resolveOpnType(
						record, mCellData.Get3rdPartyInfo());
				String name = record.canonicalName;
				int priority = record.priority;
				float opex = record.opex;
				float capex = record.capex;

				OperatorInfo opn = new OperatorInfo();
				opn.name = name;
				opn.operatorType = opnType;
				opn.priority = priority;
				opn.opex = opex;
				opn.capex = capex;

				mCellData.SetOpn(opn);
			} else {
				OperatorInfo opn = CommCacheManager.buildCellOpnInfo(mCellData);
				if (opn != null) {
					mCellData.SetOpn(opn);
				} else {
					if (mCellData.GetOpn() != null)
						mCellData.SetOpn(null);
				}
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// INTERFACE
	// ////////////////////////////////////////////////////////////////////////

	public static WfCellMgr UpCast(WfCellMgrItf aItf) {
		// Throws ClassCastException for any other implementation of the interface.
		return (WfCellMgr) aItf;
	}

	/**
	 * Duplicates are kept, so an observer added twice receives each callback twice.
	 */
	public void AddObserver(WfCellMgrObserverItf aObserver) {
		synchronized (this) {
			mObserverList.add(aObserver);
		}
	}

	@Override
	public void DecidedToStayConnected() {
		WfLog.Debug(module, "DecidedToStayConnected called");
		long tm = mTimeFactory.LocalTime();
		// The behavior manager is told before the flag is set and before observers are called.
		Notify(new CellNetworkDecidedByWeFi(tm));

		ArrayList<WfCellMgrObserverItf> cobs;
		synchronized (this) {
			mDecidedToStayConnected = true;
			cobs = CloneList(mObserverList);
		}

		if (cobs != null) {
			int i, sz = cobs.size();
			for (i = 0; i < sz; ++i) {
				WfCellMgrObserverItf obs = cobs.get(i);
				obs.CellMgr_OnDecidedToStayConnected();
			}
		}
	}

	@Override
	public WfCellItf GetCellData() {
		// Return a copy of the WfCellItf.
		synchronized (this) {
			return WfCell.CopyInterface(mCellData);
		}
	}

	@Override
	public int GetCellQuality() {
		// Value returned when no cell is held; otherwise it is the grade set by SetCellQuality or
		// SetQualityToDefault.
		int Score = -12345678;

		if (mCellData != null)
			Score = mCellData.GetPriorityGrade();

		return Score;
	}

	@Override
	public WfCellItf GetConnectedCell() {
		WfCellItf ret = null;

		synchronized (this) {
			if (IsCellConnected()) {
				// Stays null when there is no cell or the connected flag is off.
				ret = WfCell.CopyInterface(mCellData);
			}
		}

		return ret;
	}

	@Override
	public boolean IsCellConnected() {
		// Needs both conditions. After SetCellData(null) on a connected manager, this returns
		// false even though mCellConnected is still true.
		return IsCellAvailable() && mCellConnected;
	}

	@Override
	public boolean IsDecidedToStayConnected() {
		return mDecidedToStayConnected;
	}

	@Override
	public boolean IsPacketDataAvailable() {
		synchronized (this) {
			if (mCellData != null)
				return mCellData.IsDataAvailable();
		}
		// Also false when no cell is held.
		return false;
	}

	@Override
	public void NotifyCellAroundChanged(long aTime, WfCellItf aCellData) {
		{
			// Reads the old value from mCellData before DoSetCellData replaces it.
			String caview = "Cell around changed: old value="
					+ ((mCellData == null) ? "null" : (mCellData.IsCellAround() ? "true"
							: "false"))
					+ ", "
					+ "new value="
					+ ((aCellData == null) ? "null" : (aCellData.IsCellAround() ? "true"
							: "false")) + ", " + "time=" + aTime;

			WfLog.Debug(module, caview);
		}

		// The cell is stored before the behavior manager is notified, so handlers that read
		// GetCellData see the new cell.
		DoSetCellData(aCellData);
		Notify(new CellAroundChanged(aTime));
	}

	@Override
	public void NotifyCellIdChanged(long aTime, WfCellItf aCellData,
			long aOldId, long aNewId) {
		String caidview = "Cell id changed: time=" + aTime + ", ";

		caidview += CellIdLog(aCellData);

		WfLog.Debug(module, caidview);

		DoSetCellData(aCellData);
		Notify(new CellIdChanged(aTime, aOldId, aNewId));
	}

	@Override
	public void NotifyCellProviderChanged(long aTime, WfCellItf aCellData,
			boolean aRoamingTypeChanged) {
		String cpview = "Cell provider changed: time=" + aTime
				+ ", roaming type changed=" + aRoamingTypeChanged;

		WfLog.Debug(module, cpview);

		DoSetCellData(aCellData);
		Notify(new CellProviderChanged(aTime, aRoamingTypeChanged));
	}

	@Override
	public void NotifyCellTechChanged(long aTime, WfCellItf aCellData,
			long aTech, long aSubTech, int aNewType) {
		// aCellData is dereferenced here, so this event requires a non-null cell.
		String ctview = "Cell tech changed: time=" + aTime + ", tch="
				+ WfEnumToString.CellTechStr(aCellData.GetTech())
				+ ", sub="
				+ aCellData.GetSubTech();

		WfLog.Debug(module, ctview);

		DoSetCellData(aCellData);
		ArrayList<WfCellMgrObserverItf> cobs;
		synchronized (this) {
			// Each tech change sends OnDataChangedOutOfScan to every observer, in addition to any
			// network-type callback already fired by DoSetCellData.
			cobs = CloneList(mObserverList);
		}
		if (cobs != null) {
			int i, sz = cobs.size();
			for (i = 0; i < sz; ++i) {
				WfCellMgrObserverItf obs = cobs.get(i);
				obs.CellMgr_OnDataChangedOutOfScan();
			}
		}

		Notify(new CellTechChanged(aTime, aTech, aSubTech, aNewType));
	}

	@Override
	public void NotifyRssiChanged(long aTime, WfCellItf aCellData, int aRssi,
			int aBin) {
		DoSetCellData(aCellData);
		// aCellData is dereferenced here and must be non-null.
		Notify(new CellRssiChanged(aTime, aCellData.GetRssi_dBm(), aRssi, aBin));
	}

	// OPN
	public void OnCommCacheChange() {
		// Re-resolves the stored cell's OPN after the cache content changes; it takes this lock
		// because RestoreOpn requires it.
		synchronized (this) {
			RestoreOpn();
		}
	}

	@Override
	public void SetCellConnected(WfCellItf aCellData, Traffic aStaTrafficStats) {
		WfLog.Debug(module, "*** SetCellConnected called");
		ArrayList<WfCellMgrObserverItf> cobs;

		// The cell is stored before the flag, so a network-type callback reaches observers before
		// OnCellConnected does.
		DoSetCellData(aCellData);
		synchronized (this) {
			mCellConnected = true;
			cobs = CloneList(mObserverList);
		}

		if (cobs != null) {
			int i, sz = cobs.size();
			for (i = 0; i < sz; ++i) {
				WfCellMgrObserverItf obs = cobs.get(i);
				obs.CellMgr_OnCellConnected();
			}
		}

		// The broadcaster is optional; without it, only observers and the behavior manager hear
		// about the change.
		if (mConnectionChangeBroadcaster != null)
			mConnectionChangeBroadcaster
					.ConnectionChanged("Cell network connected");
	}

	public void SetCellData(WfCellItf aCellData) {

		WfLog.Debug(module, "SetCellData called");

		// Updates the stored cell only; the connected flags are untouched and no behavior-manager
		// notification is sent.
		DoSetCellData(aCellData);
	}

	@Override
	public void SetCellDisconnected() {
		ArrayList<WfCellMgrObserverItf> cobs;

		WfLog.Debug(module, "*** SetCellDisconnected called");

		synchronized (this) {
			// Only the flags are cleared; the stored cell data stays, so GetCellData still returns
			// it.
			mCellConnected = false;
			mDecidedToStayConnected = false;
			cobs = CloneList(mObserverList);
		}

		if (cobs != null) {
			int i, sz = cobs.size();
			for (i = 0; i < sz; ++i) {
				WfCellMgrObserverItf obs = cobs.get(i);
				obs.CellMgr_OnCellNetworkDisconnected();
			}
		}

		if (mConnectionChangeBroadcaster != null)
			mConnectionChangeBroadcaster
					.ConnectionChanged("Cell network disconnected");
	}

	/**
	 * Edits the stored cell in place through WfCell.UpCast; it does nothing when no cell is held.
	 */
	public void SetCellQuality(int aQuality) {
		synchronized (this) {
			if (mCellData != null) {
				WfCell cell = WfCell.UpCast(mCellData);
				cell.SetPriorityGrade(aQuality);
			}
		}
	}

	public void SetCommunityManager(CommCacheManager aCommunityCache) {
		// Not synchronized; the new cache is used from the next RestoreOpn.
		mCommunityCache = aCommunityCache;
	}

	public void SetConnectionChangeBroadcaster(
			WfConnectionChangeBroadcaster aBroadcaster) {
		mConnectionChangeBroadcaster = aBroadcaster;
	}

	public void SetDataAvailable(boolean aAvailable) {

		synchronized (this) {
			// Just set data available on mCellData, the WfCellItf that
			// represents the
			// current cell connection.
			if (mCellData != null) {
				WfCell cell = WfCell.UpCast(mCellData);
				cell.SetDataAvailable(aAvailable);
				WfLog.Debug(module, "Call WfCell.SetDataAvailable("
						+ aAvailable + ")");
			}
		}
		// The notification is sent even when no cell is held and nothing changed.
		long tm = mTimeFactory.LocalTime();
		Notify(new CellDataAvailableChanged(tm));
	}

	public void SetQualityToDefault() {
		synchronized (this) {
			// Nested locking works because Java monitors are reentrant; the default score is
			// computed from the currently stored cell.
			SetCellQuality(WfApQuality.CellDefaultScore(mCellData));
		}
	}

	/**
	 * Works on a GetCellData snapshot and returns null when no cell is held. The quality grade,
	 * however, is read through GetCellQuality from the live stored cell.
	 */
	public CellData ToHessian() {
		CellData hData = null;
		WfCellItf aCellData = GetCellData();
		if (aCellData != null) {
			hData = new CellData();

			TCellNetworkType Type = aCellData.GetNetworkType();
			TCellDataState DataState = aCellData.IsDataAvailable() ? TCellDataState.CLS_CELL_DATA_ENABLED
					: TCellDataState.CLS_CELL_DATA_DISABLED;
			TCellAround Around = aCellData.IsCellAround() ? TCellAround.CAS_CELL_AROUND
					: TCellAround.CAS_NO_CELL_AROUND;
			hData.setApn(aCellData.GetApn());
			hData.setNetworkType(Type.FromEnumToInt());
			hData.setSignal(aCellData.GetRssi_dBm());
			hData.setQualityGrade(GetCellQuality());
			hData.setCellDataState((byte) DataState.FromEnumToInt());
			hData.setCellAround((byte) Around.FromEnumToInt());
			
			hData.setLteTac(aCellData.GetLteTac());
			hData.setLteCi(aCellData.GetLteCid());
			hData.setLteMcc(aCellData.GetLteMcc());
			hData.setLteMnc(aCellData.GetLteMnc());
			hData.setLtePci(aCellData.GetLtePci());
			hData.setLteRsrp(aCellData.GetLteRsrp());
			hData.setLteRsrq(aCellData.GetLteRsrq());
			hData.setLteRssnr(aCellData.GetLteRssnr());
			hData.setLteEarfcn(aCellData.GetLteEarfcn());
			hData.setLteBandwidth(aCellData.GetLteBandwidth());
			hData.setLteBands(aCellData.GetLteBands());
			hData.setNrBands(aCellData.GetNrBands());
			hData.setNrArfcn(aCellData.GetNrArfcn());
			hData.setCellBandwidths(aCellData.GetCellBandwidths());
			hData.setGsmMcc(aCellData.GetGsmMcc());
			hData.setGsmMnc(aCellData.GetGsmMnc());
			hData.setGsmLac(aCellData.GetGsmLac());
			hData.setGsmCid(aCellData.GetGsmCid());
			hData.setGsmPsc(aCellData.GetGsmPsc());
			hData.setGsmArfcn(aCellData.GetGsmArfcn());
			hData.setGsmBsic(aCellData.GetGsmBsic());
			hData.setGsmMccString(aCellData.GetGsmMccString());
			hData.setGsmMncString(aCellData.GetGsmMncString());
			hData.setCdmaNetworkId(aCellData.GetCdmaNid());
			hData.setCdmaSystemId(aCellData.GetCdmaSid());
			hData.setCdmaBasestationId(aCellData.GetCdmaBsid());
			hData.setCdmaLat(aCellData.GetCdmaLat());
			hData.setCdmaLong(aCellData.GetCdmaLong());
			
			// plmn, lac and cellId are filled last, from the tech-dependent identifier choice.
			SetCellStationLocation(aCellData, hData);
		}
		return hData;
	}
}
