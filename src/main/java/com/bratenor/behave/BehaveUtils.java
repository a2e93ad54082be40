/*
 * Turns the client's cell, cell sub-technology, CNR scan, location, OS version, session and WiMAX
 * records into a fixed binary layout and back, and makes field-by-field copies of the same
 * records. Each Write method emits fields in exactly the order its Read counterpart consumes them.
 * Single records start with a boolean presence flag, and lists and maps start with an int32 count
 * where -1 stands for null, so changing either side alone corrupts every field after it.
 * Separately, two static fields hold one pending latency sample and a running average;
 * SetLastLatency feeds them and GetLatency or GetAvgLatency consume the sample.
 */
package com.bratenor.behave;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.file.WfBinFileReader;
import com.bratenor.file.WfBinFileWriter;
import com.bratenor.lang.util.WfHashMapIterator;
import com.bratenor.types.Bssid;
import com.bratenor.types.hes.TWiFiAroundType;
import com.bratenor.types.hes.TWiFiStateType;
import com.bratenor.util.types.Ssid;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wefi.cl.CellData;
import wefi.cl.CellSubTechData;
import wefi.cl.CnrScan;
import wefi.cl.LocationAndAccuracy;
import wefi.cl.NetQuality;
import wefi.cl.OsVersion;
import wefi.cl.SessionData;
import wefi.cl.WeFiHesConv;
import wefi.cl.WifiData;
import wefi.cl.WimaxData;

/**
 * Stateless helpers apart from the two latency fields, which are static and so shared by every
 * caller in the process.
 */
public class BehaveUtils
{
	/**
	 * Fixed number of BSSID bytes on the stream; ReadCnrScan and WriteCnrScan both move exactly
	 * this many with no length prefix.
	 */
	private static final int BSSID_LEN			= 6;
	/**
	 * Upper bound for the SSID length byte; ReadCnrScan rejects larger values and also uses this
	 * as the size of its SSID buffer.
	 */
	private static final int MAX_SSID_LEN		= 32;
	/**
	 * Exclusive ceiling for IsRssiValid, so -4 and anything above it count as invalid.
	 */
	private static final int MAX_VALID_RSSI		= -4;

	/**
	 * Pending latency sample, where -1 (or any negative) means none is held. SetLastLatency fills
	 * it only while it is empty, and GetLastLatency hands it out once and empties it again.
	 */
	private static long lastLatency = -1;
	/**
	 * Running average fed by AddLatencyToAverage and drained by AverageLatency.
	 */
	private static LongValuesAverageCalculator mAverageLatency = LongValuesAverageCalculator.Create();
	
	/**
	 * Adds the value only while a sample is pending. Inside this method lastLatency is the static
	 * field, not the argument, so a negative argument passed to SetLastLatency while nothing is
	 * pending is left out of the average.
	 */
	private static void AddLatencyToAverage(long latency)
	{
		if (lastLatency >= 0)
			mAverageLatency.AddValue(latency);
	}

	/**
	 * Reads the average and then clears the calculator, so each call averages only the values
	 * added since the previous call.
	 */
	private static long AverageLatency() 
	{ 
		long avgLatency = mAverageLatency.GetAverage();
		
		// Clearing after the read makes the next window start empty.
		mAverageLatency.Clear();
		
		return avgLatency;
	}

    /**
     * Unlike most copy methods here, a null source gives a fresh default CellData rather than
     * null, so callers always get a usable object. Every field is set straight from the matching
     * getter.
     */
    public static CellData CopyCellData(CellData fromData) 
    {
    	CellData AAData = new CellData();
    	
    	// The empty CellData built above is what a null input returns.
    	if (fromData == null)
    		return AAData;

   		AAData = new CellData();
   		
        AAData.setApn(fromData.getApn());
        AAData.setCellId(fromData.getCellId());
        AAData.setLac(fromData.getLac());
        AAData.setNetworkType(fromData.getNetworkType());
        AAData.setSignal(fromData.getSignal());
        AAData.setQualityGrade(fromData.getQualityGrade());
        AAData.setPlmn(fromData.getPlmn());
        AAData.setCellDataState(fromData.getCellDataState());
        AAData.setCellAround(fromData.getCellAround());
        AAData.setLteTac(fromData.getLteTac());
        AAData.setLteCi(fromData.getLteCi());
        AAData.setLteMcc(fromData.getLteMcc());
        AAData.setLteMnc(fromData.getLteMnc());
        AAData.setLtePci(fromData.getLtePci());
        AAData.setLteRsrp(fromData.getLteRsrp());
        AAData.setLteRsrq(fromData.getLteRsrq());
        AAData.setLteRssnr(fromData.getLteRssnr());
        AAData.setLteEarfcn(fromData.getLteEarfcn());
        AAData.setLteBandwidth(fromData.getLteBandwidth());
        AAData.setLteBands(fromData.getLteBands());
        AAData.setNrBands(fromData.getNrBands());
        AAData.setNrArfcn(fromData.getNrArfcn());
        AAData.setCellBandwidths(fromData.getCellBandwidths());
        AAData.setGsmMcc(fromData.getGsmMcc());
        AAData.setGsmMnc(fromData.getGsmMnc());
        AAData.setGsmLac(fromData.getGsmLac());
        AAData.setGsmCid(fromData.getGsmCid());
        AAData.setGsmPsc(fromData.getGsmPsc());
        AAData.setGsmArfcn(fromData.getGsmArfcn());
        AAData.setGsmBsic(fromData.getGsmBsic());
        AAData.setGsmMccString(fromData.getGsmMccString());
        AAData.setGsmMncString(fromData.getGsmMncString());
        AAData.setCdmaNetworkId(fromData.getCdmaNetworkId());
        AAData.setCdmaSystemId(fromData.getCdmaSystemId());
        AAData.setCdmaBasestationId(fromData.getCdmaBasestationId());
        AAData.setCdmaLat(fromData.getCdmaLat());
        AAData.setCdmaLong(fromData.getCdmaLong());

        return AAData;
    }

