/*
 * Kinds of crash report that a logger can be asked to create.
 */
package com.bratenor.logger;

public enum TCrashReportType
{
	CRT_EXCEPTION,
	CRT_DEVELOPER
}
