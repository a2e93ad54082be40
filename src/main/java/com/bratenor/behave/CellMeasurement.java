/*
 * Holds one cellular connection measurement: the radio technology and sub-technology, a telephony
 * display info code, a count of technology changes, a mobile hotspot byte and a map of
 * per-sub-technology records keyed by the sub-tech int. Create builds the map before Initialize
 * clears it and resets the fields, and OnCellTechChanged then records the first technology and
 * adds map records as sub-techs appear. The same state is exported to a Hessian CellSession, to
 * CSV columns whose header order matches ToCsvString, and to and from a database entity, while
 * Copy duplicates it from another instance.
 */
package com.bratenor.behave;

import android.os.Build;
import android.util.Log;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.lang.util.WfHashMapIterator;
import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.types.Bssid;
import com.bratenor.types.hes.TCellSubTech;
import com.bratenor.types.hes.TCellTech;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.hes.TMobileHs;
import com.bratenor.types.sys.TScreenState;
import com.bratenor.util.infra.WeFiUtil;
import com.bratenor.util.lang.xcpt.WfException;

import java.util.ArrayList;
import java.util.Map;

import welbefen.database.entity.behavior.BehaviorBaseEntity;
import welbefen.database.entity.behavior.CellMeasurementEntity;
import welbefen.viewModels.BaseViewModelsHolder;

import wefi.cl.CellSession;
import wefi.cl.CellSubTechData;
import wefi.cl.CnrScan;
import wefi.cl.WeFiHesConv;

public class CellMeasurement extends ConnMeasurement {
	private static final String	TAG	= "CellMeasurement";

	public TCellTech		cellTech	= TCellTech.CTC_UNKNOWN;
	public int				cellSubTech			= TCellSubTech.CST_UNKNOWN.FromEnumToInt();
	/**
	 * Starts at -2 below Android R and -3 on R or later; Initialize replaces it with -1, and
	 * fromEntity or the first OnCellTechChanged with a supplied value.
	 */
	private int				telephonyDisplayInfo	= Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? -2 : -3;
	/**
	 * Starts at -1 so the first OnCellTechChanged both takes the initial technology and raises the
	 * count to 0; e.g. three calls leave it at 2.
	 */
	public int				cellTechChanged	= -1;		// count the number of cell tech changes.
	public byte				mobileHs;
	public TScreenState		screenState	= TScreenState.SST_SCREEN_OFF;

	/**
	 * Records are created lazily by GetCellSubTechData and given durations and throughput by
	 * CellSubTechThroughput.CopyResultsToCellSubTechDataMap. It stays null until Construct or
	 * fromEntity assigns it.
	 */
	public Map<Integer, CellSubTechData> cellSubTechDataMap;
	// Hessian
	@Override
	public CellSession ToHessian() {
		CellSession 	cellSession	= new CellSession();
		super.ToHessian(cellSession, TConnType.CNT_CELL);
		cellSession.setCellTech(cellTech.FromEnumToInt());
		cellSession.setCellSubTech(cellSubTech);
		cellSession.setTelephonyDisplayInfo((getTelephonyDisplayInfo()));
		cellSession.setCellTechChanged(cellTechChanged);
		cellSession.setMobileHs(mobileHs);
		// cell data
		// LTE
		cellSession.setLteTac(cellSession.getCellData().getLteTac());
		cellSession.setLteCi(cellSession.getCellData().getLteCi());
		cellSession.setLteMcc(cellSession.getCellData().getLteMcc());
		cellSession.setLteMnc(cellSession.getCellData().getLteMnc());
		cellSession.setLtePci(cellSession.getCellData().getLtePci());
		cellSession.setLteRsrp(cellSession.getCellData().getLteRsrp());
		cellSession.setLteRsrq(cellSession.getCellData().getLteRsrq());
		cellSession.setLteRssnr(cellSession.getCellData().getLteRssnr());
		cellSession.setLteEarfcn(cellSession.getCellData().getLteEarfcn());
		cellSession.setLteBandwidth(cellSession.getCellData().getLteBandwidth());
		cellSession.setLteBands(cellSession.getCellData().getLteBands());
		// NR
		cellSession.setNrBands(cellSession.getCellData().getNrBands());
		cellSession.setNrArfcn(cellSession.getCellData().getNrArfcn());
		// these variables are common to LTE and NR
		cellSession.setCellBandwidths(cellSession.getCellData().getCellBandwidths());
		// GSM
		cellSession.setGsmMcc(cellSession.getCellData().getGsmMcc());
		cellSession.setGsmMnc(cellSession.getCellData().getGsmMnc());
		cellSession.setGsmLac(cellSession.getCellData().getGsmLac());
		cellSession.setGsmCid(cellSession.getCellData().getGsmCid());
		cellSession.setGsmPsc(cellSession.getCellData().getGsmPsc());
		cellSession.setGsmArfcn(cellSession.getCellData().getGsmArfcn());
		cellSession.setGsmBsic(cellSession.getCellData().getGsmBsic());
		cellSession.setGsmMccString(cellSession.getCellData().getGsmMccString());
		cellSession.setGsmMncString(cellSession.getCellData().getGsmMncString());
		// CDMA
		cellSession.setCdmaNetworkId(cellSession.getCellData().getCdmaNetworkId());
		cellSession.setCdmaSystemId(cellSession.getCellData().getCdmaSystemId());
		cellSession.setCdmaBasestationId(cellSession.getCellData().getCdmaBasestationId());
		cellSession.setCdmaLat(cellSession.getCellData().getCdmaLat());
		cellSession.setCdmaLong(cellSession.getCellData().getCdmaLong());
		// cell subtech
		ArrayList<CellSubTechData> 		cellSubTechList			= CellSubTechDataListFromMap();
		// An empty map yields a null list and so a null array; otherwise the array only has the
		// list's length and serves as the typed target for WeFiHesConv.FromList.
		CellSubTechData[] 				cellSubTechDataArr		= AllocArray(cellSubTechList);
		cellSession.setCellSubTechDataList(WeFiHesConv.FromList(cellSubTechList, cellSubTechDataArr));
		return cellSession;
	}


