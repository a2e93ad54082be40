/*
 * Buffers event records as JSON lines in day-stamped files under an OffloadEvents folder in the
 * app home directory and uploads those files to a configured URL. A single shared instance reads
 * its settings from two config paths at registration and updates them from change callbacks.
 * saveEvent appends each event whose group bit is enabled, starts an upload when a file reaches
 * the size limit, and deletes the oldest file after the retention days. Uploads go one at a time
 * through a queue of file names: doUpload starts one, the completion callback deletes the file on
 * success and dequeues it, and a timer reschedules the next attempt.
 */
package com.bratenor.offload.events;

import app.dotsindicator.StringFormatter;

import android.net.NetworkInfo;
import android.text.TextUtils;

import com.bratenor.behave.BehaviorFileUploadStatusItf;
import com.bratenor.behave.meta.WfBehaveMeta;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.time.TimeFactoryItf;
import com.bratenor.time.TimeGlobals;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.WeFiThreadPool;
import com.bratenor.util.infra.WeFiTimerTask;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.lang.xcpt.WfException;

import app.config.WfConfig;
import app.config.ConfigNode;
import app.config.ConfigChangeListener;
import app.config.ConfigValue;
import app.config.ConfigValueBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Acts as a config listener for the offload settings and as the callback target for the file
 * upload it starts.
 */
public class WfOffloadEventSender implements ConfigChangeListener, BehaviorFileUploadStatusItf {

