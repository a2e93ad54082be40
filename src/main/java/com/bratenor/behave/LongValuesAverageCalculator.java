/*
 * Keeps a running sum and count of long samples and reports their integer mean; ToFile and
 * FromFile persist the pair, sum first, in matching order.
 */
package com.bratenor.behave;

import com.bratenor.file.WfBinFileReader;
import com.bratenor.file.WfBinFileWriter;
import com.bratenor.logger.WfLog;

import java.io.IOException;

public class LongValuesAverageCalculator {
	
	private static final String module = "BehaviorMgr";
	
	private long mValuesAccumulator;
	private int mValuesCounter;		
			
	private LongValuesAverageCalculator()
	{
	}
	
	public static LongValuesAverageCalculator Create()
	{
		return new LongValuesAverageCalculator();
	}

	public void AddValue(long newValue) {
		mValuesAccumulator += newValue;
		mValuesCounter++;	
	}
	
	public void Clear() {
		mValuesAccumulator = 0;
		mValuesCounter = 0;
	}
	
	public void FromFile(WfBinFileReader reader) throws IOException {
		mValuesAccumulator = reader.ReadInt64();
		mValuesCounter = reader.ReadInt32();
	}
	
	/**
	 * Returns 0 when empty; integer division truncates toward zero, e.g. samples 10 and 11 give 21
	 * / 2 = 10.
	 */
	public long GetAverage() {
		if(mValuesCounter == 0){
			return 0;
		}			
		return mValuesAccumulator / mValuesCounter;
	}
	
	public void ToFile(WfBinFileWriter writer) throws IOException {
		WfLog.Noise(module, "LongValuesAverageCalculator.ToFile, " + "mValuesAccumulator=" + mValuesAccumulator + ", mValuesCounter=" + mValuesCounter);
	    writer.WriteInt64(mValuesAccumulator);
	    writer.WriteInt32(mValuesCounter);
	}

}
