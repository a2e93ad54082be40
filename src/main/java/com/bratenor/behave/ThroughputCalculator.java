/*
 * Turns successive snapshots of cumulative receive and transmit byte counters into per-interval
 * rates in bits per second. SetThroughput is fed one previous and one current snapshot per call;
 * it keeps the peak rate, sums byte deltas, and sums rate×bytes products, so WAvgRxThrpt and
 * WAvgTxThrpt can return a byte-weighted average. Duration is added separately through
 * AddDuration. ClearThroughput starts a new measurement, Copy mirrors one calculator into another,
 * and ToFile and FromFile store ten 64-bit fields in one fixed order.
 */
package com.bratenor.behave;

import com.bratenor.file.WfBinFileReader;
import com.bratenor.file.WfBinFileWriter;
import com.bratenor.logger.WfLog;

import java.io.IOException;

/**	
 * Support all calculation regarding throughput in a session, bucket or email
 */ 
public class ThroughputCalculator
{
	/**
	 * SetThroughput builds and logs its table rows only when WfLog.mLevel is at least this value;
	 * below it the string formatting is skipped.
	 */
	private static final int EXTRA_INFO_LOG_LEVEL = 4;

	private static final String module = "BehaviorMgr";

	/**	Constants for converting the time and traffic units.
		Traffic interval is on byte.
		Traffic time difference is in milliseconds.
		Throughput is calculated in bites per second.           */
	public static final long SEC_TO_MILLISEC_AND_BYTE_TO_BIT_FACTOR = 1000 * 8;

	// ============================================================================================
	private  long    mThrptTimeMilli; // For the calculations below
	/**
	 * Peak per-interval rate in bits per second; SetThroughput only raises it, while the setters
	 * may overwrite it.
	 */
	private  long    mMaxRxThrpt,
					 mMaxTxThrpt;
	/**
	 * Sum of positive byte deltas only; this is the denominator of the weighted average.
	 */
	private  long    mDeltaRxSum;
	private  long    mDeltaTxSum;
	/**
	 * Holds the byte delta of the latest interval with positive elapsed time, overwritten on each
	 * such call and possibly negative, not a running maximum.
	 */
	private  long    mMaxRxThrptBytes,
					 mMaxTxThrptBytes;
	/**
	 * Sum over intervals of rate × bytes; dividing it by the matching delta sum gives the weighted
	 * average.
	 */
	private  long    mRxThptProductSum,
					 mTxThptProductSum;
	/**
	 * Milliseconds accumulated only by AddDuration; SetThroughput never changes it.
	 */
	private  long    mDuration;
	private  String  mCallerName; 
	/**
	 * Counts logged SetThroughput rows so a header is printed before every 20th row.
	 */
	private  int     mLogCounter;
	/**
	 * Set from outside, cleared and copied here, but neither written by ToFile nor read by
	 * FromFile.
	 */
	private  long mSumAppCatAvgRxThrpt, mSumAppCatAvgTxThrpt;

	
	// ============================================================================================
	private ThroughputCalculator(String callerName)
	{
		// All numeric fields start at zero by Java defaults; the constructor is private, so
		// instances come from Create or CreateForTests.
		mCallerName = callerName;
		mLogCounter = 0;
	}

	// ============================================================================================
	private static void AppendField(StringBuilder sb, long field, int size)
	{
		String sField = Long.toString(field);
		
		AppendField(sb, sField, size);
	}
	
	// ============================================================================================
	private static void AppendField(StringBuilder sb, String sField, int size)
	{
		// Pads to size with spaces and then adds one separator. For "42" with size 5 this gives
		// "42" plus three spaces plus one. A longer string makes count negative, so the loop adds
		// nothing and the text is not cut.
		int count = size - sField.length();

		sb.append(sField);

		for (int i = 0; i < count; i++)
		{
			sb.append(' ');
		}

		sb.append(' ');
	}

	// ---------------------------------------------------------------------------------------
	public static ThroughputCalculator Create(String callerName )
	{
		return new ThroughputCalculator(callerName);
	}
	