	@Override
	public CellMeasurement newFromEntity(BehaviorBaseEntity entity) {
		// The private constructor skips Construct, so here the sub-tech map comes only from the
		// entity.
		CellMeasurement cm = new CellMeasurement();
		cm.fromEntity(entity);
		return cm;
	}
	// ctor
	private CellMeasurement() {
		mMeasurementName	= "cell";
	}
	private static	CellSubTechData[]	AllocArray(ArrayList<CellSubTechData> cellSubTechList) {
		if (cellSubTechList == null)
			return null;
		CellSubTechData[]				arr	= new CellSubTechData[cellSubTechList.size()];
		return arr;
	}
	private void			BuildNullAp() {
		CnrScan					cnrScan			= new CnrScan();
		cnrScan.setBssid(WeFiHesConv.HessianValue(Bssid.FromString("00:00:00:00:00:00")));
		cnrScan.setCnr(0L);
	}
	/**
	 * Returns null when the map is empty, otherwise only the records whose duration is above zero,
	 * which can be an empty list. The map must already be set by Construct or fromEntity.
	 */
	private ArrayList<CellSubTechData>	CellSubTechDataListFromMap() {
		int								sz					= cellSubTechDataMap.size();
		if (sz == 0)
			return null;
		ArrayList<CellSubTechData>		resultList			= new ArrayList<CellSubTechData>(sz);
		Map.Entry<Integer,CellSubTechData>
										elem;
		CellSubTechData					cellSubTechData;
		long							duration;

		WfHashMapIterator<Integer,CellSubTechData>
										iterator		= new WfHashMapIterator<Integer,CellSubTechData>(cellSubTechDataMap);
		while (iterator.hasNext()) {
			elem	= iterator.next();
			cellSubTechData	= elem.getValue();
			duration		= cellSubTechData.getDuration();
			if (duration > 0) {
				resultList.add(cellSubTechData);		// ignore entries with 0 duration
			}
		}
		return resultList;
	}
	private void	Construct() {
		BuildNullAp();
		// Must run before Initialize, which clears this map in place.
		cellSubTechDataMap	= BaseUtilExt.createMap();
	}

	public static CellMeasurement Create() {
		CellMeasurement cellMeasurement = new CellMeasurement();
		// Logs the new instance with a stack trace string at debug level, so each creation can be
		// traced to its caller.
		Log.d(TAG, "Create called " + cellMeasurement + "   " + WeFiUtil.getStackTraceStr(20, 0));

		cellMeasurement.Construct();
		cellMeasurement.Initialize(TVirtualSession.VS_NON_VIRTUAL_SESSION);
		return cellMeasurement;
	}

	/**
	 * Creates and stores a record on first use of a sub-tech; display info is only set at
	 * creation, so later calls for the same sub-tech with another value keep the first one.
	 */
	private CellSubTechData		GetCellSubTechData(int cellSubTech, int telephonyDisplayInfo) {
		Integer								key			= Integer.valueOf(cellSubTech);
		CellSubTechData								cellSubTechDataSigData	= cellSubTechDataMap.get(key);
		if (cellSubTechDataSigData == null) {
			cellSubTechDataSigData	= new CellSubTechData();
			cellSubTechDataSigData.setCellSubTech(cellSubTech);
			cellSubTechDataSigData.setTelephonyDisplayInfo(telephonyDisplayInfo);
			cellSubTechDataMap.put(key, cellSubTechDataSigData);
		}
		return cellSubTechDataSigData;
	}
	/**
	 * The superclass copies its fields last; returns this so the call can be chained.
	 */
	public CellMeasurement					Copy(CellMeasurement orig) {
		cellTech		= orig.cellTech;
		cellSubTech		= orig.cellSubTech;
		setTelephonyDisplayInfo(orig.getTelephonyDisplayInfo());
		cellTechChanged	= orig.cellTechChanged;
		mobileHs		= orig.mobileHs;
		cellSubTechDataMap	= BehaveUtils.CopyCellSubTechDataMap(orig.cellSubTechDataMap);
		super.Copy(orig);
		return this;
	}
	@Override
	public String 			GetHeadersCsvString() {
		// The five added column names follow the order in which ToCsvString appends values, so
		// both must change together.
		return HashCombiner.combine(new StringBuilder(), super.GetHeadersCsvString(), ",cellTech,cellSubTech,telephonyDisplayInfo,cellTechChanged,mobileHs");
	}
	@Override
	public int		GetStorageItemType() {
		return TStorageItemType.SIT_CELL_MEASUREMENT.getValue();
	}
	/**
	 * mobileHs is only reset for a non-virtual session, so a virtual session keeps the earlier
	 * hotspot value.
	 */
	@Override
	public void Initialize(TVirtualSession aVirtualSession) {
		super.Initialize(aVirtualSession);
		if (aVirtualSession == TVirtualSession.VS_NON_VIRTUAL_SESSION) {
			mobileHs	= (byte)TMobileHs.MH_UNKNOWN.FromEnumToInt();
		}
		cellTech					= TCellTech.CTC_UNKNOWN;
		cellSubTech					= 0;
		setTelephonyDisplayInfo(-1);
		cellTechChanged				= -1;
		// reset the cell subtech data map
		cellSubTechDataMap.clear();
		screenState					= TScreenState.SST_SCREEN_OFF;
	}