    /**
     * Returns null for null, otherwise a new object with all eight fields set from the source
     * getters.
     */
    private static CellSubTechData CopyCellSubTechData(CellSubTechData data) 
    {
    	if (data == null)
    		return null;
    	
    	CellSubTechData copy = new CellSubTechData();
    	
    	copy.setCellSubTech(data.getCellSubTech());
    	copy.setTelephonyDisplayInfo(data.getTelephonyDisplayInfo());
    	copy.setDuration(data.getDuration());
    	copy.setSignal(data.getSignal());
    	copy.setRx(data.getRx());
    	copy.setTx(data.getTx());
    	copy.setWAvgRxThrpt(data.getWAvgRxThrpt());
    	copy.setWAvgTxThrpt(data.getWAvgTxThrpt());
    	
    	return copy;
    }
    
    /**
     * Keeps each original key and copies each value through CopyCellSubTechData, so a null value
     * stays null under its key. A null map returns null rather than an empty map.
     */
    public  static Map<Integer, CellSubTechData> CopyCellSubTechDataMap(Map<Integer, CellSubTechData> map) 
    {
    	if (map == null)
    		return null;
    	
    	// Created with the source size; ReadCellSubTechDataMap instead passes size*2 for the same
    	// kind of map.
    	Map<Integer, CellSubTechData> copy = BaseUtilExt.createMap(map.size());
        @SuppressWarnings("unchecked")
		WfHashMapIterator<Integer, CellSubTechData> iter = new WfHashMapIterator<Integer, CellSubTechData>(map);
        
        while(iter.hasNext()) 
        {
	   		Map.Entry<Integer, CellSubTechData> entry = iter.next();
	   		// Values are copied one by one, so the new map gets its own CellSubTechData objects
	   		// rather than the source's.
	   		CellSubTechData value = CopyCellSubTechData(entry.getValue());
			copy.put(entry.getKey(), value);
        }
        
        return copy;
    }
    
    /**
     * Returns null for null. BSSID and SSID byte arrays go through WeFiHesConv.CloneBinary, while
     * every other field is set straight from its getter.
     */
    private static CnrScan CopyCnrScan(CnrScan fromData) 
    {

    	if (fromData == null)
    		return null;

 		CnrScan copy = new CnrScan();
 		
        copy.setAccessibility(fromData.getAccessibility());
        // The two binary fields are the only ones routed through CloneBinary in this method.
        copy.setBssid(WeFiHesConv.CloneBinary(fromData.getBssid()));
        copy.setCategory(fromData.getCategory());
        copy.setCnr(fromData.getCnr());
        copy.setEncType(fromData.getEncType());
        copy.setIsCandidate(fromData.getIsCandidate());
        copy.setProfileStatus(fromData.getProfileStatus());
        copy.setQualityGrade(fromData.getQualityGrade());
        copy.setServiceType(fromData.getServiceType());
        copy.setSignal(fromData.getSignal());
        copy.setSsid(WeFiHesConv.CloneBinary(fromData.getSsid()));
    	copy.setAffinityType(fromData.getAffinityType());
    	copy.setOpnNetworkId(fromData.getOpnNetworkId());
    	copy.setNumConnFailure(fromData.getNumConnFailure());
    	copy.setNumInetFailure(fromData.getNumInetFailure());
    	copy.setWiFiFrequency(fromData.getWiFiFrequency());
        
        return copy;
    }

    /**
     * Keeps list order and length; null elements stay null in the copy, because CopyCnrScan
     * returns null for them.
     */
    public static List<CnrScan> CopyCnrScanList(List<CnrScan> fromList) 
    {
    	if (fromList == null)
    		return null;

    	int size = fromList.size();
    	List<CnrScan> dest = new ArrayList<CnrScan>(size);
    	for (int index=0; index<size; ++index)
    	{
    		CnrScan src = fromList.get(index);
    		
    		CnrScan newOne = CopyCnrScan(src);
    		
    		dest.add(newOne);
    	}
    	
    	return dest;
    }
    
    /**
     * Rebuilds the location through its full constructor, including the bearing, speed and
     * altitude values even when their has-flags are false.
     */
    public static LocationAndAccuracy CopyLocation(LocationAndAccuracy fromLocation)
	{
		if (fromLocation == null)
				return null;

		LocationAndAccuracy copy =new LocationAndAccuracy(fromLocation.getLat(),
													   fromLocation.getLongt(),
													   fromLocation.getAccuracy(),
													   fromLocation.getMsSinceStart(),
													   fromLocation.hasBearing(),
													   fromLocation.getBearing(),
													   fromLocation.hasSpeed(),
													   fromLocation.getSpeed(),
													   fromLocation.hasAltitude(),
													   fromLocation.getAltitude());
		return copy;
	}

    /**
     * Like CopyCellData, returns a default SessionData for null input instead of null.
     */
    public static SessionData CopySessionData(SessionData fromData) 
    {
    	SessionData AAData = new SessionData();
    	
    	// A null input returns the empty object built above, never null.
    	if (fromData == null)
    		return AAData;

   		AAData = new SessionData();
        
        AAData.setCallTime(fromData.getCallTime());
        AAData.setSipInitNum(fromData.getSipInitNum());
        AAData.setSipDropNum(fromData.getSipDropNum());
        AAData.setSipTotalNum(fromData.getSipTotalNum());
        AAData.setApiLevel(fromData.getApiLevel());
        AAData.setElapsedRealtime(fromData.getElapsedRealtime());
        AAData.setSrvElapsedRealtime(fromData.getSrvElapsedRealtime());
        AAData.setAdId(fromData.getAdId());
        AAData.setEncFields(fromData.getEncFields());
        AAData.setLocProviderName(fromData.getLocProviderName());
        AAData.setCarrierNameSim1(fromData.getCarrierNameSim1());
        AAData.setDisplayNameSim1(fromData.getDisplayNameSim1());
        AAData.setCarrierNameSim2(fromData.getCarrierNameSim2());
        AAData.setDisplayNameSim2(fromData.getDisplayNameSim2());
        AAData.setNetworkOperatorName(fromData.getNetworkOperatorName());
        
        return AAData;
    }