	// ---------------------------------------------------------------------------------------
	public static ThroughputCalculator CreateForTests(long maxRxThrpt,  long maxTxThrpt, 
													  long rxThptSum,   long txThptSum)
	{
		// The delta sums are set to 1 so the weighted averages return the given product sums
		// unchanged; rxThptSum 5000 makes WAvgRxThrpt return 5000.
		ThroughputCalculator pThis = ThroughputCalculator.Create("Tests");
		pThis.mMaxRxThrpt      = maxRxThrpt;
		pThis.mMaxTxThrpt      = maxTxThrpt;
		pThis.mRxThptProductSum = rxThptSum;
		pThis.mTxThptProductSum = txThptSum;
		pThis.mDeltaRxSum      = 1;
		pThis.mDeltaTxSum      = 1;
		pThis.mDuration        = 1 * 1000; // sec to milliseconds
		return pThis;
	}

	// =========================================================================
	public void AddDuration(long duration)
	{
		WfLog.Noise(module, new StringBuilder(mCallerName).append(" --> AddDuration: ").append(duration));

		// The value is added without any sign check, so a negative duration reduces the total.
		mDuration += duration;

	}

	// =========================================================================
	public void ClearThroughput()
	{
		mDeltaRxSum  = 0;  
		mDeltaTxSum  = 0;  
		mMaxRxThrpt  = 0;
		mMaxTxThrpt  = 0;
		mMaxRxThrptBytes = 0; 
		mMaxTxThrptBytes = 0; 
		mRxThptProductSum = 0;
		mTxThptProductSum = 0;
		mThrptTimeMilli = 0;
		mDuration     = 0;
		mSumAppCatAvgRxThrpt = 0;
		mSumAppCatAvgTxThrpt = 0;
		// Resetting the counter makes the next logged SetThroughput row print its header first.
		mLogCounter = 0;

		WfLog.Debug(module, new StringBuilder(mCallerName).append(" --> ClearThroughput"));
	}
	
	// =========================================================================
	public void Copy(ThroughputCalculator ac)
	{
		// Measurement fields only; mCallerName and mLogCounter stay with this instance, so its log
		// lines keep their own prefix.
		mMaxRxThrpt       = ac.mMaxRxThrpt;
		mMaxTxThrpt       = ac.mMaxTxThrpt;
		mDeltaRxSum       = ac.mDeltaRxSum; 
		mDeltaTxSum       = ac.mDeltaTxSum; 
		mMaxRxThrptBytes  = ac.mMaxRxThrptBytes; 
		mMaxTxThrptBytes  = ac.mMaxTxThrptBytes; 
		mRxThptProductSum = ac.mRxThptProductSum;
		mTxThptProductSum = ac.mTxThptProductSum;
		mThrptTimeMilli   = ac.mThrptTimeMilli;
		mDuration         = ac.mDuration;
		mSumAppCatAvgRxThrpt = ac.mSumAppCatAvgRxThrpt;
		mSumAppCatAvgTxThrpt = ac.mSumAppCatAvgTxThrpt;
	}
	
	// =========================================================================
	public long Duration()
	{
		WfLog.Noise(module, new StringBuilder(mCallerName).append(" --> Duration: ").append(mDuration));

		return mDuration;
	}

	// =========================================================================
	public void FromFile(WfBinFileReader rReader) throws IOException
	{
		// The read order must match ToFile field for field. The two app-category sums and the log
		// counter are not read and keep their current values.
		mMaxRxThrpt       = rReader.ReadInt64();
		mMaxTxThrpt       = rReader.ReadInt64();
		mDeltaRxSum       = rReader.ReadInt64();
		mDeltaTxSum       = rReader.ReadInt64();
		mMaxRxThrptBytes  = rReader.ReadInt64();
		mMaxTxThrptBytes  = rReader.ReadInt64();
		mRxThptProductSum = rReader.ReadInt64();
		mTxThptProductSum = rReader.ReadInt64();
		mThrptTimeMilli   = rReader.ReadInt64();
		mDuration         = rReader.ReadInt64();
	}

	// =========================================================================
	public long MaxRxThrpt()
	{
		WfLog.Noise(module, new StringBuilder(mCallerName).append(" --> MaxRxThrpt: mMaxRxThrpt=").append(mMaxRxThrpt));

		return mMaxRxThrpt;
	}
	
	// =========================================================================
	public long MaxRxThrptBytes()
	{
		WfLog.Noise(module, new StringBuilder(mCallerName).append(" --> MaxRxThrptBytes: mMaxRxThrpt=").append(mMaxRxThrptBytes));

		// This is the latest interval's byte delta, not a rate.
		return mMaxRxThrptBytes;
	}

