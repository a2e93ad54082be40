/*
 * Splits cellular throughput and time by sub-technology, using a map from sub-tech int to a
 * ThroughputCalculator plus the current sub-tech and when it began. SetCellSubTech closes the
 * running period by adding its length to the previous sub-tech's calculator, while SetThroughput
 * feeds samples to the current one; calculators are created on first use and none is used while
 * the sub-tech is unknown. CopyResultsToCellSubTechDataMap then writes the totals into an existing
 * CellSubTechData map, and ToFile and FromFile save and restore the current sub-tech and
 * calculators.
 */
package com.bratenor.behave;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.file.WfBinFileReader;
import com.bratenor.file.WfBinFileWriter;
import com.bratenor.lang.util.WfHashMapIterator;
import com.bratenor.logger.WfLog;
import com.bratenor.types.hes.TCellSubTech;

import java.io.IOException;
import java.util.Map;

import wefi.cl.CellSubTechData;

public class CellSubTechThroughput {

	private static final String module = "BehaviorMgr";
	private Map<Integer, ThroughputCalculator> mCellSubTechThroughput;
	private int mCurrentCellSubTech;
	private long mCellSubTechStartTime;

	private CellSubTechThroughput() {
		mCurrentCellSubTech = TCellSubTech.CST_UNKNOWN.FromEnumToInt();
	}

	/**
	 * Create must call this, since the other methods read or fill the map.
	 */
	private void Construct() {
		mCellSubTechThroughput = BaseUtilExt.createMap();
	}

	public static CellSubTechThroughput Create() {
		CellSubTechThroughput cellSubTechThroughput = new CellSubTechThroughput();
		cellSubTechThroughput.Construct();
		return cellSubTechThroughput;
	}	

	/**
	 * Returns null while the current sub-tech is unknown, so samples and durations in that state
	 * are dropped.
	 */
	private ThroughputCalculator CurrentCellSubTechThroughputCalculator() {
		if (mCurrentCellSubTech == TCellSubTech.CST_UNKNOWN.FromEnumToInt()) {
			return null;
		}
		Integer key = mCurrentCellSubTech;
		ThroughputCalculator cellSubTechThroughputCalc = mCellSubTechThroughput
				.get(key);
		if (cellSubTechThroughputCalc == null) {
			cellSubTechThroughputCalc = ThroughputCalculator.Create("subTech");
			mCellSubTechThroughput.put(key, cellSubTechThroughputCalc);
		}
		return cellSubTechThroughputCalc;
	}

	/**
	 * Calls ClearThroughput on each calculator; the entries themselves stay in the map.
	 */
	public void ClearThroughput() {
		WfHashMapIterator<Integer, ThroughputCalculator> iterator = new WfHashMapIterator<Integer, ThroughputCalculator>(
				mCellSubTechThroughput);
		ThroughputCalculator throughputCalc = null;
		while (iterator.hasNext()) {
			throughputCalc = iterator.next().getValue();
			throughputCalc.ClearThroughput();
		}
	}

	/**
	 * Only calculators with a positive duration are copied, and the target record must already
	 * exist under the same key, as CellMeasurement.GetCellSubTechData creates; otherwise an error
	 * is logged and that sub-tech's totals are skipped.
	 */
	public void CopyResultsToCellSubTechDataMap(
			Map<Integer, CellSubTechData> cellSubTechDataMap) {
		// go over the map
		WfHashMapIterator<Integer, ThroughputCalculator> iterator = new WfHashMapIterator<Integer, ThroughputCalculator>(
				mCellSubTechThroughput);
		Integer key;
		CellSubTechData cellSubTechData;
		Map.Entry<Integer, ThroughputCalculator> elem;
		ThroughputCalculator tCalc;
		long duration; 
		while (iterator.hasNext()) {
			elem = iterator.next();
			tCalc = elem.getValue();
			duration = tCalc.Duration();
			if (duration > 0) { // allocated but not used 0 duration records exist in map
				key = elem.getKey();
				cellSubTechData = cellSubTechDataMap.get(key);
				if (cellSubTechData != null) {
					cellSubTechData.setDuration(duration);
					cellSubTechData.setRx(tCalc.Rx());
					cellSubTechData.setTx(tCalc.Tx());
					cellSubTechData.setWAvgRxThrpt(tCalc.WAvgRxThrpt());
					cellSubTechData.setWAvgTxThrpt(tCalc.WAvgTxThrpt());
				} else {
					WfLog.Err(module, new StringBuilder("Missing CellSubTechData entry for ")
							.append(key.intValue()));
				}
			}
		}
	}