    /**
     * Returns null for null, otherwise a new WimaxData with its four fields set from the source
     * getters.
     */
    public static WimaxData CopyWimaxData(WimaxData data)
	{
		if (data == null)
			return null;

		WimaxData copy =new WimaxData();
		
		copy.setBsid(data.getBsid());
		copy.setNap(data.getNap());
		copy.setNsp(data.getNsp());
		copy.setWimaxState(data.getWimaxState());

		return copy;
	}
	
	/**
	 * Builds a NetQuality from raw values. The three BER arguments are narrowed to byte, so only
	 * their low 8 bits survive: 300 becomes 44, and 200 becomes -56.
	 */
	public static NetQuality CreateNetQuality(
			int bw, int signal, int minSignal, int maxSignal, 
			int exitSignal, int avgSignal,
			int latency, int wAvgLatency, long maxRxThrpt, 
			long maxTxThrpt, long wAvgRxThrpt, long wAvgTxThrpt, 
			long maxRxThrptBytes, long maxTxThrptBytes, long thrptTimeMilli,
			int startBer, int exitBer, int maxBer, int startEcio, int exitEcio, int minEcio, 
			int startLinkSpeed, int exitLinkSpeed, int minLinkSpeed, int maxLinkSpeed, int avgLinkSpeed)
	{
		NetQuality netQu = new NetQuality();
		netQu.setBw(bw);
		netQu.setLatency(latency);
		netQu.setWAvgLatency(wAvgLatency);
		netQu.setSignal(signal);
		netQu.setMinSignal(minSignal);
		netQu.setMaxSignal(maxSignal);
		netQu.setExitSignal(exitSignal);
		netQu.setAvgSignal(avgSignal);
		netQu.setMaxRxThrpt(maxRxThrpt);
		netQu.setMaxTxThrpt(maxTxThrpt);
		netQu.setWAvgRxThrpt(wAvgRxThrpt);
		netQu.setWAvgTxThrpt(wAvgTxThrpt);
		netQu.setMaxRxThrptBytes(maxRxThrptBytes);
		netQu.setMaxTxThrptBytes(maxTxThrptBytes);
		netQu.setThrptTimeMilli(thrptTimeMilli);
		// The int-to-byte casts here truncate silently rather than clamp.
		netQu.setStartBer((byte)startBer);
		netQu.setExitBer((byte)exitBer);
		netQu.setMaxBer((byte)maxBer);
		netQu.setStartEcio(startEcio);
		netQu.setExitEcio(exitEcio);
		netQu.setMinEcio(minEcio);
		netQu.setStartLinkSpeed(startLinkSpeed);
		netQu.setExitLinkSpeed(exitLinkSpeed);
		netQu.setMinLinkSpeed(minLinkSpeed);
		netQu.setMaxLinkSpeed(maxLinkSpeed);
		netQu.setAvgLinkSpeed(avgLinkSpeed);
		
		return netQu;
	}
	
	/**
	 * Stores both enums as their FromEnumToInt value narrowed to a byte, plus the candidate count
	 * unchanged.
	 */
	public static WifiData CreateWifiData(TWiFiAroundType wFiAround, TWiFiStateType wFiState, int candidatesWiFi)
	{
		WifiData wData = new WifiData();
		// The byte cast keeps only the low 8 bits of the enum's integer value.
		wData.setWifiAround((byte)wFiAround.FromEnumToInt());
		wData.setWifiState((byte)wFiState.FromEnumToInt());
		wData.setCandidatesWifi(candidatesWiFi);
		return wData;
	}

	/**
	 * Any non-positive average (0 or below) is treated as missing and replaced by the pending last
	 * latency, which is then consumed. For example, GetAvgLatency(0) returns a pending 50 and
	 * leaves the slot at -1, while GetAvgLatency(30) returns 30 and leaves the slot untouched.
	 */
	public static long GetAvgLatency(int avgLatency)
	{
		if (avgLatency <= 0)
			return GetLastLatency();
		else
			return avgLatency;
	}
	
	/**
	 * Take-once read: returns the pending sample, or -1 if none is held, and resets the slot to -1
	 * so the next SetLastLatency can store a new one.
	 */
	private static long GetLastLatency()
	{
		long lastLatency = BehaveUtils.lastLatency;
		// Resetting here means a second call with no SetLastLatency in between returns -1.
		BehaveUtils.lastLatency = -1;
		return lastLatency;
	}
	
	/**
	 * Only exactly -1 triggers the fallback, unlike GetAvgLatency. GetLatency(0) returns 0 and
	 * GetLatency(-2) returns -2, and neither touches the pending sample.
	 */
	public static long GetLatency(int latency)
	{
		if (latency == -1)
			return GetLastLatency();
		else
			return latency;
	}
	
	/**
	 * The comparison is strict: -5 is valid, while -4, 0 and positive readings are not.
	 */
	public static boolean IsRssiValid(int rssi)
	{
		return rssi < MAX_VALID_RSSI;
	}
	