	// =========================================================================
	public long MaxTxThrpt()
	{
		WfLog.Noise(module, new StringBuilder(mCallerName).append(" --> MaxTxThrpt: mMaxTxThrpt=").append(mMaxTxThrpt));

		return mMaxTxThrpt;
	}
	
	// =========================================================================
	public long MaxTxThrptBytes()
	{
		WfLog.Noise(module, new StringBuilder(mCallerName).append(" --> MaxTxThrptBytes: mMaxRxThrpt=").append(mMaxTxThrptBytes));

		return mMaxTxThrptBytes;
	}

	// =========================================================================
	public long Rx()
	{
		WfLog.Noise(module, new StringBuilder(mCallerName).append(" --> Rx: ").append(mDeltaRxSum));

		return mDeltaRxSum;
	}

	// =========================================================================
	public void SetMaxRxThrpt(long x)
	{
		// A later SetThroughput replaces this only with a higher computed rate.
		mMaxRxThrpt = x;
	}
	
	// =========================================================================
	public void SetMaxTxThrpt(long x)
	{
		mMaxTxThrpt = x;
	}

	// =========================================================================
	public void SetSumAppCatAvgRxThrpt(long x)
	{
		mSumAppCatAvgRxThrpt = x;
	}
	
	// =========================================================================
	public void SetSumAppCatAvgTxThrpt(long x)
	{
		mSumAppCatAvgTxThrpt = x;
	}

