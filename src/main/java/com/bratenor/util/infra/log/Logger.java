/*
 * Formats log lines and gates them by level before handing them to a BasicLogger. Levels follow
 * Android priorities, from 2 (verbose) to 6 (error). Each section may have its own threshold in a
 * static map, and sections without an entry fall back to s_minLogLevel. log adds an ERROR or
 * Warning prefix. addLogSection then prepends the package tag and the padded thread name and
 * appends the section label.
 */
package com.bratenor.util.infra.log;

import android.text.TextUtils;
import android.util.Log;

import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.util.base.BaseUtil;
import com.bratenor.util.infra.TextUtil;

import java.util.EnumMap;

public class Logger {

	private final BasicLogger m_externalLogger;

	private static final LoggerWrapper LOG	 
	= LoggerWrapper.getLogger(LogSection.Logger);

	private static final int NORMAL_LOG_LINE_LENGTH = 100;
	/**
	 * One builder shared by every Logger instance, emptied at the start of each log call and
	 * reused to avoid allocating per line.
	 */
	private static final StringBuilder m_logMessageBuilder = new StringBuilder(NORMAL_LOG_LINE_LENGTH);

	/**
	 * Default threshold 5 lets only warnings (5) and errors (6) through for sections with no
	 * configured level.
	 */
	private static int s_minLogLevel = 5;
	private static String s_packageName = "";
	
	private static final EnumMap<LogSection, Integer> m_logSectionLevels = new EnumMap<LogSection, Integer>(LogSection.class);


	public Logger(final BasicLogger basicLogger) {
		m_externalLogger = basicLogger;
		// Lets this class's own diagnostics (getSectionLevel, setSectionLevel) pass at debug level
		// and above.
		m_logSectionLevels.put(LogSection.Logger, 3);
	}

	/**
	 * Worked example: with thread "main" (4 chars), index 8 and replace(8, 13) swap five spaces
	 * for the name, giving "(       main) ". Names longer than 12 become "(name)" with no trailing
	 * space. With package tag "[xample.app]", section Engine and message "ERROR: boom", the result
	 * is "[xample.app](       main)  Engine:: ERROR: boom".
	 */
	private String addLogSection(LogSection logSection, String message) {

		StringBuilder retVal;
		final String threadName = Thread.currentThread().getName();
		final int threadNameMaxAllowedLength = 12;

		if (threadName.length() > threadNameMaxAllowedLength) {
			retVal = new StringBuilder();
			retVal.append("(");
			retVal.append(threadName);
			retVal.append(")");
		} else {
			retVal = new StringBuilder("(            ) ");
			int index = threadNameMaxAllowedLength - threadName.length();
			retVal.replace(index, threadNameMaxAllowedLength + 1, threadName);
		}

		retVal.insert(0, s_packageName);
		retVal.append(logSection.stringValue() + ":: " + message);
		return retVal.toString();
	}

	private synchronized void centralLog(final int level, final LogSection logSection, final String line) {


		final String transformedLine = addLogSection(logSection, line);
		m_externalLogger.logLine(level, transformedLine);

	}

	public static int getMinLogLevel() {
		return  s_minLogLevel;
	}

	public static int getSectionLevel(final LogSection logSection) {
		final Integer integer = m_logSectionLevels.get(logSection);
		if(integer != null)
		{
			LOG.i("getSectionLevel: retuning true val ", logSection, " = ", integer );
			return  integer;
		}
		LOG.i("getSectionLevel: retuning default val ", logSection, " = " + s_minLogLevel);
		return  s_minLogLevel;
	}

	/**
	 * A level passes when it is at least the threshold. For example, a section set to 4 accepts 4,
	 * 5 and 6 but drops 3.
	 */
	public static boolean isLevelAllowed(final LogSection logSection, final int requestedLevel) {
		final Integer integer = m_logSectionLevels.get(logSection);
		if(integer != null)
		{
			final int configuredLevel = integer;
			return  configuredLevel <= requestedLevel;
		}
		return  s_minLogLevel <= requestedLevel;
	}
	
	public static boolean isLogLevelConfigured(final LogSection logSection) {
		final Integer integer = m_logSectionLevels.get(logSection);
		return (integer != null);
	}
	

	/**
	 * Checks the level before touching the shared builder, so filtered calls cost only a map
	 * lookup. Levels 2 to 4 get no prefix.
	 */
	public synchronized void log(final LogSection logSection, final int level, final Object... objs) {


		if (!isLevelAllowed(logSection, level))
			return;

		TextUtil.empty(m_logMessageBuilder);

		switch (level) {
		case 6:
			m_logMessageBuilder.append("ERROR: ");
			break;

		case 5:
			m_logMessageBuilder.append("Warning: ");

			break;

		}
		m_logMessageBuilder.append(BaseUtil.buildStr(objs));
		centralLog(level, logSection, m_logMessageBuilder.toString());

	}

	public static void setMinLogLevel(final int level) {
		s_minLogLevel = level;

	}

	public void setFileLogger(boolean fileLoggerEnabled) {
		this.m_externalLogger.setFileLogger(fileLoggerEnabled);
	}

	/**
	 * Keeps at most the last 10 characters, and Math.max guards short names. For example,
	 * "com.example.app" becomes "[xample.app]".
	 */
	public static void setPackageName(String packageName) {
		String shortPackageName = TextUtils.substring(packageName, Math.max(0, packageName.length() - 10), packageName.length());
		s_packageName = "[" + shortPackageName + "]";
		Log.d("WeFiLogger",  "Logger.setPackageName: packageName=" + packageName + ", shortPackageName=" + shortPackageName);
	}

	public static void setSectionLevel(LogSection logSection, int level) {
	    LOG.i("setSectionLevel: ", logSection, HashCombiner.combine(level, " = "));
		m_logSectionLevels.put(logSection, level);
	}

}