    /**
     * Reads the presence flag, then every field in the order WriteCellData emits them. An absent
     * record yields a default CellData, not null, matching CopyCellData's null handling. Any short
     * or failing read surfaces as the reader's IOException partway through, and no object is
     * returned.
     */
    public static CellData ReadCellData(WfBinFileReader stream) throws IOException
    {
        boolean valid = stream.ReadBoolean();
        // A false flag means the writer wrote nothing more for this record, so returning here
        // leaves the stream positioned at the next record.
        if (!valid)
        	return new CellData();

        String cellApn = stream.ReadUTF8();
        String cellCellId = stream.ReadUTF8();
        String cellLac = stream.ReadUTF8();
    	int cellNetworkType = stream.ReadInt32();
        int cellSignal = stream.ReadInt32();
        int cellQualityGrade = stream.ReadInt32();
        int cellPlmn = stream.ReadInt32();
        byte cellCellDataState = stream.ReadInt8();
        byte cellCellAround = stream.ReadInt8();
        int cellLteBandwidth = stream.ReadInt32();
        int cellNrArfcn = stream.ReadInt32();
        // The three int arrays sit between the NR ARFCN and the LTE TAC; this is a different order
        // from the setters in CopyCellData, but it matches the writer.
        int[] cellLteBands = stream.ReadIntArr();
        int[] cellNrBands = stream.ReadIntArr();
        int[] cellBandwidths = stream.ReadIntArr();
   		int cellLteTac = stream.ReadInt32();
   		int cellLteCi = stream.ReadInt32();
   		int cellLteMcc = stream.ReadInt32();
   		int cellLteMnc = stream.ReadInt32();
   		int cellLtePci = stream.ReadInt32();
   		int cellLteRsrp = stream.ReadInt32();
   		int cellLteRsrq = stream.ReadInt32();
   		int cellLteRssnr = stream.ReadInt32();
   		int cellLteEarfcn = stream.ReadInt32();
   		int cellGsmMcc = stream.ReadInt32();
   		int cellGsmMnc = stream.ReadInt32();
   		int cellGsmLac = stream.ReadInt32();
   		int cellGsmCid = stream.ReadInt32();
   		int cellGsmPsc = stream.ReadInt32();
   		int cellGsmArfcn = stream.ReadInt32();
   		int cellGsmBsic = stream.ReadInt32();
   		String cellGsmMccString = stream.ReadUTF8();
   		String cellGsmMncString = stream.ReadUTF8();
   		int cellCdmaNetworkId = stream.ReadInt32();
   		int cellCdmaSystemId = stream.ReadInt32();
   		int cellCdmaBasestationId = stream.ReadInt32();
   		int cellCdmaLat = stream.ReadInt32();
   		int cellCdmaLong = stream.ReadInt32();

   		CellData cellData = new CellData();

   		cellData.setApn(cellApn);
   		cellData.setCellId(cellCellId);
   		cellData.setLac(cellLac);
   		cellData.setNetworkType(cellNetworkType);
   		cellData.setSignal(cellSignal);
   		cellData.setQualityGrade(cellQualityGrade);
   		cellData.setPlmn(cellPlmn);
   		cellData.setCellDataState(cellCellDataState);
   		cellData.setCellAround(cellCellAround);
   		cellData.setLteBandwidth(cellLteBandwidth);
   		cellData.setNrArfcn(cellNrArfcn);
   		cellData.setLteBands(cellLteBands);
   		cellData.setNrBands(cellNrBands);
   		cellData.setCellBandwidths(cellBandwidths);
		cellData.setLteTac(cellLteTac);
		cellData.setLteCi(cellLteCi);
		cellData.setLteMcc(cellLteMcc);
		cellData.setLteMnc(cellLteMnc);
		cellData.setLtePci(cellLtePci);
		cellData.setLteRsrp(cellLteRsrp);
		cellData.setLteRsrq(cellLteRsrq);
		cellData.setLteRssnr(cellLteRssnr);
		cellData.setLteEarfcn(cellLteEarfcn);
		cellData.setGsmMcc(cellGsmMcc);
		cellData.setGsmMnc(cellGsmMnc);
		cellData.setGsmLac(cellGsmLac);
		cellData.setGsmCid(cellGsmCid);
		cellData.setGsmPsc(cellGsmPsc);
		cellData.setGsmArfcn(cellGsmArfcn);
		cellData.setGsmBsic(cellGsmBsic);
		cellData.setGsmMccString(cellGsmMccString);
		cellData.setGsmMncString(cellGsmMncString);
		cellData.setCdmaNetworkId(cellCdmaNetworkId);
		cellData.setCdmaSystemId(cellCdmaSystemId);
		cellData.setCdmaBasestationId(cellCdmaBasestationId);
		cellData.setCdmaLat(cellCdmaLat);
		cellData.setCdmaLong(cellCdmaLong);

   		return cellData;
    }

    /**
     * Layout after the flag is int32 sub-tech, int32 display info, int64 duration, one signal
     * byte, then four int64 values (rx, tx and the two weighted averages).
     */
    private static CellSubTechData ReadCellSubTechData(WfBinFileReader stream) throws IOException 
    {
        boolean valid = stream.ReadBoolean();
        
        // A false flag yields null; ReadCellSubTechDataMap then skips the entry instead of storing
        // null.
        if (!valid)
        	return null;

        int cellSubTech = stream.ReadInt32();
        int cellTelephony = stream.ReadInt32();
        long duration = stream.ReadInt64();
        byte signal = stream.ReadInt8();
        long rx = stream.ReadInt64();
        long tx = stream.ReadInt64();
    	long wAvgRxThrpt = stream.ReadInt64();
    	long wAvgTxThrpt = stream.ReadInt64();

    	CellSubTechData cellSubTechData = new CellSubTechData();
    	cellSubTechData.setCellSubTech(cellSubTech);
    	cellSubTechData.setTelephonyDisplayInfo(cellTelephony);
    	cellSubTechData.setDuration(duration);
    	cellSubTechData.setSignal(signal);
    	cellSubTechData.setRx(rx);
    	cellSubTechData.setTx(tx);
    	cellSubTechData.setWAvgRxThrpt(wAvgRxThrpt);
    	cellSubTechData.setWAvgTxThrpt(wAvgTxThrpt);

   		return cellSubTechData;
    }

    /**
     * The map key is taken from each entry's own getCellSubTech, because WriteCellSubTechDataMap
     * writes only the values, never the keys. A map whose keys differ from the values' sub-tech
     * therefore comes back re-keyed. Entries sharing a sub-tech keep the last one read, and absent
     * entries are dropped, so the result can be smaller than the count.
     */
    public static Map<Integer, CellSubTechData> ReadCellSubTechDataMap(WfBinFileReader stream) throws IOException 
    {
    	int size = stream.ReadInt32();
  
        // A count of 0 gives an empty map. Any negative count, including the writer's -1 marker
        // for a null map, gives null.
        if (size >= 0)
        {
        	// The capacity is twice the entry count.
        	Map<Integer, CellSubTechData> map = BaseUtilExt.createMap(size*2);
        	for (int index=0; index<size; ++index)
        	{
        		CellSubTechData data = ReadCellSubTechData(stream);
        		// Null entries are skipped, so reading does not rebuild a map that held null
        		// values.
        		if (data != null)
        			map.put(data.getCellSubTech(), data);
        	}
            return map;
        }

        return null;
    }
    
