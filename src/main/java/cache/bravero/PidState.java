/*
 * Holds one pid's last update time and file status. WifiCacheFile.readPidStates fills one instance
 * per row and keys it by pid, and toString formats all three values for logging.
 */
package cache.bravero;

import com.bratenor.types.hes.TFileStatus;

public final class PidState {
	
	public Integer				pid;	// Key
	public long			lastUpdate;
	public TFileStatus	fileStatus;	
	
	@Override
	public final String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("pid=").append(pid.intValue());
		sb.append(", lastUpdate=").append(lastUpdate);
		sb.append(", fileStatus=").append(fileStatus);
		return sb.toString();
	}

}
