package wifi.reporting;

import app.dravano.ConnectData;

import com.bratenor.types.hes.TConnType;
import com.bratenor.types.hes.TOsCode;
import com.bratenor.util.lang.lang.WfUnknownItf;

import data.BoundedString;

/**
 * What the server talker asks of the platform that hosts the core: the current connection, the
 * data of connect and topology requests, the device's OS code and where large downloads go.
 */
public interface ConnectController extends WfUnknownItf
{
	TConnType GetConnectionType();

	/** Fills the platform's part of a connect request (OS info and the device's flags). */
	void GetConnectData(ConnectData data);

	/** Puts the platform's topology data (bounded in length) into value. */
	void GetTopologyData(BoundedString value);

	TOsCode GetOsCode();

	String GetDirForLargeDownloads();
}