    /**
     * Layout after the flag is 6 raw BSSID bytes, one SSID length byte (0 to 32), that many SSID
     * bytes, and then the fixed-size scalar fields in writer order. For a 5-byte SSID the length
     * byte is 5, and exactly 5 bytes follow before the accessibility byte.
     */
    public static CnrScan ReadCnrScan(WfBinFileReader stream) throws IOException
    {
        boolean valid = stream.ReadBoolean();
        if (!valid)
        	return null;

        // Read can return fewer bytes than asked for, so the count is checked and a short read
        // throws rather than leaving a partial BSSID.
        byte[] bssidBytes = new byte[BSSID_LEN];
        int readCount = stream.Read(bssidBytes, 0, BSSID_LEN);
        if (readCount != BSSID_LEN)
           	throw new IOException("Cannot read BSSID of CnrScan. Not enough bytes");
        
        // The length is a signed byte, so a written length of 128 or more reads back as negative
        // and is rejected here along with anything above 32.
        byte ssidLen = stream.ReadInt8();
        if (ssidLen < 0 || ssidLen > MAX_SSID_LEN)
        	throw new IOException("Bad SSID length: " + ssidLen);
        
        // The buffer is always 32 bytes, but only the first ssidLen bytes are filled and passed on
        // to Ssid.
        byte[] ssidBytes = new byte[MAX_SSID_LEN];
        if (ssidLen > 0)
        {
        	// A zero length skips the read entirely, so an empty SSID consumes no bytes after its
        	// length byte.
        	readCount = stream.Read(ssidBytes, 0, ssidLen);
        	if (readCount != ssidLen)
        		throw new IOException("Cannot read SSID of CnrScan. Not enough bytes");
        }


        byte accessibility = stream.ReadInt8(); //Read Accessibility
        byte category = stream.ReadInt8();
        long cnr = stream.ReadInt64();
        byte encType = stream.ReadInt8();
        byte isCandidate = stream.ReadInt8();
        byte profileStatus = stream.ReadInt8();
        int quality = stream.ReadInt32();
        byte serviceType = stream.ReadInt8();
        int signal = stream.ReadInt32();
    	byte affinityType = stream.ReadInt8();
    	int opnNetworkId = stream.ReadInt32();

    	int numConnFailure = stream.ReadInt32();
    	int numInetFailure = stream.ReadInt32();
    	int wiFiFrequency = stream.ReadInt32();
 

    	CnrScan cnrScan = new CnrScan();
    	// Both byte arrays are wrapped in their typed forms and then stored through
    	// WeFiHesConv.HessianValue.
    	Bssid bssid = Bssid.fromByteArray(bssidBytes, BSSID_LEN);
    	// The Ssid gets the 32-byte buffer together with the real length read above.
    	Ssid ssid = new Ssid(ssidBytes, ssidLen);
    	
    	cnrScan.setAccessibility(accessibility);
    	cnrScan.setBssid(WeFiHesConv.HessianValue(bssid));
    	cnrScan.setCategory(category);
    	cnrScan.setCnr(cnr);
    	cnrScan.setEncType(encType);
    	cnrScan.setIsCandidate(isCandidate);
    	cnrScan.setProfileStatus(profileStatus);
    	cnrScan.setQualityGrade(quality);
    	cnrScan.setServiceType(serviceType);
    	cnrScan.setSignal(signal);
    	cnrScan.setAffinityType(affinityType);
    	cnrScan.setOpnNetworkId(opnNetworkId);
    	cnrScan.setSsid(WeFiHesConv.HessianValue(ssid));
    	cnrScan.setNumConnFailure(numConnFailure);
    	cnrScan.setNumInetFailure(numInetFailure);
    	cnrScan.setWiFiFrequency(wiFiFrequency);
    	
    	return cnrScan;
    }
    
    /**
     * Returns null for a negative count, including the writer's -1 for a null list. Otherwise it
     * reads exactly that many scans, and elements written as null come back as null entries in the
     * list.
     */
    public static ArrayList<CnrScan> ReadCnrScanList(WfBinFileReader stream) throws IOException
    {
        int size = stream.ReadInt32();
  
        // Checking before allocating keeps a negative count away from the ArrayList constructor,
        // which would throw for it.
        if (size < 0)
        	return null;
        
        ArrayList<CnrScan> cnrList = new ArrayList<CnrScan>(size);
        
        for (int index=0; index<size; ++index)
        {
        	// Each ReadCnrScan consumes its own presence flag, so the element count and the flags
        	// together keep the stream aligned.
        	CnrScan cnrScan = ReadCnrScan(stream);
        	cnrList.add(cnrScan);
        }
        
        return cnrList;
    }
    
    /**
     * After the flag the layout is two doubles, two int32 values, then three flag-and-value pairs
     * (boolean then float, boolean then float, boolean then double).
     */
    public static LocationAndAccuracy ReadLocation(WfBinFileReader stream) throws IOException
    {
        boolean valid = stream.ReadBoolean();
        if (!valid)
        	return null;

        double lat = stream.ReadDouble();
        double lonc = stream.ReadDouble();
        int accuracy = stream.ReadInt32();
        int msSinceStart = stream.ReadInt32();
    	// The bearing, speed and altitude values are read even when their flags are false, because
    	// the writer always writes them; the layout has fixed size.
    	boolean hasBearing = stream.ReadBoolean();
    	float bearing = stream.ReadFloat();
    	boolean hasSpeed = stream.ReadBoolean();
    	float speed = stream.ReadFloat();
    	boolean hasAltitude = stream.ReadBoolean();
    	double altitude = stream.ReadDouble();

    	LocationAndAccuracy location = new LocationAndAccuracy(lat, lonc, accuracy, msSinceStart,
    			hasBearing, bearing, hasSpeed, speed, hasAltitude, altitude);

    	return location;
    }