	// =========================================================================
	public void SetThroughput(long currTime , long currRx, long currTx, 
			                  long prevTime , long prevRx, long prevTx)
	{
		long deltaRx=0  ,
             deltaTx=0,
		     tmp=0;

		String sDeltaTime 	= "NONE";
		String sDeltaRx 	= "NONE";
		String sMaxRxThrpt  = "NONE";
		String sDeltaRxSum  = "NONE";
		String sRxThptProductSum = "NONE";
		String sDeltaTx 	= "NONE";
		String sMaxTxThrpt  = "NONE";
		String sDeltaTxSum  = "NONE";
		String sTxThptProductSum = "NONE";
		String sReason 		= "";
			
		// A previous timestamp of zero or below counts as no earlier sample: nothing accumulates,
		// but a log row is still written.
		if ( prevTime > 0 ) 
		{
			tmp = currTime - prevTime;
			// Stored before the sign check, so ThrptTimeMilli can report zero or a negative gap.
			mThrptTimeMilli = tmp;
			if (WfLog.mLevel >= EXTRA_INFO_LOG_LEVEL)
			{
				sDeltaTime = Long.toString(tmp);
			}
			
			// A positive gap is required before dividing by mThrptTimeMilli, which rules out
			// division by zero.
			if ( tmp > 0 ) 
			{
				deltaRx = currRx - prevRx;
				deltaTx = currTx - prevTx;
				mMaxRxThrptBytes = deltaRx;
				mMaxTxThrptBytes = deltaTx;

				if (WfLog.mLevel >= EXTRA_INFO_LOG_LEVEL)
				{
					sDeltaRx = Long.toString(deltaRx);
					sDeltaTx = Long.toString(deltaTx);
				}

				// Only positive deltas add to the sums. A zero delta changes nothing, and a
				// negative one only sets sReason.
				if( deltaRx > 0 )
				{
					// For example, 125000 bytes over 500 ms gives 125000 × 8000 / 500 = 2,000,000
					// bits per second.
					tmp = deltaRx * SEC_TO_MILLISEC_AND_BYTE_TO_BIT_FACTOR / mThrptTimeMilli;
					if(tmp > mMaxRxThrpt)
					{
						mMaxRxThrpt = tmp;
					}
					mDeltaRxSum += deltaRx;
					// Weighting by bytes: 1000 bytes at 8000 bps and then 3000 bytes at 16000 bps
					// give (8,000,000 + 48,000,000) / 4000 = 14,000 bps from WAvgRxThrpt.
					mRxThptProductSum +=  tmp * deltaRx;
					
					if (WfLog.mLevel >= EXTRA_INFO_LOG_LEVEL)
					{
						sMaxRxThrpt = Long.toString(mMaxRxThrpt);
						sDeltaRxSum = Long.toString(mDeltaRxSum);
						sRxThptProductSum = Long.toString(mRxThptProductSum);
					}
				}
				else if ( deltaRx < 0 ) 
				{
					sReason = "deltaRx < 0"; 
				}
				
				if( deltaTx > 0 )
				{
					tmp = deltaTx * SEC_TO_MILLISEC_AND_BYTE_TO_BIT_FACTOR/mThrptTimeMilli;
					if(tmp > mMaxTxThrpt) 
					{
						 mMaxTxThrpt = tmp;
					}
					mDeltaTxSum += deltaTx;
					mTxThptProductSum +=  tmp * deltaTx;
					
					if (WfLog.mLevel >= EXTRA_INFO_LOG_LEVEL)
					{
						sMaxTxThrpt = Long.toString(mMaxTxThrpt);
						sDeltaTxSum = Long.toString(mDeltaTxSum);
						sTxThptProductSum = Long.toString(mTxThptProductSum);
					}
				}
				else if ( deltaTx < 0 ) 
				{
					// When both deltas are negative, this overwrites the receive reason, so only
					// the transmit one is logged.
					sReason = "deltaTx < 0";
				}
			} 
			else if (tmp < 0) 
			{
				// Both the negative and the zero gap record the same reason text; only the
				// negative one also logs a warning.
				sReason = "deltaT <= 0"; 
				
				StringBuilder sb = new StringBuilder(mCallerName);
				sb.append(" --> Decreasing sequence of traffic notifiactions timestamps: 1. ");
				sb.append(prevTime);
				sb.append(", 2. ");
				sb.append(currTime);
				WfLog.Warn(module, sb);
			}
			else 
			{
				sReason = "deltaT <= 0";
			}
		} 
		
		if (WfLog.mLevel >= EXTRA_INFO_LOG_LEVEL)
		{
			// The header is printed when the counter is a multiple of 20: on the first logged row
			// after a clear and then on every twentieth row.
			if ((mLogCounter % 20) == 0)
			{
				StringBuilder sb = new StringBuilder(mCallerName);
				sb.append(" --> SetThroughput: ");
	            AppendField(sb, "currTime", 13);
	            AppendField(sb, "prevTime", 13);
	            AppendField(sb, "deltaTime", 10);
	            AppendField(sb, "currRx", 13);
	            AppendField(sb, "prevRx", 13);
	            AppendField(sb, "deltaRx", 8);
	            AppendField(sb, "maxRxThrpt", 13);
	            AppendField(sb, "deltaRxSum", 13);
	            AppendField(sb, "rxThptProdSum", 15);
	            AppendField(sb, "currTx", 13);
	            AppendField(sb, "prevTx", 13);
	            AppendField(sb, "deltaTx", 8);
	            AppendField(sb, "maxTxThrpt", 13);
	            AppendField(sb, "deltaTxSum", 13);
	            AppendField(sb, "txThptProdSum", 15);
	            
	            WfLog.Debug(module, sb);
	            
	            sb = new StringBuilder(mCallerName);
	            sb.append(" --> SetThroughput: ");
	            sb.append("-----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------");
                
	            WfLog.Debug(module, sb);
			}

			// Column widths match the header. "NONE" marks values not computed on this call, such
			// as rates when a delta was not positive.
			StringBuilder sb = new StringBuilder(mCallerName);
			sb.append(" --> SetThroughput: ");
            AppendField(sb, currTime, 13);
            AppendField(sb, prevTime, 13);
            AppendField(sb, sDeltaTime, 10);
            AppendField(sb, currRx, 13);
            AppendField(sb, prevRx, 13);
            AppendField(sb, sDeltaRx, 8);
            AppendField(sb, sMaxRxThrpt, 13);
            AppendField(sb, sDeltaRxSum, 13);
            AppendField(sb, sRxThptProductSum, 15);
            AppendField(sb, currTx, 13);
            AppendField(sb, prevTx, 13);
            AppendField(sb, sDeltaTx, 8);
            AppendField(sb, sMaxTxThrpt, 13);
            AppendField(sb, sDeltaTxSum, 13);
            AppendField(sb, sTxThptProductSum, 15);
            sb.append(sReason);
            
            WfLog.Debug(module, sb);
            // Advances only while logging is active, so header spacing counts logged rows, not
            // calls.
            mLogCounter++;
		}
	}
	
