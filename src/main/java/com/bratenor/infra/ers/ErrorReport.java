package com.bratenor.infra.ers;

import android.text.TextUtils;
import android.util.Log;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.infra.LogCatReader;
import com.bratenor.infra.WeFiOutputStreamWriter;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.WeFiUtil;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * This class contains all information which is required on crash report.
 * 
 * Named in format of: UniqueCrashIdentifier.TotalReported.TotalUnreported.crash
 * 
 * Ex: 123456987896541235.10.80.crash
 */
public class ErrorReport implements IErrorReport 
{
	// ===========================================================
	// Constants
	// ===========================================================
	private static final char FILE_NAME_SEPERATOR = '.';
	// ===========================================================
	// Fields
	// ===========================================================

	private static final LoggerWrapper LOG = 
			LoggerWrapper.getLogger(LogSection.ErrorsReport); 

	/** Unique Id which is used to identify later if the same crash happen again.*/
	private Long m_uniqueId;

	/** Extra data which is written to the crash file.*/
	private StringBuilder m_additionalData;

	/** Total number of times that crash has been reported.*/
	private int m_reportedCount;

	/** Total number of times that crash  have been happened since last reported */
	private int m_unreportedCount;

	/** Reference to the folder of crash reports.*/
	private File m_errorsFolder;

	// ===========================================================
	// Constructors
	// ===========================================================

	//This constructor called when we are creating a crash report
	public ErrorReport(Throwable ex)
	{
		// A new crash starts as seen once and never reported, so its file name is <id>.0.1.crash.
		m_unreportedCount = 1;
		m_reportedCount = 0;
		errorUniqueId(ex);
	}

	//This constructor called when we want to view an existing crash.
	private ErrorReport()
	{

	}

	// ===========================================================
	// Static Methods
	// ===========================================================
	public static StringBuilder getAdditionalData(ErrorReport err) 
	{
		return err.m_additionalData;
	}
	
	public static void clearAdditionalData(ErrorReport err) 
	{
		err.m_additionalData = null;
	}

	public static File getErrorFileOf(ErrorReport err)
	{
		return err.getErrorFile();
	}

	private void errorUniqueId(Throwable throwable)
	{
		// The id is derived only from the exception type and the stack down to the first com.bratenor
		// frame, so the same crash site maps to the same id even when its message differs.
		m_uniqueId = WeFiUtil.createUniqueId(getUniqueStringForError(throwable).toString());
	}

	private void extractData(File errorFile) 
	{
		String fileName = errorFile.getName();
		// split takes a regex, where "." would match every character. For example,
		// "123.10.80.crash" becomes ["123", "10", "80", "crash"]. A malformed name throws here,
		// and load then returns null.
		String fileNameWithoutSuffix = fileName.replace(FILE_NAME_SEPERATOR, '~');

		String[] split = fileNameWithoutSuffix.split("~");

		m_uniqueId = Long.valueOf(split[0]);
		m_reportedCount = Integer.parseInt(split[1]);
		m_unreportedCount = Integer.parseInt(split[2]);
	}

	private File getErrorFile()
	{
		String fileName = getFileName(m_uniqueId, m_reportedCount, m_unreportedCount);

		return new File( m_errorsFolder, fileName );
	}

	/**
	 * For example, id 123, reported 10 and unreported 80 give "123.10.80.crash".
	 */
	private static String getFileName(Long uniqueId, int reportedCount, int unReportedCount)
	{
		return uniqueId + "." + reportedCount + "." + unReportedCount + ".crash";
	}