    /**
     * Three int32 values (major, minor, build) follow the flag. A false flag returns null.
     */
    public static OsVersion ReadOsVersion(WfBinFileReader stream) throws IOException 
    {
        boolean valid = stream.ReadBoolean();
        if (!valid)
        	return null;

        int osMaj = stream.ReadInt32();
        int osMin = stream.ReadInt32();
        int osBuild = stream.ReadInt32();
   		return new OsVersion(osMaj, osMin, osBuild);
    }

    /**
     * After the flag come four int64 values, one int32, two more int64 values, and then eight
     * UTF-8 strings in writer order. Unlike CopySessionData, an absent record returns null here.
     */
    public static SessionData ReadSessionData(WfBinFileReader stream) throws IOException
    {
        boolean valid = stream.ReadBoolean();
        if (!valid)
        	return null;

        long callTime = stream.ReadInt64();
        long sipInitNum = stream.ReadInt64();
    	long sipDropNum = stream.ReadInt64();
    	long sipTotalNum = stream.ReadInt64();
 		int apiLevel = stream.ReadInt32();
 		long elapsedRealtime = stream.ReadInt64();
 		long srvElapsedRealtime = stream.ReadInt64();

 		// The strings come after all the numeric fields and must stay in this order to match
 		// WriteSessionData.
 		String adId = stream.ReadUTF8();
 		String encFields = stream.ReadUTF8();
 		String locProviderName = stream.ReadUTF8();
 		String carrierNameSim1 = stream.ReadUTF8();
 		String displayNameSim1 = stream.ReadUTF8();
 		String carrierNameSim2 = stream.ReadUTF8();
 		String displayNameSim2 = stream.ReadUTF8();
 		String networkOperatorName = stream.ReadUTF8();

   		SessionData sessionData = new SessionData();
   		sessionData.setCallTime(callTime);
   		sessionData.setSipInitNum(sipInitNum);
   		sessionData.setSipDropNum(sipDropNum);
   		sessionData.setSipTotalNum(sipTotalNum);
   		sessionData.setApiLevel(apiLevel);
   		sessionData.setElapsedRealtime(elapsedRealtime);
   		sessionData.setSrvElapsedRealtime(srvElapsedRealtime);
   		sessionData.setAdId(adId);
   		sessionData.setEncFields(encFields);
   		sessionData.setLocProviderName(locProviderName);
   		sessionData.setCarrierNameSim1(carrierNameSim1);
   		sessionData.setDisplayNameSim1(displayNameSim1);
   		sessionData.setCarrierNameSim2(carrierNameSim2);
   		sessionData.setDisplayNameSim2(displayNameSim2);
   		sessionData.setNetworkOperatorName(networkOperatorName);

   		return sessionData;
    }
    
    /**
     * Reads bsid, nsp and nap as int32 values, in that order, and the state as one byte.
     */
    public static WimaxData ReadWimaxData(WfBinFileReader stream) throws IOException
    {
        boolean valid = stream.ReadBoolean();
        if (!valid)
        	return null;

        // The order nsp then nap matches WriteWimaxData, even though CopyWimaxData sets them the
        // other way round.
        int bsid = stream.ReadInt32();
        int nsp = stream.ReadInt32();
        int nap = stream.ReadInt32();
   		byte wimaxState = stream.ReadInt8();
   		
   		WimaxData wimaxData = new WimaxData();
   		wimaxData.setBsid(bsid);
   		wimaxData.setNsp(nsp);
   		wimaxData.setNap(nap);
   		wimaxData.setWimaxState(wimaxState);
   		

   		return wimaxData;
    }

 
	/**
	 * Keeps the first sample and ignores later ones until GetLatency or GetAvgLatency consumes it,
	 * yet still adds each later value to the average. Starting from -1, SetLastLatency(50) stores
	 * 50 and adds 50; SetLastLatency(70) keeps 50 but adds 70. A negative value is neither stored
	 * nor averaged.
	 */
	public static void SetLastLatency(long lastLatency)
	{	
		// Only an empty slot (negative) accepts the value, so the first sample after each
		// consumption wins.
		if (BehaveUtils.lastLatency < 0)
			BehaveUtils.lastLatency = lastLatency;

		// Add it to the average calculation
		AddLatencyToAverage(lastLatency);
	}

