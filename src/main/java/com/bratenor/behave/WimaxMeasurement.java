/*
 * Wimax connection measurement that adds no fields of its own: its file, copy and init methods
 * pass straight to ConnMeasurement, and the message and storage calls tag the data as CNT_WIMAX
 * and SIT_WIMAX_MEASUREMENT.
 */
package com.bratenor.behave;

import com.bratenor.file.WfBinFileReader;
import com.bratenor.file.WfBinFileWriter;
import com.bratenor.types.hes.TConnType;
import com.bratenor.util.lang.xcpt.WfException;

import java.io.IOException;

import wefi.cl.WimaxSession;

public class WimaxMeasurement extends ConnMeasurement {

	private WimaxMeasurement ()
	{
		mMeasurementName = "wimax";
	}

	/**
	 * Static factory-method. Enforces a 2-stage Create-Initialize for all instances.
	 */
	public static WimaxMeasurement Create() {
		WimaxMeasurement me = new WimaxMeasurement();
		// Initializes at once as a non-virtual session, unlike WifiMeasurement.Create.
		me.Initialize(TVirtualSession.VS_NON_VIRTUAL_SESSION);
		return me;
	}

	public void Copy(WimaxMeasurement real_other) {
		WimaxMeasurement other = real_other;
		super.Copy(other);
	}

	@Override
	public void FromFile (WfBinFileReader wf_file, long recVer) throws IOException {
		super.FromFile (wf_file, recVer);
	}

	@Override
	public int GetStorageItemType() { return TStorageItemType.SIT_WIMAX_MEASUREMENT.getValue(); }

	@Override
	public void Initialize(TVirtualSession vsType) {
		super.Initialize(vsType);
	}

	@Override
	public void ToFile (WfBinFileWriter wf_file) throws WfException, IOException {
		super.ToFile (wf_file);
	}

	@Override
	public WimaxSession ToHessian() {
		WimaxSession hesMsg = new WimaxSession ();
		// The base class fills the shared fields into the message under the Wimax type.
		super.ToHessian (hesMsg, TConnType.CNT_WIMAX);
		return hesMsg;
	}

}