	/**
	 * Reads the layout ToFile writes: one byte for the current sub-tech, one byte count, then for
	 * each entry a byte key followed by the calculator's own record. Existing calculators are
	 * discarded first.
	 */
	public void FromFile(WfBinFileReader reader) throws IOException {
		mCurrentCellSubTech = (int)reader.ReadInt8();
		byte cellSubTechCount = reader.ReadInt8();
		WfLog.Noise(module, new StringBuilder("CellSubTechThroughput.FromFile, subtech count=")
				.append(cellSubTechCount));
		mCellSubTechThroughput.clear();
		Integer subTech;
		ThroughputCalculator throughputCalc;
		for (short i = 0; i < cellSubTechCount; i++) {
			subTech = (int) reader.ReadInt8();
			throughputCalc = ThroughputCalculator.Create("subTech");
			throughputCalc.FromFile(reader);
			mCellSubTechThroughput.put(subTech, throughputCalc);
		}
	}

	public int GetCellSubTech() {
		return mCurrentCellSubTech;
	}

	/**
	 * The first call after creation only sets the start, because the unknown sub-tech has no
	 * calculator. E.g. start 1000 and event 4000 add 3000 to the previous sub-tech before
	 * switching; an earlier event time is logged, adds nothing, and still becomes the new start.
	 */
	public void SetCellSubTech(int cellSubTech, int telephonyDisplayInfo, long eventTime) {
		ThroughputCalculator throughputCalc = CurrentCellSubTechThroughputCalculator();
		if (throughputCalc != null) {
			long duration = eventTime - mCellSubTechStartTime;
			if (duration >= 0)
				throughputCalc.AddDuration(duration);
			else {
				WfLog.Warn(module, new StringBuilder("negative cell sub tech period: start=")
						.append(mCellSubTechStartTime).append(", end=").append(eventTime));
			}
		}
		mCellSubTechStartTime = eventTime;
		mCurrentCellSubTech = cellSubTech;
	}

	public void SetThroughput(long rx, long tx, long txVol, long rxVol, long txPackets, long rxPackets) {
		ThroughputCalculator throughputCalc = CurrentCellSubTechThroughputCalculator();
		if (throughputCalc != null) {
			throughputCalc.SetThroughput(rx, tx, txVol, rxVol, txPackets, rxPackets);
		}
	}

	/**
	 * Same as ClearThroughput.
	 */
	public void StartMeasuringThroughput() {
		ClearThroughput();
	}

	/**
	 * Key and count are cast to signed bytes, so they round-trip only within a byte's range; a
	 * count of 130 would be written as -126, and FromFile's loop would then read no entries.
	 */
	public void ToFile(WfBinFileWriter writer) throws IOException {
		byte curCellSubTech = (byte) mCurrentCellSubTech;
		byte cellSubTechCount = (byte) mCellSubTechThroughput.size();

		WfLog.Noise(module, new StringBuilder("CellSubTechThroughput.ToFile, cur subtech=")
				.append(curCellSubTech).append(", count=").append(cellSubTechCount));
		writer.WriteInt8(curCellSubTech);
		writer.WriteInt8(cellSubTechCount);
		Map.Entry<Integer, ThroughputCalculator> elem;
		WfHashMapIterator<Integer, ThroughputCalculator> iterator = new WfHashMapIterator<Integer, ThroughputCalculator>(
				mCellSubTechThroughput);
		Integer subTech;
		ThroughputCalculator throughputCalc;
		while (iterator.hasNext()) {
			elem = iterator.next();
			subTech = elem.getKey();
			writer.WriteInt8((byte) subTech.intValue());
			throughputCalc = elem.getValue();
			throughputCalc.ToFile(writer);
		}
	}
}
