/*
 * Interface over Android's system-wide memory query and its per-process memory query by pid.
 */
package com.bratenor.util.infra.os.factories;

import android.app.ActivityManager;
import android.os.Debug;

public interface ActivityManagerItf
{
	void getMemoryInfo(
		ActivityManager.MemoryInfo outInfo);

	Debug.MemoryInfo[] getProcessMemoryInfo(
		int[] pids);
}