	public static StringBuilder getUniqueStringForError(Throwable throwable)
	{
		String stackTrace = Log.getStackTraceString(throwable);

		int IndexOfQuastionMark = stackTrace.indexOf(":");
		int indexOfNewLine = stackTrace.indexOf("\n");

		String[] exceptionTypeArray;

		// When ':' comes before the first newline, the first line is "Type: message" and only the
		// type is kept. Otherwise the whole first line is kept.
		if (IndexOfQuastionMark < indexOfNewLine)
		{
			exceptionTypeArray = stackTrace.split(":", 2);
		}
		else
		{
			exceptionTypeArray = stackTrace.split("\n", 2);
		}

		StringBuilder uniqueErrorString = new StringBuilder(exceptionTypeArray[0])
		.append(":");
		String[]stackTraceArray = stackTrace.split("\n", 0);

		boolean isStarted = false;
		StringBuilder temp = new StringBuilder();
		temp.append(uniqueErrorString);
		temp.append("\n");
		// The first line is already represented by the header, so it is blanked to be skipped.
		// Non-empty lines are added up to and including the first "\tat com.bratenor" frame. The
		// method returns at the line after it. Without such a frame the whole trace is kept.
		stackTraceArray[0] = "";
		for (String line : stackTraceArray) 
		{
			if (!TextUtils.isEmpty(line) && !isStarted)
			{
				temp.append(line).append("\n");
				if (line.startsWith("\tat com.bratenor"))
				{
					isStarted = true;
				}
			}
			else if (isStarted) 
			{
				return temp;
			}
		}

		return temp;
	}

