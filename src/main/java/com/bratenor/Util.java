/*
 * Static helpers: formatting a timestamp, reading an SSID for display, logging long strings in
 * chunks, scheduling the watcher job and a parity check on a UUID string. The two split loggers
 * share one chunking scheme and differ only in log level.
 */
package com.bratenor;

import com.bratenor.engine.util.jobs.WeFiWatcherJobService;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bratenor.sdk.common.ZennoViaSearchResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {
	/**
	 * Null gives an empty string; otherwise the time is formatted in the device's default time
	 * zone.
	 */
	public static String formatDate(Long timeInMillis) {
		if (timeInMillis == null) {
			return "";
		}
		Date date = new Date(timeInMillis);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	public static String getDisplayName(ZennoViaSearchResponse apResult) {
		return (apResult == null) ? "" : apResult.getSSID();
	}

	public static void logdSplit(String tag, String message, String s) {
		// Chunks are 3500 characters. A 7000-character string gives three passes, the last logging
		// an empty tail, and an empty string logs once.
		int chunkCount= s.length()/3500 + 1;
		for (int i = 0; i < chunkCount; i++) {
			int end = 3500 * (i + 1);
			if(end >=s.length()){
				Log.d(tag, message + " - " + s.substring(i * 3500));
			}else {
				Log.d(tag, message + " - " + s.substring(i * 3500, end));
			}

		}
	}

	public static void logInetstate(String from, String message, String s) {
		logdSplit("Inetstate", from +" - " + message, s);
	}

	public static void logeSplit(String tag, String message, String s) {
		int chunkCount= s.length()/3500 + 1;
		for (int i = 0; i < chunkCount; i++) {
			int end = 3500 * (i + 1);
			if(end >=s.length()){
				Log.e(tag, message + " - " + s.substring(i * 3500));
			}else {
				Log.e(tag, message + " - " + s.substring(i * 3500, end));
			}

		}
	}

	public static void scheduleJob(Context context) {
		Log.d("JS::","scheduleJob()");
		int Android_api_version = Build.VERSION.SDK_INT;
		ComponentName serviceName = new ComponentName(context, WeFiWatcherJobService.class);
		// Job id 0 is fixed, so each call replaces any job already scheduled under that id.
		JobInfo.Builder builder = new JobInfo.Builder(0, serviceName);
		// API 24 and later get a one-shot job run 30 to 60 seconds out; older releases get a
		// 10-second periodic job.
		if (Android_api_version >= Build.VERSION_CODES.N) {
			builder.setMinimumLatency(30 * 1000);
			builder.setOverrideDeadline(60 * 1000);
		}
		else {
			builder.setPeriodic(10 * 1000);
		}
		builder.setPersisted(true);
		JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
		if (jobScheduler != null) {
			try {
				jobScheduler.schedule(builder.build());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean uuidChecksum(String replace) {
		byte[] bytes = replace.replace("-","").getBytes();
		int mul = 1;
		int sum = 0;
		// Parity of the product plus the sum of the bytes, with hyphens removed. For "ab" that is
		// 97*98 + 195 = 9701, which is odd, so true. Int overflow wraps, and a negative odd total
		// also gives true.
		for ( int i = 0; i < bytes.length; i++) {
			mul *= bytes[i];
			sum += bytes[i];
		}


		int modulo = 2;
		return ((mul + sum) % modulo != 0 ? true : false);
	}
}
