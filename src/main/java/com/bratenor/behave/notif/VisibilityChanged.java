/*
 * Notification tagged TCode.EVisibilityChanged carrying a new visibility state; the no-argument
 * constructor skips DoSet and keeps the VCH_UNKNOWN default.
 */
package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

public class VisibilityChanged extends BaseNotif {
	private TVisibilityState mNewState = TVisibilityState.VCH_UNKNOWN;

	public VisibilityChanged( ) {
		super(TCode.EVisibilityChanged);
	}	
	public VisibilityChanged(long timeStamp, TVisibilityState newState ) {
		super(TCode.EVisibilityChanged);
		Set(timeStamp, newState);
	}
	
	private void Set(long timeStamp, TVisibilityState newState) {
		super.DoSet(timeStamp);
		mNewState = newState;
	}

	public TVisibilityState NewState() {
		return mNewState;
	}
}
