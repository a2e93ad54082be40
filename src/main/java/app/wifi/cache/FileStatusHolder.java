/*
 * Mutable holder for a single TFileStatus value.
 */
package app.wifi.cache;

import com.bratenor.types.hes.TFileStatus;

public final class FileStatusHolder
{
	public TFileStatus status;
}
