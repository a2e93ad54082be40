package com.bratenor.monitor.infra;

import android.content.Context;

import java.io.File;
import java.sql.Timestamp;

/**
 * What the log sender needs to know about the app whose logs it mails: where the zips go, how
 * many to keep, and the mail's recipients, subject and body.
 */
public interface SpecificAppInfo
{
	Context getContext();

	String getLogTag();

	File getZipDirectory();

	int getMaxZipFiles();

	Timestamp getActivationTime();

	String getMailAddress();

	String[] getMailCCAddressList();

	String getMailSubject();

	String getMailBody();
}