	/**
	 * Static method to create instance of {@link ErrorReport}.
	 * @param errorFile File of error report that have been saved locally.
	 * @return New instance of {@link ErrorReport}
	 */
	public static ErrorReport load(File errorFile)
	{
		ErrorReport ret = null;
		try
		{
			// Returns null if the file is null, missing, or its name cannot be parsed.
			if (null != errorFile && errorFile.exists()) 
			{
				ret = new ErrorReport();
				ret.m_errorsFolder = errorFile.getParentFile();
				ret.extractData(errorFile);
			}
		}
		catch (Throwable thr)
		{
				LOG.e("Error loading error: ", errorFile, " Error: ", thr);
				ret = null;
		}
		return ret;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private String loadMsg()
	{
		StringBuilder msg = new StringBuilder();

		BufferedReader reader 	 = null;
		FileInputStream	 fis 		 = null;

		try
		{
			File errorFile = getErrorFile();

			fis = new FileInputStream( errorFile );
			GZIPInputStream gzis = new GZIPInputStream( fis );

			InputStreamReader isr = new InputStreamReader( gzis );

			reader = new BufferedReader(isr);
			String line;
			while ((line = reader.readLine()) != null) 
			{
				msg.append(line).append("\r\n");
			}
		}
		catch (Exception e)
		{   
			LOG.e( Log.getStackTraceString( e ) );
		}
		finally
		{
			if (reader != null) 
			{
				try {
					reader.close();
				} catch (IOException ioe) {
					//Continue
				}
			}
			if (fis != null) 
			{
				try {
					fis.close();
				} catch (Exception exc) {
					LOG.e( Log.getStackTraceString( exc ) );
				}
			}
		}

		String ret = msg.toString();
		
		// Once the crash has been reported, everything from the first line starting with '['
		// onward is dropped. That bracketed section is closed by the "]\n" written after the
		// logcat dump.
		if (m_reportedCount > 0) {
			int logcatIndex = ret.indexOf("\n[");
			if (logcatIndex != -1) {
				ret = ret.substring(0, logcatIndex);
			}
		}
		return ret;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public int getReportedCount() {
		return m_reportedCount;
	}

	public int getUnReportedCount() {
		return m_unreportedCount;
	}

	public Long getUniqueId() {
		return m_uniqueId;
	}

	public void setReportedCount(int reported) {
		m_reportedCount = reported;
	}

	public void setUnReportedCount(int unReported) {
		m_unreportedCount = unReported;
	}

	// ===========================================================
	// Methods from SuperClass/Interfaces
	// ===========================================================

	@Override
	public boolean equals(Object obj) 
	{
		if (obj == null) 
		{
			return false;
		}

		// isInstance also accepts subclass instances. Equality rests only on the unique id, and a
		// null id never equals anything.
		if (  !( getClass().isInstance( obj ) ) )
		{
			return false;
		}

		ErrorReport errorReport = (ErrorReport) obj;

		return m_uniqueId != null && m_uniqueId.equals(errorReport.getUniqueId());
	}

	@Override
	public int hashCode() 
	{
		return m_uniqueId.hashCode();
	}

	@Override
	public String toString() 
	{
		// Each call reopens and decompresses the crash file from disk.
		String errorMsg = loadMsg();

		StringBuilder builder = new StringBuilder();

		builder.append("UniqueId: ").append(m_uniqueId).append("\r\n");
		builder.append("Reported: ").append(m_reportedCount).append(", Unreported: ").append(m_unreportedCount).append("\r\n");
		builder.append(errorMsg);

		return builder.toString();
	}

	/**
	 * This method called when a crash has happened again and increases the unreported count
	 */
	public void increaseUnreportedCount()
	{
		try {
			++m_unreportedCount;
			// The file on disk must still carry the count from before the increment for the rename
			// to find it.
			File currentError = new File( m_errorsFolder, getFileName(m_uniqueId, m_reportedCount, m_unreportedCount - 1) );

			File newError = new File( m_errorsFolder, getFileName(m_uniqueId, m_reportedCount, m_unreportedCount) );

			currentError.renameTo(newError);
		} catch (Exception exc) {
			LOG.e( Log.getStackTraceString( exc ) );
		}
	}

	/**
	 * This method called when a crash has been reported to reset unreported count
	 * and increase the reported count
	 */
	public void resetUnreportedCount()
	{
		try {
			int oldReportedCount = m_reportedCount;
			int oldUnreported = m_unreportedCount;
			// All unreported occurrences move into the reported count. For example, 10.80 becomes
			// 90.0.
			m_reportedCount = m_reportedCount + m_unreportedCount;
			m_unreportedCount = 0;

			File currentError = new File( m_errorsFolder, getFileName(m_uniqueId, oldReportedCount, oldUnreported) );

			File newError = new File( m_errorsFolder, getFileName(m_uniqueId, m_reportedCount, m_unreportedCount) );

			currentError.renameTo(newError);
		} catch (Exception exc) {
			LOG.e( Log.getStackTraceString( exc ) );
		}
	}

	/**
	 * With wait true the file is written on the calling thread. Otherwise the method returns
	 * before the low-priority pool writes it. additinoalData is written first and released
	 * afterwards.
	 */
	public void save(File errorsFolder, boolean wait, StringBuilder additinoalData) {

		try 
		{ 
			LOG.d("CrashReport: Start save crash info");
			m_additionalData  = additinoalData;
			m_errorsFolder = errorsFolder;
			ErrorReportRunnable errorReportRunnable =  new ErrorReportRunnable();

			if (wait)  {
				errorReportRunnable.onRun();
			} else {
				errorReportRunnable.submitOnThreadPool();
			}
			LOG.d("CrashReport: Finish save crash info");
		} catch (Exception e) {
			LOG.e(Log.getStackTraceString( e )); 
		} 
	}

	public class WeFiOutputStreamWriterImpl implements WeFiOutputStreamWriter 
	{

		private OutputStreamWriter m_osw;

		@Override
		public void write(String data) throws IOException {

			m_osw.write(data); 
			// Flushing after every write pushes each logcat chunk into the gzip stream as it is
			// read.
			m_osw.flush();
		}

		private WeFiOutputStreamWriterImpl(OutputStreamWriter osw)
		{
			m_osw = osw;
		}

	}

	public class ErrorReportRunnable extends WeFiRunnable
	{
		public ErrorReportRunnable() 
		{
			super(PoolExecutor.LOW_PRIORITY, "ErrorReportRunnable");
		}

		@Override
		public void onRun() 
		{

			OutputStreamWriter osw = null;

			try {
				File errorFile = getErrorFileOf(ErrorReport.this);

				if (errorFile.exists()) {
					errorFile.delete();
				}

				// The file is gzip-compressed, and loadMsg reads it back through GZIPInputStream.
				FileOutputStream output	= new FileOutputStream( errorFile );
				GZIPOutputStream gzos 	= new GZIPOutputStream( output );

				osw = new OutputStreamWriter(gzos);

				osw.write(getAdditionalData(ErrorReport.this).toString());
				osw.flush();


				new LogCatReader("LogCatReader", new WeFiOutputStreamWriterImpl(osw)).readLogCat(BaseUtilExt.COMMON_WEFI_FILTERS);

				osw.write("]\n");

				osw.flush();
			} catch (Throwable e) {
				LOG.e(Log.getStackTraceString(e));
			}
			finally {
				if (osw != null) {
					try {
						osw.close();
					} catch (IOException e) {
						LOG.e(Log.getStackTraceString( e ));
					}
				}
				// The data is released whether or not the write succeeded.
				clearAdditionalData(ErrorReport.this);
			}
		}
	}
}