	// =========================================================================
	public void StartMeasuringThroughput()
	{
		// Starting a measurement is exactly a full reset, log counter included.
		ClearThroughput();
	}

	// =========================================================================
	public long SumAppCatAvgRxThrpt()
	{
		return mSumAppCatAvgRxThrpt;
	}
	
	// =========================================================================
	public long SumAppCatAvgTxThrpt()
	{
		return mSumAppCatAvgTxThrpt;
	}
	
	// =========================================================================
	public long ThrptTimeMilli()
	{
		// Elapsed milliseconds from the most recent call with prevTime > 0, which can be zero or
		// negative.
		WfLog.Noise(module, new StringBuilder(mCallerName).append(" --> ThrptTimeMilli: ThrmptTimeMilli=").append(mThrptTimeMilli));

		return mThrptTimeMilli;
	}
	
	// =========================================================================
	public void ToFile(WfBinFileWriter rWriter) throws IOException
	{
		WfLog.Noise(module, new StringBuilder(mCallerName).append(" --> ThroughputCalculator.ToFile: mMaxRxThrpt=").append(mMaxRxThrpt).append(", mDeltaRxSum=").append(mDeltaRxSum).append(", mRxThptProductSum=").append(mRxThptProductSum));

	    // Ten 64-bit values in a fixed order that FromFile reads back the same way; reordering
	    // breaks previously written files.
	    rWriter.WriteInt64(mMaxRxThrpt);
	    rWriter.WriteInt64(mMaxTxThrpt);
	    rWriter.WriteInt64(mDeltaRxSum);
	    rWriter.WriteInt64(mDeltaTxSum);
	    rWriter.WriteInt64(mMaxRxThrptBytes);
	    rWriter.WriteInt64(mMaxTxThrptBytes);
	    rWriter.WriteInt64(mRxThptProductSum);
	   	rWriter.WriteInt64(mTxThptProductSum);
		rWriter.WriteInt64(mThrptTimeMilli);
		rWriter.WriteInt64(mDuration);
	}

	// =========================================================================
	public long Tx()
	{
		WfLog.Noise(module, new StringBuilder(mCallerName).append(" --> Tx: ").append(mDeltaTxSum));

		return mDeltaTxSum;
	}

	// =========================================================================
	/**
	  WAvgRxThrpt (Weighted Avg. of Receive Throughput)
	  return: 
	   Weighted Avg. of Receive ref to mDeltaRxSum  
	  	  (in bits / sec)
	  	   (0 - If min 1 of mDeltaRxSum or mRxThptProductSum is 0)
	 */
	public long WAvgRxThrpt()
	{
		long weightedAvg = 0;
		// A zero byte sum returns 0 instead of dividing. Integer division truncates, so 56,000,001
		// / 4000 returns 14,000.
		if (mDeltaRxSum != 0)
		{
			weightedAvg = mRxThptProductSum / mDeltaRxSum;
		}
		
		WfLog.Noise(module, new StringBuilder(mCallerName).append(" --> WAvgRxThrpt: mDeltaRxSum=").append(mDeltaRxSum).append(", mRxThptProductSum=").append(mRxThptProductSum).append(", mRxThptProductSum / mDeltaRxSum=").append(weightedAvg));

		return  weightedAvg;
	}

	// =========================================================================
	/**
	 WAvgTxThrpt (Weighted Avg. of Transmit Throughput)
	 return: 
	   Weighted Avg. of Transmit ref to mDeltaTxSum  
	  	  (in bits / sec)
	  	   (0 - If min 1 of mDeltaTxSum or mTxThptProductSum is 0)
	 */
	public long WAvgTxThrpt()
	{
		long weightedAvg = 0;
		// Mirrors WAvgRxThrpt for transmit: returns 0 when no positive transmit delta has been
		// summed.
		if (mDeltaTxSum != 0)
		{
			weightedAvg = mTxThptProductSum / mDeltaTxSum;
		}
		
		WfLog.Noise(module, new StringBuilder(mCallerName).append(" --> WAvgTxThrpt: mDeltaTxSum=").append(mDeltaTxSum).append(", mTxThptProductSum=").append(mTxThptProductSum).append(", mTxThptProductSum / mDeltaTxSum=").append(weightedAvg));

		return  weightedAvg;
	}
}
