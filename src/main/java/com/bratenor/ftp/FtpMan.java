/*
 * Listens for SDK events and uploads local files in the background by handing file arrays to
 * GcsFileSender on a thread pool. Wi-Fi reaching the INTERNET state sends the FTP cache
 * directory's logs, internet-result and screen events send clickstream files at most once an hour,
 * and each successfully sent behaviour request is written to a timestamped file and sent. A device
 * info CSV is written once its folder is missing when the server state changes, and is sent on
 * later Wi-Fi or server events. The two boolean fields and the stored device id are the state
 * shared between these steps.
 */
package com.bratenor.ftp;

import android.content.Context;
import android.text.TextUtils;

import com.bratenor.ext.util.infra.WeFiUtilExt;
import com.bratenor.infra.SidManager;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.event.WeFiEventsInitFailedReason;
import com.bratenor.infra.event.WeFiEventsLstnr;
import com.bratenor.infra.event.WeFiEventsLstnrType;
import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.SpeedTestData;
import com.bratenor.sdk.common.ZennoViaCacheDownloadResult;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.ZennoViaSearchResponse;
import com.bratenor.sdk.common.WeFiApProfile;
import com.bratenor.sdk.common.WeFiAppChange;
import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.sdk.common.WeFiDetailedWiFiConf;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiLocation;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;
import com.bratenor.sdk.common.WeFiRequests;
import com.bratenor.sdk.common.WeFiSettingsData;
import com.bratenor.sdk.common.WeFiSpotPreference;
import com.bratenor.sdk.common.WeFiStatEventsITF;
import com.bratenor.sdk.common.WeFiUpdateImportance;
import com.bratenor.sdk.common.WeFiWiFiState;
import com.bratenor.sdk.common.WefiReconnectReason;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.Global;
import com.bratenor.util.infra.WeFiUtil;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * Most listener callbacks are empty; only onWiFiStateChanged, onServerStateChanged,
 * onBehaviourRequestSent, onInternetResult and onScreenStateChanged do work.
 */