	/**
	 * Only the first call after Initialize, when the count is -1, takes the given technology,
	 * sub-tech and display info; every call raises the count and ensures a record for the new
	 * sub-tech. The signal is cast to byte, so values outside -128..127 wrap, e.g. 200 becomes
	 * -56.
	 */
	public void	OnCellTechChanged(TCellTech newCellTech, int newCellSubTech, int telephonyDisplayInfo, int signal) {
		synchronized(this) {
			if (cellTechChanged == -1) {
				cellTech				= newCellTech;
				cellSubTech				= newCellSubTech;
				setTelephonyDisplayInfo(telephonyDisplayInfo);
			}
			cellTechChanged++;
			SetCellSubTechStartSignal(newCellSubTech, telephonyDisplayInfo, (byte)signal);
		}
	}
	/**
	 * A record whose signal is still 0 takes this one, so the first nonzero signal for a sub-tech
	 * stays, while a 0 signal leaves it open for a later call.
	 */
	public void SetCellSubTechStartSignal(int newCellSubTech, int telephonyDisplayInfo, byte signal) {
		CellSubTechData								cellSubTechSigData 	= GetCellSubTechData(newCellSubTech, telephonyDisplayInfo);
		if (cellSubTechSigData.getSignal() == 0)	// set the start signal at the beginning
			cellSubTechSigData.setSignal(signal);
	}
	@Override
	public String			ToCsvString() {
		StringBuilder			sb				= new StringBuilder();
		String					csvString		= super.ToCsvString();
		sb.append(csvString);
		sb.append(",");
		sb.append(cellTech);
		sb.append(",");
		sb.append(cellSubTech);
		sb.append(",");
		sb.append(getTelephonyDisplayInfo());
		sb.append(",");
		sb.append(cellTechChanged);
		sb.append(",");
		sb.append(mobileHs);
		return sb.toString();
	}

	@Override
	public void fromEntity(BehaviorBaseEntity entity) {
		super.fromEntity(entity);
		CellMeasurementEntity cellMeasuremenEntity = (CellMeasurementEntity) entity;
		this.cellTech = cellMeasuremenEntity.getCellTech();
		this.cellSubTech = cellMeasuremenEntity.getCellSubTech().FromEnumToInt();
		this.telephonyDisplayInfo = cellMeasuremenEntity.getTelephonyDisplayInfo();
		this.cellTechChanged = cellMeasuremenEntity.getCellTechChanged();
		this.mobileHs = cellMeasuremenEntity.getMobileHs();
		this.cellSubTechDataMap = cellMeasuremenEntity.getCellSubTechDataMap();
	}

	@Override
	public TStorageItemType getStorageItemType() {
		return TStorageItemType.SIT_CELL_MEASUREMENT;
	}

	public int getTelephonyDisplayInfo() {

		return telephonyDisplayInfo;
	}

	public void setTelephonyDisplayInfo(int telephonyDisplayInfo) {

		this.telephonyDisplayInfo = telephonyDisplayInfo;
	}

	@Override
	public void toEntity(BehaviorBaseEntity entity) {
		super.toEntity(entity);
		CellMeasurementEntity cellMeasurementEntity = (CellMeasurementEntity) entity;
		cellMeasurementEntity.setCellTech(this.cellTech);
		// If the int has no matching enum, the WfException trace is printed and the entity keeps
		// its previous sub-tech while the other fields are still written.
		try {
			cellMeasurementEntity.setCellSubTech(TCellSubTech.FromIntToEnum(this.cellSubTech));
		} catch (WfException e) {
			e.printStackTrace();
		}
		cellMeasurementEntity.setTelephonyDisplayInfo(this.getTelephonyDisplayInfo());
		cellMeasurementEntity.setCellTechChanged(this.cellTechChanged);
		cellMeasurementEntity.setMobileHs(this.mobileHs);
		cellMeasurementEntity.setCellSubTechDataMap(this.cellSubTechDataMap);
	}
}
