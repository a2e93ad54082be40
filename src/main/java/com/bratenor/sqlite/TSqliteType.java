package com.bratenor.sqlite;

/**
 * Storage class of a WfSqliteValue.
 */
public enum TSqliteType
{
	SQT_NULL,
	SQT_INTEGER,
	SQT_REAL,
	SQT_TEXT
}
