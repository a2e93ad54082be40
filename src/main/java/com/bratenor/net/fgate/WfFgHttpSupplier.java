package com.bratenor.net.fgate;

import com.bratenor.net.WfHttpDataSupplierItf;
import com.bratenor.types.hes.TConnType;
import com.bratenor.util.lang.xcpt.WfException;

/**
 * Counting wrapper around an HTTP data supplier: each count returned by the actual supplier is
 * reported to the floodgate as uploaded bytes, while the total length passes through uncounted.
 */
public class WfFgHttpSupplier implements WfHttpDataSupplierItf
{
	private WfHttpDataSupplierItf mSupplier;
    private WfFloodgateItf mFloodgate;
	private TConnType mConnType;
	


	public static WfHttpDataSupplierItf Create(WfHttpDataSupplierItf supplier, WfFloodgateItf fg, TConnType connType){
		return new WfFgHttpSupplier(supplier, fg, connType);
	}

	private WfFgHttpSupplier(WfHttpDataSupplierItf supplier, WfFloodgateItf fg, TConnType connType) 
	{
		mSupplier = supplier;
		mFloodgate = fg;
		mConnType = connType;
	}

	@Override
	public int HttpDataSupplier_GetNextDataPart(byte[] next, int limit)	throws WfException {
		int res = mSupplier.HttpDataSupplier_GetNextDataPart(next, limit);
		// The count is reported just as returned, including zero, before it goes back to the
		// caller.
		mFloodgate.OnUploadedBytes(mConnType, res);
		return res;
	}

	@Override
	public int HttpDataSupplier_GetTotalDataLength() {
		return mSupplier.HttpDataSupplier_GetTotalDataLength();
	}
}
