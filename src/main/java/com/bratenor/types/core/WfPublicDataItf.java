package com.bratenor.types.core;

import com.bratenor.types.hes.TCategory;
import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * Public Access Point properties
 */

public interface WfPublicDataItf extends  WfUnknownItf
{
	/**
	 * UGM status of the spot
	 */
	TUgmStatus GetUgmStatus();

	/**
	 * Spot category.
	 */
	TCategory GetCategory();
}
