/*
 * Shutdown notification holding only a timestamp; DoSet is re-declared public and forwards to the
 * base class.
 */
package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

public class WeFiShutdown extends BaseNotif {

	public WeFiShutdown(long timeStamp) {
		super(TCode.EWeFiShutdown);
		DoSet(timeStamp);
	}

	@Override
	public void DoSet(long timeStamp) {
		super.DoSet(timeStamp);
	}
}
