/*
 * Static shortcut for logging through the APP_FLOW section.
 */
package com.bratenor.util.infra.log;

public class FlowLogger{

	static {
		LogSection logSection = LogSection.APP_FLOW;
		m_flowLogger = LoggerWrapper.getLogger(logSection);
		Logger.setSectionLevel(logSection, 4);

	}

	private static final LoggerWrapper m_flowLogger;

	public static void e(final Object... objs) {
	    m_flowLogger.e(objs);
	}

	public static void i(final Object... objs) {
		m_flowLogger.i(objs);
	    }

	public static void w(final Object... objs) {
		m_flowLogger.w(objs);
	}
}