public class FtpMan implements WeFiEventsLstnr{
	private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.FTP);
	/**
	 * Once true, onServerStateChanged skips the device info file creation checks; it is set when
	 * the file's folder already exists or when no file is wanted.
	 */
	private boolean m_deviseInfoFileCreated = false;
	/**
	 * Once true, sendDeviceInfoFile does nothing more.
	 */
	private boolean m_deviceInfoFileSent = false;
	/**
	 * One hour: 60 * 60 * 1000 = 3,600,000 ms.
	 */
	private static final int CLICKSTREAM_DATA_SEND_INTERVAL_MILLIS = 60 * 60 * 1000;
	/**
	 * Starts at 0, so the first eligible clickstream check always passes the interval test.
	 */
	private long m_lastClickstreamDataSentTime;
	/**
	 * Stays "-1" until onServerStateChanged stores the device id; it selects the device info file
	 * and is written as the file's first column.
	 */
	private String m_cnc = "-1"; 
	
	@Override
	public WeFiEventsLstnrType getType() {
		// Every Listener must implement this !
		return WeFiEventsLstnrType.FTP_MAN; 
	}
	/**
	 * Returns null when there is no external storage path or the directory can neither be found
	 * nor created, and the caller treats null as failure; a write error inside createFile is only
	 * logged, so the file is still returned.
	 */
	private File createJsonFile(String behaviourReqString){
		String sdcardPath =  WeFiUtilExt.getExternalStorage();
	
		if(sdcardPath != null){
			File behaviouralDir = new File(sdcardPath, "behaviorJsons" );
			boolean isDirReady = behaviouralDir.isDirectory();
			if(!isDirReady){
				//Create the directory if the directory does not exist
				isDirReady = behaviouralDir.mkdirs();
			}
	
			if (isDirReady)
			{
				// The current millisecond time names the file, for example 1700000000000.txt, so
				// two requests written in the same millisecond would reuse one name.
				String fileName = WeFiTimeType.currentTimeMillis() + ".txt";
				File jsonFile = new File(behaviouralDir, fileName);
				LOG.w("behaviourReq Json file: creating file to send to ftp, jsonFile:", jsonFile.getName());
	
				createFile(jsonFile, behaviourReqString);
				return jsonFile;
			}
		}

		return null;
	}

	@Override
	public void init(WeFiExtendedState state) {
	}

	@Override
	public void initFailed(WeFiEventsInitFailedReason reason, String details) {
	}

	@Override
	public void onWiFiStateChanged(WeFiExtendedState state) {
		// On INTERNET, cached logs are sent only when at least one regular file exists somewhere
		// under the directory, and the device info send is tried either way.
		if(state==null) return;
		if(state.getWiFiState() == WeFiWiFiState.INTERNET){
			Context mContext = SingleWeFiApp.getInstance().App();
			File ftpLogsDir = WeFiUtil.getWeFiFtpCacheDir(mContext);
			File [] files = ftpLogsDir.listFiles();
			// The result is inverted into skipSend: true means nothing to upload.
			boolean skipSend = isDirectoryEmpty(files);
			
			LOG.d("ftpMan.onWiFiStateChanged: ", skipSend ? "No files" : "Files exists - start new WeFiFtpClient task");

			if (!skipSend){
				new GcsFileSender(files, "Logs", true, true).submitOnThreadPool();
			}
			sendDeviceInfoFile(state, mContext);
		}
	}
	@Override
	public void onWiMaxtateChanged(WeFiExtendedState state) {
	}
	
	/**
	 * Recurses into subdirectories and returns false at the first regular file found. A null or
	 * empty array returns true, so does a tree of only empty folders: [emptyDir, emptyDir] gives
	 * true, while [emptyDir, file.txt] gives false.
	 */
	private boolean isDirectoryEmpty(File[] files)
	{
		if ((files != null) && (files.length > 0))
		{
			for (File f : files){
				LOG.i("ftpMan.onWiFiStateChanged: " + f.getAbsolutePath());

				if (f.isDirectory() == true)
				{
					if (isDirectoryEmpty(f.listFiles()) == false)
					{
						return false;
					}
				}
				else
				{
					return false;
				}
			}
		}

		return true;
	}
	
	/**
	 * Writes the whole string in one call and closes the writer in finally, so the handle is
	 * released even when write fails; returns false only when opening or writing throws, not when
	 * closing fails.
	 */
	private boolean createFile(File file, String content)
	{
		FileWriter writer = null;
		boolean bRetCode = true;

		try
		{
			writer = new FileWriter(file);

			writer.write(content);
		}
		catch (IOException lException) 
		{
			LOG.e("FtpMan.createFile: failed writing to file: ", file.getAbsoluteFile(), " error:", lException.toString());
			bRetCode = false;
		}

		finally 
		{
			if (writer != null) 
			{
				try 
				{
					writer.close();
				} 
				catch (IOException lException) 
				{
					LOG.e("FtpMan.createFile: failed close file: ", file.getAbsoluteFile(), " error:", lException.toString());
				}
			}
		}

		return bRetCode;
	}
	
	/**
	 * Runs only while Wi-Fi is in the INTERNET state, and then at most once per interval.
	 */
	private void sendClickstreamFiles(WeFiExtendedState state){
		if(state==null) return;
		if(state.getWiFiState() == WeFiWiFiState.INTERNET){
			long curTime = WeFiTimeType.currentTimeMillis();
			// With the last send at T, a call at T + 3,600,000 is skipped and one at T + 3,600,001
			// runs.
			if (curTime - m_lastClickstreamDataSentTime > CLICKSTREAM_DATA_SEND_INTERVAL_MILLIS)
			{
				File clickstreamDir = new File(WeFiUtil.getClickstreamDir(SingleWeFiApp.getInstance().App()));  
				File[] clickstreamFiles = clickstreamDir.listFiles();   

				if (!isDirectoryEmpty(clickstreamFiles))
				{
					new GcsFileSender(clickstreamFiles, "Clk", true, true).submitOnThreadPool();
				}

				// The timestamp advances even when no files were found, so an empty directory also
				// starts a new hour's wait.
				m_lastClickstreamDataSentTime = WeFiTimeType.currentTimeMillis();
			}
		}
	}

	/**
	 * When the installed flag is false, the device info file is marked as sent without uploading.
	 * When it is true, an existing file is submitted each time this runs, and a missing file whose
	 * folder exists marks it as sent. The skipSend parameter above is unused.
	 */
	private void sendDeviceInfoFile(WeFiExtendedState state, Context context)
	{
		boolean skipSend; 
		if(!m_deviceInfoFileSent){
			if (state.getSprintCmInstalled() )
			{
				File deviceInfoFtpFile = WeFiUtil.getDeviceInfoFtpFile(context, m_cnc);
				if (deviceInfoFtpFile != null)
				{
					if (deviceInfoFtpFile.exists())
					{
						LOG.d("Send MAC FTP file");
						skipSend = false;
						File [] files = {deviceInfoFtpFile};
						new GcsFileSender(files, "DvcInf", skipSend, true).submitOnThreadPool();
	
					}
					else if (deviceInfoFtpFile.getParentFile().exists())
					{
						m_deviceInfoFileSent = true;
					}
				}
			}
			else
			{
				m_deviceInfoFileSent = true;
			}
		}

	}
	
	@Override
	public void onNewConnectionSelected(WeFiExtendedState state,
										WefiReconnectReason reason) {
	}
	@Override
	public void onAirplaneModeChanged(WeFiExtendedState state) {
	}
	
	@Override
	public void onQuit(WeFiExtendedState state) {
	}
	@Override
	public void onGetFileList(List<String> list){
	}

	@Override
	public void onRequestError(WeFiRequests requests, ZennoViaResults results) {
	}

	@Override
	public void onNewLocationFoundEvent(WeFiExtendedState state) {
	}

	@Override
	public void onCellIdChangedEvent(WeFiExtendedState state) {

	}

	@Override
	public void onOpaNotificationChanged(WeFiExtendedState state) {
	}
	
	@Override
	public void onSoftwareUpdateReady(String fullPath,
			WeFiUpdateImportance importance, long versionNumber, String title,
			String description, int size) {
	}

	/**
	 * Stores the device id first so both the creation step below and sendDeviceInfoFile use the
	 * current value.
	 */
	@Override
	public void onServerStateChanged(WeFiExtendedState state) {
		String operatorName = "";
        m_cnc = String.valueOf(state.getWeFiDeviceId());
        
		if (!m_deviseInfoFileCreated)
		{
			// The file is wanted when the installed flag is set or the normalised home operator
			// name contains either of two fixed substrings; without an active cell the empty name
			// is normalised and cannot match.
			boolean shouldCreateDeviceFile = state.getSprintCmInstalled();
			if(state.getActiveCell() != null)
				operatorName = state.getActiveCell().getHomeNetworkOperatorName();
	    
			operatorName = SidManager.getOperatorNameEssence(operatorName);

			if (TextUtils.isEmpty(operatorName) == false && (operatorName.contains("virgin") || operatorName.contains("boost"))) {
			    shouldCreateDeviceFile = true;
			} 
			if (shouldCreateDeviceFile)
			{
				String macAddress = Global.getMacAddress();
				// An empty MAC address leaves m_deviseInfoFileCreated false, so creation is
				// retried on the next server state change.
				if (!TextUtils.isEmpty(macAddress))
				{
					File deviceInfoFtpFile = WeFiUtil.getDeviceInfoFtpFile(SingleWeFiApp.getInstance().App(), m_cnc);
					if (deviceInfoFtpFile != null)
					{
						File folder = deviceInfoFtpFile.getParentFile();
						// The folder's absence gates creation: the folder is made and the file
						// written only then, and a folder that already exists marks the file as
						// created.
						if (folder.exists() == false)
						{
							folder.mkdirs();

							String deviceName = Global.getDeviceModel();

							// -1 stands for both coordinates when the state has no location.
							double lat = -1, lng = -1;
							WeFiLocation cachedLocation = state.getWeFiLocation();
							if (cachedLocation != null)
							{
								lat = cachedLocation.getLatitude();
								lng = cachedLocation.getLongitude();
							}

							// Produces a header line and one data row, for example
							// "cnc,MAC,time,lat,lng,deviceModel\n42,aa:bb:cc:dd:ee:ff,1700000000000,-1.0,-1.0,Model,"
							// where the row ends with a trailing comma after the model.
							String content = "cnc,MAC,time,lat,lng,deviceModel\n" + m_cnc + "," + macAddress + "," + WeFiTimeType.currentTimeMillis() +
									"," + lat + "," + lng + "," + deviceName + ",";

							LOG.d("Creating device info file:", deviceInfoFtpFile.getAbsolutePath(), ", content: ", content);
							createFile(deviceInfoFtpFile, content);
						}
						else
							m_deviseInfoFileCreated = true;
					}
				}
			}
			else
			{
				m_deviseInfoFileCreated = true;
			}
		}

		sendDeviceInfoFile(state, SingleWeFiApp.getInstance().App());
	}
	
	@Override
	public void onAppChangeAction(WeFiAppChange action,
			String packageName, String uid) {
	}
	@Override
	public void onAppTrafficMeasurement(WeFiExtendedState state) {
	}
	@Override
	public void onBehaviourRequestSent(String behaviourReqJsonStr, boolean sentSuccessful) {
		// Failed sends and null payloads are ignored or logged; only a successfully sent request
		// is saved and uploaded.
		if(sentSuccessful){
			if(behaviourReqJsonStr!=null){
				File jsonFileToSend  = createJsonFile(behaviourReqJsonStr);
				if(jsonFileToSend!=null){
					File[] jsonFilesArr = { jsonFileToSend };
					// Only the newly created file is submitted, so earlier files in the behaviour
					// directory are not included.
					new GcsFileSender(jsonFilesArr, "Bhv", false, true).submitOnThreadPool();
				}
				else{
					LOG.e("behaviourReq Json file: failed on creating json file" );
				}
			}
			else{
				LOG.e("behaviourReq Json file: Received behaviourReqJsonStr equals to null" );
			}

		}
	}
	@Override
	public void onBatteryStateChanged(WeFiExtendedState state) {
	}
	@Override
	public void onCellDataStateChanged(WeFiExtendedState state) {
	}
	@Override
	public void onCellLacChangedEvent(WeFiExtendedState state) {
	}
	@Override
	public void onCellPhoneTypeChanged(WeFiExtendedState state) {
	}
	@Override
	public void onCellServiceStateChanged(WeFiExtendedState state) {
	}
	@Override
	public void onCellSidChangedEvent(WeFiExtendedState state) {
	}
	@Override
	public void onCellSignalStrengthChanged(WeFiExtendedState state) {
	}
	@Override
	public void onConnectionModeChanged(WeFiExtendedState state) {
	}

	@Override
	public void onCellTypeChanged(WeFiExtendedState state) {
		
	}
	@Override
	public void onCellDataActivityChanged(WeFiExtendedState state) {
	}

	@Override
	public void onFirstRunAfterCrash(WeFiExtendedState state) {
	}

	@Override
	public void onSpeedTestFinished(SpeedTestData data) {
	}

	@Override
	public void onSettingsChange(WeFiExtendedState state,
			SettingsProperties propertyChanged, WeFiSettingsData data) {
	}

	@Override
	public void onUGMUpdateFinished(WeFiExtendedState state) {
	}
	@Override
	public void onGetProfilesList(List<WeFiDetailedWiFiConf> profiles) {
	}
	@Override
	public void onGetWeFiTechState(String tech) {
	}
	@Override
	public void onGetSessions(String sessions) {
	}
	@Override
	public void onForeignConnectionAttemptDetected(WeFiExtendedState state,
			String bssid, String ssid) {
		
	}
	@Override
	public void onPreferncesListUpdate(List<WeFiSpotPreference> listPreferences) {
		
	}
	@Override
	public void onRealmListUpdate(List<WeFiOpnRealmInfo> listRealmInfo) {
		
	}
	@Override
	public void onStatisticEventSent(WeFiStatEventsITF stat, WeFiExtendedState state) {
		
	}
	@Override
	public void onUxtFileUploaded(String fileName) {
		// Nothing to do
		
	}
	@Override
	public void onDegradedService(WeFiExtendedState state) {
	}
	@Override
	public void CommCache_OnDowloadComplete(String cacheName, String fileName, String result) {
	}
	@Override
	public void onCommCacheDowloadStart() {
	}
	@Override
	public void onCommCacheAllDowloadComplete(
			ZennoViaCacheDownloadResult zennoViaCacheDownloadResult) {
	}
	@Override
	public void onSpeedTestPingFinished(SpeedTestData data) {

	}
	@Override
	public void onSpeedTestDownloadFinished(SpeedTestData data) {

	}
	@Override
	public void onDataAvailableChanged(WeFiExtendedState state) {
	}
	
	@Override
	public void onScanReceived(WeFiExtendedState state) {
		
	}
	@Override
	public void onSearchResponse(List<ZennoViaSearchResponse> req, boolean userRequested) {

	}
	@Override
	public void onMeasurement(WeFiExtendedState state, WeFiDataConnectionType netWorkType) {
		
	}
	@Override
	public void onSpeedTestUploadFinished(SpeedTestData data) {
		
	}
	/**
	 * Both this and onScreenStateChanged share the same hourly clickstream check, so whichever
	 * event comes first after the interval triggers the upload.
	 */
	@Override
	public void onInternetResult(WeFiExtendedState state) {
		sendClickstreamFiles(state);
	}
	@Override
	public void onScreenStateChanged(WeFiExtendedState state) {
		sendClickstreamFiles(state);

	}
	@Override
	public void onServerConnectResult(WeFiExtendedState state, boolean status) {
		
	}

	@Override
	public void onProfilesChanged(WeFiExtendedState state, WeFiApProfile[] profiles) {
		
	}

}
