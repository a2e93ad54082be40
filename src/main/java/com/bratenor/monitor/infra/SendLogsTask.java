/*
 * Builds a share-by-email chooser that attaches recent log files and a saved data text file, then
 * posts a finish message to an optional Handler. run() first saves the mail body as
 * "_WeFi_Data.txt" through SaveFileUseCase. It then turns each logger path modified within the
 * last 24 hours into a FileProvider content Uri, appends the shared data file's Uri, and hands the
 * list to email(), which grants read and write access to every app that can receive the send. A
 * separate path merges the gzipped monitor logs and the in-memory undumped log into one new gzip
 * file, then trims old merged files to a configured count.
 */
package com.bratenor.monitor.infra;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.bratenor.files.SaveFileUseCase;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Only the two constructors that take arguments set m_appInfo, and every step of run()
 * dereferences it.
 */
class SendLogsTask implements Runnable {
	/**
	 * Groups a file with its stream and writer so closeStream can flush the writer before closing
	 * the stream.
	 */
	public class SummaryFileOutput {
		public File m_file;
		public FileOutputStream m_out;
		public Writer m_writer;
	}

	/**
	 * 24 * 1000 * 60 * 60 = 86,400,000 ms, one day; logger files last modified earlier than this
	 * are not attached.
	 */
	private static final long ZIPPED_FILE_LAST_MODIFY_ALLOWED = 24 * 1000 * 60 * 60;
	public static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.Engine);
	/**
	 * Sent as the message's what value once the chooser has been started.
	 */
	private static final int FINISH_MSG = -100;

	private File[] m_filesLoggerPath;
	private SpecificAppInfo m_appInfo;
	private Handler m_handler = null;
	private StringWriter m_mailBody;
	private SaveFileUseCase saveFileUseCase = SaveFileUseCase.INSTANCE;

	public SendLogsTask() {
	}

	public SendLogsTask(Handler handler, SpecificAppInfo appInfo, File[] filesLoggerPath) {
		m_handler = handler;
		m_appInfo = appInfo;
		m_filesLoggerPath = filesLoggerPath;
	}

	public SendLogsTask(SpecificAppInfo appInfo, File[] filesLoggerPath) {
		m_appInfo = appInfo;
		m_filesLoggerPath = filesLoggerPath;
	}

	/**
	 * Accepts null or partly opened outputs, and prints any failure instead of throwing it.
	 */
	private void closeStream(SummaryFileOutput out) {
		try {
			if (out != null) {
				if (out.m_writer != null) {
					out.m_writer.flush();
					out.m_writer.close();
				}
				if (out.m_out != null) out.m_out.close();
			}
		} catch (Throwable thr) {
			thr.printStackTrace();
		}
	}

	/**
	 * Each read fills up to 1024 chars, but only the first sz of them are appended, so stale chars
	 * left in buf from a longer earlier read are never written; returns at end of stream (-1).
	 */
	private void copyDataBetweenStreams(Reader in, OutputStreamWriter out) throws IOException {
		char[] buf = new char[1024];
		for (;;) {
			int sz = in.read(buf);
			if (sz == -1) return;
			out.append(new String(buf), 0, sz);
		}

	}

	/**
	 * Creates a chooser to send an e-mail.
	 */
	private void email(String strEmail, String[] ccAddress, String strSubject, ArrayList<Uri> uriList) {
		// Create the e-mail message.
		Intent multipleIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

		multipleIntent.setType("application/x-gzip");
		// Add properties to the message.
		multipleIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { strEmail });
		// The CC extra is set only when at least one CC address exists.
		if (ccAddress.length > 0) {
			multipleIntent.putExtra(Intent.EXTRA_CC, ccAddress);
		}
		multipleIntent.putExtra(Intent.EXTRA_SUBJECT, strSubject);
		ArrayList<String> extras = new ArrayList<String>();
		extras.add("Logs data");
		multipleIntent.putStringArrayListExtra(Intent.EXTRA_TEXT,extras);

		// These flags let the chosen receiver open the content Uris passed in EXTRA_STREAM.
		multipleIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		multipleIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		ArrayList<Uri> exturiList = new ArrayList<Uri>();
		// For each attachment, access is granted to this app's own package and to every activity
		// that matches the send intent, since the user may pick any of them in the chooser.
		for (Uri uri : uriList) {
			exturiList.add(uri);
			//we need to allow access to uri
			m_appInfo.getContext().grantUriPermission(
					m_appInfo.getContext().getApplicationContext().getPackageName(),
					uri, Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			List<ResolveInfo> resInfoList = m_appInfo.getContext().getPackageManager()
					.queryIntentActivities(multipleIntent, PackageManager.MATCH_DEFAULT_ONLY);

			for (ResolveInfo resolveInfo : resInfoList) {
				String packageName = resolveInfo.activityInfo.packageName;
				m_appInfo.getContext().grantUriPermission(packageName, uri,
						Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}
		}
		multipleIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, exturiList);
		// NEW_TASK is needed on both intents because the start may come from a context that is not
		// an Activity.
		multipleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Start the chooser Activity.
		Intent intent = Intent.createChooser(multipleIntent, "Send mail...");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		m_appInfo.getContext().startActivity(intent);

	}

	/**
	 * Failures are printed and swallowed, so run() still builds and sends the email without the
	 * data file.
	 */
	private void filterBodyWriteSummaryFiles(ArrayList<Uri> uriList) {
		try {
			saveFileUseCase.invokeWrite(SingleWeFiApp.getInstance().App(), "_WeFi_Data.txt", m_appInfo.getMailBody());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens a file named after the activation time with ':' replaced by '_' (for example
	 * "10:15:30" becomes "10_15_30"), records its Uri, and closes the previous output. If opening
	 * fails, the previous output is returned unchanged and left open.
	 */
	private SummaryFileOutput openSummaryStream(SummaryFileOutput out, String fileName, ArrayList<Uri> uriList) {
		SummaryFileOutput tmpOut = new SummaryFileOutput();
		try {
			String time = m_appInfo.getActivationTime().toString().replace(":", "_");
			tmpOut.m_file = new File(m_appInfo.getZipDirectory(), time + fileName);
			tmpOut.m_out = new FileOutputStream(tmpOut.m_file);
			tmpOut.m_writer = new OutputStreamWriter(tmpOut.m_out);
			uriList.add(Uri.fromFile(tmpOut.m_file));
			closeStream(out);
			out = tmpOut;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return out;
	}

	/** The zipped logs that this task wrote before (LogFileFilter kind 0). */
	static boolean acceptZipFile(File dir, String filename) {
		return( filename.startsWith( "wefi_logs_" ) && filename.endsWith( ".txt.gz" ) );
	}

	/** The monitor's own gzipped log files (LogFileFilter kind 1). */
	static boolean acceptAqsFile(File dir, String name) {
		return name.startsWith("wefi_monitor.") && name.endsWith(".gz");
	}

	/**
	 * Files are sorted by path ascending and poured from last to first; wefi_monitor.1.gz and
	 * wefi_monitor.2.gz are written as 2 then 1.
	 */
	private void pourAllLogsToZipFile(OutputStreamWriter outWriter, File dir) {
		File[] wefiMonittorFileList = null;
		
		wefiMonittorFileList = dir.listFiles(new LogFileFilter(1));
        Arrays.sort( wefiMonittorFileList );

		for( int ixFileCur=wefiMonittorFileList.length-1; ixFileCur>=0; --ixFileCur ){
			File file = wefiMonittorFileList[ixFileCur];
			pourFileToZip( outWriter, file );
		}
	}

	/**
	 * The caller holds LogListener.UNSAVED_LOG_BUFFER_ACCESS while this runs, so the buffer cannot
	 * change during the write.
	 */
	private void pourCurrentLogBuffer(OutputStreamWriter outWriter) {
		StringBuilder sb = LogListener.getUndumpedLog();
		try {
			outWriter.write( sb.toString() );
			outWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each file is decompressed and appended as text. Errors are printed per file, so the
	 * remaining files are still poured. Closing the reader also closes the gzip and file streams
	 * beneath it.
	 */
	private void pourFileToZip(OutputStreamWriter outWriter, File file) {
		InputStreamReader in = null;
		
		try {
			FileInputStream fis = new FileInputStream( file );
			GZIPInputStream gz_in = new GZIPInputStream( fis );
			in = new InputStreamReader( gz_in );
			copyDataBetweenStreams( in, outWriter );
		} catch( FileNotFoundException e ){
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if( in != null ){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Writes a new gzip file named "wefi_logs_" plus the current milliseconds. The result is set
	 * only after every write has succeeded, so any IOException makes this return null.
	 */
	private Uri prepareLogFileForSending( File filesLoggerPath ){
		long currentTimeMillis = WeFiTimeType.currentTimeMillis();
		File	dirDestination = m_appInfo.getZipDirectory();

		File logDestFile = new File( dirDestination, "wefi_logs_" + currentTimeMillis + ".txt.gz" );
		if( logDestFile.exists() )
			logDestFile.delete();

        FileOutputStream fos;
        GZIPOutputStream gzos;
		OutputStreamWriter outWriter = null;
		Uri	result = null;
		try {
			fos = new FileOutputStream( logDestFile );
	        gzos = new GZIPOutputStream( fos );
	        outWriter = new OutputStreamWriter( gzos );

			pourAllLogsToZipFile(outWriter, filesLoggerPath );
			synchronized( LogListener.UNSAVED_LOG_BUFFER_ACCESS ){
				pourCurrentLogBuffer( outWriter );
			}
			result = Uri.fromFile( logDestFile );

			// Trimming runs after the new file exists, so the new file is included in the count.
			removeOldZipFiles( dirDestination );
		} catch( FileNotFoundException e ) {
			// ignored, the result stays as far as it got
		} catch( IOException e ){
			// ignored, the result stays as far as it got
		} finally {
			// Closing the writer finishes the gzip stream and writes its trailer; a file that is
			// never closed would be truncated.
			if( outWriter != null ){
				try {
					outWriter.close();
				} catch (IOException e) {
				}
			}
		}
		return( result );
	}

	/**
	 * Names differ only in their milliseconds, so an ascending sort lists the oldest first; with 7
	 * files and a maximum of 5, the first 2 are deleted.
	 */
	private void removeOldZipFiles( File dir ){
		File[] zip_files_list = dir.listFiles( new LogFileFilter(0) );
		if( zip_files_list != null ){
			int nCntFiles = zip_files_list.length;
			int nMaxAllowed = m_appInfo.getMaxZipFiles();
			if( nCntFiles > nMaxAllowed ){
				Arrays.sort( zip_files_list );
				for( int ixCount=0; ixCount<(nCntFiles - nMaxAllowed); ++ixCount ){
					File fileToRemove = zip_files_list[ixCount];
					Log.d( m_appInfo.getLogTag(), "delete old zip file: " + fileToRemove.getAbsolutePath() );
					fileToRemove.delete();
				}
			}
		}
	}

	@Override
	public void run() {
		ArrayList<Uri> uriList = new ArrayList<Uri>();

		filterBodyWriteSummaryFiles(uriList);

		ArrayList<Uri> totalUriList = new ArrayList<Uri>();
		if (m_filesLoggerPath != null) {
			for (File fileLoggerPath : m_filesLoggerPath) {
				// A null entry ends the scan, so any entries after it are skipped.
				if (fileLoggerPath == null) {
					break;
				}

				long lastMod = fileLoggerPath.lastModified();
				long tmDiff = WeFiTimeType.currentTimeMillis() - lastMod;
				// For example, a file modified 25 hours ago gives tmDiff 90,000,000, which is not
				// below 86,400,000, so it is skipped.
				if (tmDiff < ZIPPED_FILE_LAST_MODIFY_ALLOWED) 
				{ //Add attachment only if log file is current
					try
					{
						Uri uriNeededName = FileProvider.getUriForFile(m_appInfo.getContext(), 
								m_appInfo.getContext().getApplicationContext().getPackageName() + ".provider", fileLoggerPath);
						// Inserting at index 0 places the attachments in reverse of their array
						// order.
						totalUriList.add( 0, uriNeededName );
					}
					catch (Throwable e) 
					{
						e.printStackTrace();
					}
				}
			}
		}

		totalUriList.addAll(uriList);

		try {
			// The shared data file is added last; a failure here only drops that attachment.
			totalUriList.add(saveFileUseCase.invokeGetFileForShare(m_appInfo.getContext().getApplicationContext().getPackageName(), SingleWeFiApp.getInstance().App(), "_WeFi_Data.txt"));
		} catch (Throwable e) {
			e.printStackTrace();
		}

		email(m_appInfo.getMailAddress(), m_appInfo.getMailCCAddressList(), m_appInfo.getMailSubject(), totalUriList);

		// Only the constructor that takes a Handler sets one, and the message is sent once
		// startActivity returns, not when any mail is sent.
		Handler handler = m_handler;
		if (handler != null) {
			handler.sendEmptyMessage(FINISH_MSG);
		}
	}
}
