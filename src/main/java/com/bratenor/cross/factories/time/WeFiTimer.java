package com.bratenor.cross.factories.time;

import com.bratenor.time.WfTimerItf;
import com.bratenor.time.WfTimerObserverItf;
import com.bratenor.util.lang.xcpt.WfException;

import java.util.TimerTask;

/**
 * One-shot timer: Start calls the observer's timer_OnTime with param once, period ms later,
 * unless Cancel runs first. A timer is started once.
 */
public class WeFiTimer implements WfTimerItf
{
	private WeFiUtilTimer mTimer;

	@Override
	public synchronized void Start(long period, final WfTimerObserverItf obs, final Object param) throws WfException
	{
		if (mTimer != null)
			throw new WfException("Timer already started");
		mTimer = WeFiUtilTimer.create("WeFiTimer");
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (WeFiTimer.this) {
					if (mTimer == null)
						return; // cancelled
					mTimer.cancel();
				}
				obs.timer_OnTime(param);
			}
		}, Math.max(0, period));
	}

	@Override
	public synchronized void Cancel()
	{
		if (mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}
	}
}