    /**
     * Writes a presence flag, then the fields in ReadCellData order.
     */
    public static void WriteCellData(WfBinFileWriter stream, CellData cellData) throws IOException 
    {
        boolean valid = cellData != null;
        
        stream.WriteBoolean(valid);
        
        if (!valid)
        	return;

        String cellApn = cellData.getApn();
        String cellCellId = cellData.getCellId();
        String cellLac = cellData.getLac();
        int cellNetworkType = cellData.getNetworkType();
        int cellSignal = cellData.getSignal();
        int cellQualityGrade = cellData.getQualityGrade();
        int cellPlmn = cellData.getPlmn();
        byte cellCellDataState = cellData.getCellDataState();
        byte cellCellAround = cellData.getCellAround();
        int cellLteTac = cellData.getLteTac();
   		int cellLteCi = cellData.getLteCi();
   		int cellLteMcc = cellData.getLteMcc();
   		int cellLteMnc = cellData.getLteMnc();
   		int cellLtePci = cellData.getLtePci();
        int cellLteBandwidth = cellData.getLteBandwidth();
        int[] cellLteBands = cellData.getLteBands();
        int[] cellNrBands = cellData.getNrBands();
        int cellNrArfcn = cellData.getNrArfcn();
        int[] cellBandwidths = cellData.getCellBandwidths();
   		int cellLteRsrp = cellData.getLteRsrp();
   		int cellLteRsrq = cellData.getLteRsrq();
   		int cellLteRssnr = cellData.getLteRssnr();
   		int cellLteEarfcn = cellData.getLteEarfcn();
   		int cellGsmMcc = cellData.getGsmMcc();
   		int cellGsmMnc = cellData.getGsmMnc();
   		int cellGsmLac = cellData.getGsmLac();
   		int cellGsmCid = cellData.getGsmCid();
   		int cellGsmPsc = cellData.getGsmPsc();
   		int cellGsmArfcn = cellData.getGsmArfcn();
   		int cellGsmBsic = cellData.getGsmBsic();
   		String cellGsmMccString = cellData.getGsmMccString();
   		String cellGsmMncString = cellData.getGsmMncString();
   		int cellCdmaNetworkId = cellData.getCdmaNetworkId();
   		int cellCdmaSystemId = cellData.getCdmaSystemId();
   		int cellCdmaBasestationId = cellData.getCdmaBasestationId();
   		int cellCdmaLat = cellData.getCdmaLat();
   		int cellCdmaLong = cellData.getCdmaLong();

        // The getters above run in a different order, but these writes follow ReadCellData's field
        // order exactly, and that is the order that matters.
        stream.WriteUTF8(cellApn);
        stream.WriteUTF8(cellCellId);
        stream.WriteUTF8(cellLac);
        stream.WriteInt32(cellNetworkType);
        stream.WriteInt32(cellSignal);
        stream.WriteInt32(cellQualityGrade);
        stream.WriteInt32(cellPlmn);
        stream.WriteInt8(cellCellDataState);
        stream.WriteInt8(cellCellAround);
        stream.WriteInt32(cellLteBandwidth);
        stream.WriteInt32(cellNrArfcn);
        stream.WriteIntArr(cellLteBands);
        stream.WriteIntArr(cellNrBands);
        stream.WriteIntArr(cellBandwidths);
        stream.WriteInt32(cellLteTac);
        stream.WriteInt32(cellLteCi);
        stream.WriteInt32(cellLteMcc);
        stream.WriteInt32(cellLteMnc);
        stream.WriteInt32(cellLtePci);
        stream.WriteInt32(cellLteRsrp);
        stream.WriteInt32(cellLteRsrq);
        stream.WriteInt32(cellLteRssnr);
        stream.WriteInt32(cellLteEarfcn);
        stream.WriteInt32(cellGsmMcc);
        stream.WriteInt32(cellGsmMnc);
        stream.WriteInt32(cellGsmLac);
        stream.WriteInt32(cellGsmCid);
        stream.WriteInt32(cellGsmPsc);
        stream.WriteInt32(cellGsmArfcn);
        stream.WriteInt32(cellGsmBsic);
        stream.WriteUTF8(cellGsmMccString);
        stream.WriteUTF8(cellGsmMncString);
        stream.WriteInt32(cellCdmaNetworkId);
        stream.WriteInt32(cellCdmaSystemId);
        stream.WriteInt32(cellCdmaBasestationId);
        stream.WriteInt32(cellCdmaLat);
        stream.WriteInt32(cellCdmaLong);
    }

    /**
     * The mirror of ReadCellSubTechData: a presence flag, then the eight fields in the same order
     * and widths.
     */
    private  static void WriteCellSubTechData(WfBinFileWriter stream, CellSubTechData data) throws IOException
    {
        boolean valid = data != null;

        stream.WriteBoolean(valid);
        
        if (!valid)
        	return;

    	stream.WriteInt32(data.getCellSubTech());
    	stream.WriteInt32(data.getTelephonyDisplayInfo());
    	stream.WriteInt64(data.getDuration());
    	stream.WriteInt8(data.getSignal());
    	stream.WriteInt64(data.getRx());
    	stream.WriteInt64(data.getTx());
    	stream.WriteInt64(data.getWAvgRxThrpt());
    	stream.WriteInt64(data.getWAvgTxThrpt());
    }

    /**
     * Writes the entry count followed by each value with its own presence flag. Keys are not
     * written, so ReadCellSubTechDataMap re-keys entries by their sub-tech.
     */
    public static void WriteCellSubTechDataMap(WfBinFileWriter stream, Map<Integer, CellSubTechData> map) throws IOException
    {
        if (map ==  null)
        {
        	// -1 marks a null map, and the reader turns any negative count back into null.
        	stream.WriteInt32(-1);
        	return;
        }
        
        int size = map.size();
        stream.WriteInt32(size);
        
        @SuppressWarnings("unchecked")
		WfHashMapIterator<Integer, CellSubTechData> iter = new WfHashMapIterator<Integer, CellSubTechData>(map);
        
        // The count written above equals map.size(), and the loop writes one record per entry,
        // including a false flag for a null value, so the reader's loop stays aligned.
        while(iter.hasNext())
        {
        	CellSubTechData tData = iter.next().getValue();
        	WriteCellSubTechData(stream, tData);
        }
    }
    
    /**
     * Writes the count, or -1 for null, then each scan through WriteCnrScan, whose per-element
     * flag lets null elements round-trip as null.
     */
    public static void WriteCnrList(WfBinFileWriter stream, List<CnrScan> list) throws IOException
    {
    	if (list == null)
    	{
    		stream.WriteInt32(-1);
    		return;
    	}
   
    	int size = list.size();
    	stream.WriteInt32(size);
      	
    	for (int index=0; index<size; ++index)
    	{
    		CnrScan cnrScan = list.get(index);
    		WriteCnrScan(stream, cnrScan);
    	}
    }
    
