/*
 * Holds one process-wide OsObjectsItf that callers reach through factory(), which returns null
 * before init and after destroy.
 */
package com.bratenor.util.infra.os.factories;

public class OsObjects
{
	private static OsObjectsItf m_unique = null;

	public static void init(OsObjectsItf unique)
	{
		m_unique = unique;
	}

	public static void destroy()
	{
		m_unique = null;
	}

	public static OsObjectsItf factory()
	{
		return m_unique;
	}
}
