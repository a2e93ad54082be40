/*
 * Supplies HTTP data in parts: each call fills the destination up to maxLength, and a separate
 * call gives the total length.
 */
package com.bratenor.net;

import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

public interface WfHttpDataSupplierItf extends WfUnknownItf {
	public abstract int HttpDataSupplier_GetNextDataPart(
			final byte[] destination, final int maxLength) throws WfException;

	public abstract int HttpDataSupplier_GetTotalDataLength();

}