    /**
     * The mirror of ReadCnrScan: 6 BSSID bytes, an SSID length byte, the SSID bytes, then the
     * scalars in reader order. The BSSID array must hold at least 6 bytes.
     */
    public static void WriteCnrScan(WfBinFileWriter stream, CnrScan cnrScan) throws IOException 
    {
        boolean valid = cnrScan != null;

        stream.WriteBoolean(valid);
        
        if (!valid)
        	return;

        // These arrays are written as raw bytes with no conversion, while ReadCnrScan rebuilds
        // them through Bssid, Ssid and HessianValue.
        byte[] bssid = cnrScan.getBssid();
        byte[] ssid = cnrScan.getSsid();
        // The length is narrowed to a byte, and ReadCnrScan accepts only 0 to 32. A 33-byte SSID
        // is written, but its record fails with "Bad SSID length" when read back.
        byte ssidLen = (byte)ssid.length;
        stream.Write(bssid, 0, BSSID_LEN);
        stream.WriteInt8(ssidLen);
        stream.Write(ssid, 0, ssidLen);

        // Accessibility is narrowed to one byte to match the reader's ReadInt8.
        stream.WriteInt8((byte)cnrScan.getAccessibility());
        stream.WriteInt8(cnrScan.getCategory());
        stream.WriteInt64(cnrScan.getCnr());
        stream.WriteInt8(cnrScan.getEncType());
        stream.WriteInt8(cnrScan.getIsCandidate());
        stream.WriteInt8(cnrScan.getProfileStatus());
        stream.WriteInt32(cnrScan.getQualityGrade());
        stream.WriteInt8(cnrScan.getServiceType());
        stream.WriteInt32(cnrScan.getSignal());
       	stream.WriteInt8(cnrScan.getAffinityType());
       	stream.WriteInt32(cnrScan.getOpnNetworkId());

       	stream.WriteInt32(cnrScan.getNumConnFailure());
        stream.WriteInt32(cnrScan.getNumInetFailure());
        stream.WriteInt32(cnrScan.getWiFiFrequency());
    }

    /**
     * Always writes the bearing, speed and altitude values after their flags, whatever the flags
     * say, to keep the fixed layout ReadLocation expects.
     */
    public static void WriteLocation(WfBinFileWriter stream, LocationAndAccuracy location) throws IOException
    {
        boolean valid = location != null;
        
        stream.WriteBoolean(valid);
        
        if (!valid)
        	return;

        double lat = location.getLat();
        double lonc = location.getLongt();
        int accuracy = location.getAccuracy();
        int msSinceStart = location.getMsSinceStart();
	   	boolean hasBearing = location.hasBearing();
	   	float bearing = location.getBearing();
	   	boolean hasSpeed = location.hasSpeed();
	   	float speed = location.getSpeed();
	   	boolean hasAltitude = location.hasAltitude();
	   	double altitude = location.getAltitude();

        stream.WriteDouble(lat);
        stream.WriteDouble(lonc);
        stream.WriteInt32(accuracy);
        stream.WriteInt32(msSinceStart);
        // The flag-then-value order here must match the order in which ReadLocation pulls the
        // pairs.
        stream.WriteBoolean(hasBearing);
        stream.WriteFloat(bearing);
        stream.WriteBoolean(hasSpeed);
        stream.WriteFloat(speed);
        stream.WriteBoolean(hasAltitude);
        stream.WriteDouble(altitude);
    }

    /**
     * A presence flag, then major, minor and build as int32 values, the order ReadOsVersion
     * expects.
     */
    public static void WriteOsVersion(WfBinFileWriter stream, OsVersion osVersion) throws IOException 
    {
        boolean valid = osVersion != null;
        
        stream.WriteBoolean(valid);
        
        if (!valid)
        	return;

        stream.WriteInt32(osVersion.getOsMaj());
        stream.WriteInt32(osVersion.getOsMin());
        stream.WriteInt32(osVersion.getOsBuild());
    }

    /**
     * A presence flag, then the numeric fields, then the eight strings in the order
     * ReadSessionData reads them.
     */
    public static void WriteSessionData(WfBinFileWriter stream, SessionData sessionData) throws IOException 
    {
        boolean valid = sessionData != null;

        stream.WriteBoolean(valid);
        
        if (!valid)
        	return;

        long callTime = sessionData.getCallTime();
        long sipInitNum = sessionData.getSipInitNum();
        long sipDropNum  = sessionData.getSipDropNum();
        long sipTotalNum = sessionData.getSipTotalNum();
 		int apiLevel = sessionData.getApiLevel();
 		long elapsedRealtime = sessionData.getElapsedRealtime();
 		long srvElapsedRealtime = sessionData.getSrvElapsedRealtime();
 		String adId = sessionData.getAdId();
 		String encFields = sessionData.getEncFields();
 		String locProviderName = sessionData.getLocProviderName();
 		String carrierNameSim1 = sessionData.getCarrierNameSim1();
 		String displayNameSim1 = sessionData.getDisplayNameSim1();
 		String carrierNameSim2 = sessionData.getCarrierNameSim2();
 		String displayNameSim2 = sessionData.getDisplayNameSim2();
 		String networkOperatorName = sessionData.getNetworkOperatorName();
		
 		stream.WriteInt64(callTime);
 		stream.WriteInt64(sipInitNum);
 		stream.WriteInt64(sipDropNum);
 		stream.WriteInt64(sipTotalNum);
        stream.WriteInt32(apiLevel);
        stream.WriteInt64(elapsedRealtime);
        stream.WriteInt64(srvElapsedRealtime);
        stream.WriteUTF8(adId);
        stream.WriteUTF8(encFields);
        stream.WriteUTF8(locProviderName);
        stream.WriteUTF8(carrierNameSim1);
        stream.WriteUTF8(displayNameSim1);
        stream.WriteUTF8(carrierNameSim2);
        stream.WriteUTF8(displayNameSim2);
        stream.WriteUTF8(networkOperatorName);
        
    }
    
    /**
     * A presence flag, then bsid, nsp and nap as int32 values and the state as one byte.
     */
    public static void WriteWimaxData(WfBinFileWriter stream, WimaxData wimaxData) throws IOException
    {
        boolean valid = wimaxData != null;
        
        stream.WriteBoolean(valid);
        
        if (!valid)
        	return;

        int bsid = wimaxData.getBsid();
        int nsp = wimaxData.getNsp();
        int nap = wimaxData.getNap();
   		byte wimaxState = wimaxData.getWimaxState();

  		// nsp precedes nap here, as in ReadWimaxData; swapping either side alone would exchange
  		// the two values on read.
  		stream.WriteInt32(bsid);
        stream.WriteInt32(nsp);
        stream.WriteInt32(nap);
   		stream.WriteInt8(wimaxState);
    }
    
}