	private static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.OFFLOAD_EVENT_SENDER);

	private final String OFFLOAD_CONF_PATH = "/wefi/preferences/offload";
	private final String UXT_CONF_PATH = "/wefi/runtime/uxt";

	private final String DIR_NAME = "OffloadEvents";
	private final String FILE_PREFIX = "offloadEvents_";
	/**
	 * Delay in milliseconds before the next queued upload after a success: 5 * 60 * 1000 =
	 * 300,000.
	 */
	private final long SCHEDULE_FILE_UPLOAD_5M_DELAY = 5 * 60 * 1000;//5m
	/**
	 * Delay after a failed upload or a disallowed connection: 60 * 60 * 1000 = 3,600,000 ms.
	 */
	private final long SCHEDULE_FILE_UPLOAD_1H_DELAY = 60 * 60 * 1000;//1h
	/**
	 * Created eagerly, so getInstance finds it non-null on every call.
	 */
	private static WfOffloadEventSender instance = new WfOffloadEventSender();
	private long mCnc;
	private long mWefiVersion;
	private int mDomain;
	private int mGroup;
	private String mDomainId;
	/**
	 * Holds bare file names, not full paths; doUpload resolves them against the events folder, and
	 * the head is the file being or about to be uploaded.
	 */
	private Queue<String> mFilePathQueue = new LinkedList<String>();
	/**
	 * Stays empty until buildUrl runs, and while it is empty doUpload starts nothing.
	 */
	private String mUploadUrl = "";



	private WfOffloadEventSender() {};

	private static ConfigNode sConf;
	private String mUrl = "";
	private String mPath = "";
	private int mPort = 0;
	private boolean mIsSSL;
	/**
	 * File size in bytes (1,048,576) at which saveEvent triggers an upload and opens a new file.
	 */
	private int mMaxFileSize = 1048576;//1Mb
	/**
	 * Retention in days for the oldest file, counted by calendar day.
	 */
	private int mMaxTimeToSaveFile = 3;//Days
	/**
	 * With -1 every bit is set, so all event groups are reported until config supplies flags.
	 */
	private int mEventsFlags = -1;
	/**
	 * Allows uploads over mobile data when set from the use_cell key.
	 */
	private boolean mUseCell = false;
	/**
	 * True between starting an upload and its completion callback; doUpload starts nothing while
	 * it is set.
	 */
	private boolean mActive = false;
	/**
	 * Counts every entry in the events folder, not only prefixed files.
	 */
	private final int MAX_FILES = 3;

	/**
	 * Registers for changes first, then reads each setting with the current field as fallback, so
	 * a missing key keeps the default. Must run before uploads can happen, since it builds the
	 * upload URL.
	 */
	private void addWfConfigObservers() {
		try {
			if (sConf == null) {
				sConf = WfConfig.getInstance();
			}
			// A failure to register is logged and the current values are still read.
			try {
				((WfConfig) sConf).addListener(OFFLOAD_CONF_PATH, this);
				((WfConfig) sConf).addListener(UXT_CONF_PATH, this);
			} catch (RuntimeException e) {
				LOG.ex(e);
				e.printStackTrace();
			}

			mUrl = ((WfConfig) sConf).getString(OFFLOAD_CONF_PATH, "events_url", mUrl);
			mPath = ((WfConfig) sConf).getString(OFFLOAD_CONF_PATH, "events_url_path", mPath);
			mPort = ((WfConfig) sConf).getInt32(mPort, OFFLOAD_CONF_PATH, "events_port");
			mIsSSL = ((WfConfig) sConf).getInt32(0, OFFLOAD_CONF_PATH, "isSSL") == 1 ? true : false;
			mMaxFileSize = ((WfConfig) sConf).getInt32(mMaxFileSize, OFFLOAD_CONF_PATH, "events_file_max_size");
			mMaxTimeToSaveFile = ((WfConfig) sConf).getInt32(mMaxTimeToSaveFile, OFFLOAD_CONF_PATH, "events_file_max_days");
			// The byte cast keeps the low 8 bits sign-extended, so the default -1 stays all ones
			// and only groups 0 to 7 can be switched individually.
			mEventsFlags = (byte)((WfConfig) sConf).getInt32(mEventsFlags, OFFLOAD_CONF_PATH, "events_flags");
			mUseCell = ((WfConfig) sConf).getInt32(0, UXT_CONF_PATH, "use_cell") == 1 ? true : false;
			buildUrl(mUrl, mPath, mPort, mIsSSL);

			LOG.d("addWfConfigObservers():",
					"\n", "mUrl: ", mUrl,
					"\n", "mPath: ", mPath,
					"\n", "mPort: ", mPort,
					"\n", "mIsSSL: ", mIsSSL,
					"\n", "mMaxFileSize: ", mMaxFileSize,
					"\n", "mMaxTimeToSaveFile: ", mMaxTimeToSaveFile,
					"\n", "mEventsFlags: ", mEventsFlags);
		} catch (Exception e) {
			LOG.e(e);
		}
	}

	/**
	 * Strips either config prefix to get the bare key and updates the matching field. Changes to
	 * url, path, port or isSSL only update fields; mUploadUrl is rebuilt from them only when an
	 * entropy key arrives or at registration.
	 */
	private void HandleConfigValue(String path, ConfigValueBase val) {
		if (path != null && val != null) {
			String confName = path.replace(OFFLOAD_CONF_PATH + "/", "").replace(UXT_CONF_PATH + "/", "");
			LOG.d("HandleConfigValue() ", confName, ":", val);
			if (confName.equals("events_url")) {
				try {
					mUrl = ((ConfigValue)val).getString();
				} catch (Exception e) {
					LOG.ex(e);
				}
			} else if (confName.equals("events_url_path")) {
				try {
					mPath = ((ConfigValue)val).getString();
				} catch (Exception e) {
					LOG.ex(e);
				}
			} else if (confName.equals("events_port")) {
				try {
					mPort = ((ConfigValue)val).getInteger();
				} catch (Exception e) {
					LOG.ex(e);
				}
			} else if (confName.equals("events_file_max_size")) {
				try {
					mMaxFileSize = ((ConfigValue)val).getInteger();
				} catch (Exception e) {
					LOG.ex(e);
				}
			} else if (confName.equals("events_file_max_days")) {
				try {
					mMaxTimeToSaveFile = ((ConfigValue)val).getInteger();
				} catch (Exception e) {
					LOG.ex(e);
				}
			} else if (confName.equals("isSSL")) {
				try {
					mIsSSL = ((ConfigValue)val).getInteger() == 1 ? true : false;
				} catch (Exception e) {
					LOG.ex(e);
				}
			} else if (confName.equals("events_flags")) {
				try {
					mEventsFlags = ((ConfigValue)val).getInteger();
				} catch (Exception e) {
					LOG.ex(e);
				}
			} else if (confName.equals("entropy")) {
				final WfOffloadEventSender self = this;
				new WeFiRunnable(PoolExecutor.OFFLOAD, "OffloadEntropyTask") {
					@Override
					public void onRun() {
						rebuildUrl(self, getUrl(self), getPath(self), getPort(self), isSSL(self));
					}
				}.submitOnThreadPool();
			} else if (confName.equals("use_cell")) {
				try {
					mUseCell = ((ConfigValue)val).getInteger() == 1 ? true : false;
				} catch (Exception e) {
					LOG.ex(e);
				}
			}
		}
	}

	/**
	 * Returns null for an empty host and stores the result in mUploadUrl either way.
	 */
	private String buildUrl(String url, String path, int port, boolean isSSL) {
		String url_ = null;
		if (!TextUtils.isEmpty(url)) {
			StringBuilder sb = new StringBuilder("");
			// The scheme is added only when the host has none, using https when SSL is set.
			if (!(url.indexOf("://") >= 0)) {
				sb.append("http");
				if (isSSL) {
					sb.append('s');
				}
				sb.append("://");
			}
			sb.append(url);
			// The port is appended only if it is in 1 to 65535 and is not the default for the
			// scheme. For example, port 8080 with SSL and path "events" gives an https URL ending
			// in ":8080/events", while port 443 with SSL adds nothing.
			if (port > 0 && port <= 65535) {
				if (!(isSSL ? port == 443 : port == 80)) {
					sb.append(':');
					sb.append(port);
				}
			}
			// Inserts a slash only when the path lacks one, so "events" and "/events" give the
			// same result.
			if (path != null && path.length() > 0) {
				if (path.charAt(0) != '/') {
					sb.append('/');
				}
				sb.append(path);
			}
			url_ = sb.toString();
		}
		LOG.d("buildUrl() url: ", url_);
		mUploadUrl = url_;
		return url_;
	}

	/**
	 * Allows upload on connected Wi-Fi, on the first run after install, or on mobile data when
	 * use_cell is on and mobile data is available.
	 */
	private boolean canUploadOverCurrentConnection() {
		NetworkInfo wifiNet = OsObjects.factory().connectivityMngr().getNetworkInfo(
				WeFiDataConnectionType.WIFI);
		LOG.d("wifiNet.isConnected()= ", wifiNet.isConnected());

		if (wifiNet.isConnected()) {
			return true;
		}

		if (EnginePrefs.getInstance() != null) {
			if (EnginePrefs.getInstance().getFirstRunAfterInstall()){
				return true;
			}
		}
		LOG.d("wifiNet.isConnected()= ", wifiNet.isConnected());

		boolean cellEnabled = OsObjects.factory().cellCmds().isDataAvailable();
		LOG.d("mUseCell= ", mUseCell, " mobileDataEnabled= ", cellEnabled);
		if (mUseCell==true && cellEnabled==true) {
			return true;
		}

		LOG.d("Uploading over current connection not allowed,useCell=", mUseCell, ",cellConnected=", cellEnabled);
		return false;
	}

	/**
	 * The name starts with the prefix and a 19-character time stamp, which saveEvent and
	 * uploadFilesIfNeeded parse back from that fixed offset.
	 */
	private String createFileName(long timeMillis) {
		return BaseUtilExt.buildStr(FILE_PREFIX, timeStr(timeMillis), "_", mDomainId, "_", mWefiVersion, "_", mCnc, ".json");
	}

	/**
	 * Returns false when the file is missing, cannot be removed or deletion throws.
	 */
	private boolean deleteFile(String filePath) {
		boolean isDelete = false;
		try {
			File f = new File(filePath);
			isDelete = f.delete();
			if (isDelete) {
				LOG.d("file deleted: ", filePath);
			}
		} catch (Exception e) {
			LOG.e(e);
		}
		return isDelete;
	}


	/**
	 * Starts at most one upload at a time. A missing file is dropped from the head of the queue
	 * without rescheduling. An empty URL leaves the file queued and schedules nothing.
	 */
	private void doUpload(String fileName) {
		if (!mActive) {
			String filePath = BaseUtilExt.buildStr(SingleWeFiApp.getInstance().getHomeDir(), "/", DIR_NAME, "/", fileName);
			LOG.d("doUpload() filePath: ", filePath);
			if (new File(filePath).exists()) {
				if (canUploadOverCurrentConnection()) {
					if (!TextUtils.isEmpty(mUploadUrl)) {
						LOG.d(HashCombiner.startMessage("Upload: file=", filePath, ", url=").append(mUploadUrl));

						// Recording the file name keeps saveEvent from choosing this file to
						// append to while it uploads.
						mActive = true;
						mCurrentFileName = fileName;
						WfBehaveMeta.UploadFile(filePath, mUploadUrl, this);
					}
				} else {
					// The file stays at the head of the queue and is retried after an hour.
					scheduleFileUpload(SCHEDULE_FILE_UPLOAD_1H_DELAY);
				}
			} else {
				LOG.d(StringFormatter.format("Upload file denied, file not exist: file=", filePath));
				if (mFilePathQueue.size() > 0) {
					mFilePathQueue.remove();
				}
			}
		};
	}



	/**
	 * A response that begins with the file prefix counts as success. The file is deleted only if
	 * its resolved path sits directly in the events folder. Success dequeues the head and waits 5
	 * minutes. Any other response, including null, keeps it queued and waits an hour.
	 */
	@Override
	public void BehaviorFileUploadStatus_OnComplete(String response) {
		LOG.d("BehaviorFileUploadStatus_OnComplete: ", response);
		long reloadDelay = SCHEDULE_FILE_UPLOAD_5M_DELAY;
		if (response!=null && response.startsWith(FILE_PREFIX)) {
			LOG.d(HashCombiner.startMessage("File successfully uploaded: file=", response, ", url=").append(mUploadUrl));
			try {
				if (isInEventsDir(response)) {
					deleteFile(BaseUtilExt.buildStr(SingleWeFiApp.getInstance().getHomeDir(), "/", DIR_NAME,"/", response));
				} else {
					LOG.d("Uploaded file name is not inside events dir: ", response);
				}
			} catch (Exception e) {
				LOG.e(e);
			}
			if (mFilePathQueue.size() > 0) {
				mFilePathQueue.remove();
			}
		} else {
			LOG.d(HashCombiner.startMessage("File failed to upload: response=", response, ", url=").append(mUploadUrl));
			reloadDelay = SCHEDULE_FILE_UPLOAD_1H_DELAY;
		}
		// Clearing these before scheduling lets the next timer run start a new upload and lets
		// saveEvent append to the same file again.
		mActive = false;
		mCurrentFileName = "";
		scheduleFileUpload(reloadDelay);
	}

	/**
	 * Resolves both paths canonically, so a name containing ".." or a separator that leads out of
	 * the folder gives false.
	 */
	private boolean isInEventsDir(String fileName) {
		try {
			File dir = new File(SingleWeFiApp.getInstance().getHomeDir(), DIR_NAME).getCanonicalFile();
			File target = new File(dir, fileName).getCanonicalFile();
			return dir.equals(target.getParentFile());
		} catch (IOException e) {
			LOG.e(e);
			return false;
		}
	}

	/**
	 * Returns the eagerly created instance; the null branch only runs if the field is cleared.
	 */
	public static WfOffloadEventSender getInstance() {
		if (instance==null) {
			instance = new WfOffloadEventSender();
		}
		return instance;
	}

	/**
	 * Tests one bit per group: with flags 5 (binary 101), group 2 gives 5 & 4 = 4 and is reported,
	 * while group 1 gives 5 & 2 = 0 and is skipped.
	 */
	private boolean isEventNeedToReported(int eventsFlags, int eventGroupType) {
		return (eventsFlags & (1 << eventGroupType)) != 0;
	}

	/**
	 * Always returns 0. Events whose group bit is off, and events arriving while the folder
	 * already holds MAX_FILES entries, are not written.
	 */
	public int saveEvent(Event ev) {
		if (isEventNeedToReported(mEventsFlags, TEvent.getEventGroup(ev.getEventType()))) {
			String json_str = "";
			try {
				json_str = ev.getJsonObj().toString();
				try {
					Writer writer = null;
					File file;
					File dirPath = new File(SingleWeFiApp.getInstance().getHomeDir(), DIR_NAME);
					if (!dirPath.exists()) {
						dirPath.mkdirs();
					}
					long nowMillis = WeFiTimeType.localTimeInMillis();
					String fileName = createFileName(nowMillis);
					File[] files = dirPath.listFiles();
					long curFileTimestampMillies = 0;
					long oldestFileTimestampMillies = nowMillis;
					Calendar calendar;
					calendar = Calendar.getInstance();
					calendar.setTimeInMillis(nowMillis);
					String oldestSaveFile = "";
					// At the limit the event is dropped and the queue is rebuilt from files at
					// least a day old, so uploads can free space.
					if (files.length >= MAX_FILES){
						LOG.d("max files ( ", MAX_FILES, " )");
						mFilePathQueue.clear();
						uploadFilesIfNeeded();
						return 0;
					}

					// Picks the newest file from today's day of year, skipping the one being
					// uploaded, and tracks the oldest file overall for the retention check. With
					// no match, the name from the current time is kept, which starts a new file.
					for (int i = 0; i<files.length; i++) {
						if (files[i].getName().startsWith(FILE_PREFIX)) {
							// A name needs the prefix plus 19 characters, the length of a stamp in
							// the form YYYY_MM_DD_hh_mm_ss.
							if (files[i].getName().length() >= FILE_PREFIX.length() + 19) {
								long fileTimestampMillies = formatTimeToTimestamp(files[i].getName().substring(FILE_PREFIX.length(), FILE_PREFIX.length() + 19));
								Calendar filecalendar = Calendar.getInstance();
								filecalendar.setTimeInMillis(fileTimestampMillies);
								// Compares the day of year only, not the year.
								if (filecalendar.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
									if (fileTimestampMillies>curFileTimestampMillies) {
										if (!files[i].getName().equals(mCurrentFileName)) {
											fileName = files[i].getName();
											LOG.d("Files ", ">>> " , files[i].getName());
										}
										curFileTimestampMillies = fileTimestampMillies;
									}
								}
								if (fileTimestampMillies<oldestFileTimestampMillies) {
									oldestSaveFile = files[i].getName();
									oldestFileTimestampMillies = fileTimestampMillies;
								}
							}
						} else {
							// The scan stops at the first entry without the prefix, so later
							// entries in listFiles order are not checked.
							break;
						}
					}

					// FileWriter replaces the file, so the existing lines are read first and
					// written back before the new line.
					StringBuilder fileContent = new StringBuilder();
					file = new File(dirPath, fileName);
					if (file.exists()) {
						String line;
						try {
							BufferedReader fileReader = new BufferedReader(new FileReader(file));
							while((line = fileReader.readLine()) != null) {
								fileContent.append(line);
								fileContent.append('\n');
							}
							fileReader.close();
						} catch (IOException e) {
							LOG.e(e);
						}
					}
					try {
						writer = new FileWriter(file);
						writer.append(fileContent);
						writer.append(json_str);
						writer.append('\n');
						writer.flush();
					} catch (Exception e) {
						LOG.ex(e);
					} finally {
						if (writer != null) {
							try {
								writer.close();
							} catch (Exception e) {
								LOG.ex(e);
							}
						}
						writer = null;
					}
					LOG.d("event saved: ", json_str, "\n", "file size: ", file.length());
					LOG.d("mMaxFileSize: ", mMaxFileSize);
					// The type check stops recursion: the MAX_FILE_SIZE event appended to the full
					// file would otherwise trigger this branch again.
					if (file.length() >= mMaxFileSize && ev.getEventType() != TEvent.MAX_FILE_SIZE.getByte()) {
						Event newEvent = new Event(TEvent.MAX_FILE_SIZE.getByte(), WeFiTimeType.localTimeInMillis());
						saveEvent(newEvent);
						// Does nothing if an upload is already running; the full file then waits
						// for the queue or a later scan.
						doUpload(fileName);

						// The new empty file carries a later time stamp, so the next save picks it
						// over the full one, as long as the full one has not been chosen as
						// mCurrentFileName.
						String curFileName = createFileName(WeFiTimeType.localTimeInMillis());
						LOG.d("create new instance file: ", curFileName);
						File newFile = new File(dirPath, curFileName);
						try {
							writer = new FileWriter(newFile);
							writer.append("");
							writer.flush();
						} catch (Exception e) {
							LOG.ex(e);
						} finally {
							if (writer != null) {
								try {
									writer.close();
								} catch (Exception e) {
									LOG.ex(e);
								}
							}
							writer = null;
						}
					}


					if (!oldestSaveFile.equals("")) {
						Calendar calendarForOldFile = Calendar.getInstance();
						calendarForOldFile.setTimeInMillis(oldestFileTimestampMillies);
						// Example: with 3 days, a file from day 10 is deleted once the current day
						// of year is 13 or later, or in any later year.
						calendarForOldFile.add(Calendar.DAY_OF_MONTH, mMaxTimeToSaveFile);

						if (calendarForOldFile.get(Calendar.YEAR) < calendar.get(Calendar.YEAR)
								|| (calendarForOldFile.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
								&& calendarForOldFile.get(Calendar.DAY_OF_YEAR) <= calendar.get(Calendar.DAY_OF_YEAR))) {
							String filePath = BaseUtilExt.buildStr(SingleWeFiApp.getInstance().getHomeDir(), "/", DIR_NAME, "/", oldestSaveFile);
							LOG.d("need to delete instance file: ", filePath);
							boolean isDeleted = deleteFile(filePath);
							if (isDeleted) {
								Event eventFileDeleted = new Event(TEvent.FILE_DELETED.getByte(), WeFiTimeType.localTimeInMillis());
								// The record of the deletion is saved through the same path, so it
								// can itself trigger the size or retention checks.
								saveEvent(eventFileDeleted);
							}
						}
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}



			} catch (Exception e) {
				LOG.e(e);
			}

		}

		return 0;
	}

	/**
	 * Loads config and URL first so the upload started right after has a URL.
	 */
	public void onRegister() {
		addWfConfigObservers();
		uploadFilesIfNeeded();
	}


	public void setDomainId(String domainId) {
		this.mDomainId = domainId;
	}

	/**
	 * The version and cnc values become part of each new file name.
	 */
	public void setUserIdentifier(long cnc, long wefiVer, int domain, int group) {
		mCnc = cnc;
		mWefiVersion = wefiVer;
		mDomain = domain;
		mGroup = group;
	}

	/**
	 * Expects six underscore-separated fields and rebuilds them as "a/b/c d:e:f" for the time
	 * factory. Returns 0 on any other count or on an error, which puts the file at the epoch.
	 */
	private long formatTimeToTimestamp(String formatTime) {
		LOG.d("formatTimeToTimestamp() formatTime=", formatTime);
		try {
			TimeFactoryItf CurrTimeFactory = TimeGlobals.GetFactory();
			long time = 0;
			String[] dateTime = formatTime.split("_");
			if (dateTime.length == 6) {
				time = CurrTimeFactory.TimeInMillis(BaseUtilExt.buildStr(dateTime[0], "/",
						dateTime[1], "/",
						dateTime[2], " ",
						dateTime[3], ":",
						dateTime[4], ":",
						dateTime[5]));
				LOG.d("formatTimeToTimestamp() timestamp=", time);
			}
			return time;
		} catch (Exception e) {
			LOG.e(e);
			return 0;
		}
	}

	/**
	 * Keeps digits and turns each non-digit into an underscore, stopping at the sixth non-digit.
	 * The factory string must therefore have at least six separators, or an empty string is
	 * returned and the file name has no stamp.
	 */
	private static String timeStr(long time) {
		try {
			int expectTokens = 6;
			int currentToken = 0;
			TimeFactoryItf CurrTimeFactory = TimeGlobals.GetFactory();

			String timeStr = CurrTimeFactory.TimeString(time);
			StringBuilder sb = new StringBuilder("");
			char separator = '_';
			for (int i = 0, sz = timeStr.length(); i < sz; i++) {
				char ch = timeStr.charAt(i);
				if (ch >= '0' && ch <= '9') {
					sb.append(ch);
				} else {
					currentToken++;
					if (currentToken == expectTokens) {
						break;
					}
					sb.append(separator);
				}
			}
			// Reaching the end of the string with fewer than six separators ends here with an
			// error.
			if (currentToken != expectTokens) {
				final StringBuilder sb2 = new StringBuilder();
				sb2.append("Time string \"").append(sb).append("\": expected").append(expectTokens);
				sb2.append(" elements but found only ").append(currentToken);
				throw new WfException(sb2.toString());
			}
			return sb.toString();
		} catch (WfException e) {
			LOG.e(e);
		}
		return "";
	}

	/**
	 * The timer only hands off to the offload pool, and the run uploads whatever is at the head of
	 * the queue when it fires.
	 */
	private void scheduleFileUpload(long delay) {
		LOG.d("scheduleFileUpload() delay: ", delay);
		WeFiThreadPool.scheduleOneTimeTask(new WeFiTimerTask("WfOffloadEventSender Scheduler") {
			@Override
			public void onTimerRun() {
				new WeFiRunnable(PoolExecutor.OFFLOAD, "Offload.events.ScheduleFileUpload") {
					@Override
					public void onRun() {
						if (mFilePathQueue.size()>0) {
							uploadFile(WfOffloadEventSender.this, mFilePathQueue.element());
						}
					}
				}.submitOnThreadPool();

			}
		}, delay);
	}

	/**
	 * Queues every prefixed file whose stamp is at least a day old, then starts uploading the
	 * head. Names are added even if already queued.
	 */
	private void uploadFilesIfNeeded() {
		LOG.d("uploadFilesIfNeeded()");
		try {
			int maxDaysForFile = 1;//1 day
			File dirPath = new File(SingleWeFiApp.getInstance().getHomeDir(), DIR_NAME);
			if (!dirPath.exists()) {
				dirPath.mkdirs();
			}
			long nowTimestamp = WeFiTimeType.localTimeInMillis();
			long timestamp = nowTimestamp;
			File[] files = dirPath.listFiles();
			LOG.d("uploadFilesIfNeeded() found ", files.length, " files.");
			for (int i = 0, filesCnt = files.length; i<filesCnt; i++) {
				if (files[i].getName().startsWith(FILE_PREFIX)) {
					if (files[i].getName().length()<FILE_PREFIX.length()+19){
						continue;
					}
					timestamp = formatTimeToTimestamp(files[i].getName().substring(FILE_PREFIX.length(),FILE_PREFIX.length()+19));
					// The threshold is 24 * 60 * 60 * 1000 = 86,400,000 ms. A name whose stamp
					// fails to parse gives 0 and is always queued.
					if ((nowTimestamp - timestamp) >= maxDaysForFile*24*60*60*1000) {
						mFilePathQueue.add(files[i].getName());
					}
				} else {
					// As in saveEvent, the scan ends at the first entry without the prefix.
					break;
				}
			}
			if (mFilePathQueue.size()>0) {
				doUpload(mFilePathQueue.element());
			}
		} catch (Exception e) {
			LOG.e(e);
		}
	}

	/**
	 * Both value events go through the same handler; removal changes nothing.
	 */
	@Override
	public void WfConfig_OnValueChanged(String path, ConfigValueBase oldVal, ConfigValueBase newVal) {
		HandleConfigValue(path, newVal);
	}

	@Override
	public void WfConfig_OnValueCreated(String path, ConfigValueBase val) {
		HandleConfigValue(path, val);
	}

	@Override
	public void WfConfig_OnValueRemoved(String path, ConfigValueBase oldVal) {
	}
	/**
	 * Static accessors expose private state to callers holding an instance, including the
	 * anonymous tasks above.
	 */
	public static Queue getFilePathQueue(WfOffloadEventSender eventSender){
		return eventSender.mFilePathQueue;
	}

	public static void uploadFile(WfOffloadEventSender offloadEventSender, String filePath){
		offloadEventSender.doUpload(filePath);
	}

	public static String getUrl(WfOffloadEventSender offloadEventSender){
		return offloadEventSender.mUrl;
	}

	public static void rebuildUrl(WfOffloadEventSender offloadEventSender, String url, String path, int port, boolean isSsl){
		offloadEventSender.buildUrl(url, path, port, isSsl);
	}

	public static String getPath(WfOffloadEventSender offloadEventSender) {
		return offloadEventSender.mPath;
	}

	public static int getPort(WfOffloadEventSender offloadEventSender) {
		return offloadEventSender.mPort;
	}

	public static boolean isSSL(WfOffloadEventSender offloadEventSender){
		return offloadEventSender.mIsSSL;
	}

	/**
	 * Empty when no upload is running.
	 */
	private String mCurrentFileName = "";
}
